/*
 * Merges generated library-method calls that share a name into fewer calls whose argument values
 * are combined. The static list form of factorizeLibMethod drives the work. It groups methods by
 * name and uses canMergeLibMethod to choose which later methods join each group leader. It then
 * hands each group to factorizeLibMethodList, which builds one merged method and fills each
 * argument through mergeArgumentValue, and finally replaces the caller's list in place. Argument
 * values are resolved through CodeGenerator's label-define map before comparison, and merged
 * values are joined with "|".
 */
package com.st.microxplorer.codegenerator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class Util_2
{
	
static final Logger log = Logger.getLogger(Util_2.class.getName());

/**
 * Decides whether method2 can join method1's merge group: names must match, method2's status must
 * not be "KO", and method1 must report isOptimizale. Arguments are then compared by position, and
 * only arguments whose merge condition is "Equal" (in any case) can block the merge; all others
 * may differ freely. A null argument list on method1 allows the merge.
 */
public static boolean canMergeLibMethod(LibMethod method1,LibMethod method2,String ipName)
{
	boolean result=false;
	
	
	
	if (log.isDebugEnabled()){
		log.debug("canMerge : method2 status: "+method2.getStatus()+"method1 status: "+method1.getStatus());
	}
	if(method1.getName().equals(method2.getName())&&!method2.getStatus().equals("KO"))
	{
	
		if(method1.isOptimizale())
		{
			result=true;
			List<Argument> ArgumentList1=method1.getArguments();
			
			List<Argument> ArgumentList2=method2.getArguments();
			int i=0;
			if(ArgumentList1!=null)
			{
				Iterator<Argument> iterator=ArgumentList1.iterator();
				
				while (iterator.hasNext())
				{
				
					Argument tmpArg=iterator.next();
					String condition =tmpArg.getMergeCondition();
					
					// A leaf argument is compared directly; one with sub-arguments is treated as a
					// struct and compared member by member at the same positions in method2, so
					// method2 needs at least as many arguments as method1 or get(i) throws.
					if(tmpArg.getArgument().isEmpty())
					{
						String val1 = tmpArg.getValue();
						// A value that names a label define is replaced by its definition before
						// comparing, so a label and its defined value count as equal.
						if ( CodeGenerator.getLabeldefines().get(val1) != null )
						{
							val1 =	CodeGenerator.getLabeldefines().get(val1);
						}
						String val2 = ArgumentList2.get(i).getValue();
						if ( CodeGenerator.getLabeldefines().get(val2) != null )
						{
							val2 =	CodeGenerator.getLabeldefines().get(val2);
						}
						
						if(condition != null && condition.equalsIgnoreCase("Equal"))
						{
							// Two nulls match, while exactly one null fails the merge, e.g. null
							// against "0" returns false.
							if(val1 != null && val2 != null)
							{
								if(!val1.equals(val2))
								{
									result =false;
									return result;
								}
							}
							else if(val1 != null || val2 != null)
							{
								result =false;
								return result;
							}
						}
					}

					else
					{
					// j indexes method2's sub-arguments in step with subIterator and restarts at 0
					// for each struct argument.
					int j=0;
						Iterator<Argument> subIterator=tmpArg.getArgument().iterator();
						
						
						while (subIterator.hasNext())
						{
							Argument subArg=subIterator.next();
							String subCondition =subArg.getMergeCondition();
							if(subArg.getArgument().size()==0)
							{
								String sval1 = subArg.getValue();
								if ( CodeGenerator.getLabeldefines().get(sval1) != null )
								{
									sval1 =	CodeGenerator.getLabeldefines().get(sval1);
								}
								String sval2 = ArgumentList2.get(i).getArgument().get(j).getValue();
								if ( CodeGenerator.getLabeldefines().get(sval2) != null )
								{
									sval2 =	CodeGenerator.getLabeldefines().get(sval2);
								}
								
								if(subCondition != null && subCondition.equalsIgnoreCase("Equal"))
								{
									if(sval1 != null && sval2 != null)
									{
										if(!sval1.equals(sval2))
										{
											result =false;
											return result;
										}
									}
									else if(sval1 != null || sval2 != null)
									{
										result =false;
										return result;
									}
								}
							}
							j++;
						}
						
					}
				  i++;
				}
			}
			else
			{
				result=true;
			}
		}
		else
		{
			result=false;
		}
	}
	else
	{
		result=false;
	}
		
	return result;
	
}

	/**
	 * Merges exactly two methods. With equal names it returns a single method whose comment joins
	 * both comments with a space and whose return and hard code come from method2; differing
	 * non-struct values become "v1|v2", e.g. "A" and "B" give "A|B", while equal ones stay single.
	 * With different names, both are returned as copies, method1 first.
	 */
	public List<LibMethod> factorizeLibMethod(LibMethod method1,LibMethod method2,String ipName)
{

	List<LibMethod> result=new ArrayList<LibMethod>();
	
	if(method1.getName().equals(method2.getName()))
	{
		
		LibMethod mergedMethod=new LibMethod(method1.getType(),method1.getName(),
											method1.getComment()+" "+method2.getComment(),
											 method2.getReturnHAL(),
											 method2.getHardCode());
		List<Argument> argumentsList =method1.getArguments();
		Iterator<Argument> argsIt=argumentsList.iterator();
		
		while(argsIt.hasNext())
		{
			Argument tmp=argsIt.next();
			// argRef is the same object as tmp, so setValue writes into method1's own argument;
			// the merged method receives a copy made from it.
			Argument argRef=tmp;
			//case of multiple value
			if(!tmp.getGenericType().equals("struct"))
			{
			if(!(method1.getSelectedArgument(tmp.getName()).getValue().equals(method2.getSelectedArgument(tmp.getName()).getValue())))
			{
			
				argRef.setValue(	method1.getSelectedArgument(tmp.getName()).getValue()+"|"+
									method2.getSelectedArgument(tmp.getName()).getValue());
			}
			else
				argRef.setValue(	method1.getSelectedArgument(tmp.getName()).getValue());
			}
			// An argument already present under that name is replaced rather than added twice.
			if(mergedMethod.argumentExists(tmp.getName()))
				mergedMethod.setArgument(new Argument(argRef));
			else
				mergedMethod.addArgument(new Argument(argRef));
		}
		mergedMethod.setStatus(ipName);
		// The caller receives a copy from newLibMethod, made after the status is set.
		LibMethod methodToAdd=mergedMethod.newLibMethod();
		result.add(methodToAdd);
		if (log.isDebugEnabled()){
			log.debug("Merged method status: "+methodToAdd.getStatus());
		}
	}
	else
	{ 
		result.add(method1.newLibMethod());
		if (log.isDebugEnabled()){
			log.debug("Merged method status with no merge: "+method1.getStatus()+" "+method2.getStatus());
		}
		result.add(method2.newLibMethod());
	}
	return result; 
}


/**
 * Holds copies of methods; methodList stays null until a method is added, so both the no-argument
 * constructor and an empty input list leave it null.
 */
class ListMethod
{
	List<LibMethod> methodList;
	
	public ListMethod()
	{}
	
	
	public ListMethod(List<LibMethod> methods)
	{
		Iterator<LibMethod> iterator = methods.iterator();
	    while(iterator.hasNext())
	    { LibMethod m=iterator.next();
		
	    	if (methodList==null){
	    		methodList=new ArrayList<LibMethod>();}
	    	methodList.add(m.newLibMethod());
	    	
	    }		
	}


	public List<LibMethod> getMethodList()
	{
		return methodList;
	}


	public void setMethodList(List<LibMethod> methodList)
	{
		this.methodList = methodList;
	}
	
	
}



/**
 * Writes into result the combination of the same argument taken from several methods. Plain values
 * are deduplicated in first-seen order and joined with "|": inputs "A", "B", "A", "C" give
 * "A|B|C". A leading null is kept in valueList but never written, so null then "B" yields "B".
 * Struct arguments recurse per member, then argStatus is called with ipName.
 */
public static void mergeArgumentValue(List<Argument> argumentList,Argument result,String ipName)
{   
	
	List<String> valueList=new ArrayList<String>();
	String argValue=null;
	String mergeCond=result.getMergeCondition();
	String mergeOp="|";
	if(!result.getGenericType().equals("struct"))
	{
	 Iterator<Argument> iterator = argumentList.iterator();
	 while(iterator.hasNext())
	 {
		Argument tmp=iterator.next();
		String newValue=tmp.getValue();
		if(!valueList.contains(newValue))
		{
			valueList.add(newValue);
			
			if(argValue!=null)
			{	
				// mergeCond is read only when a second distinct value occurs, and it may be null;
				// the operator stays "|" either way.
				if("BitwiseOr".equals(mergeCond))
					mergeOp="|";
				String tmpString=argValue.concat(mergeOp+newValue);
				argValue=tmpString;
			}
			else
				argValue=newValue;
		}
	 }
	
	result.setValue(argValue);
	}
	else
	{
		// For a struct, each member of result is merged in place from the member with the same
		// name in every input argument.
		List<Argument> subArgList=result.getArgument();
		Iterator<Argument> subIterator=subArgList.iterator();
		while(subIterator.hasNext())
		{
			Argument newTmp=subIterator.next();
			List<Argument> SelectedSubArgList=new ArrayList<Argument>();
		
			Iterator<Argument> it2=argumentList.iterator();
			while(it2.hasNext())
			{
				Argument argtmp=it2.next();
				SelectedSubArgList.add(argtmp.getSubArgument(newTmp.getName()));
			}
			mergeArgumentValue(SelectedSubArgList,newTmp,ipName);
		} 
	}
	result.argStatus(ipName);
}


/**
 * Collapses one merge group into a single method built from the first method's header. Each of the
 * first method's arguments is looked up by name in every method of the group and merged with
 * mergeArgumentValue into a copy of the first one's argument. An empty list throws from get(0); a
 * single method or a non-optimizable first method yields just a copy of the first method.
 */
public static List<LibMethod> factorizeLibMethodList(List<LibMethod> methodList,String ipName)
{
	
	List<LibMethod> result= new ArrayList<LibMethod>();
	
	LibMethod method1=methodList.get(0);
	
	// if isOptimized
	if((method1.isOptimizale()) && (methodList.size()>1))
	{
		
		LibMethod mergedMethod=new LibMethod(method1.getType(),method1.getName(),
											method1.getComment(),
											 method1.getReturnHAL(),
											 method1.getHardCode());
		List<Argument> argumentsList =method1.getArguments();
		Iterator<Argument> argsIt=argumentsList.iterator();
		Argument argRef=new Argument();
		while(argsIt.hasNext())
		{
			Argument tmp=new Argument(argsIt.next());
			List<Argument> argumentToMerge=new ArrayList<Argument>();
			Iterator<LibMethod> it=methodList.iterator();
			while (it.hasNext())
			{
				LibMethod tmpMethod=it.next();
				Argument argToAdd=new Argument(tmpMethod.getSelectedArgument(tmp.getName()));
				argumentToMerge.add(argToAdd);
			}
			//case of multiple value
			argRef=new Argument(argumentToMerge.get(0)) ;
			mergeArgumentValue(argumentToMerge,argRef,ipName);
			mergedMethod.addArgument(argRef );
			
		}
		mergedMethod.setStatus(ipName);
		result.add(mergedMethod);
	}
	else
	{
		result.add(method1.newLibMethod());
	
	}
	return result;
}

	
	/**
	 * Rewrites methods in place so that each merge group becomes one method. Names are collected
	 * in first-seen order, and the output is grouped by name in that order, e.g. X1, Y, X2 comes
	 * back as the X group then Y.
	 */
	public static void factorizeLibMethod(List<LibMethod> methods,String ipName)
	{
	 List<LibMethod> result=new ArrayList<LibMethod>();
	
		List<String> methodList= new ArrayList<String>();
		
		Iterator<LibMethod> iterator=methods.iterator();
		while(iterator.hasNext())
		{
			String name=iterator.next().getName();
			if(!methodList.contains(name))
			{
				methodList.add(name);
			}
		}
		
		
		Iterator<String> iterator1=methodList.iterator();
		while(iterator1.hasNext())
		{
			List<LibMethod> factorizedMethod = new ArrayList<LibMethod>();
			List<LibMethod> listToFactorize = new ArrayList<LibMethod>();
		
			String sTmp=iterator1.next();
			Iterator<LibMethod> it =methods.iterator();
			while(it.hasNext())
			{
				LibMethod kTmp=it.next();
				if(kTmp.getName().equals(sTmp))
						listToFactorize.add(kTmp);
				}
				
			List<LibMethod> intoResult = new ArrayList<LibMethod>();

			int k=0;
			Iterator<LibMethod> it1=listToFactorize.iterator();
			while(it1.hasNext())
			{
				List<LibMethod> toMerge=new ArrayList<LibMethod>();
				LibMethod methodForTest=it1.next();
				
				// Skips a method that existIntoList finds among those already absorbed by an
				// earlier leader; otherwise the method leads a new group and is compared with
				// every later method of the same name.
				if(!(methodForTest.existIntoList(intoResult)))
				{
					List<LibMethod> asResult=new ArrayList<LibMethod>();
					toMerge.add(methodForTest);
					// The last method has no later ones to compare with, so it forms a group of
					// one.
					if(k!=listToFactorize.size()-1)
					{
						Iterator<LibMethod> it11=listToFactorize.subList((k+1)	,listToFactorize.size()).iterator();
				
						while(it11.hasNext())
						{
					
							LibMethod methodTmp=it11.next();
							// Each candidate is tested only against the leader, not against other
							// members already in the group.
							if(canMergeLibMethod(methodForTest,methodTmp,ipName))
							{
								toMerge.add(methodTmp);
								intoResult.add(methodTmp);
							}
							else
							{
								if(log.isDebugEnabled())
								{
									log.debug(  "Can't merge Method "+methodForTest.getName());
								}
							}
						}
					}
					asResult=factorizeLibMethodList(toMerge,ipName);
					factorizedMethod.addAll(asResult);
			
				}
				k++;
			}
			Iterator<LibMethod> factMethodIt=factorizedMethod.iterator();
			while(factMethodIt.hasNext())
			{
				LibMethod methTmp=factMethodIt.next();
				result.add(methTmp);
			}
		}
		
		
		// methods is cleared only after all groups are built, then refilled with copies of the
		// results.
		methods.clear();
		Iterator<LibMethod> iterator2=result.iterator();
		
		while(iterator2.hasNext())
		{
			LibMethod m=iterator2.next();
			methods.add(m.newLibMethod());		
		}
	}

}
