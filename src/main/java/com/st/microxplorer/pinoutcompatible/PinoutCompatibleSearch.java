package com.st.microxplorer.pinoutcompatible;

import com.st.microxplorer.db.AllMcusLoader;
import com.st.microxplorer.db.DbException;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.Pin;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.mcufinder.db.DbMcus;
import com.st.microxplorer.mcufinder.db.McuInfo;
import com.st.microxplorer.mxsystem.MxSystem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * this class contain method of compatible MCU search
 */
public class PinoutCompatibleSearch {

    /**
     * Logger named after this class; the debug lines log how many MCUs are held in the shared
     * cache.
     */
    static final Logger log = Logger.getLogger(PinoutCompatibleSearch.class.getName());

    private Mcu mReferenceMCU;
    /**
     * Static cache shared by every search instance, keyed by MCU name without the ".xml" suffix;
     * it is emptied only by clearData().
     */
    private static Map<String, Mcu> mAllMCUs = new HashMap<>();

    private searchOption searchOpt;
    private List<CompatibleMcu> mShortResultList;
    private List<String> mShortCheckMcuList;
    private Map<String, List<Pin>> mRefPPMap;
    private int mPowerPinCnt;
    private Map<String, List<Pin>> mRefSysPinMap;
    private int mSystemPinCnt;

    /**
     * Static, so once one instance sees a low-memory event every instance stops adding to the
     * cache until clearData() resets it.
     */
    private static boolean runningLowMemory = false;
    private final PropertyChangeListener listener;

