package com.st.components.util;

import java.util.ArrayList;
import java.util.Collections;

public class ListUtils {


    /***
     * Converts a list into a string using the given separator
     *
     * @param arraylist
     * @param separator
     * @return
     */
    public static String convertToString(ArrayList<String> arraylist, String separator)
    {
        String ret = "";

        for (Object item : arraylist)
        {
            // The separator is added only once the result is non-empty. With "," the list ["",
            // "a", "b"] gives "a,b", and ["a", "", "b"] gives "a,,b". A null item throws.
            if (!ret.isEmpty()) ret += separator;

            ret += item.toString();
        }

        return ret;
    }

    // Not sure this method works well
    // To use with precaution
    public static int getClosestValue(ArrayList<Integer> list, int refVal)
    {
        int min = Integer.MAX_VALUE;
        int closest = refVal;
        int diff;

        // The caller's list is sorted in place. Because the sort is ascending and the comparison
        // is strict, ties go to the smaller value: for 5 in [6, 4] the result is 4. An empty list
        // returns refVal.
        Collections.sort(list);

        for (int v : list)
        {
            diff = Math.abs(v - refVal);

            if (diff < min)
            {
                min = diff;
                closest = v;
            }
        }

        return closest;
    }


    /***
     * Finds the closest value in the array that is less or equal to the value
     * If the value is less than the smallest value, it returns the smallest
     * @param list
     * @param val
     * @return int
     */
    public static int getClosestDownValue(ArrayList<Integer> list, int val)
    {

        // The list must already be sorted ascending. Scanning from the end returns the largest
        // value <= val. For [2, 5, 9], 6 gives 5 and 1 gives 2.
        if (list.isEmpty()) return val;

        // return the smallest value
        int closest = list.get(0);

        for (int i = list.size() - 1; i >= 0; i--)
        {
            closest = list.get(i);

            if (closest <= val) return closest;
        }

        return closest;
    }


    /***
     * Finds the closest value in the array that is greater or equal to the value
     * If the value if greater than the biggest value, it returns the biggest
     * @param list
     * @param val
     * @return int
     */
    public static int getClosestUpperValue(ArrayList<Integer> list, int val)
    {

        if (list.isEmpty()) return val;

        // return the smallest value
        int closest = list.get(0);

        // The list must be sorted ascending. For [2, 5, 9], 6 gives 9 and 10 gives 9. An empty
        // list returns val.
        for (int i = 0; i < list.size(); i++)
        {
            closest = list.get(i);

            if (closest >= val) return closest;
        }

        return closest;
    }


}
