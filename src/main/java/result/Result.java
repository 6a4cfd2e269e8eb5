/*
 * Records the outcome of a project run as a status string, error and warning lists, and separate
 * build and debug results. The build and debug results come from scanning log files.
 * setBuildResult(log, tool) reads a build log using markers for each toolchain and copies its
 * verdict into status. setDebugResult reads QS_STATUS lines from a debug output file, and through
 * getStopLocation and getPC it maps the reported program counter to a line of a map file. The
 * values are plain strings such as "initial", "notDone", "sOk", "sWarn" and "sError".
 */
package result;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Vector;

public class Result implements IResult {
	
	private String status;
	private String debugStatus;
	private String buildresults;
	private Map<String,String>convresults;
	private String convertStatus;
	private String runningProject = "";
	/**
	 * AddError and AddWarning append to these lists, and the getters return the same Vector
	 * objects, so callers see and can change the live lists.
	 */
	private Vector<String> errors = new Vector<String>();
    private Vector<String> warnings = new Vector<String>();

    public Result() {
      status = "initial";
      this.convertStatus = "notDone";
      this.runningProject = "";
      errors.clear();
      warnings.clear();
	}
   
    public void setConvertStatus(String convStatus)
    {
    	this.convertStatus=convStatus;
    }
    
    public void setRunningProject(String projPath)
    {
    	this.runningProject = projPath;
    }
    
    public void AddError(String errMsg){
	  this.errors.add(errMsg);  
	}
    
    public void AddWarning(String warnMsg){
  	  this.warnings.add(warnMsg);  
  	}
    
    public String getConvertStatus()
    {
    	return this.convertStatus;
    }
    
    public String getRunningProject()
    {
    	return this.runningProject;
    }
    public Vector<String> getErrors() { return this.errors; }
    
    public Vector<String> getWarnings() { return this.warnings; } 
    
    public void setStatus(String stat){
      status=stat;
    }

    public String getStatus(){
      return status;
    }
    
    /**
     * Returns the text after the first twelve characters of the first line containing
     * "Current_pc". It returns "not_found" when no line matches or the file cannot be read, and
     * read errors are printed rather than thrown.
     */
    public String getPC(String outfile) {
	  	try{
		    	InputStream ips=new FileInputStream(outfile); 
				InputStreamReader ipsr=new InputStreamReader(ips);
				BufferedReader br=new BufferedReader(ipsr);
				String ligne;
			    while ((ligne=br.readLine())!=null){
			       if (ligne.contains("Current_pc")) {
			    	   br.close(); 
			    	   return ligne.substring(12);
			       }
			       	
			    }
			      br.close(); 
			    }		
			catch (Exception e){
				System.out.println(e.toString());
			}
	  	return "not_found";
    	
    }
    
