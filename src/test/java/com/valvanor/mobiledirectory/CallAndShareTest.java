/*
 * Checks the call and share buttons of the contact dialogs under Robolectric. It covers the tel:
 * number a call intent carries, how a call waits on the CALL_PHONE request, what a denied request
 * shows, and the text a share offers. The tap and search helpers come from MainActivityTest. Each
 * test gets its own freshly set up MainActivity through the instance fields.
 */
package com.valvanor.mobiledirectory;

import static com.valvanor.mobiledirectory.MainActivityTest.search;
import static com.valvanor.mobiledirectory.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallAndShareTest {

    /**
     * JUnit creates a new test object for each test, so these fields give every test a new
     * activity and its contact list.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView contacts = activity.findViewById(R.id.contact_list);
    private final String[] callPhone = {Manifest.permission.CALL_PHONE};

    /**
     * Takes the next started intent, requires it to be a call, and returns its tel: data.
     */
    private String nextCall() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void callButtonsDialTheirNumberOnceCallPhoneIsGranted() {
        // Granted up front so each button dials at once instead of asking for the permission
        // first.
        shadowOf(activity.getApplication()).grantPermissions(callPhone);

        tap(contacts, "KFC Airport Junction").findViewById(R.id.callButton).performClick();
        assertEquals("tel:+2673934406", nextCall());

        // A contact with several numbers opens a list of them. Item 1 is the second number,
        // dialled with brackets and spaces removed.
        Dialog numbers = tap(contacts, "First National Bank Head Office");
        ((ListView) numbers.findViewById(R.id.mutiple_contact_list)).performItemClick(null, 1, 0);
        assertEquals("tel:+2673706001", nextCall());

        search(activity, "no such company");
        // The alert of a missed search has its own call button, and its number is dialled as
        // written, brackets and spaces kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.callButton).performClick();
        assertEquals("tel:(+267) 7000 0000", nextCall());
    }

    @Test
    public void theFirstCallAsksForCallPhoneAndIsPlacedOnceGranted() {
        tap(contacts, "Nandos Riverwalk").findViewById(R.id.callButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Robolectric records the request as a started permission-request activity. No call intent
        // has been started yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity.getApplication()).grantPermissions(callPhone);
        // Forwarding the granted result is what places the waiting call.
        activity.onRequestPermissionsResult(request.requestCode, callPhone, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:+2673934407", nextCall());
    }

    @Test
    public void aDeniedCallShowsAToastOnTheCategoryScreen() {
        Intent intent = new Intent(activity, SelectedCategoriesActivity.class).putExtra("SelectedCategory", "Banks");
        SelectedCategoriesActivity screen = Robolectric.buildActivity(SelectedCategoriesActivity.class, intent).setup().get();
        tap(screen.findViewById(R.id.contact_list), "Barclays Bank").findViewById(R.id.callButton).performClick();
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        // Consumes the permission-request intent, so the null check below sees only what the
        // denial itself starts.
        shadowOf(screen).getNextStartedActivity();

        screen.onRequestPermissionsResult(requestCode, callPhone, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareButtonsOfferNameAndNumber() {
        tap(contacts, "Orange Botswana").findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Orange Botswana: (+267) 396 3301", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(contacts, "First National Bank Head Office").findViewById(R.id.shareButton).performClick();
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Several numbers are shared joined by " / ", each in its displayed form.
        assertEquals("First National Bank Head Office: (+267) 370 6000 / (+267) 370 6001",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