    /**
     * initialize reference MCU, searchOpt, resultList etc.
     */
    public PinoutCompatibleSearch(Mcu referenceMCU) {
        mReferenceMCU = referenceMCU;
        searchOpt = new searchOption();
        mShortResultList = new ArrayList<>();
        log.debug("Create PinoutCompatibleSearch NB Mcu Stored:"+mAllMCUs.size());
        mShortCheckMcuList = new ArrayList<>();
        mRefPPMap = new HashMap<>();
        // Reference power and system pin maps are built once here, keyed by normalized pin name,
        // and reused for every checked MCU.
        mPowerPinCnt = getPowerPins(referenceMCU,mRefPPMap,true);
        mRefSysPinMap = new HashMap<>();
        mSystemPinCnt = getPowerPins(referenceMCU,mRefSysPinMap,false);
        
        // The listener is kept in a field so that doCleanUp() can remove this same instance again.
        listener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Only this event name sets the flag; no event in this class clears it.
				if (evt.getPropertyName().equals("EventMxSystemSevereLowMemory")){
	        		runningLowMemory=true;
	        		log.debug("NB Mcu Stored:"+mAllMCUs.size());
	        	}
			}
		};
		//register a listener which stops caching mcus if low memory
		MxSystem.getMxSystem().addPropertyChangeListener(listener);
    }

    /**
     * this method will clean the cache of mcu files and set the runningLowMemory to false
     */
    public static void clearData() {
        mAllMCUs.clear();
        runningLowMemory=false;
    }

    public searchOption getSearchOpt() {
        return searchOpt;
    }

    public Mcu getReferenceMCU() {
        return mReferenceMCU;
    }

    /**
     * This function clears the stored short lists of checked and compatible Mcus
     */
    public void clearShortList() {
        mShortCheckMcuList.clear();
        mShortResultList.clear();
    }

    /**
     * this method allow to get all McusInfo from the DB and move the one in the pack of the reference Mcu to the top of the list
     */
    public List<McuInfo> getListMcusMatch() throws DbException {
        // Same-package MCUs come first and the others follow, each group in the order the DB
        // returned them.
        List<McuInfo> list = DbMcus.getDbManager().getAllMcus();

        List<McuInfo> samePackageMcu= new ArrayList<>();
        List<McuInfo> otherPackageMcu=new ArrayList<>();

        for (McuInfo info : list) {
            if (info.getPackName().equals(mReferenceMCU.getPackage()))
                samePackageMcu.add(info);
            else
                otherPackageMcu.add(info);
        }

        samePackageMcu.addAll(otherPackageMcu);

        return samePackageMcu;
    }

    /**
     * this method allow to get all Mcus from the Db in the same pack as the pack specified in the parameter
     */
    public List<McuInfo> getPackageMcuMatch(String packageName) throws DbException {
        // Only the package name is set on the filter, so the DB filter selects on package alone.
        McuInfo requestedSet = new McuInfo();
        requestedSet.setPackName(packageName);
        return DbMcus.getDbManager().getFilteredMcus(requestedSet, null, null);
    }

    /**
     * Runs the search: checks every MCU of the database the program supports (an MCU without its
     * MCU file is not) against the reference MCU and returns the compatible ones.
     * @param dbPath database folder holding mcu/
     */
    public List<CompatibleMcu> search(String dbPath) throws DbException {
        AllMcusLoader loader = new AllMcusLoader(dbPath);
        for (McuInfo match : getListMcusMatch()) {
            if (match.isMxSupported()) {
                loadAndCheckMcu(match, loader);
            }
        }
        return getResultList();
    }

    /**
     * It will load the MCU and check it if it matches the criteria of the search options,
     * If the MCU which is loaded is not already in the cache, it will be added in the map (except if low memory)
     */
    public CompatibleMcu loadAndCheckMcu(McuInfo match, AllMcusLoader loader) {
        CompatibleMcu checkedMcu=null;
        boolean alreadyStored = false;
        Mcu curmcu;
        //Load the MCU if not already in the cache
        if (!mAllMCUs.containsKey(match.getMcuName())) {
            // Loaded from "<name>.xml" when not cached; once low memory is flagged, the loaded MCU
            // is kept out of the cache.
            curmcu = loader.getMcu(match.getMcuName() + ".xml");
            if (!runningLowMemory) {
                mAllMCUs.put(match.getMcuName(), curmcu);
            }
        } else {
            curmcu = mAllMCUs.get(match.getMcuName());
            // A cached MCU is shared across searches, which is why pin lock flags set while
            // checking are reset at the end of checkMcuPinoutCompatible.
            alreadyStored=true;
        }
        //check compatibility if the Mcu matches the family and package filters
        // and is not already registered as compatible
        if(((curmcu.getFamily().startsWith(searchOpt.getMcuFamily())) ||
                searchOpt.getMcuFamily().equals("ALL")) &&
                ((curmcu.getPackage().startsWith(searchOpt.getMcuPackage())) ||
                        searchOpt.getMcuPackage().equals("ALL")) && !isNotAlreadyRegistered(curmcu)) {
            // Despite its name, isNotAlreadyRegistered returns true when the MCU is already in the
            // short list, so the negation skips MCUs already found compatible.
            checkedMcu = checkMcuPinoutCompatible(curmcu);
            String compatibility = checkedMcu.getCompatibleLevel();
            //The Mcu is put in the short result list if it has a high level of compatibility
            if (compatibility.equals("0") || compatibility.equals("0.5") || compatibility.equals("1")) {
                mShortResultList.add(checkedMcu);
                mShortCheckMcuList.add(curmcu.getName());
            }
        }
        //case running_low_Memory and Mcu not already stored, clean curmcu
        if(runningLowMemory && !alreadyStored){
            // Runs after the check, so checkedMcu no longer needs curmcu's pin data.
            curmcu.clearData();
        }
        return checkedMcu;
    }

    /**
     * Search if Mcu is already registered
     */
    private boolean isNotAlreadyRegistered(Mcu curmcu){
        // Returns true when the name is already in the short check list.
        return (mShortCheckMcuList.contains(curmcu.getName()));
    }

    /**
     * this method is the main method of the Compatibility search, it return the final list (Exact + Remap + equivalent Mcu)
     */
    public List<CompatibleMcu> getResultList() {
        // Each sorted entry expands into all DB MCUs matching its McuInfo, so one checked MCU can
        // yield several results.
        List<CompatibleMcu> sortedList = sortList(mShortResultList);
        List<CompatibleMcu> completeResultList = new ArrayList<>();
        for (CompatibleMcu compatible: sortedList) {
            completeResultList.addAll(completeList(compatible));
        }
        //Remove reference MCU from final result List
        for (CompatibleMcu comp: completeResultList) {
            // Only the first entry matching the reference name is removed; the break also stops
            // the loop, since removing while iterating would otherwise throw
            // ConcurrentModificationException.
            if (comp.getMcuInfo().getRefName().equals(mReferenceMCU.getName())) {
                completeResultList.remove(comp);
                break;
            }
        }
        return completeResultList;
    }

    /**
     * this method will do the complete MCUs list including the matching Mcus of the DB
     */
    public List<CompatibleMcu> completeList(CompatibleMcu inMCU) {
        List<CompatibleMcu> complist = new ArrayList<>();
        // Filters on the McuInfo built in checkMcuPinoutCompatible, where only the MCU name is
        // set.
        List<McuInfo> mcusList = DbMcus.getDbManager().getFilteredMcus(inMCU.getMcuInfo(), null, null);
        for (McuInfo mcu : mcusList) {
            complist.add(new CompatibleMcu(inMCU, mcu));
        }
        return complist;
    }

    /**
     * this method checks the pinout of the given MCU against the reference MCU and returns the compatibility result
     */
    private CompatibleMcu checkMcuPinoutCompatible(Mcu checkedMcu) {
        boolean found = false;

        List<Pin> listRemapPin = new ArrayList<>();
        List<Signal> incompatibleSigs = new ArrayList<>();
        List<RemapSignal> remapSignals = new ArrayList<>();
        List<String> incompatiblePowerPins = new ArrayList<>();
        List<String> incompatibleSystemPins = new ArrayList<>();
        List<String> remappedPowerSystemPins = new ArrayList<>();
        List<RemapSignal> HWCompatiblePins = new ArrayList<>();

        // Phase one: a pin counts as same-position compatible when the checked MCU pin at the same
        // position carries every signal mapped on the reference pin.
        for (int i = 0; i < mReferenceMCU.pinOut.size(); i++) {
            Pin pin = mReferenceMCU.pinOut.get(i);
            //if pin is not free, or a checked power or system pin, check compatibility
            if (!(pin.isFree()) || (pin.isPowerPin() && searchOpt.getIgnorePowerPin().equals(false))
                || (pin.isSystemPin() && !searchOpt.isIgnoreSysPin())) {
                found = false;

                    for (int j = 0; !found && j < checkedMcu.pinOut.size(); j++) {
                        Pin cpin = checkedMcu.pinOut.get(j);
                    //check position
                    if (cpin.getPosition().equals(pin.getPosition())) {
                        // Reserved pins match on normalized name only, e.g. "PA13-XYZ" and "pa13"
                        // both become "PA13"; the break ends the scan at the first pin with that
                        // position.
                        if(pin.isReservedPin()){
                            found = normalized(cpin.getName()).equals(normalized(pin.getName()));
                            break;
                        }else {
                            int cntFound = 0;
                            for (Signal sig : pin.getMappedSignals()) {
                                for (int k = 0; k < cpin.listOfSignals.size(); k++) {
                                    String sigName = sig.getName();
                                    if (sigName.equals(cpin.listOfSignals.get(k).getName())) {
                                        // Each reference signal counts at most once, by exact name
                                        // or by the ADC1_IN0/ADC_IN0 style alias.
                                        cntFound++;
                                        break;
                                    }else{
                                        //tranfort sigName in the other trasformed name and check again
                                        //Example ADC1_IN0 in ADC_IN0
                                        sigName = transSigName(sigName);
                                        if (sigName.equals(cpin.listOfSignals.get(k).getName())) {
                                            cntFound++;
                                            break;
                                        }
                                    }
                                }
                            }
                            //if all signal are present in the pin
                            if (cntFound == pin.getMappedSignals().size()) {
                                found = true;
                                if (!pin.isMappedWithGPIO()) {
                                    // Marks the checked pin as taken so the remap phase cannot
                                    // assign it again.
                                    cpin.setLockedNoFire(true);
                                }
                                if (!normalized(cpin.getName()).equals(normalized(pin.getName()))
                                        && !pin.getMappedSignals().isEmpty()) {
                                    // Same position but a different pin name: recorded as hardware
                                    // compatible, using only the first mapped signal.
                                    HWCompatiblePins.add(new RemapSignal(pin.getMappedSignals().get(0),null,pin,cpin));
                                }
                            }
                        }
                    }
                }
                if(!found) {
                    // A locked pin with no match is incompatible unless the unlock-all option is
                    // set; otherwise it is left for remapping.
                    if (pin.isLocked() && searchOpt.getUnLockAllPins().equals(false)) {
                        incompatibleSigs.addAll(pin.getMappedSignals());
                    } else {
                        listRemapPin.add(pin);
                    }
                }
            }
        }
        // The checked MCU needs at least as many power pins in total and, for each normalized
        // name, at least as many as the reference.
        if(!searchOpt.getIgnorePowerPin()){
                        Map<String, List<Pin>> checkMcuPPMap = new HashMap<>();
                        int ppcnt= getPowerPins(checkedMcu,checkMcuPPMap, true);
                        if(mPowerPinCnt <=ppcnt){
                            for(String pinName:mRefPPMap.keySet() ){
                               if(checkMcuPPMap.containsKey(pinName)){
                                   List<Pin> checkList = checkMcuPPMap.get(pinName);
                                   List<Pin> refList = mRefPPMap.get(pinName);
                                   if(refList.size()>checkList.size()){
                                       incompatiblePowerPins.add("Some power pins incompatible");
                                       break;
                           }
                               }else{
                                   incompatiblePowerPins.add("Some power pins incompatible");
                                   break;
                               }
                           }
                        }else{
                            incompatiblePowerPins.add("Some power pins incompatible");
                        }
                      }
        if(!searchOpt.isIgnoreSysPin()){
            Map<String, List<Pin>> checkMcuSysPinMap = new HashMap<>();
            int cnt = getPowerPins(checkedMcu,checkMcuSysPinMap,false);
            if(mSystemPinCnt <= cnt) {
                for (String pinName : mRefSysPinMap.keySet()) {
                    if (checkMcuSysPinMap.containsKey(pinName)) {
                        List<Pin> checkList = checkMcuSysPinMap.get(pinName);
                        List<Pin> refList = mRefSysPinMap.get(pinName);
                        if (refList.size() > checkList.size()) {
                            // The system pin check records the same message text as the power pin
                            // check; only the count failure uses the "System" message.
                            incompatibleSystemPins.add("Some power pins incompatible");
                            break;
                        }
                    } else {
                        incompatibleSystemPins.add("Some power pins incompatible");
                        break;
                    }
                }
            }else {
                incompatibleSystemPins.add("Some System pins incompatible");
            }
        }

        // Phase two: each unmatched pin's signals are searched on any free alternate pin of the
        // checked MCU.
        for (Pin pin : listRemapPin) {
            // Power and system pins are listed as remapped only while their group check found
            // nothing incompatible.
            if(pin.isPowerPin() && searchOpt.getIgnorePowerPin().equals(false) && incompatiblePowerPins.isEmpty()){
                remappedPowerSystemPins.add(pin.getName()+" at position "+pin.getPosition());
            }else if(pin.isSystemPin() && !searchOpt.isIgnoreSysPin() && incompatibleSystemPins.isEmpty()){
                remappedPowerSystemPins.add(pin.getName()+" at position "+pin.getPosition());
            }

            for (Signal oldSig : pin.getMappedSignals()) {
                String searchSigName = oldSig.getName();
                Signal newSig = checkedMcu.getSignal(oldSig.getName());
                if(newSig==null){
                    //tranfort sigName in the other trasformed name and check again
                    //Example ADC1_IN0 in ADC_IN0
                     searchSigName = transSigName(oldSig.getName());
                    newSig = checkedMcu.getSignal(searchSigName);
                }
                found = false;
                //Check all compatible pin
                if(newSig!=null) {
                    for (Pin cpin : newSig.getAlternatePins()) {
                        // Pins already taken in phase one or earlier in this phase are skipped.
                        if (!cpin.isLocked()) {
                            String sigName = searchSigName;
                            //if signal found, the pin is associated and LockedNoFire
                            for (int k = 0; k < cpin.listOfSignals.size(); k++) {
                                if (sigName.equals(cpin.listOfSignals.get(k).getName())) {
                                    found = true;
                                    cpin.setLockedNoFire(true);
                                    remapSignals.add(new RemapSignal(oldSig, newSig, pin, cpin));
                                    break;
                                }
                            }
                        }
                        if (found)
                            break;
                    }
                }
                if (!found) {
                    incompatibleSigs.add(oldSig);
                }
            }
        }
        //set all LockedNoFire to false (to avoid problem in the next search)
        for(Pin p:checkedMcu.pinOut){
            p.setLockedNoFire(false);
        }

        McuInfo mcu = new McuInfo();
        mcu.setMcuName(checkedMcu.getName());
        CompatibleMcu comp;
        // The two constructors differ only in whether power and system results are included.
        if(searchOpt.getIgnorePowerPin() && searchOpt.isIgnoreSysPin()) {
            comp = new CompatibleMcu(incompatibleSigs, remapSignals, HWCompatiblePins, mcu);
        }else {
            // System pin messages are merged into the power list that is passed to the
            // constructor.
            incompatiblePowerPins.addAll(incompatibleSystemPins);
            comp = new CompatibleMcu(incompatibleSigs, incompatiblePowerPins, remapSignals, HWCompatiblePins, remappedPowerSystemPins, mcu);
        }
        return comp;
    }

    public Map<String, List<Pin>> getRefSysPinMap() {
        return mRefSysPinMap;
    }

    private int getPowerPins(Mcu checkedMcu, Map<String, List<Pin>> checkMcuPPMap,boolean isPP) {
        int cnt =0;
        // The map passed in is cleared first; the return value counts pins, while the map groups
        // them by normalized name.
        checkMcuPPMap.clear();
        for (int j = 0; j < checkedMcu.pinOut.size(); j++) {
            Pin checkPin = checkedMcu.pinOut.get(j);

            boolean condition= isPP?checkPin.isPowerPin():checkPin.isSystemPin();
            if (condition) {
                cnt++;
                String name = normalized(checkPin.getName());
                if(checkMcuPPMap.containsKey(name)){
                    List<Pin> pinList = checkMcuPPMap.get(name);
                    pinList.add(checkPin);
                }else{
                    List<Pin> pinList = new ArrayList<>();
                    pinList.add(checkPin);
                    checkMcuPPMap.put(name,pinList);
                }
            }
        }
        return cnt;
    }

    /**
     * this method build the trasformation of signal name
     */
    private String transSigName(String signalName) {
        // Toggles a trailing "1" on the prefix before the first "_": "ADC1_IN0" becomes "ADC_IN0"
        // and "ADC_IN0" becomes "ADC1_IN0".
        if (!signalName.contains("_")){
            return signalName;
        }
        String prefix = signalName.substring(0,signalName.indexOf("_"));
        if (prefix.endsWith("1")){
            prefix=prefix.substring(0 ,prefix.length()-1);
        }else {
            prefix+="1";
        }
        return prefix+signalName.substring(signalName.indexOf("_"));
    }

    /**
     * this method return the normalized name of the pin
     */
    private String normalized(String pinName) {
        String normalizedName = pinName.toUpperCase();
        // Keeps the port-and-number head of a GPIO name, e.g. "PA10-OSC" becomes "PA10"; VSSA and
        // VDDA are tested before VSS and VDD so the longer prefixes win.
        if(normalizedName.matches("P[A-Z][0-9][0-9]*.*")) {
            normalizedName= normalizedName.replaceFirst("(P[A-Z][0-9][0-9]*).*", "$1");
        }else if(normalizedName.matches("VSSA.*")) {
            normalizedName = normalizedName.replaceFirst("(VSSA).*", "$1");
        }else if(normalizedName.matches("VDDA.*")) {
            normalizedName = normalizedName.replaceFirst("(VDDA).*", "$1");
        }else if(normalizedName.matches("VSS.*")) {
            normalizedName = normalizedName.replaceFirst("(VSS).*", "$1");
        }else if(normalizedName.matches("VDD.*")) {
            normalizedName = normalizedName.replaceFirst("(VDD).*", "$1");
        }else if(normalizedName.matches("VCAP.*")) {
            normalizedName = normalizedName.replaceFirst("(VCAP).*", "$1");
        }else if(normalizedName.matches("VREF.*")) {
            // Keeps any +/- signs after VREF, e.g. "VREF+_X" becomes "VREF+".
            normalizedName = normalizedName.replaceFirst("(VREF[+-]*).*", "$1");
        }else if(normalizedName.matches("BOOT.*")) {
            normalizedName = normalizedName.replaceFirst("(BOOT[01]*).*", "$1");
        }
        return normalizedName;
    }

    /**
     * this method sort the incoming list.
     * Firstly Exact compatiblity MCU, after HW compatible MCU, and at the last Remap compatibility MCU
     */
    private List<CompatibleMcu> sortList(List<CompatibleMcu> oldList) {
        List<CompatibleMcu> newList = new ArrayList<>();
        List<CompatibleMcu> exactlyCompatibleList = new ArrayList<>();
        List<CompatibleMcu> remapList = new ArrayList<>();
        List<CompatibleMcu> HWCompatibleList = new ArrayList<>();
        for (CompatibleMcu item: oldList) {
            if(item.getCompatibleLevel().equals("0")){
                exactlyCompatibleList.add(item);
            }else if(item.getCompatibleLevel().equals("0.5")){
                HWCompatibleList.add(item);
            }else if(item.getCompatibleLevel().equals("1")){
                remapList.add(item);
            }
        }

        // Exact matches keep their insertion order; only the hardware-compatible and remap groups
        // are sorted by order index.
        quick_sort quick=new quick_sort();
        CompatibleMcu[] array =HWCompatibleList.toArray(new CompatibleMcu[0]);
        quick.sort(array);
        newList.addAll(exactlyCompatibleList);
        newList.addAll(Arrays.asList(array));

        array=remapList.toArray(new CompatibleMcu[0]);
        quick.sort(array);
        newList.addAll(Arrays.asList(array));

        return newList;
    }


    /**
     * quick sort implementation with some variation
     */
    class quick_sort{
        CompatibleMcu[] arr;
        private void swap(int first,int second){
            CompatibleMcu temp;
            temp=arr[first];
            arr[first]=arr[second];
            arr[second]=temp;
        }
        private void quick_sort_recursive(int start,int end){
            if(start>=end)
                return;
            CompatibleMcu mid=arr[end];
            int left=start,right=end-1;
            while(left<right){
                while(arr[left].getOrderIndex() < mid.getOrderIndex() && left<right) left++;
                while(arr[right].getOrderIndex() >= mid.getOrderIndex() && left<right) right--;
                swap(left,right);
            }
            //move the pivot (position "end") to left only when arr[left].getOrderIndex()>=arr[end].getOrderIndex()
            if( arr[left].getOrderIndex() >= arr[end].getOrderIndex()) {
                swap(left, end);
            }else {
                //change left after swap to avoid exchange of the same entry
                left++;
            }
            quick_sort_recursive(start,left-1);
            quick_sort_recursive(left+1,end);
        }
        public void sort(CompatibleMcu[] array) {
            arr = array;
            // An empty array gives end -1, and the start>=end check returns at once.
            quick_sort_recursive(0, arr.length-1);
        }
    }

    public boolean isRunningLowMemory() {
        return runningLowMemory;
    }
    
    public void doCleanUp(){
    	//Always remove the Listener
    	MxSystem.getMxSystem().removePropertyChangeListener(listener);
    }
}
