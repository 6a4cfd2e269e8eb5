/*
 * Holds three mutable strings, an old value, a new value and a condition, set through the
 * constructor or the setters and read back through the getters; no validation is applied to any of
 * them.
 */
package com.st.microxplorer.util;

public class Define
{
    private String oldValue,
                   newValue,
                   condition;

    public Define (String oldValue, String newValue, String condition)
    {
        this.oldValue =  oldValue;
        this.newValue =  newValue;
        this.condition =  condition;
    }

    public void setOldValue (String oldValue)
    {
        this.oldValue =  oldValue;
    }

    public void setNewValue (String newValue)
    {
        this.newValue =  newValue;
    }

    public void setCondition (String condition)
    {
        this.condition =  condition;
    }

    public String getOldValue()
    {
        return oldValue;
    }

    public String getNewValue()
    {
        return newValue;
    }

    public String getCondition()
    {
        return condition;
    }


    @Override
    public String toString()
    {
        // Joins the fields with three spaces between each; a null field prints as the text null,
        // e.g. a, null, c gives "a   null   c".
        return oldValue + "   " + newValue + "   " + condition;
    }
}
