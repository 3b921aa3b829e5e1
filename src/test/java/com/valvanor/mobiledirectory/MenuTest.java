/*
 * Checks each options menu item of MainActivity under Robolectric. It covers the contact-us mail,
 * company registration and its error dialog, the about dialog's buttons, the privacy text and the
 * social page. Started intents are read back from the shadow activity. Where a test needs
 * startActivity to fail for intents no installed app takes, checkActivities(true) is switched on
 * to drive the fallbacks. The about dialog is cleared before each test because UniversalClasses
 * keeps it in a static field.
 */
package com.valvanor.mobiledirectory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.valvanor.mobiledirectory.myclasses.UniversalClasses;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Before
    public void forgetTheDialogOfAnEarlierTest() {
        // A static field outlives each test; left set, it would still hold the dialog made for an
        // earlier test's activity.
        UniversalClasses.aboutUsDialog = null;
    }

    /**
     * Clicks the menu item and returns the dialog it opened.
     */
    private Dialog open(int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        return ShadowDialog.getLatestDialog();
    }

    private Intent nextChosen() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail buttons go through a chooser, so the real intent is unwrapped from
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String nextViewed() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** From now on only intents that an installed app takes can be started; a browser takes the given page. */
    private void onlyABrowserFor(String page) {
        // With this on, Robolectric throws ActivityNotFoundException for any intent that no
        // registered app resolves.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only a VIEW intent for this exact page resolves, so the store-scheme intent fails and
        // the web page is used instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
    }

    @Test
    public void contactUsMailsTheDirectoryOrSaysThereIsNoMailApp() {
        Dialog dialog = open(R.id.contact_us);
        dialog.findViewById(R.id.email_us_button).performClick();
        Intent email = nextChosen();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        // The mail goes to the directory's address, with its registration address in copy.
        assertArrayEquals(new String[]{"info@directory.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"registrations@directory.example"}, email.getStringArrayExtra(Intent.EXTRA_CC));

        // No app takes the mail intent now, so the same click ends in the no-mail-client toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.email_us_button).performClick();
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registeringMailsTheCompanyWithItsQuotesDoubled() {
        Dialog dialog = open(R.id.register_company);
        EditText name = dialog.findViewById(R.id.company_name);
        // The name field starts empty, matching the empty string the menu passes to
        // registerContact.
        assertEquals("", name.getText().toString());
        name.setText("Mma Rose's");
        ((EditText) dialog.findViewById(R.id.company_number)).setText("(+267) 391 0000");
        dialog.findViewById(R.id.registerButton).performClick();

        Intent email = nextChosen();
        assertEquals("REGISTER COMPANY: Mma Rose's", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.startsWith("Company: Mma Rose's\nContact: (+267) 391 0000\n"));
        // The body ends in an INSERT with the single quote in the name doubled, as SQL string
        // literals require: a name with one quote becomes 'Mma Rose''s'.
        assertTrue(body.endsWith("INSERT INTO contacts VALUES ('Mma Rose''s','(+267) 391 0000');"));
    }

    @Test
    public void registeringWithAnEmptyFieldOpensTheErrorAndMailsNothing() {
        Dialog dialog = open(R.id.register_company);
        ((EditText) dialog.findViewById(R.id.company_name)).setText("Tshepo Plumbing");
        dialog.findViewById(R.id.registerButton).performClick();

        Dialog error = ShadowDialog.getLatestDialog();
        // The number is left empty, so the register button opens the error dialog instead of a
        // mail.
        assertTrue(shadowOf(error.getWindow().getDecorView()).innerText().contains("Please fill all the fields"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aboutUsLeadsToContactUsAndToTheStorePage() {
        Dialog about = open(R.id.about_us);
        about.findViewById(R.id.rate_us_button).performClick();
        // Rate us first tries the store app's own scheme for this package.
        assertEquals("market://details?id=com.valvanor.mobiledirectory", nextViewed());

        about.findViewById(R.id.contact_us_button).performClick();
        // Contact us closes the about dialog and opens the contact dialog in its place.
        assertFalse(about.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.email_us_button).isShown());
    }

    @Test
    public void rateUsOpensTheWebPageWhenNoStoreAppIsThere() {
        // The web page that the rate button falls back to when nothing takes the store scheme.
        String page = "https://play.google.com/store/apps/details?id=com.valvanor.mobiledirectory";
        onlyABrowserFor(page);
        open(R.id.about_us).findViewById(R.id.rate_us_button).performClick();
        assertEquals(page, nextViewed());
    }

    @Test
    public void privacyPolicyShowsThePolicy() {
        Dialog dialog = open(R.id.privacy_policy);
        assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText()
                .contains(activity.getString(R.string.privacy_policy_text)));
    }

    @Test
    public void theFacebookPageOpensInTheAppWhenInstalledAndOnTheWebOtherwise() {
        shadowOf(activity).clickMenuItem(R.id.facebook_page);
        // With no app installed for the page, the web address is viewed.
        assertEquals("https://www.facebook.com/ExamplePage", nextViewed());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Once the app's package is installed, the button switches to the app's own page scheme.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        shadowOf(activity).clickMenuItem(R.id.facebook_page);
        assertTrue(nextViewed().startsWith("fb://page/"));
    }
}
