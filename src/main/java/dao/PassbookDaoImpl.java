package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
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
public final class PassbookDaoImpl implements PassbookDao {
    private final RoomDatabase db;
    private final EntityInsertionAdapter<PassbookEntity> insertion;
    private final EntityDeletionOrUpdateAdapter<PassbookEntity> update;

    public PassbookDaoImpl(RoomDatabase db) {
        this.db = db;
        this.insertion = new EntityInsertionAdapter<PassbookEntity>(db) {
            @Override
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `PassbookDataEntity` (`id`,`uan`,`totalBalance`,`balance`,`dateStoredDate`,`MemberId`,`passbookData`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PassbookEntity e) {
                stmt.bindLong(1, e.getId());
                bindColumns(stmt, e, 2);
            }
        };
        this.update = new EntityDeletionOrUpdateAdapter<PassbookEntity>(db) {
            @Override
            protected String createQuery() {
                return "UPDATE OR ABORT `PassbookDataEntity` SET `uan` = ?,`totalBalance` = ?,`balance` = ?,`dateStoredDate` = ?,`MemberId` = ?,`passbookData` = ? WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PassbookEntity e) {
                bindColumns(stmt, e, 1);
                stmt.bindLong(7, e.getId());
            }
        };
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private static void bindColumns(SupportSQLiteStatement stmt, PassbookEntity e, int first) {
        bindText(stmt, first, e.getUan());
        stmt.bindDouble(first + 1, e.getTotalBalance());
        stmt.bindDouble(first + 2, e.getBalance());
        Long stored = Converters.fromDate(e.getDateStoredDate());
        if (stored == null) {
            stmt.bindNull(first + 3);
        } else {
            stmt.bindLong(first + 3, stored);
        }
        bindText(stmt, first + 4, e.getMemberId());
        bindText(stmt, first + 5, Converters.toJson(e.getPassbookData()));
    }

    @Override
    public List<PassbookEntity> findByUan(String uan) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `PassbookDataEntity` WHERE `uan` = ?", 1);
        if (uan == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uan);
        }
        db.assertNotSuspendingTransaction();
        Cursor c = DBUtil.query(db, query, false, null);
        try {
            List<PassbookEntity> rows = new ArrayList<>(c.getCount());
            while (c.moveToNext()) {
                PassbookEntity e = new PassbookEntity();
                e.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                e.setUan(c.getString(c.getColumnIndexOrThrow("uan")));
                e.setTotalBalance(c.getDouble(c.getColumnIndexOrThrow("totalBalance")));
                e.setBalance(c.getDouble(c.getColumnIndexOrThrow("balance")));
                int stored = c.getColumnIndexOrThrow("dateStoredDate");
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

    @Override
    public void insert(PassbookEntity entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertion.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(PassbookEntity entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            update.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
