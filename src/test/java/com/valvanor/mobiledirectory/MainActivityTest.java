/*
 * Drives MainActivity and SelectedCategoriesActivity under Robolectric against the shipped data.
 * It covers the sorted contact list, tab switching, word search and its alert, categories, contact
 * dialogs, the advert strip and the premium list. Each test starts from a freshly set up activity
 * made in start. The static helpers rows, search, tap and text are shared with CallAndShareTest.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so each check reads the dialog opened
 * by the preceding tap or search. The main looper is idled wherever the advert RecyclerView must
 * lay out or its timer must fire.
 */
package com.valvanor.mobiledirectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Reads the adapter rather than the child views, so rows scrolled off screen are counted too.
     */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Sets the text, then fires the search editor action that the field's listener reacts to.
     */
    static void search(android.app.Activity activity, String query) {
        EditText searchText = activity.findViewById(R.id.search_text);
        searchText.setText(query);
        searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps the row that shows the given text and returns the dialog it opened. */
    static Dialog tap(ListView list, String row) {
        // The row must be listed, since indexOf gives -1 for text that is not there.
        list.performItemClick(null, rows(list).indexOf(row), 0);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private ListView contacts() {
        return activity.findViewById(R.id.contact_list);
    }

    private ListView categories() {
        return activity.findViewById(R.id.categories_list);
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.tabs);
    }

    @Test
    public void startListsTheShippedContactsSortedByName() {
        List<String> names = rows(contacts());
        // The list holds the 21 rows of the shipped database and must already be in the order
        // Collections.sort gives.
        assertEquals(21, names.size());
        List<String> sorted = new ArrayList<>(names);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, names);
    }

    @Test
    public void eachTabShowsItsOwnViewAndTabZeroListsEveryContactAgain() {
        tabs().getTabAt(1).select();
        // Tab 1 reuses contact_list for the five premium contacts, so returning to tab 0 must
        // refill all 21.
        assertEquals(5, rows(contacts()).size());
        tabs().getTabAt(2).select();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adverts).getVisibility());
        assertEquals(View.GONE, contacts().getVisibility());
        tabs().getTabAt(3).select();
        assertEquals(View.VISIBLE, categories().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adverts).getVisibility());
        tabs().getTabAt(0).select();
        assertEquals(View.VISIBLE, contacts().getVisibility());
        assertEquals(21, rows(contacts()).size());
    }

    @Test
    public void searchListsTheNamesHoldingEveryWordOnTabZero() {
        tabs().getTabAt(2).select();
        // Starts on tab 2 to check that a search switches to tab 0. The words match in any case
        // and any order.
        search(activity, "RIVERWALK pizza");
        assertTrue(tabs().getTabAt(0).isSelected());
        assertEquals(Arrays.asList("Debonairs Pizza Riverwalk"), rows(contacts()));
    }

    @Test
    public void aNameSearchThatMissesKeepsTheFullListAndItsAlertClearsTheSearchField() {
        search(activity, "pizza airport");
        // A miss leaves all 21 names listed and opens an alert. Its cancel button closes the alert
        // and empties the search field.
        assertEquals(21, rows(contacts()).size());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.cancelButton).performClick();
        assertFalse(alert.isShowing());
        assertEquals("", ((EditText) activity.findViewById(R.id.search_text)).getText().toString());

        search(activity, "nothing");
        // The alert's home button starts MainActivity again.
        ShadowDialog.getLatestDialog().findViewById(R.id.homeButton).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesAreListedOnceInOrderAndSearched() {
        tabs().getTabAt(3).select();
        assertEquals(Arrays.asList("Banks", "Couriers", "Education", "Hardware", "Insurance", "Restaurants",
                "Supermarkets", "Telecommunications"), rows(categories()));
        // On tab 3 the search narrows categories instead of contacts and matches word fragments in
        // any case, so "tele COMM" keeps only Telecommunications.
        search(activity, "tele COMM");
        assertEquals(Arrays.asList("Telecommunications"), rows(categories()));

        search(activity, "bakeries");
        // A category miss keeps all eight categories and shows the alert.
        assertEquals(8, rows(categories()).size());
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.cancelButton).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void aCategoryOpensItsScreenWhoseSearchLooksAmongItsContacts() {
        tabs().getTabAt(3).select();
        // A category tap starts SelectedCategoriesActivity with the name in the SelectedCategory
        // extra. The test then builds that screen from the same intent.
        categories().performItemClick(null, rows(categories()).indexOf("Couriers"), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Couriers", intent.getStringExtra("SelectedCategory"));

        SelectedCategoriesActivity screen = Robolectric.buildActivity(SelectedCategoriesActivity.class, intent)
                .setup().get();
        assertEquals("Couriers", screen.getTitle().toString());
        ListView list = screen.findViewById(R.id.contact_list);
        assertEquals(Arrays.asList("Botswana Couriers", "Sprint Couriers"), rows(list));
        search(screen, "sprint");
        assertEquals(Arrays.asList("Sprint Couriers"), rows(list));
        // A name from another category finds nothing here, so both category rows stay and the
        // alert shows.
        search(screen, "kfc");
        assertEquals(2, rows(list).size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aContactOpensItsDialogWithLogoAndSlogan() {
        Dialog dialog = tap(contacts(), "KFC Airport Junction");
        assertEquals("KFC Airport Junction", text(dialog, R.id.companyTitle));
        assertEquals("(+267) 393 4406", text(dialog, R.id.companyContact));
        assertEquals("It's finger lickin good", text(dialog, R.id.companySubtitle));
        // The logo is checked by the drawable resource it was created from.
        assertEquals(R.drawable.kfc, shadowOf(((ImageView) dialog.findViewById(R.id.company_logo))
                .getDrawable()).getCreatedFromResId());

        dialog = tap(contacts(), "Mma Rose's Bakery");
        // A contact without a slogan hides the subtitle view.
        assertEquals(View.GONE, dialog.findViewById(R.id.companySubtitle).getVisibility());
    }

    @Test
    public void aContactWithSeveralNumbersListsEachNumber() {
        Dialog dialog = tap(contacts(), "First National Bank Head Office");
        ListView numbers = dialog.findViewById(R.id.mutiple_contact_list);
        // The numbers are split on "/" without trimming, so the spaces before and after it stay in
        // the rows.
        assertEquals(Arrays.asList("(+267) 370 6000 ", " (+267) 370 6001"), rows(numbers));
        assertEquals("How can we help you?", text(dialog, R.id.companySubtitle));
    }

    @Test
    public void aRowOpensItsOwnContactAfterAMissedCategorySearchAndAfterTabOne() {
        // Even after a missed category search and tab switches, a tap must open the contact of the
        // tapped row.
        tabs().getTabAt(3).select();
        search(activity, "bakeries");
        ShadowDialog.getLatestDialog().dismiss();
        tabs().getTabAt(0).select();
        assertEquals("Bank Gaborone", text(tap(contacts(), "Bank Gaborone"), R.id.companyTitle));

        tabs().getTabAt(1).select();
        tabs().getTabAt(0).select();
        assertEquals("Barclays Bank", text(tap(contacts(), "Barclays Bank"), R.id.companyTitle));
    }

    @Test
    public void afterComingBackFromACategoryDialogsOpenOnMainActivity() {
        // Stops MainActivity, runs a category screen through its life, then brings MainActivity
        // back so its onResume runs.
        controller.pause().stop();
        Intent intent = new Intent(activity, SelectedCategoriesActivity.class).putExtra("SelectedCategory", "Banks");
        Robolectric.buildActivity(SelectedCategoriesActivity.class, intent).setup().pause().stop();
        controller.restart().start().resume();

        shadowOf(activity).clickMenuItem(R.id.about_us);
        android.content.Context context = ShadowDialog.getLatestDialog().getContext();
        // The dialog's context may be wrapped, for example in a theme wrapper, so it is unwrapped
        // down to the activity.
        while (!(context instanceof android.app.Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        assertEquals(activity, context);
    }

    @Test
    public void advertsShowLogoSloganAndNameAndScrollEveryFiveSecondsToTheLastAndBack() {
        tabs().getTabAt(2).select();
        // Idles so the RecyclerView lays out its first items before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView adverts = activity.findViewById(R.id.adverts);
        View first = adverts.getChildAt(0);
        assertEquals("Choppies", ((TextView) first.findViewById(R.id.advert_name)).getText().toString());
        assertEquals("Value for your money", ((TextView) first.findViewById(R.id.advert_slogan)).getText().toString());
        assertEquals(R.drawable.choppies, shadowOf(((ImageView) first.findViewById(R.id.advert_logo)).getDrawable())
                .getCreatedFromResId());

        LinearLayoutManager layout = (LinearLayoutManager) adverts.getLayoutManager();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            shown.add(layout.findFirstCompletelyVisibleItemPosition());
        }
        // Each five-second step moves the strip by one advert, turning back after position 2: 1,
        // 2, 1, 0.
        assertEquals(Arrays.asList(1, 2, 1, 0), shown);

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After destroy plus five more seconds, a next task time of zero means no scroll step is
        // left queued on the main looper.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aTappedAdvertListsThatCompanysContactsOnTabZero() {
        tabs().getTabAt(2).select();
        RecyclerView adverts = activity.findViewById(R.id.adverts);
        // Scrolled so that, after layout, child 0 is the advert at position 1, whose company has
        // the two contacts listed below.
        adverts.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        adverts.getChildAt(0).performClick();
        assertTrue(tabs().getTabAt(0).isSelected());
        assertEquals(Arrays.asList("Debonairs Pizza Broadhurst", "Debonairs Pizza Riverwalk"), rows(contacts()));
    }

    @Test
    public void premiumListsTheAdvertisedCompaniesContacts() {
        tabs().getTabAt(1).select();
        // The five contacts of the advertised companies, gathered in advert order.
        assertEquals(Arrays.asList("Choppies Game City", "Choppies Main Mall", "Debonairs Pizza Broadhurst",
                "Debonairs Pizza Riverwalk", "First National Bank Head Office"), rows(contacts()));
    }
}
