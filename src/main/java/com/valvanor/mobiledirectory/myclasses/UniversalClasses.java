/*
 * Static helpers shared by the directory's screens: they show dialogs, search and list contacts,
 * start email, share, store and phone intents, and load contacts through DataBaseHelper. The
 * static context field is set only by the constructor and is read by most methods, so an instance
 * must be created before they are called. The search listeners from searchFragment and
 * searchOtherActivityContacts call searchNames or searchCategories. These filter with
 * containsWords and fill a ListView through populateListWithContacts or
 * populateListWithCategories. Tapping a contact opens a single or multiple number dialog, which
 * writes dialNumber for makeCall to read.
 */
package com.valvanor.mobiledirectory.myclasses;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvanor.mobiledirectory.MainActivity;
import com.valvanor.mobiledirectory.R;
import com.valvanor.mobiledirectory.SelectedCategoriesActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UniversalClasses extends AppCompatActivity {

    /**
     * Shared by every static method that builds a dialog, starts an intent or opens the database;
     * each constructor call replaces it.
     */
    private static Context context;
    /**
     * Holds the list last returned by getAllContacts or getCategoryContacts; getPremiumContacts
     * does not update it.
     */
    private static List<Contact> contacts;
    /**
     * Replaced by a new helper on each load, so it only ever refers to the helper from the latest
     * query.
     */
    private static DataBaseHelper dataBaseHelper;
    /**
     * A "tel:" URI string that the dialogs write and makeCall reads, so it must be set before
     * makeCall runs; a call goes to whatever number was stored last.
     */
    private static String dialNumber;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL = 1;
    /**
     * Search field of the last activity handed to a contact or not-found dialog; the dialogs'
     * cancel buttons clear it.
     */
    private static EditText searchText;
    /**
     * Public so other screens can close it; contactUs cancels aboutUsDialog before it shows this
     * one.
     */
    public static AlertDialog contactUsDialog;
    public static AlertDialog registrationDialog;
    public static AlertDialog aboutUsDialog;
    /**
     * Holds the latest multiple-number dialog; that dialog's cancel button reads this field when
     * it is clicked.
     */
    public static AlertDialog mContactDialog;
    /**
     * Within populateListWithCategories this name is hidden by a parameter of the same name.
     */
    private static ListView contactsList;
    private static ListView categoriesList;
    /**
     * Set to 1 by searchAdvertNames when at least one name matches.
     */
    private static int checkAdvertView;
    /**
     * After searchCategories runs, holds the last contact its loop examined.
     */
    public static Contact contact;
    /**
     * View that the dialogs' cancel buttons make focusable again after the search text is cleared.
     */
    static View focus_area;
    static final String TAG = "Tag";

    /**
     * Every static helper uses the context stored here, so constructing another instance switches
     * them all to the new context.
     */
    public UniversalClasses(Context context){
        UniversalClasses.context = context;
    }

    /**
     * Cancels the about dialog first, because its contact button calls this method and the two
     * dialogs would otherwise be stacked.
     */
    public static void contactUs(){
        if (aboutUsDialog != null) {
            aboutUsDialog.cancel();
        }

        AlertDialog.Builder contactDialog = new AlertDialog.Builder(context);
        LayoutInflater contactInflater = LayoutInflater.from(context);
        // Inflated with no parent because the dialog provides the container once setView is
        // called.
        View getContactLayout = contactInflater.inflate(R.layout.contact_us,null);
        Button emailButton = getContactLayout.findViewById(R.id.email_us_button);

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUsAnEmail();
            }
        });

        contactDialog.setView(getContactLayout);
        contactUsDialog = contactDialog.create();
        contactUsDialog.show();
    }

    /**
     * Precondition: the name must not be null; an empty name leaves the field blank, while any
     * other value prefills it.
     */
    public static void registerContact(String toBeRegisterContactName){
        AlertDialog.Builder registrationDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater registrationInflater = LayoutInflater.from(context);
        View registryView = registrationInflater.inflate(R.layout.register_company,null);
        final EditText companyNameEditText = registryView.findViewById(R.id.company_name);
        final EditText companyContactEditText = registryView.findViewById(R.id.company_number);
        Button registerButtonView = registryView.findViewById(R.id.registerButton);

        if (!toBeRegisterContactName.isEmpty()){
            companyNameEditText.setText(toBeRegisterContactName);
        }

        registerButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty, and a field holding only spaces still counts as
                // filled. If either is empty, an error dialog opens over the registration dialog,
                // which stays open with its text kept.
                if (   !String.valueOf(companyNameEditText.getText()).isEmpty()
                        && !String.valueOf(companyContactEditText.getText()).isEmpty()  ) {
                    // Sends the raw text; sendRegistrationToEmail builds the message, so the
                    // fields are not trimmed here.
                    sendRegistrationToEmail(String.valueOf(companyNameEditText.getText()),String.valueOf(companyContactEditText.getText()));

                } else {
                    new AlertDialog.Builder(context)
                            .setTitle("Error")
                            .setMessage("Please fill all the fields")
                            .setNegativeButton("OK",null)
                            .show();
                }
            }
        });

        registrationDialogBuilder.setView(registryView);
        registrationDialog = registrationDialogBuilder.create();
        registrationDialog.show();
    }

    /**
     * Opens the page in the app when its package is installed, and otherwise opens the web address
     * in a browser.
     */
    public static void openOurFacebookPage(){
        String FACEBOOK_PAGE_ID = "YOUR_FACEBOOK_PAGE_ID";
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, so
            // this call serves only as a presence test and its result is not used.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://page/" + FACEBOOK_PAGE_ID)));
        } catch (PackageManager.NameNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/ExamplePage")));
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain-text ACTION_SEND with fixed to and cc addresses. The subject includes the
     * company name, and the body holds the name, the number and a one-line insert statement for
     * the contacts table.
     */
    public static void sendRegistrationToEmail(String companyName, String companyNumber){

        // quotes are doubled so the statement stays valid SQL
        String companyMessageBody = "INSERT INTO contacts VALUES ('"+companyName.replace("'", "''")+"','"+companyNumber.replace("'", "''")+"');";
        Intent email = new Intent(Intent.ACTION_SEND);

        String[] personsEmail = {"registrations@directory.example"};
        String[] cc = {"office@directory.example"};

        email.setData(Uri.parse("mailto:"));
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, personsEmail);
        email.putExtra(Intent.EXTRA_CC, cc);
        email.putExtra(Intent.EXTRA_SUBJECT, "REGISTER COMPANY: "+companyName);
        email.putExtra(Intent.EXTRA_TEXT, "Company: "+companyName+"\n"
                +"Contact: "+companyNumber+"\n\n"
                +"For Technical Use:\n"
                +companyMessageBody);

        try {
            // The chooser lets the user pick a sending app; with no app able to handle the intent,
            // ActivityNotFoundException is caught and a toast is shown.
            context.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,"There is no email client installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent pattern as sendRegistrationToEmail, with different recipients and an empty
     * subject and body for the user to fill in.
     */
    public static void sendUsAnEmail() {

        Intent email = new Intent(Intent.ACTION_SEND);
        String[] personsEmail = {"info@directory.example"};
        String[] cc = {"registrations@directory.example"};

        email.setData(Uri.parse("mailto:"));
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, personsEmail);
        email.putExtra(Intent.EXTRA_CC,cc);
        email.putExtra(Intent.EXTRA_SUBJECT, "");
        email.putExtra(Intent.EXTRA_TEXT,"");
        try {
            context.startActivity(Intent.createChooser(email, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context,"There is no email client installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The about dialog has two buttons. Contact calls contactUs, which closes this dialog first,
     * and rate opens this app's store page.
     */
    public static void aboutUs(){
        AlertDialog.Builder aboutUsDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater aboutUsInflater = LayoutInflater.from(context);
        View aboutUsView = aboutUsInflater.inflate(R.layout.about_us,null);
        Button contactUsButtonView = aboutUsView.findViewById(R.id.contact_us_button);
        Button rateUsButtonView = aboutUsView.findViewById(R.id.rate_us_button);

        contactUsButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUs();
            }
        });

        rateUsButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the store app's page, or the store's web page when no store app is installed
                try {
                    // getPackageName gives this app's own id, so both URIs point to its listing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
            }
        });

        aboutUsDialogBuilder.setView(aboutUsView);
        aboutUsDialog = aboutUsDialogBuilder.create();
        aboutUsDialog.show();
    }

    /**
     * Stores its dialog in aboutUsDialog, which replaces the reference to any about dialog and
     * lets contactUs cancel this dialog as well.
     */
    public static void privacyPolicy(){
        AlertDialog.Builder privacyPolicyDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater privacyPolicyInflater = LayoutInflater.from(context);
        View privacyPolicyView = privacyPolicyInflater.inflate(R.layout.privacy_policy,null);
        privacyPolicyDialogBuilder.setView(privacyPolicyView);
        aboutUsDialog = privacyPolicyDialogBuilder.create();
        aboutUsDialog.show();
    }

    /**
     * Uses the context passed in rather than the static one. The text reads "name: number", and
     * String.valueOf turns a null name or number into the text "null".
     */
    public static void shareNumber(Context context,Contact contact) {

        String companyContact = String.valueOf(contact.getNumber());
        String companyName = String.valueOf(contact.getName());

        Intent shareIntent =   new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, companyName+": "+companyContact);
        shareIntent.setType("text/plain");

        Intent send = Intent.createChooser(shareIntent, "Share via");
        context.startActivity(send);
    }



    /**
     * Prepares the directory's own number for dialling as soon as the dialog is built, so its call
     * button needs no further input. It also captures the activity's search field and focus view
     * for the cancel button.
     */
    public static void noContactFoundAlert(String query, View alertView, Activity activity){
        AlertDialog.Builder noContactBuilder = new AlertDialog.Builder(context);
        LayoutInflater noContactInflater = LayoutInflater.from(context);
        View noContactView = noContactInflater.inflate(R.layout.contact_not_found_alert, null);
        Contact noContact = new Contact("Example Directory","(+267) 7000 0000");
        ImageView cancelContactAlertButton = noContactView.findViewById(R.id.cancelButton);
        ImageView goHomeButton = noContactView.findViewById(R.id.homeButton);
        ImageView callDestinyButton = noContactView.findViewById(R.id.callButton);
        searchText = activity.findViewById(R.id.search_text);
        focus_area = activity.findViewById(R.id.focus_area);

        //add number to a global var
        dialNumber = "tel:"+noContact.getNumber();
        noContactBuilder.setView(noContactView);
        final AlertDialog noContactDialog = noContactBuilder.create();


        // Closes the dialog and then starts MainActivity through the static context.
        goHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noContactDialog.cancel();
                context.startActivity(new Intent(context, MainActivity.class));

            }
        });

        // makeCall may only ask for the call permission on this tap; after a grant, dialNumber
        // still holds this number.
        callDestinyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(activity);
            }
        });

        // Closes the dialog, empties the search field and makes the focus area focusable again, so
        // the user can start a new search.
        cancelContactAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noContactDialog.cancel();
                searchText.setText("");
                focus_area.setFocusable(true);
            }
        });

        noContactDialog.show();
    }

    /**
     * Same dialog as noContactFoundAlert with a category layout. Its cancel button only closes the
     * dialog and leaves the search text in place.
     */
    public static void categoryNotFoundAlert(String query, View alertView, Activity activity){
        AlertDialog.Builder noContactBuilder = new AlertDialog.Builder(context);
        LayoutInflater noContactInflater = LayoutInflater.from(context);
        View noContactView = noContactInflater.inflate(R.layout.category_not_found_alert, null);
        Contact noContact = new Contact("Example Directory","(+267) 7000 0000");
        ImageView cancelContactAlertButton = noContactView.findViewById(R.id.cancelButton);
        ImageView goHomeButton = noContactView.findViewById(R.id.homeButton);
        ImageView callDestinyButton = noContactView.findViewById(R.id.callButton);

        //add number to a global var
        dialNumber = "tel:"+noContact.getNumber();
        noContactBuilder.setView(noContactView);
        final AlertDialog noContactDialog = noContactBuilder.create();

        goHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started before the dialog is cancelled, the reverse of the order
                // in noContactFoundAlert.
                context.startActivity(new Intent(context, MainActivity.class));
                noContactDialog.cancel();
            }
        });

        callDestinyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCall(activity);
            }
        });

        cancelContactAlertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noContactDialog.cancel();
            }
        });

        noContactDialog.show();
    }


    /**
     * Keeps the contacts whose lowercased name contains every space-separated word of the query.
     * For example, "bank gab" matches a name "Bank Gaborone" and "bank x" does not. With no match,
     * the full list is shown again and the not-found alert opens. It is an instance method because
     * populateListWithContacts is one.
     */
    public void searchNames(String nameSearch, View alertView, List<Contact> getDatabaseContacts, Activity activity){
        List<Contact> selectedNamesContacts = new ArrayList<>();
        // The split is on single spaces, so an empty query gives one empty word. Because every
        // string contains "", every contact then matches, and the same holds for the empty words
        // between two spaces.
        String[] queryList = nameSearch.split(" ");


        for (int i = 0; i < getDatabaseContacts.size(); i++){
            // Names are lowercased here and query words inside containsWords, which makes the
            // match case-insensitive.
            String dbCompanyName = String.valueOf(getDatabaseContacts.get(i).getName()).toLowerCase().trim();

            //search names
                if (queryList.length > 0 && dbCompanyName != null) {
                    if(containsWords(dbCompanyName,queryList)){
                        selectedNamesContacts.add(getDatabaseContacts.get(i));
                    }
                }


        }

        if (selectedNamesContacts.size() > 0) {
            closeKeyboard(alertView);
            populateListWithContacts(selectedNamesContacts, alertView,activity);

        } else {
            // The full list is put back before the alert, so the screen does not keep the results
            // of an earlier search.
            populateListWithContacts(getDatabaseContacts, alertView,activity);
            closeKeyboard(alertView);
            noContactFoundAlert(nameSearch,alertView,activity);
        }
    }

    /**
     * Same matching as searchNames, applied to each contact's category; with no match, the full
     * list is restored and the category alert is shown.
     */
    public static void searchCategories(String categorySearch, View alertView, List<Contact> getDbContacts, Activity activity){
        List<Contact> selectedContacts = new ArrayList<>();
        String[] queryList = categorySearch.split(" ");

        for (int i = 0; i < getDbContacts.size(); i++){
            // Writes the shared static contact field on each pass.
            contact = getDbContacts.get(i);
            String catName = String.valueOf(contact.getCategory()).toLowerCase().trim();
            if(queryList.length > 0 && contact != null) {
                if(containsWords(catName,queryList)){
                    // Logs each matching category at error level under TAG.
                    Log.e(TAG, "Category found: "+ catName);
                    selectedContacts.add(getDbContacts.get(i));
                }
            }
        }

        if(selectedContacts.size() > 0) {
            closeKeyboard(alertView);
            populateListWithCategories(selectedContacts, alertView,activity);
        } else {
            closeKeyboard(alertView);
            populateListWithCategories(getDbContacts, alertView,activity);
            categoryNotFoundAlert(categorySearch,alertView,activity);
        }
    }

    /**
     * Sorts the caller's list in place by name, then builds a name array in the same order, so an
     * adapter position is also an index into contacts. The sort uses String.compareTo, which is
     * case-sensitive, so "Zeta" sorts before "alpha".
     */
    public void populateListWithContacts(final List<Contact> contacts, View alertView, Activity activity) {
        contactsList = alertView.findViewById(R.id.contact_list);

        //sort list alphabetically
        if (contacts != null) {
            Collections.sort(contacts, new Comparator<Contact>() {
                @Override
                public int compare(final Contact contact1, final Contact contact2) {
                    String contactName1 = String.valueOf(contact1.getName());
                    String contactName2 = String.valueOf(contact2.getName());
                    return contactName1.compareTo(contactName2);
                }
            });
        }

        // contacts must not be null at this point, because size() is called outside the null check
        // above.
        String[] contactNames = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            // The array is built after sorting so that it lines up with contacts.get(position) in
            // the click listener.
            contactNames[i] = contacts.get(i).getName();
        }


        ListAdapter contactAdapter = new ListAdapter(context, contactNames);
        contactsList.setAdapter(contactAdapter);

        //on contact ListView item click
        contactsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Contact currentContact = contacts.get(position);

                // A number holding a slash, such as "111/222", holds several numbers and opens the
                // list dialog; any other number opens the single-contact dialog.
                if (String.valueOf(currentContact.getNumber()).contains("/")) {
                    multipleNumberContactAlertView(currentContact, alertView,activity);
                } else {
                    singleContactAlertView(currentContact, alertView, activity);
                }
            }
        });
    }

    /**
     * Splits the stored number on "/" and lists the parts. Tapping one normalizes it, stores it in
     * dialNumber and calls it, and the share button sends the whole unsplit entry.
     */
    private static void multipleNumberContactAlertView(Contact currentContact, View alertView, Activity activity) {
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater contactInflater = LayoutInflater.from(context);
        String companyContact = String.valueOf(currentContact.getNumber()).trim();
        String companyName = String.valueOf(currentContact.getName()).trim();
        // With "111 / 222" the parts are "111 " and " 222"; normalizeNumber later drops the spaces
        // when a part is tapped.
        final String[] companyContacts = companyContact.trim().split("/");
        View mAlertView = contactInflater.inflate(R.layout.multiple_requested_contact_alert, null);
        ListView inListView = mAlertView.findViewById(R.id.mutiple_contact_list);
        ArrayAdapter<String> contactsArrayAdapter = new ArrayAdapter<>(context,android.R.layout.simple_list_item_1,companyContacts);
        ImageView cancelDialogContact = mAlertView.findViewById(R.id.cancelButton);
        ImageView shareDialogContact = mAlertView.findViewById(R.id.shareButton);
        TextView companyTitle = mAlertView.findViewById(R.id.companyTitle);
        ImageView companyLogo = mAlertView.findViewById(R.id.company_logo);
        TextView companySubtitle = mAlertView.findViewById(R.id.companySubtitle);

        searchText = activity.findViewById(R.id.search_text);
        focus_area = activity.findViewById(R.id.focus_area);

        companyTitle.setText(companyName);

        // Sets the logo and subtitle from the company name; the subtitle is hidden when no known
        // name matches.
        setLogos(companyName, companyLogo,companySubtitle);
        inListView.setAdapter(contactsArrayAdapter);

        mAlertDialogBuilder.setView(mAlertView);
        // Created before the listeners are attached, because the cancel listener reads this shared
        // field when clicked and closes the most recently created dialog.
        mContactDialog = mAlertDialogBuilder.create();

        inListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //add number to a global var
                dialNumber = "tel:"+ PhoneNumberUtils.normalizeNumber(companyContacts[position]);
                makeCall(activity);
            }
        });

        shareDialogContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNumber(context,currentContact);
            }
        });

        cancelDialogContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactDialog.cancel();
                searchText.setText("");
                focus_area.setFocusable(true);
            }
        });

        mContactDialog.show();
    }

    /**
     * Shows the name, the number as stored and the logo. The number is normalized only when the
     * call button is tapped, so it is displayed with its original formatting.
     */
    public static void singleContactAlertView(Contact contact, View alertView, Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        String companyContact = String.valueOf(contact.getNumber()).trim();
        String companyName = String.valueOf(contact.getName()).trim();
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.requested_contact_alert,null);
        TextView companyTitle = dialogView.findViewById(R.id.companyTitle);
        TextView companyContactView = dialogView.findViewById(R.id.companyContact);
        ImageView companyLogo = dialogView.findViewById(R.id.company_logo);
        TextView companySubtitle = dialogView.findViewById(R.id.companySubtitle);
        setLogos(companyName, companyLogo,companySubtitle);
        companyTitle.setText(companyName);
        companyContactView.setText(companyContact);
        ImageView cancelDialog = dialogView.findViewById(R.id.cancelButton);
        ImageView shareDialog = dialogView.findViewById(R.id.shareButton);
        ImageView callDialog = dialogView.findViewById(R.id.callButton);

        searchText = activity.findViewById(R.id.search_text);
        focus_area = activity.findViewById(R.id.focus_area);

        shareDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareNumber(context,contact);
            }
        });

        callDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set at click time, so the call uses this contact's number even if another dialog
                // has since overwritten dialNumber.
                dialNumber = "tel:"+PhoneNumberUtils.normalizeNumber(companyContact);
                makeCall(activity);
            }
        });

        alertDialogBuilder.setView(dialogView);
        // Built after the share and call listeners but before the cancel listener, which needs
        // this local dialog to close it.
        final AlertDialog singleContactDialog = alertDialogBuilder.create();


        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleContactDialog.cancel();
                searchText.setText("");
                focus_area.setFocusable(true);
            }
        });

        singleContactDialog.show();
    }

    /**
     * Returns true only when every item is a substring of inputString, which is expected to be
     * lowercase already. For example, "bank gaborone" with {"Bank","gab"} counts 2 of 2 and is
     * true, while {"bank","xyz"} counts 1 of 2 and is false. An empty array gives 0 == 0 and is
     * true. Matching is by substring, not whole word, so "ban" also matches "urban".
     */
    public static boolean containsWords(String inputString, String[] items) {
        boolean found = false;
        int count = 0;
        for (String item : items) {
            if (inputString.contains(item.toLowerCase())) {
                count++;
            }
        }
        if(count == items.length){
            found = true;
        }
        return found;
    }

    public static void closeKeyboard(View currentView){
        // The keyboard is hidden only when currentView contains a focused child, since its window
        // token is needed; otherwise the call does nothing.
        View v = currentView.findFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard is requested for the focused child of currentView, if there is one.
     */
    public static void openKeyboard(View currentView, Activity activity){
        View v = currentView.findFocus();
        if (v != null) {
            // The input service comes from the activity passed in; SHOW_IMPLICIT marks the request
            // as not made directly by the user.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(v,InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Without CALL_PHONE permission, it asks for it and returns without dialling. When permission
     * is granted, it places an ACTION_CALL to the stored dialNumber right away.
     */
    public static void makeCall(Activity activity){

        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            // The result goes to the onRequestPermissionsResult of the activity passed here; the
            // override below dials only when this class is that activity.
            ActivityCompat.requestPermissions(activity,new String[]{android.Manifest.permission.CALL_PHONE},REQUEST_CALL);
        } else {

            Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(dialNumber));
            context.startActivity(callIntent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case REQUEST_CALL:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // Dials the dialNumber stored before the permission prompt was shown.
                    makeCall(this);
                } else {
                    Toast.makeText(context,"Permission DENIED", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the bundled database through a new helper and returns every contact. An IOException
     * from createDataBase becomes an Error, and a SQLException from openDataBase is rethrown
     * unchanged. The result is also stored in the static contacts field.
     */
    public static List<Contact> getAllContacts(){

        dataBaseHelper = new DataBaseHelper(context);

        try {
            dataBaseHelper.createDataBase();
        } catch (IOException ioe) {
            // Error does not extend Exception, so callers catching Exception will not catch it.
            throw new Error("Unable to create database");
        }


        try {
            dataBaseHelper.openDataBase();
        }catch(SQLException sqle){
            throw sqle;
        }

        contacts = dataBaseHelper.getAllContacts();

        return contacts;
    }

    /**
     * Same create-then-open sequence as getAllContacts, with filtering by category done in
     * DataBaseHelper; the result also replaces the static contacts field.
     */
    public static List<Contact> getCategoryContacts(String category){

        dataBaseHelper = new DataBaseHelper(context);

        try {
            dataBaseHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }


        try {
            dataBaseHelper.openDataBase();
        }catch(SQLException sqle){
            throw sqle;
        }

        contacts = dataBaseHelper.getCategoryContacts(category);

        return contacts;
    }

    /**
     * Keeps the contacts whose name, uppercased and trimmed, contains premiumName exactly as
     * given. premiumName therefore has to be uppercase: "ACME" matches "Acme Ltd" and "acme"
     * matches nothing.
     */
    public List<Contact> getPremiumContacts(String premiumName){
        dataBaseHelper = new DataBaseHelper(context);

        try {
            dataBaseHelper.createDataBase();
        } catch (IOException ioe) {
            throw new Error("Unable to create database");
        }


        try {
            dataBaseHelper.openDataBase();
        }catch(SQLException sqle){
            throw sqle;
        }

        List<Contact> requestedPremiumContacts = new ArrayList<>();
        List<Contact> mainContacts = dataBaseHelper.getAllContacts();
        for(int i = 0; i < mainContacts.size(); i++) {
            String name = String.valueOf(mainContacts.get(i).getName()).toUpperCase().trim();
            if (name.contains(premiumName)) {
                requestedPremiumContacts.add(mainContacts.get(i));
            }
        }
        return requestedPremiumContacts;
    }

    /**
     * True when str2 appears in str1 as a whole word. For example, ("bank gaborone", "bank") is
     * true and ("banking", "bank") is false. The match is case-sensitive.
     */
    public static boolean isContainExact(String str1, String str2){
        // the word is matched literally, not as a regular expression
        String expression = "\\b"+Pattern.quote(str2)+"\\b";
        Pattern p = Pattern.compile(expression);
        Matcher m = p.matcher(str1);
        return m.find();
    }

    /**
     * Sorts the given contacts in place by category, gathers their categories, removes duplicates
     * and lists them; tapping a category opens SelectedCategoriesActivity with it. The parameter
     * contactsList hides the static ListView of the same name here.
     */
    public static void populateListWithCategories(List<Contact> contactsList, View alertView, Activity activity) {

        //sort list alphabetically
        if (contactsList != null) {
            Collections.sort(contactsList, new Comparator<Contact>() {
                @Override
                public int compare(final Contact contact1, final Contact contact2) {
                    String category1 = String.valueOf(contact1.getCategory());
                    String category2 = String.valueOf(contact2.getCategory());
                    return category1.compareTo(category2);
                }
            });
        }

        // Categories are collected in sorted order, so the list starts alphabetical before
        // duplicates are removed.
        ArrayList<String> sortedCategories = new ArrayList<>();
        for (int i = 0; i < contactsList.size(); i++) {
            sortedCategories.add(String.valueOf(contactsList.get(i).getCategory()));
        }

        sortedCategories = RemoveDuplicates.removeDuplicates(sortedCategories);

        // Copied into a final array because CatAdapter takes an array and the click listener reads
        // the tapped category by position.
        final String[] categoriesArray = new String[sortedCategories.size()];
        for (int i = 0; i < categoriesArray.length; i++) {
            categoriesArray[i] = sortedCategories.get(i);
        }

        categoriesList = alertView.findViewById(R.id.categories_list);
        final CatAdapter categoryAdapter = new CatAdapter(context,categoriesArray);
        categoriesList.setAdapter(categoryAdapter);

        //On category list click listener
        categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(context,SelectedCategoriesActivity.class);
                // SelectedCategoriesActivity receives the chosen category under the
                // "SelectedCategory" key.
                intent.putExtra("SelectedCategory",categoriesArray[position]);
                context.startActivity(intent);
            }
        });

    }


    /**
     * This scrolls the adverts back and forth every 5000 ms, moving up to the last index and then
     * back down to 0. With 3 items the positions go 1, 2, 1, 0, 1, and so on. The runnable keeps
     * posting itself while the list is attached to its window, and stops once its screen is closed.
     */
    public void scrollAds(final RecyclerView recyclerView, final AdvertAdapter advertAdapter) {
       // new Handler() binds to the looper of the calling thread, so scrollAds must be called on a
       // thread that has one, such as the main thread.
       final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            // count and flag belong to this runnable, so each call to scrollAds keeps its own
            // position and direction.
            int count = 0;
            boolean flag = true;

            public void run() {
                // The direction is chosen before moving: at the last index it turns downward, at 0
                // it turns upward, and between the ends it keeps its current direction.
                if (count == advertAdapter.getItemCount() - 1) {
                    flag = false;
                } else if (count == 0) {
                    flag = true;
                }
                if (flag) {
                    count++;

                } else {
                    count--;

                }
                recyclerView.smoothScrollToPosition(count);
                // Checked after the scroll, so one last scroll happens before the runnable stops
                // posting itself.
                if (ViewCompat.isAttachedToWindow(recyclerView)) {
                    handler.postDelayed(this, 5000);
                }
            }
        };
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Lowercases the name and takes the first key it contains, so the order of the branches
     * decides the result when a name contains two keys. Each key is a substring match, so a key
     * also matches longer names that include it.
     */
    public static void setLogos(String contactName, ImageView logoView, TextView contactSubTitle){
        String title = contactName.toLowerCase().trim();

        if(title.contains("choppies")){
            logoView.setImageResource(R.drawable.choppies);
            contactSubTitle.setText("Value for your money");
        }else if(title.contains("first national bank")) {
            logoView.setImageResource(R.drawable.fnb);
            contactSubTitle.setText("How can we help you?");
        }else if(title.contains("debonairs")) {
            logoView.setImageResource(R.drawable.debonairs);
            contactSubTitle.setText("Try Something Amazing");
        }else if(title.contains("bank abc")) {
            logoView.setImageResource(R.drawable.bank_abc);
            contactSubTitle.setText("Fresh Thinking, Smart Banking");
        }else if(title.contains("bank baroda")) {
            logoView.setImageResource(R.drawable.bank_baroda);
            contactSubTitle.setText("India's International Bank");
        }else if(title.contains("bank of botswana")) {
            logoView.setImageResource(R.drawable.bank_of_botswana);
            contactSubTitle.setText("");
        }else if(title.contains("bank gaborone")) {
            logoView.setImageResource(R.drawable.bank_gaborone);
            contactSubTitle.setText("Growing Together");
        }else if(title.contains("barclays")) {
            logoView.setImageResource(R.drawable.barclays);
            contactSubTitle.setText("");
        }else if(title.contains("bayport")) {
            logoView.setImageResource(R.drawable.bayport);
            contactSubTitle.setText("Your Future Now");
        }else if(title.contains("botswana building society")) {
            logoView.setImageResource(R.drawable.bbs);
            contactSubTitle.setText("");
        }else if(title.contains("botswana couriers")) {
            logoView.setImageResource(R.drawable.botswana_couriers);
            contactSubTitle.setText("Going Beyond");
        }else if(title.contains("botswana life")) {
            logoView.setImageResource(R.drawable.botswana_life);
            contactSubTitle.setText("Strength & Security");
        }else if(title.contains("builders mart")) {
            logoView.setImageResource(R.drawable.builders_mart);
            contactSubTitle.setText("");
        }else if(title.contains("builders warehouse")) {
            logoView.setImageResource(R.drawable.builders_warehouse);
            contactSubTitle.setText("");
        }else if(title.contains("builders world")) {
            logoView.setImageResource(R.drawable.builders_world);
            contactSubTitle.setText("We Build with You");
        }else if(title.contains("capital bank")) {
            logoView.setImageResource(R.drawable.capital_bank);
            contactSubTitle.setText("Where You Come First");
        }else if(title.contains("ceda")) {
            logoView.setImageResource(R.drawable.ceda);
            contactSubTitle.setText("Finance - Develop - Sustain");
        }else if(title.contains("eezze build")) {
            // This branch sets only the logo and leaves the subtitle's text from the layout.
            logoView.setImageResource(R.drawable.eezze_build);
        }else if(title.contains("first capital")) {
            logoView.setImageResource(R.drawable.first_capital);
            contactSubTitle.setText("");
        }else if(title.contains("gaborone universal college")) {
            logoView.setImageResource(R.drawable.guc);
            contactSubTitle.setText("");
        }else if(title.contains("haskins")) {
            logoView.setImageResource(R.drawable.haskins);
            contactSubTitle.setText("");
        }else if(title.contains("hollard")) {
            logoView.setImageResource(R.drawable.hollard);
            contactSubTitle.setText("Enabling Better Futures");
        }else if(title.contains("institute of development management")) {
            logoView.setImageResource(R.drawable.idm);
            contactSubTitle.setText("");
        }else if(title.contains("investec")) {
            logoView.setImageResource(R.drawable.investec);
            contactSubTitle.setText("Out of the Ordinary");
        }else if(title.contains("kfc")) {
            logoView.setImageResource(R.drawable.kfc);
            contactSubTitle.setText("It's finger lickin good");
        }else if(title.contains("legal guard")) {
            logoView.setImageResource(R.drawable.legal_guard);
            contactSubTitle.setText("");
        }else if(title.contains("majestic five hotel")) {
            logoView.setImageResource(R.drawable.majestic);
            contactSubTitle.setText("");
        }else if(title.contains("metropolitan")) {
            logoView.setImageResource(R.drawable.metropolitan);
            contactSubTitle.setText("Together we can");
        }else if(title.contains("new era")) {
            logoView.setImageResource(R.drawable.new_era);
            contactSubTitle.setText("Education for Life");
        }else if(title.contains("orange")) {
            logoView.setImageResource(R.drawable.orange);
            contactSubTitle.setText("The future is bright");
        }else if(title.contains("sprint couriers")) {
            logoView.setImageResource(R.drawable.sprint_couriers);
            contactSubTitle.setText("Your World Delivered");
        }else if(title.contains("stanbic bank")) {
            logoView.setImageResource(R.drawable.stanbic);
            contactSubTitle.setText("A member of te Standard Group");
        }else if(title.contains("standard bank")) {
            logoView.setImageResource(R.drawable.standard);
            contactSubTitle.setText("Moving Forward");
        }else if(title.contains("wesbank")) {
            logoView.setImageResource(R.drawable.wesbank);
            contactSubTitle.setText("We know how");
        }else if(title.contains("royal assembly ministries")) {
            logoView.setImageResource(R.drawable.rami);
            contactSubTitle.setText("Total Life Fulfillment");
        }else if(title.contains("nandos")) {
            logoView.setImageResource(R.drawable.nandos);
            contactSubTitle.setText("Peri Peri Chicken");
        }else if(title.contains("mascom")) {
            logoView.setImageResource(R.drawable.mascom);
            contactSubTitle.setText("Total Life Fulfillment");
        }
        else{
            // Only a name with no matching key reaches this branch. Matching branches never reset
            // visibility, and a branch that sets "" leaves an empty subtitle visible.
            contactSubTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the keyboard's search action. With tab 0, 1 or 2 selected, it switches to tab 0 and
     * searches names; with tab 3 selected, it searches categories. Returning true consumes the
     * action, while other actions or tabs return false so the default handling runs.
     */
    public void searchFragment(final TabLayout tabLayout, final TextView searchField, final View currentView, final List<Contact> contactList,
                               final Activity activity) {
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Tabs are checked from 0 upward, so every index up to the selected one must
                // exist, or getTabAt returns null.
                if (tabLayout.getTabAt(0).isSelected()) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        tabLayout.getTabAt(0).select();
                        searchNames(String.valueOf(searchField.getText()).trim(), currentView, contactList, activity);
                        return true;
                    }

                } else if (tabLayout.getTabAt(1).isSelected()){
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        tabLayout.getTabAt(0).select();
                        searchNames(String.valueOf(searchField.getText()).trim(), currentView, contactList, activity);
                        return true;
                    }
                } else if (tabLayout.getTabAt(2).isSelected()) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        tabLayout.getTabAt(0).select();
                        searchNames(String.valueOf(searchField.getText()).trim(), currentView, contactList, activity);
                        return true;
                    }
                } else if (tabLayout.getTabAt(3).isSelected()) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        tabLayout.getTabAt(3).select();
                        // Searches the same contact list as the name search, matching on category
                        // instead.
                        searchCategories(String.valueOf(searchField.getText()).trim(), currentView, contactList, activity);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Same search action as searchFragment for screens without tabs; the search is always by name.
     */
    public void searchOtherActivityContacts(final TextView searchField, final View currentView, final List<Contact> contactList,
                               final Activity activity) {
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchNames(String.valueOf(searchField.getText()).trim(), currentView, contactList, activity);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Matches the whole lowercased query as one substring, so "bank g" matches "Bank Gaborone"
     * while "gab bank" does not, although searchNames would accept the second. It returns 1 and
     * fills the list on a match, and otherwise returns 0 without changing the list or showing an
     * alert.
     */
    public int searchAdvertNames(String nameSearch, View alertView, List<Contact> getDatabaseContacts, Activity activity){
        List<Contact> selectedNamesContacts = new ArrayList<>();
        // An empty query is contained in every name, so it selects all contacts.
        String userQuery = nameSearch.toLowerCase().trim();

        for (int i = 0; i < getDatabaseContacts.size(); i++){

            String dbCompanyName = String.valueOf(getDatabaseContacts.get(i).getName()).toLowerCase().trim();
            //search names
            if (dbCompanyName.contains(userQuery)){
                selectedNamesContacts.add(getDatabaseContacts.get(i));
            }
        }

        if (selectedNamesContacts.size() > 0) {
            populateListWithContacts(selectedNamesContacts, alertView,activity);
            checkAdvertView = 1;
            return checkAdvertView;

        } else {
            return 0;
        }
    }

}
