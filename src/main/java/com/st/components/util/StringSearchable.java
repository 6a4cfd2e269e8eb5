package com.st.components.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A String Searchable Class
 */
public class StringSearchable implements Searchable
{
    /**
     * Being a set, duplicates collapse and search results come in no fixed order.
     */
    public Set<String> terms;
    private boolean ignoreCase = false;

        /**
     * Creates a Searchable Object with an initial set of string to look for
     * @param terms An initial list of string to look for
     */
    public StringSearchable(List terms)
    {
        this.terms = new HashSet<String>();
        // Elements must be Strings. search iterates them as String and fails on any other type.
        this.terms.addAll(terms);
    }

    /**
     * find all occurence of string into this class terms 
     * @param something The string to look for 
     * @return A collection of all elements found, can be empty but never null 
     */
    public Collection search(Object something)
    {
        java.util.List founds;

        founds = new ArrayList();

        // A non-String argument returns an empty list. An empty search string matches every term.
        if (something instanceof String) {
            String search = (String)something;
            // Does current String contain searched string
            for(String s : terms)
            {
                if (!ignoreCase)
                {
                    if (s.indexOf(search) != -1)
                        founds.add(s);
                }
                else
                {
                    // Both sides are lowercased with the default locale.
                    if (s.toLowerCase().contains(search.toLowerCase()))
                        founds.add(s);
                }
            }
        }

        return founds;
    }

    /**
     * Checks if a word is in the list
     */
    public Collection get(Object something)
    {
        java.util.List founds;

        founds = new ArrayList();

        // Exact and case-sensitive whatever ignoreCase is set to, so the result holds at most one
        // element.
        if (something instanceof String && terms.contains((String)something))
            founds.add(something);
        return founds;
    }

    /**
     * adds an Object list (of class String)
     * @param list
     */
    public void addItemList(List list)
    {
        this.terms.addAll(list);
    }

    /**
     * Adds a term to search for
     * @param item
     */
    public void addItem(String item)
    {
        this.terms.add(item);
    }

    /**
     * get the ignoreCase state
     */
    public boolean getIgnoreCase()
    {
        return ignoreCase;
    }

    /**
     * set ignore case state
     * @param state
     */
    public void setIgnoreCase(boolean state)
    {
        ignoreCase = state;
    }

    /**
     * Empties the content of the list of terms to search
     */
    public void clearAll()
    {
        this.terms.clear();
    }
}
