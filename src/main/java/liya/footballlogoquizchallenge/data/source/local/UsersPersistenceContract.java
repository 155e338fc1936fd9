/*
 * Holds string constants that name one table and its columns; the private constructor keeps the
 * outer class from being instantiated.
 */
package liya.footballlogoquizchallenge.data.source.local;

import android.provider.BaseColumns;

public final class UsersPersistenceContract {

    /**
     * To prevent someone from accidentally instantiating the contract class,
     * give it an empty constructor.
     */
    private UsersPersistenceContract() {
    }

    /* Inner class that defines the table contents */
    public static abstract class TaskEntry implements BaseColumns {
        /**
         * Because TaskEntry implements BaseColumns, it also inherits the _ID and _COUNT column
         * names beside these constants.
         */
        public static final String TABLE_NAME = "task";
        public static final String COLUMN_NAME_ENTRY_ID = "entryid";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        public static final String COLUMN_NAME_COMPLETED = "completed";
    }

}
