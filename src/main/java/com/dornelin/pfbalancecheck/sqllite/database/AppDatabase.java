package com.dornelin.pfbalancecheck.sqllite.database;

import android.content.Context;
import android.util.Log;

import d1.f0_2;
import d1.g0_2;

import dao.ClaimStatusDao;
import dao.PassbookDao;

public abstract class AppDatabase extends g0_2 {

    private static volatile AppDatabase INSTANCE;

    /**
     * Double-checked locking. INSTANCE is volatile, so other threads see either null or a fully
     * built database. The application context is used so that no Activity is kept alive by the
     * singleton.
     */
    public static AppDatabase getInstance(Context context){
        if (INSTANCE == null){
            synchronized (AppDatabase.class){
                if (INSTANCE == null){
                    INSTANCE =f0_2.a(context.getApplicationContext(), AppDatabase.class, "pf_database")
                            .b(MIGRATION_2_3)
                            .d();

                    Log.d("AppDatabase", "Database created");
                }

            }

        }
        return INSTANCE;
    }

    // Schema 2 -> 3: adds the claim status table
    static final e1.a_2 MIGRATION_2_3 = new e1.a_2(2, 3) {
        @Override
        public void a(h1.g_2 database) {
            database.y("CREATE TABLE IF NOT EXISTS `ClaimStatusDataEntity` " +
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
