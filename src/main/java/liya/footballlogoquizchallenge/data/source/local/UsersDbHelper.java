/*
 * Creates and opens the local SQLite database file through SQLiteOpenHelper. The first time the
 * file is made, it builds the single table from the column names in
 * UsersPersistenceContract.TaskEntry.
 */
package liya.footballlogoquizchallenge.data.source.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import liya.footballlogoquizchallenge.data.source.local.UsersPersistenceContract.TaskEntry;

/**
 * Opens the local database whose table is described by UsersPersistenceContract.
 */
public class UsersDbHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "Users.db";

    /**
     * _ID is the integer primary key. The completed column is an INTEGER, since SQLite has no
     * boolean type.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TaskEntry.TABLE_NAME + " (" +
                    TaskEntry._ID + " INTEGER PRIMARY KEY," +
                    TaskEntry.COLUMN_NAME_ENTRY_ID + " TEXT," +
                    TaskEntry.COLUMN_NAME_TITLE + " TEXT," +
                    TaskEntry.COLUMN_NAME_DESCRIPTION + " TEXT," +
                    TaskEntry.COLUMN_NAME_COMPLETED + " INTEGER)";

    public UsersDbHelper(Context context) {
        // SQLiteOpenHelper runs onCreate only when the file does not exist yet, and onUpgrade when
        // the stored version is lower than DATABASE_VERSION. Raising the version alone therefore
        // leaves the table unchanged.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists, so there is nothing to migrate yet.
    }
}
