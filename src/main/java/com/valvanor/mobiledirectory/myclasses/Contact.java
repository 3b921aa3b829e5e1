package com.valvanor.mobiledirectory.myclasses;

/**
 * One entry of the directory. A contact with several numbers holds them joined by "/".
 */
public class Contact {

    private String name;
    private String number;
    private String category;

    /**
     * Leaves the category null.
     */
    public Contact(String name, String number){
        this(name, number, null);
    }

    /**
     * The fields are set only here, because there are no setters.
     */
    public Contact(String name, String number, String category){
        this.name = name;
        this.number = number;
        this.category = category;
    }

    public String getName(){
        return name;
    }

    public String getNumber(){
        return number;
    }

    public String getCategory(){
        return category;
    }
}
