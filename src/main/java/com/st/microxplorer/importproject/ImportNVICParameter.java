/*
 * Copies NVIC interrupt settings from a source MCU model onto a destination MCU model and reports
 * what could not be carried over. preImportConfig loads priority grouping from the stored
 * properties. importIPNVICParameter(Mcu, Mcu) then runs three passes: vectors attached to no IP,
 * EXTI vectors matched by overlapping line ranges, and RCC vectors when the source RCC is unused.
 * It ends with a time-base update from SYS. Each pass finds a destination vector by exact name,
 * then by renamed or root-name matching, calls importParameter on it and collects its
 * checkPriority results. Diagnostics gather in insertion-ordered sets, so duplicates collapse and
 * messages keep pass order; the ImportParamModel methods do no work here.
 */
package com.st.microxplorer.importproject;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.NvicVector;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * NVIC parameter import class
 *  
 *
 */
public class ImportNVICParameter implements ImportParamModel {
	private IP importIp;
	private IP destIp;
	/**
	 * Only field read in this class; preImportConfig passes it to the destination NVIC for
	 * priority grouping.
	 */
	private Properties confProperties;
	
	public ImportNVICParameter() {}

	public ImportNVICParameter(IP importIp, IP destIp, Properties confProperties) {
	    this.importIp = importIp;
	    this.destIp = destIp;
	    this.confProperties = confProperties;
    }
	
	@Override
	public void importParameter() {
	}
	
	@Override
	public Set<String> checkImportConfig() {
		Set<String> diags = new LinkedHashSet<>();
		return diags;
	}
	
	/**
	 * Load priority configuration for destMcu
	 * 
	 * @param srcMcu: source Mcu MXPloreur instance
	 * @param destMcu: destination Mcu MXPloreur instance
	 */
	public void preImportConfig(Mcu srcMcu, Mcu destMcu) {
		NVICService srcNvic=srcMcu.getNVICService();
		NVICService destNvic=destMcu.getNVICService();
		// Grouping is skipped if either side has a Cortex-M0 NVIC, so the destination keeps
		// whatever grouping it already has.
		if(!srcNvic.isCortexM0Nvic() && !destNvic.isCortexM0Nvic())
			destNvic.loadPriorityGroupConfig(confProperties);
	}

	/**
	 * Methods importing parameters for NVIC and IP not used
	 * 
	 * @param srcMcu: source Mcu instance
	 * @param destMcu: destination Mcu instance
	 * @return diagnostic if import parameter fail
	 */
	public Set<String> importIPNVICParameter(Mcu srcMcu,Mcu destMcu) {
		NVICService srcNvic=srcMcu.getNVICService();
		NVICService destNvic=destMcu.getNVICService();
		
		Set<String> diags=new LinkedHashSet<>();
		// Vectors without an IP on both sides; the destination list is the pool searched when no
		// exact name match exists.
		List<NvicVector> srcWoipVectors=srcNvic.getVectorsWithoutIp();
		List<NvicVector> destWoipVectors=destNvic.getVectorsWithoutIp();
		
		diags.addAll(importIPNVICParameter(destMcu,srcWoipVectors,destWoipVectors));
		
		// EXTI vectors are matched by line range rather than by name, so they get their own pass.
		diags.addAll(importExtiNVICParameter(srcMcu, destMcu));
		
		IP srcRcc = srcMcu.getIP("RCC");
		if(!srcRcc.isUsed()) {
			IP destRcc = destMcu.getIP("RCC");
			diags.addAll(importIPNVICParameter(srcRcc, destRcc));
		}

		// Called last, after every pass has imported its vectors.
		destNvic.updateTimeBase(destMcu.getIP("SYS"));
		
		return diags;
	}
	
	/**
	 * An EXTI range is a two-element array {min, max} with both ends inclusive.
	 */
	private static int getMin(int[] range){
		return range[0];
	}
	
	private static int getMax(int[] range) {
		return range[1];
	}
	
