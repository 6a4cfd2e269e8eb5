/*
 * Models one entry in an import choice tree, where an option may hold sub-options and each
 * sub-option can point back to its parent. Whether an option has a destination IP decides whether
 * it can be checked, what its default is and what label it shows. Checked and conflict state move
 * between a parent and its direct sub-options. A cleared conflict propagates down recursively.
 * Once the list is filled, setSuperOpt has to be called to link the sub-options back to this
 * option.
 */
package com.st.microxplorer.importproject;

import java.util.ArrayList;
import java.util.List;

public class ImportIPSettingOption extends ImportSettingOption {
	/**
	 * A value of -1 means no default is chosen. Any other value is an index into listOfSubOptions
	 * and must be in range, or List.get throws.
	 */
	private int defaultOptionIndex = -1;
	
	private List<ImportIPSettingOption> listOfSubOptions = new ArrayList<ImportIPSettingOption>();	
	/**
	 * When this is false, getDefaultOption and getCheckedOpt return null, setDefaultOptionChecked
	 * does nothing, and the label is "  None".
	 */
	private Boolean hasDestIP = false;

	private boolean isConflict = false;
	private boolean importParamWarning;
	/**
	 * This is null for a top-level option, and getIocIpName then falls back to the option's own
	 * name.
	 */
	private ImportIPSettingOption superOption = null;
	private List<String> modesToImport = new ArrayList<>();

	public ImportIPSettingOption(String optionName) {
		super(optionName);
		importParamWarning = false;
	}
	
	/**
	 * @return the defaultOptionIndex
	 */
	public int getDefaultOptionIndex() {
		return defaultOptionIndex;
	}
	
	/**
	 * Returns null unless there is a destination and a default index is set. Otherwise it returns
	 * the indexed sub-option, or this option itself when the list reference is null.
	 */
	public ImportIPSettingOption getDefaultOption() {
		if (!hasDestIP || defaultOptionIndex == -1) {
			return null;
		}else {
			if (listOfSubOptions != null) {
				return listOfSubOptions.get(defaultOptionIndex);
			}else {
				return this;
			}
		}
		
	}

	/**
	 * @return the listOfSubOptions
	 */
	public List<ImportIPSettingOption> getListOfSubOptions() {
		return listOfSubOptions;
	}

	/**
	 * @return the hasDestIP
	 */
	public Boolean getHasDestIP() {
		return hasDestIP;
	}

	/**
	 * @param defaultOptionIndex the defaultOptionIndex to set
	 */
	public void setDefaultOptionIndex(int defaultOptionIndex) {
		this.defaultOptionIndex = defaultOptionIndex;
	}

	/**
	 * @param listOfSubOptions the listOfSubOptions to set
	 */
	public void setListOfSubOptions(List<ImportIPSettingOption> listOfSubOptions) {
		this.listOfSubOptions = listOfSubOptions;
	}

	/**
	 * @param hasDestIP the hasDestIP to set
	 */
	public void setHasDestIP(Boolean hasDestIP) {
		this.hasDestIP = hasDestIP;
	}
	
	/**
	 * With parent "A", a single sub-option "A" gives "A" and a single sub-option "B" gives "import
	 * to B". Two or more sub-options give just "import to ". No sub-options or no destination
	 * gives "  None" with two leading spaces.
	 */
	public String getCheckBoxText() {
		String text;
		if (hasDestIP) {
			if (listOfSubOptions.size() > 1) {
				text = "import to ";
			} else if (listOfSubOptions.size() > 0) {
				if (this.getName().equals(listOfSubOptions.get(0).getName())) {
					text = this.getName();
				} else {
					text = "import to " + listOfSubOptions.get(0).getName();
				}
			} else {
				text = "  None";
			}
		} else {
			text = "  None";
		}
		return text;
		
	}
	
	public void addSubOption(ImportIPSettingOption subOption) {
		listOfSubOptions.add(subOption);
	}

	/**
	 * Only this option and its direct sub-options change, not deeper levels.
	 */
	public void setAllOptChecked(boolean checked) {
		setChecked(checked);		
		if (!listOfSubOptions.isEmpty()) {
			for(ImportIPSettingOption opt : listOfSubOptions) {
				opt.setChecked(checked);
			}
		}
	}
	
	public ImportIPSettingOption getSubOption(String name) {
		for(ImportIPSettingOption opt : listOfSubOptions) {
			if (opt.getName().equals(name)) {
				return opt;
			}
		}
		return null;
	}
	
	/**
	 * Without sub-options this option alone is checked. With sub-options, the default one and this
	 * option are checked, but nothing happens while the index is -1. Nothing is ever unchecked
	 * here.
	 */
	public void setDefaultOptionChecked() {
		if (hasDestIP) {
			if (listOfSubOptions.isEmpty()) {
				setChecked(true);
			} else if (defaultOptionIndex != -1) {
				listOfSubOptions.get(defaultOptionIndex).setChecked(true);
				setChecked(true);
			}
		}
	}
	
	/**
	 * A leaf reports its own flag, while a parent ORs its sub-options recursively and ignores its
	 * own flag. For example, sub-options false and true give true.
	 */
	public boolean hasConflict() {
		if (listOfSubOptions.isEmpty()) {
			return isConflict;
		} else {
			boolean conflict = false;
			for (ImportIPSettingOption opt : listOfSubOptions) {
				conflict |= opt.hasConflict();
			}			
			return conflict;
		}
	}
	
	/**
	 * @param isConflict the conflict to set
	 */
	public void setConflict(boolean isConflict) {
		this.isConflict = isConflict;
		if(!listOfSubOptions.isEmpty()) {
			// only a cleared conflict is propagated to the sub options
			if(!isConflict) {
				for (ImportIPSettingOption opt : listOfSubOptions) {
					opt.setConflict(isConflict);
				}
			}
		}
		
	}
	
	/**
	 * Returns this option when it is a leaf, otherwise the first checked sub-option in list order.
	 * Returns null when there is no destination, this option is unchecked, or no sub-option is
	 * checked.
	 */
	public ImportIPSettingOption getCheckedOpt() {
		if (hasDestIP && this.isChecked()) {
			if(listOfSubOptions.isEmpty()) {
				return this;
			}else {
				for (ImportIPSettingOption subOpt:listOfSubOptions) {
					if(subOpt.isChecked()) {
						return subOpt;
					}
				}
			}
			
		}
		return null;
	}

	/**
	 * @return the superOption
	 */
	public ImportIPSettingOption getSuperOption() {
		return superOption;
	}

	/**
	 * @param superOption the superOption to set
	 */
	public void setSuperOption(ImportIPSettingOption superOption) {
		this.superOption = superOption;
	}

	/**
	 * Only sub-options already in the list get the back-link, so sub-options added later through
	 * addSubOption have none.
	 */
	public void setSuperOpt() {
		for (ImportIPSettingOption subOption : listOfSubOptions) {
			subOption.superOption = this;
		}

	}
	
	public String getIocIpName() {
		if (superOption==null) {
			return this.getName();
		}
		return superOption.getName();
	}
	
	public List<String> getModesToImport() {
		return modesToImport;
	}

	public void setModesToImport(List<String> modesToImport) {
		this.modesToImport = modesToImport;
	}

	public void addModesToImport(String mode) {
		this.modesToImport.add(mode);
	}

	public boolean isImportParamWarning() {
		return importParamWarning;
	}

	public void setImportParamWarning(boolean importParamWarning) {
		this.importParamWarning = importParamWarning;
	}

}
