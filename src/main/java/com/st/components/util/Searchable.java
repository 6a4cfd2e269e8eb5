package com.st.components.util;

import java.util.Collection;
import java.util.List;

/**
 * Proxy class for the different kind of searches available
 */
public interface Searchable
{
    /**
     * find all occurence of a searchable object
     * @param something An object to search, can be a String, a Pattern,...
     * @return A collection of all elements found, never null
     */
    Collection search(Object something);

    /**
     * Checks if an object is among the searchable items
     * @return A collection holding the object if found
     */
    Collection get(Object something) ;

    /**
     * Empties the searchable items
     */
    void clearAll();

    /**
     * Adds a list of searchable items
     */
    void addItemList(List<String> list);
}
