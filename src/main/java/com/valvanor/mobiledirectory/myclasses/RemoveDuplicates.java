package com.valvanor.mobiledirectory.myclasses;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class RemoveDuplicates {

    /**
     * Returns the values of the list each once, in the order they are first seen.
     */
    public static ArrayList<String> removeDuplicates(ArrayList<String> list){
        // LinkedHashSet keeps first-seen order. The input list is left unchanged.
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
