package dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Date;

/**
 * What the Room compiler writes for a DAO with an insert and an update of one entity: the row's
 * key first (0 lets SQLite choose it), then its other columns, and for the update the key last.
 */
abstract class RoomEntityDao<E> {
    final RoomDatabase db;
    private final EntityInsertionAdapter<E> insertion;
    private final EntityDeletionOrUpdateAdapter<E> update;

    RoomEntityDao(RoomDatabase db, String insertSql, String updateSql, int columns) {
        this.db = db;
        this.insertion = new EntityInsertionAdapter<E>(db) {
            @Override
            protected String createQuery() {
                return insertSql;
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, E e) {
                stmt.bindLong(1, key(e));
                bindColumns(stmt, e, 2);
            }
        };
        this.update = new EntityDeletionOrUpdateAdapter<E>(db) {
            @Override
            protected String createQuery() {
                return updateSql;
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, E e) {
                bindColumns(stmt, e, 1);
                stmt.bindLong(columns + 1, key(e));
            }
        };
    }

    abstract long key(E e);

    /** Binds the columns after the key, the first of them at the index given. */
    abstract void bindColumns(SupportSQLiteStatement stmt, E e, int first);

    public void insert(E entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            insertion.insert(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void update(E entity) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            update.handle(entity);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    static void bindDate(SupportSQLiteStatement stmt, int index, Date date) {
        Long millis = Converters.fromDate(date);
        if (millis == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindLong(index, millis);
        }
    }
}
