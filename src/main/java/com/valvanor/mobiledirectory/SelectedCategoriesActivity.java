/*
 * Shows the contacts of one category. The name passed under SelectedCategory becomes both the
 * screen title and the query argument. The matching contacts fill the list and are the only ones
 * the search looks among, so a miss keeps them listed and shows an alert.
 */
package com.valvanor.mobiledirectory;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valvanor.mobiledirectory.myclasses.Contact;
import com.valvanor.mobiledirectory.myclasses.UniversalClasses;

import java.util.List;

/**
 * The contacts of the category passed under "SelectedCategory", with a search among them.
 */
public class SelectedCategoriesActivity extends AppCompatActivity {

    private UniversalClasses universalClasses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_categories);
        String category = getIntent().getStringExtra("SelectedCategory");
        setTitle(category);
        universalClasses = new UniversalClasses(this);
        List<Contact> contacts = UniversalClasses.getCategoryContacts(category);
        View contentView = findViewById(R.id.focus_area);
        universalClasses.populateListWithContacts(contacts, contentView, this);
        universalClasses.searchOtherActivityContacts(findViewById(R.id.search_text), contentView, contacts, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on resume, as MainActivity does, so the permission result below is routed
        // through an instance made by this screen.
        universalClasses = new UniversalClasses(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied call ends in a Permission DENIED toast with nothing dialled, as
        // CallAndShareTest checks.
        universalClasses.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