	/**
	 * Returns the map-file line just above the first line that contains the lower-cased program
	 * counter from getPC. For example, if the third line matches, the second line is returned. A
	 * match on the first line yields null, and no match or a read failure yields "not found".
	 */
	public String getStopLocation(String outfile, String mapFile) {
		String l = "not found";
		String line = null;
		String pc = getPC(outfile);
		if(pc != "not_found") {
		  	try{
		    	InputStream ips=new FileInputStream(mapFile); 
				InputStreamReader ipsr=new InputStreamReader(ips);
				BufferedReader br=new BufferedReader(ipsr);
				String ligne;
				
			    while ((ligne=br.readLine())!=null){
			       if (ligne.contains(pc.toLowerCase())) {
			    	   l=line;
			           break;
			       }	
			       line = ligne;
			    }
			    br.close(); 
			    return l;
				} 		
				catch (Exception e){
					System.out.println(e.toString());
				}
		  	}
		return l;
		}
    
    
    /**
     * Both buildresults and status start at "notDone", so a log that cannot be opened leaves them
     * there. Otherwise "sError" outranks "sWarn", and "sOk" survives only if a success marker was
     * seen. A log with no error, warning or success marker, or an unrecognised tool name, ends as
     * "notDone".
     */
    public void setBuildResult(String log, String tool){
       buildresults="notDone";
       status=buildresults;
       boolean findwarn=false;
       boolean finderror=false;
       boolean ok=false;
 	   BufferedReader reader = null;
 	   try {
 			FileReader in = new FileReader(new File(log));
 			reader = new BufferedReader(in);
 			if (reader != null) {
 				String line;
 				this.buildresults="sOk";
 				while ( (line = reader.readLine()) != null )  {
 				   // For EWARM, MDK-ARM and TrueSTUDIO the first error line stops the scan. A line
 				   // is tested for a warning only when it has no error marker, and for a success
 				   // marker only when it has neither.
 				   if (tool.equals("EWARM")){
 					  if (line.contains("Error while running")) { 
 						 finderror=true;
 						 break;
 					  }
 					  else 
 					     if (line.contains("Warning")) {findwarn=true;}
 					     else if ((line.contains("Linking"))||(line.contains("Building library"))) {
 						            ok=true;
 					              }  
 					     }
  				   if (tool.equals("MDK-ARM")){
  				      if (line.contains("Target not created")) { 
  					     finderror=true;
  					     break;
  				      }
  				      else 
  				    	if (line.contains("warning:")) {findwarn=true;}
  					    else if ((line.contains("Program Size:"))||(line.contains("creating Library"))) {
						       ok=true;
  					              }  
  					     }
  				   if (tool.equals("TrueSTUDIO")){
   					  if (line.contains("error:")|line.contains("Error:")) {
   						 finderror=true;
   						 break;
   					  }
   					  else 
   					     if (line.contains("warning:")) {findwarn=true;}
   					     else if (line.contains("Build Finished")) {
 						            ok=true;
 					              }  
  					  }
  				   // SW4STM32 keeps scanning after an error, and a later "Generating binary" or
  				   // "Generating hex" line clears the error flag, so a log whose image was still
  				   // generated is not reported as failed.
  				   if (tool.equals("SW4STM32")){
 
  						 if (line.contains("error:")|line.contains("Error:")|line.contains("Error ")|line.contains("An error has occurred")
  							|(line.contains("Stop") && line.contains("No rule to make target") && !line.contains("clean"))) {
   						
  							 finderror=true;
   						 }
   						 
   						 else 
   							 if (line.contains("warning:")) {
   								 findwarn=true;
   							 }
   							 else
   							 if (line.contains("Generating binary")||( line.contains("Generating hex"))) {
 
 						    	finderror=false; 
 						    	ok = true;
 						    }
   					     else if (line.contains("Generating binary")&&finderror){
   							 break;
   					     }
  				}
 				}
 				reader.close();
 				in.close();
 				if (finderror) {
 					this.buildresults="sError";
 					}
 				else
 					if (findwarn) {
 						this.buildresults="sWarn";
 						}
 				        else
          		         if (!ok)
			               this.buildresults="notDone"; 						
 					
 				status=buildresults;
 		    } else {
 				System.err.println("cannot open " + log);
 			}
 		   } catch (IOException e) {
 			e.printStackTrace();
 		   }
    }
    
    /**
     * Stores the build verdict without touching status, unlike the log-scanning overload.
     */
    public void setBuildResult(String buildresult){
        this.buildresults = buildresult;
    }
    
    public String getBuildResult(){
        return this.buildresults;
    }
    
    Map<String,String> getConvResult() {
    	return this.convresults;
    }
    
    public void setConvResult(String log){
        this.status=log;
    }
    
    /**
     * The stop location is computed first, from the same output file and the map file. Each
     * QS_STATUS line overwrites debugStatus, so the last one wins: 0 gives "sko", 1 to 4 give
     * "sError", and 5 gives "sOk". With no such line the value stays "notDone".
     */
    public void setDebugResult(String output, String mapFile){
           debugStatus="notDone";
           String stop = getStopLocation(output,mapFile);
      	   BufferedReader reader = null;
      	   try {
      			FileReader in = new FileReader(new File(output));
      			reader = new BufferedReader(in);
      			if (reader != null) {
      				String line;
      				while ( (line = reader.readLine()) != null )  {
      				   if (line.contains("QS_STATUS  = 0")){ 
            						 debugStatus="sko";
      				    }
      				   else if ((line.contains("QS_STATUS  = 1"))||(line.contains("QS_STATUS  = 2"))||
      						    (line.contains("QS_STATUS  = 3")|line.contains("QS_STATUS  = 4"))) {
      					        debugStatus="sError";
      					        
      					     }
      				   else if (line.contains("QS_STATUS  = 5")) {
      					        debugStatus="sOk";
      					     }

      				}
      				reader.close();
      				in.close();
      				
      		    } else {
      				System.err.println("cannot open " + output);
      			}
      		   } catch (IOException e) {
      			e.printStackTrace();
      		   }
      	   
      	   System.out.println("debugStatus :" +debugStatus );
      	   System.out.println("your program has sttoped in "+stop);
           
    }
    
    public String getDebugResult(){
        return this.debugStatus;
    }
}
