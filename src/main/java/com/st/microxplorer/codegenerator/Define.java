/*
 * Holds one named define for code generation. The name is fixed at construction; value, comments,
 * description, default value, type and parameter name are all strings set afterwards. The setters
 * for comments, description and default value ignore null, so those fields keep their last
 * non-null text. setValue maps null back to the "valueNotSetted" marker.
 */
package com.st.microxplorer.codegenerator;

public class Define {
    
    private String name = "";
    
    /**
     * getValue and getDefine return this marker until a non-null value is set, and setValue(null)
     * restores it.
     */
    private String value = "valueNotSetted";

    private String comments = "";

    private String description = "";

    private String defaultValue="";

    private String type="";

    private String paramName="";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Define(String _name) {
		super();
		this.name = _name;
	}

	public String getName() {
		return name;
	}

	public void setParamName(String _paramName)
	{
	    paramName= _paramName;
	}

	public String getParamName()
	{
	    return paramName;
	}

	public void setValue(String _value)
	{
		if(_value!=null)
			this.value = _value;
		else
			this.value ="valueNotSetted";
	}

	public String getValue()
	{
		return this.value;
	}

	public void setComments(String _comments)
	{
		if(_comments!=null)
			this.comments = _comments;
	}

	public String getComments()
	{
		return comments;
	}

	public void setDescription(String _description)
	{
		if(_description!=null)
			this.description = _description;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDefaultValue(String _defaultValue)
	{
		if(_defaultValue!=null)
			this.defaultValue = _defaultValue;
	}

	public String getDefaultValue()
	{
		return defaultValue;
	}

	/**
	* @return a define set in a string format that could be a string or an int
	*/
	public String getDefine()
	{
		// Returns the same field as getValue, so the "valueNotSetted" marker comes back here as
		// well.
		return value;
	}

}
