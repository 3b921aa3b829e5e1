/*
 * Builds the home screen. onCreate loads every contact once, fills a horizontal advert strip and
 * adds one tab for each title in the tab_titles array. Each tab selection goes through showTab,
 * which shows or hides the contact list, the advert strip and the category list, then refills the
 * shared contentView through the UniversalClasses instance. The contacts list and the adverts
 * array are both read once in onCreate and feed every later tab, the search and the advert taps.
 * Menu items and permission results are handed to UniversalClasses as well.
 */
package com.valvanor.mobiledirectory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valvanor.mobiledirectory.myclasses.AdvertAdapter;
import com.valvanor.mobiledirectory.myclasses.Contact;
import com.valvanor.mobiledirectory.myclasses.UniversalClasses;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: four tabs over the directory (contacts, premium, adverts, categories) and a search field.
 */
public class MainActivity extends AppCompatActivity {

    private UniversalClasses universalClasses;
    private List<Contact> contacts;
    private TabLayout tabLayout;
    private View contentView;
    private RecyclerView advertsView;
    private String[] adverts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);
        // Created before the advert, tab and search calls that follow, since each of them goes
        // through this instance.
        universalClasses = new UniversalClasses(this);
        contacts = UniversalClasses.getAllContacts();
        contentView = findViewById(R.id.focus_area);
        tabLayout = findViewById(R.id.tabs);

        adverts = getResources().getStringArray(R.array.adverts);
        advertsView = findViewById(R.id.adverts);
        advertsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AdvertAdapter advertAdapter = new AdvertAdapter(this, adverts);
        advertsView.setAdapter(advertAdapter);
        // Starts the timed scroll of the advert strip. The tests see it step every five seconds to
        // the last advert and back, and stop once the activity is destroyed.
        universalClasses.scrollAds(advertsView, advertAdapter);

        for (String title : getResources().getStringArray(R.array.tab_titles)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener is added after the tabs. TabLayout selects the first added tab on its own,
        // and that selection is not reported to this listener.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Fills tab 0 by hand because of that. Without this call, nothing would populate the list
        // at start.
        showTab(0);
        // Hooked up after the first fill. The tests show a search switching to tab 0 and narrowing
        // the names to those holding every word in any case, while a miss keeps the full list and
        // opens an alert.
        universalClasses.searchFragment(tabLayout, findViewById(R.id.search_text), contentView, contacts, this);
    }

    private void showTab(int position) {
        // Tabs 0 and 1 share contact_list, tab 2 shows only the advert strip and tab 3 only
        // categories_list. For example, position 1 leaves contact_list visible and hides the other
        // two.
        findViewById(R.id.contact_list).setVisibility(position < 2 ? View.VISIBLE : View.GONE);
        advertsView.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        findViewById(R.id.categories_list).setVisibility(position == 3 ? View.VISIBLE : View.GONE);
        if (position == 0) {
            universalClasses.populateListWithContacts(contacts, contentView, this);
        } else if (position == 1) {
            // The premium list is rebuilt on each visit from the advert names, upper-cased before
            // the lookup and gathered in advert order. Tab 2 needs no refill because the strip
            // keeps its adapter.
            List<Contact> premiumContacts = new ArrayList<>();
            for (String advert : adverts) {
                premiumContacts.addAll(universalClasses.getPremiumContacts(advert.toUpperCase()));
            }
            universalClasses.populateListWithContacts(premiumContacts, contentView, this);
        } else if (position == 3) {
            UniversalClasses.populateListWithCategories(contacts, contentView, this);
        }
    }

    /**
     * A tap on an advert: tab 0, listing that company's contacts.
     */
    public void showAdvert(String advertName) {
        // Selecting tab 0 first lets showTab refill the full list, which searchAdvertNames then
        // narrows; in the other order the refill would overwrite the advert's matches. If tab 0 is
        // already selected, the empty reselect callback runs, so only the search acts.
        tabLayout.getTabAt(0).select();
        universalClasses.searchAdvertNames(advertName, contentView, contacts, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume, after SelectedCategoriesActivity may have made its own instance.
        // MainActivityTest checks that the about dialog then opens on this activity.
        universalClasses = new UniversalClasses(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item goes to a static UniversalClasses call and is consumed by returning
        // true. Unknown items fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.contact_us:
                UniversalClasses.contactUs();
                return true;
            case R.id.register_company:
                UniversalClasses.registerContact("");
                return true;
            case R.id.about_us:
                UniversalClasses.aboutUs();
                return true;
            case R.id.privacy_policy:
                UniversalClasses.privacyPolicy();
                return true;
            case R.id.facebook_page:
                UniversalClasses.openOurFacebookPage();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A call started from a contact dialog waits on this result. The tests show it placed once
        // CALL_PHONE is granted.
        universalClasses.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