	/**
	 * Returns true if the two EXTI line ranges overlap
	 * 
	 * @param srcExtiRange: EXTI line range (min, max) of the source vector
	 * @param destExtiRange: EXTI line range (min, max) of the destination vector
	 */
	private static boolean intersect(int[] srcExtiRange, int[] destExtiRange) {
		int srcMin = srcExtiRange[0];
		int srcMax = srcExtiRange[1];
		int destMin = destExtiRange[0];
		int destMax = destExtiRange[1];
		
		if(((srcMax<destMin || destMax < srcMin))) return false;
		
		return true;
	}
	
	
	/**
	 * Method importing parameters for EXTI interrupt
	 * 
	 * @param srcMcu: source Mcu instance containing all parameters
	 * @param destMcu: destination Mcu instance for parameter import
	 * @return Set of diagnostic
	 */
	public Set<String> importExtiNVICParameter(Mcu srcMcu,Mcu destMcu) {
		NVICService srcNvic=srcMcu.getNVICService();
		NVICService destNvic=destMcu.getNVICService();
		Set<String> diags=new LinkedHashSet<>();
		List<NvicVector> srcExtiVectors=srcNvic.getExtiVectors();
		List<NvicVector> destExtiVectors=destNvic.getExtiVectors();
		
		// Each enabled source EXTI vector goes to every destination EXTI vector whose range
		// overlaps its own, so one source vector may feed several.
		for(NvicVector srcExtiVector:srcExtiVectors) {
				if(!srcExtiVector.isEnabled()) 
					continue;
				int[] srcExtiRange=srcExtiVector.getExtiRange();
				List<NvicVector> destVectors=new ArrayList<>();
				for(NvicVector destExtiVector:destExtiVectors) {
					int[] destExtiRange=destExtiVector.getExtiRange();
					if(intersect(srcExtiRange,destExtiRange))
						destVectors.add(destExtiVector);
				}
				for(NvicVector destVector: destVectors) {
					destVector.importParameter(srcExtiVector);
					diags.addAll(destVector.checkPriority());	
				}
				if(destVectors.isEmpty()) {
					String pinList="";
					boolean[] srcUsedExtis=srcNvic.getUsedExti();
					int counter=0;
					// Stops at the end of the used-line array or past the range max, whichever
					// comes first.
					for(int i=0;i<srcUsedExtis.length && i<=getMax(srcExtiRange);i++) {
						
						if(srcUsedExtis[i] 
								&& getMin(srcExtiRange)<=i
								&& i<=getMax(srcExtiRange)) {
							if(++counter>1)
								pinList+=",";
							pinList+=" "+i;
						}
					}
					if(counter>1)
						pinList="s"+pinList;
					
					diags.add("No pin configured for EXTI line"+pinList+" in "+destMcu.getName()+"; " +
							"interrupt "+srcExtiVector.getName()+" can't be imported");
				}
		}
		return diags;
	}
	
	
	/**
	 * Methods importing parameters for NVIC and IP not used
	 * 
	 * @param destMcu: destination Mcu instance
	 * @param importVectors: source vectors not attached to an IP
	 * @param targetVectors: destination vectors not attached to an IP
	 * @return diagnostic if import parameter fail
	 */
    public Set<String> importIPNVICParameter(Mcu destMcu, List<NvicVector> importVectors, List<NvicVector> targetVectors) {
    	NVICService destNvic=destMcu.getNVICService();
		Set<String> diags=new LinkedHashSet<>();
		// Only enabled vectors with an empty IP name are imported; the others are skipped without
		// a diagnostic.
		for(NvicVector importVector:importVectors) {
			boolean differentIrqName = false;
			if(importVector.isEnabled() && importVector.getIpName().isEmpty()) {
				
				NvicVector destVector=destNvic.getNvicVector(importVector.getName());
				if (destVector == null) {
					// Fallback: strip _IRQn and take the first target whose root contains, or is
					// contained in, the source root, e.g. TIM1_UP matches TIM1_UP_TIM10. A match
					// found this way is reported as a replacement.
					String irqSrcRootName=importVector.getName().replace("_IRQn", "");
					for(NvicVector targetVector: targetVectors) {
						String irqTargetRootName=targetVector.getName().replace("_IRQn", "");
						if(irqTargetRootName.contains(irqSrcRootName) || irqSrcRootName.contains(irqTargetRootName)) {
							destVector = targetVector;
							differentIrqName=true;
							break;
						}
					}
				}
				if(destVector != null){
					destVector.importParameter(importVector);
					if(differentIrqName)
						diags.add("Interrupt "+importVector.getName()+" is replaced by interrupt "+destVector.getName());
					diags.addAll(destVector.checkPriority());
					
				}
				else {
					diags.add("Can't find in "+destMcu.getName()+" an interrupt equivalent to "+importVector.getName());
				}
			}
		}		
		return diags;
	}
    

