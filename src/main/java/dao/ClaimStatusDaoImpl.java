/*
 * Maps ClaimStatusEntity to the ClaimStatusDataEntity table. RoomEntityDao runs insert and update
 * in transactions and binds the key, while this class supplies the SQL, the key (recordId) and the
 * other six columns in statement order. findByUan reads back one row by UAN.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dornelin.pfbalancecheck.models.ClaimStatusResponse;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import entities.ClaimStatusEntity;

/** The Room implementation of ClaimStatusDao, as the Room compiler writes it. */
public final class ClaimStatusDaoImpl extends RoomEntityDao<ClaimStatusEntity> implements ClaimStatusDao {
    public ClaimStatusDaoImpl(RoomDatabase db) {
        // Insert binds recordId at 1 and the columns at 2 to 7, and nullif turns a recordId of 0
        // into NULL so SQLite assigns one. Update binds the columns at 1 to 6 and recordId at 6 +
        // 1 = 7.
        super(db, "INSERT OR REPLACE INTO `ClaimStatusDataEntity` (`recordId`,`id`,`companyName`,`message`,`UAN`,`dateStoredDate`,`claimStatusDetails`) VALUES (nullif(?, 0),?,?,?,?,?,?)",
                "UPDATE OR ABORT `ClaimStatusDataEntity` SET `id` = ?,`companyName` = ?,`message` = ?,`UAN` = ?,`dateStoredDate` = ?,`claimStatusDetails` = ? WHERE `recordId` = ?", 6);
    }

    @Override
    long key(ClaimStatusEntity e) {
        return e.getRecordId();
    }

    @Override
    void bindColumns(SupportSQLiteStatement stmt, ClaimStatusEntity e, int first) {
        bindText(stmt, first, e.getId());
        bindText(stmt, first + 1, e.getCompanyName());
        bindText(stmt, first + 2, e.getMessage());
        bindText(stmt, first + 3, e.getUan());
        bindDate(stmt, first + 4, e.getDateStoredDate());
        bindText(stmt, first + 5, Converters.toJson(e.getClaimStatusDetails()));
    }


    @Override
    public ClaimStatusEntity findByUan(String uan) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `ClaimStatusDataEntity` WHERE `UAN` = ? LIMIT 1", 1);
        // A null UAN binds NULL, and UAN = NULL matches no row in SQL, so the result is null.
        if (uan == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uan);
        }
        db.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(db, query, false, null);
        try {
            // No matching row gives null. Several rows with the same UAN yield whichever one
            // SQLite returns first, as the query has no ORDER BY.
            if (!c.moveToFirst()) {
                return null;
            }
            {
                ClaimStatusEntity e = new ClaimStatusEntity();
                e.setRecordId(c.getInt(c.getColumnIndexOrThrow("recordId")));
                e.setId(c.getString(c.getColumnIndexOrThrow("id")));
                e.setCompanyName(c.getString(c.getColumnIndexOrThrow("companyName")));
                e.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
                e.setUan(c.getString(c.getColumnIndexOrThrow("UAN")));
                int stored = c.getColumnIndexOrThrow("dateStoredDate");
                // A NULL date stays null rather than becoming the epoch.
                e.setDateStoredDate(Converters.toDate(c.isNull(stored) ? null : c.getLong(stored)));
                e.setClaimStatusDetails(Converters.fromJson(c.getString(c.getColumnIndexOrThrow("claimStatusDetails")),
                        new TypeToken<List<ClaimStatusResponse.ClaimStatusDetails>>() { }));
                return e;
            }
        } finally {
            c.close();
            query.release();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
