/*
 * Room database with a process-wide singleton accessor and one schema migration from version 2 to
 * 3. getInstance builds the database at most once, and the DAOs come from the two abstract
 * getters.
 */
package com.dornelin.pfbalancecheck.sqllite.database;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.ClaimStatusDao;
import dao.PassbookDao;

public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase INSTANCE;

    /**
     * Double-checked locking on the volatile INSTANCE. The outer check skips the lock once the
     * database exists, and the inner check stops a thread that waited on the lock from building a
     * second database. The application context keeps the singleton from holding an Activity.
     */
    public static AppDatabase getInstance(Context context){
        if (INSTANCE == null){
            synchronized (AppDatabase.class){
                if (INSTANCE == null){
                    INSTANCE =Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "pf_database")
                            .addMigrations(MIGRATION_2_3)
                            .build();

                    Log.d("AppDatabase", "Database created");
                }

            }

        }
        return INSTANCE;
    }

    // Schema 2 -> 3: adds the claim status table
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // These columns and types must match what schema validation expects for
            // ClaimStatusDataEntity, or opening the migrated database fails.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ClaimStatusDataEntity` " +
                    "(`recordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`id` TEXT, " +
                    "`companyName` TEXT, " +
                    "`message` TEXT, " +
                    "`UAN` TEXT, " +
                    "`dateStoredDate` INTEGER, " +
                    "`claimStatusDetails` TEXT)");

        }
    };

    public abstract PassbookDao getPassbookDao();

    public abstract ClaimStatusDao getClaimStatusDao();
}