    /**
	 * Method import parameters for NVIC
	 * 
	 * @param importIp: source ip containing all parameters
	 * @param destIp: IP instance for parameter import
	 * @return Set of diagnostic
	 */	
    public Set<String> importIPNVICParameter(IP importIp,IP destIp) {
    	NVICService initNvic=importIp.getNVICService();
    	NVICService destNvic=destIp.getNVICService();
    	String importIpName=importIp.getInstanceName();
    	String destIpName=destIp.getInstanceName();
		Set<String> diags=new LinkedHashSet<>();
    	List<NvicVector> importVectors=initNvic.getVectors(importIpName);
		List<NvicVector> targetVectors=destNvic.getVectors(destIpName);
		NvicVector firstTargetVector=null;
		// A destination with a single vector receives every enabled source vector of the IP.
		boolean destIpHasOneVector=targetVectors.size()==1;
		// Start value for the minimum search below; it is only replaced when one target vector
		// stands for several source vectors.
		int preemptionPriorityMin= 1000;
		// A destination IP with no vectors means nothing is imported and no diagnostic is given.
		if(targetVectors.isEmpty())
			return diags;	
		
		firstTargetVector=targetVectors.get(0);
		if(destIpHasOneVector && importVectors.size()>1) {
			for(NvicVector importVector:importVectors) {
				if(!importVector.isEnabled())
					continue;
				if(importVector.getInterruptPreemptionPriority()<preemptionPriorityMin) 
					preemptionPriorityMin=importVector.getInterruptPreemptionPriority();
			}
		}
		for(NvicVector importVector:importVectors) {
			boolean differentIrqName=false;
			if(!importVector.isEnabled()) 
				continue;
			String irqName=importVector.getName();
			// When the instances differ and containsInstance doesn't report destIpName, the
			// instance name inside the IRQ name is swapped, e.g. USART1_IRQn becomes USART2_IRQn.
			// For pairs accepted by equivalentIpNames the swap is skipped when a digit-ended
			// source name already appears in the first target name, or the IRQ name already holds
			// the destination name.
			if(!importIpName.equals(destIpName) && !importVector.containsInstance(destIpName)) {
				boolean replace=true;
				if(ImportDMAParameter.equivalentIpNames(importIpName, destIpName)) {
					boolean srcIpEndsWithDigit=ImportDMAParameter.isLastCharDigit(importIpName);
					if((srcIpEndsWithDigit && firstTargetVector.getName().contains(importIpName)) 
						|| (!srcIpEndsWithDigit && irqName.contains(destIpName))) {
						replace=false;
					}
				}
				if(replace) {
					irqName=irqName.replace(importIpName, destIpName);
				}
			}
			
			NvicVector destVector=destNvic.getNvicVector(irqName);
			// Same IP name, no trailing digit and no exact match: retry with instance number 1
			// dropped or added. ADC1_IRQn is retried as ADC_IRQn, or ADC_IRQn as ADC1_IRQn when
			// the first target name contains ADC1; replace changes every occurrence.
			if (destVector == null && importIpName.equals(destIpName)) {
				if(!ImportDMAParameter.isLastCharDigit(importIpName)) {
					if(irqName.contains(importIpName+"1")) {
						irqName=irqName.replace(importIpName+"1", importIpName);
						destVector=destNvic.getNvicVector(irqName);
					}
					else if (firstTargetVector.getName().contains(importIpName+"1")) {
						irqName=irqName.replace(importIpName,importIpName+"1");
						destVector=destNvic.getNvicVector(irqName);
					}
				}
			}
			List<NvicVector> destVectors=new ArrayList<>();
			if (destVector == null) {
				// Still unmatched: a single-vector destination takes it; otherwise every target
				// whose root contains or is contained in the source root receives it, unlike the
				// first-match rule used for vectors without IP.
				if(destIpHasOneVector) {
					destVector = targetVectors.get(0);
					destVectors.add(destVector);
					differentIrqName=true;
				} 
				else {
					String irqSrcRootName=irqName.replace("_IRQn", "");
					for(NvicVector targetVector: targetVectors) {
						String irqTargetRootName=targetVector.getName().replace("_IRQn", "");
						if(irqTargetRootName.contains(irqSrcRootName) || irqSrcRootName.contains(irqTargetRootName)) {
							destVectors.add(targetVector);
							differentIrqName=true;
						}
					}
				}
			}
			else
				destVectors.add(destVector);
			if(!destVectors.isEmpty()) {
				for(NvicVector curDestVector:destVectors) {
					curDestVector.importParameter(importVector);
					if(differentIrqName)
						diags.add("Interrupt "+importVector.getName()+" is replaced by interrupt "+curDestVector.getName());
					// Several sources on one target: the target keeps the smallest enabled source
					// preemption priority, not that of the vector imported last.
					if(destIpHasOneVector && importVectors.size()>1) 
						curDestVector.setInterruptPreemptionPriority(preemptionPriorityMin);
					diags.addAll(curDestVector.checkPriority());
				}	
			}
			else {
				if(importIpName.equals(destIpName))
					diags.add("Can't import "+importIpName+" interrupt "+importVector.getName());
				else
					diags.add("Can't find in "+destIpName+" an interrupt equivalent to "+importVector.getName());
			}	
			// With one target vector the loop ends after the first enabled source vector, so later
			// sources don't overwrite what was imported. destVector is non-null here because it
			// was either found or set to the single target.
			if(!destIpHasOneVector) {
				continue;
			}
			if(importVectors.size()>1) {
				diags.add(destIp.getMcu().getName()+" "+destIpName+" has only one interrupt; all "+importIp.getMcu().getName()+" "+
						importIpName+" interrupts are mapped on "+destVector.getName());	
			}
			break;
		}	
		return diags;
	}
    

}
