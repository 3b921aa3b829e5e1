package com.valvanor.mobiledirectory.myclasses;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.valvanor.mobiledirectory.R;

/**
 * The rows of categories_list: one category a row.
 */
public class CatAdapter extends ArrayAdapter<String> {

    public CatAdapter(Context context, String[] categories){
        // Given only a layout, ArrayAdapter needs category_row to be a TextView that shows each
        // string.
        super(context, R.layout.category_row, categories);
    }
}
