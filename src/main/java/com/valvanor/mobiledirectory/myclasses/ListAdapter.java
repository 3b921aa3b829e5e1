package com.valvanor.mobiledirectory.myclasses;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.valvanor.mobiledirectory.R;

/**
 * The rows of contact_list: one contact name a row.
 */
public class ListAdapter extends ArrayAdapter<String> {

    public ListAdapter(Context context, String[] contactNames){
        // Given only a layout, ArrayAdapter needs contact_row to be a TextView that shows each
        // name.
        super(context, R.layout.contact_row, contactNames);
    }
}
