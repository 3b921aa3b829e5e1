/*
 * Gives read-only access to a SQLite file copied from the app assets. createDataBase puts the file
 * in place, openDataBase opens it, and each query method reads all rows into Contact objects.
 * readContacts closes the database after every query, so the call order is createDataBase, then
 * openDataBase, then one query. A second query needs openDataBase again.
 */
package com.valvanor.mobiledirectory.myclasses;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the directory database that ships in the assets, table contacts(name, number, category).
 */
public class DataBaseHelper {

    private static final String DB_NAME = "directory.db";
    private final Context context;
    private SQLiteDatabase dataBase;

    public DataBaseHelper(Context context){
        this.context = context;
    }

    /**
     * Copies the shipped database to the app's database path when it is not there yet.
     */
    public void createDataBase() throws IOException {
        File dbFile = context.getDatabasePath(DB_NAME);
        // A file already at the path is used as it is, so the copy only happens when none exists.
        if (dbFile.exists()) {
            return;
        }
        // Creates the databases folder first, since FileOutputStream fails when the parent folder
        // is missing.
        dbFile.getParentFile().mkdirs();
        InputStream input = context.getAssets().open(DB_NAME);
        OutputStream output = new FileOutputStream(dbFile);
        try {
            byte[] buffer = new byte[8192];
            int length;
            // Copies in 8192-byte chunks until read returns -1 at the end. For example, a
            // 20000-byte asset takes two full chunks and a last one of 3616 bytes.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } finally {
            output.close();
            input.close();
        }
    }

    public void openDataBase() throws SQLException {
        // Opened read-only, so this helper never writes to the copied file.
        dataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    public List<Contact> getAllContacts(){
        return readContacts(dataBase.rawQuery("SELECT name, number, category FROM contacts", null));
    }

    public List<Contact> getCategoryContacts(String category){
        // The category is bound to the ? placeholder instead of being pasted into the SQL, so
        // quotes in it need no escaping.
        return readContacts(dataBase.rawQuery("SELECT name, number, category FROM contacts WHERE category = ?",
                new String[]{category}));
    }

    /**
     * Reads the rows of the query, then closes the database: a helper serves one query.
     */
    private List<Contact> readContacts(Cursor cursor){
        List<Contact> contactList = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 2 follow the SELECT list shared by both queries: name,
                // number, category.
                contactList.add(new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
            // Closed in finally, so a failed read still releases both the cursor and the database.
            dataBase.close();
        }
        return contactList;
    }
}
