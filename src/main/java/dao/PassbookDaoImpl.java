/*
 * Maps PassbookEntity to the PassbookDataEntity table. RoomEntityDao runs insert and update in
 * transactions and binds the key, while this class supplies the SQL, the key (id) and the other
 * six columns in statement order. findByUan reads back every row of a UAN.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornelin.pfbalancecheck.models.PassbookDataModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entities.PassbookEntity;

/** The Room implementation of PassbookDao, as the Room compiler writes it. */
public final class PassbookDaoImpl extends RoomEntityDao<PassbookEntity> implements PassbookDao {
    public PassbookDaoImpl(RoomDatabase db) {
        // Insert binds id at 1 and the columns at 2 to 7, and nullif turns an id of 0 into NULL so
        // SQLite assigns one. Update binds the columns at 1 to 6 and id at 6 + 1 = 7.
        super(db, "INSERT OR REPLACE INTO `PassbookDataEntity` (`id`,`uan`,`totalBalance`,`balance`,`dateStoredDate`,`MemberId`,`passbookData`) VALUES (nullif(?, 0),?,?,?,?,?,?)",
                "UPDATE OR ABORT `PassbookDataEntity` SET `uan` = ?,`totalBalance` = ?,`balance` = ?,`dateStoredDate` = ?,`MemberId` = ?,`passbookData` = ? WHERE `id` = ?", 6);
    }

    @Override
    long key(PassbookEntity e) {
        return e.getId();
    }

    @Override
    void bindColumns(SupportSQLiteStatement stmt, PassbookEntity e, int first) {
        bindText(stmt, first, e.getUan());
        stmt.bindDouble(first + 1, e.getTotalBalance());
        stmt.bindDouble(first + 2, e.getBalance());
        bindDate(stmt, first + 3, e.getDateStoredDate());
        bindText(stmt, first + 4, e.getMemberId());
        bindText(stmt, first + 5, Converters.toJson(e.getPassbookData()));
    }


    @Override
    public List<PassbookEntity> findByUan(String uan) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `PassbookDataEntity` WHERE `uan` = ?", 1);
        // A null UAN binds NULL, which uan = NULL never matches, so the list comes back empty.
        if (uan == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uan);
        }
        db.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(db, query, false, null);
        try {
            // Sized from the cursor's row count; with no rows the result is an empty list, never
            // null.
            List<PassbookEntity> rows = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                PassbookEntity e = new PassbookEntity();
                e.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                e.setUan(c.getString(c.getColumnIndexOrThrow("uan")));
                e.setTotalBalance(c.getDouble(c.getColumnIndexOrThrow("totalBalance")));
                e.setBalance(c.getDouble(c.getColumnIndexOrThrow("balance")));
                int stored = c.getColumnIndexOrThrow("dateStoredDate");
                // A NULL date stays null rather than becoming the epoch.
                e.setDateStoredDate(Converters.toDate(c.isNull(stored) ? null : c.getLong(stored)));
                e.setMemberId(c.getString(c.getColumnIndexOrThrow("MemberId")));
                e.setPassbookData(Converters.fromJson(c.getString(c.getColumnIndexOrThrow("passbookData")),
                        new TypeToken<List<PassbookDataModel.PassbookData>>() { }));
                rows.add(e);
            }
            return rows;
        } finally {
            c.close();
            query.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
