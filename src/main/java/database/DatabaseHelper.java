/*
 * Opens the pfbalance.db file at schema version 1 and creates the four tables when the file is
 * first created. Each DAO builds its own instance to get a writable database.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context)
    {
        super(context,"pfbalance.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(PfBalanceDetailTable.table.toCreateSql());
        database.execSQL(NewsTable.table.toCreateSql());
        database.execSQL(ArticleTable.table.toCreateSql());
        database.execSQL(IncomeTaxTable.table.toCreateSql());
    }

    /**
     * Runs only when the constructor's version is raised above the stored one, and drops the four
     * tables. The DAO query methods recreate a table when SQLite reports it missing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL(PfBalanceDetailTable.table.toDropSql());
        database.execSQL(NewsTable.table.toDropSql());
        database.execSQL(ArticleTable.table.toDropSql());
        database.execSQL(IncomeTaxTable.table.toDropSql());
    }

}
