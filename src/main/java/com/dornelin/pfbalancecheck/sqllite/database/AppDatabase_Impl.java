/*
 * Concrete Room database for schema version 3, with the tables PassbookDataEntity and
 * ClaimStatusDataEntity. createOpenHelper supplies a delegate that creates or drops both tables,
 * forwards lifecycle events to registered callbacks, and checks each table's columns against the
 * expected layout when the database opens. The two DAOs are created lazily, one per database
 * instance. The invalidation tracker watches both tables, and clearAllTables empties them within
 * one transaction.
 */
package com.dornelin.pfbalancecheck.sqllite.database;

import androidx.room.InvalidationTracker;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;



import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.ClaimStatusDao;
import dao.ClaimStatusDaoImpl;
import dao.PassbookDao;
import dao.PassbookDaoImpl;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked read in the getter see a fully constructed DAO once another
     * thread has published it.
     */
    private volatile PassbookDao passbookDao;

    private volatile ClaimStatusDao claimStatusDao;

    @Override
    public PassbookDao getPassbookDao() {
        // Fast path without the lock. Inside the lock the null check runs again, so two threads
        // racing here still end up sharing a single PassbookDaoImpl.
        if (passbookDao != null) {
            return passbookDao;
        } else {
            synchronized (this) {
                if(passbookDao == null) {
                    passbookDao = new PassbookDaoImpl(this);
                }
                return passbookDao;
            }
        }
    }

    @Override
    public ClaimStatusDao getClaimStatusDao() {
        // Same lazy, double-checked creation as getPassbookDao, applied to the claim status DAO.
        if (claimStatusDao != null) {
            return claimStatusDao;
        } else {
            synchronized (this) {
                if(claimStatusDao == null) {
                    claimStatusDao = new ClaimStatusDaoImpl(this);
                }
                return claimStatusDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Neither table is an FTS table and there are no views, so both maps stay empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only writes to the two tables named here notify invalidation observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PassbookDataEntity","ClaimStatusDataEntity");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(3) is the schema version. RoomOpenHelper compares it with the version stored in
        // the file to decide whether to create the database, migrate it (MIGRATION_2_3 for a
        // version-2 file) or just validate it.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These definitions must stay identical to the TableInfo entries in
                // onValidateSchema. totalBalance and balance are REAL NOT NULL; every other column
                // except id is nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `PassbookDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uan` TEXT, `totalBalance` REAL NOT NULL, `balance` REAL NOT NULL, `dateStoredDate` INTEGER, `MemberId` TEXT, `passbookData` TEXT)");
                // The SQL matches MIGRATION_2_3 exactly, so a fresh install and a database
                // upgraded from version 2 end up with identical ClaimStatusDataEntity tables.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ClaimStatusDataEntity` " +
                        "(`recordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`id` TEXT, " +
                        "`companyName` TEXT, " +
                        "`message` TEXT, " +
                        "`UAN` TEXT, " +
                        "`dateStoredDate` INTEGER, " +
                        "`claimStatusDetails` TEXT)");
                // Room keeps its identity hash in room_master_table, in the row with id 42.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash equals the first hash string passed to this delegate. On later
                // opens the two are compared, and a mismatch means the schema on disk is not the
                // one this code describes.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd556e9640876cb232720c2d1e980c004')");

            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // On a destructive migration, both tables are dropped before registered callbacks
                // receive onDestructiveMigration, so those callbacks see an empty schema.
                db.execSQL("DROP TABLE IF EXISTS `PassbookDataEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ClaimStatusDataEntity`");
                // mCallbacks is null when no callbacks were registered, which is why every
                // forwarding loop first checks for null.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // The tables already exist at this point because createAllTables has run; this
                // method only notifies the callbacks.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The open database is stored first and the invalidation tracker is set up on it
                // before user callbacks run, so writes made inside those callbacks are already
                // tracked.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            // No work is needed before migrations run.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes any leftover FTS sync triggers after a migration; neither table here is
                // an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column lists the name, SQL type, a NOT NULL flag and the primary-key
                // position (1 for id, 0 otherwise), with no default value. The expected TableInfo
                // is compared with TableInfo.read of the real table. For example, if a migration
                // left balance nullable, equals fails and the message shows both layouts.
                final HashMap<String, TableInfo.Column> _columnsPassbookDataEntity = new HashMap<String, TableInfo.Column>(7);
                _columnsPassbookDataEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPassbookDataEntity.put("uan", new TableInfo.Column("uan", "TEXT", false, 0, null, 1));
                _columnsPassbookDataEntity.put("totalBalance", new TableInfo.Column("totalBalance", "REAL", true, 0, null, 1));
                _columnsPassbookDataEntity.put("balance", new TableInfo.Column("balance", "REAL", true, 0, null, 1));
                _columnsPassbookDataEntity.put("dateStoredDate", new TableInfo.Column("dateStoredDate", "INTEGER", false, 0, null, 1));
                _columnsPassbookDataEntity.put("MemberId", new TableInfo.Column("MemberId", "TEXT", false, 0, null, 1));
                _columnsPassbookDataEntity.put("passbookData", new TableInfo.Column("passbookData", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPassbookDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPassbookDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPassbookDataEntity = new TableInfo("PassbookDataEntity", _columnsPassbookDataEntity, _foreignKeysPassbookDataEntity, _indicesPassbookDataEntity);
                final TableInfo _existingPassbookDataEntity = TableInfo.read(_db, "PassbookDataEntity");
                // Returning early means ClaimStatusDataEntity is not checked when
                // PassbookDataEntity already differs. RoomOpenHelper turns a false result into an
                // exception that carries this message.
                if (! _infoPassbookDataEntity.equals(_existingPassbookDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PassbookDataEntity(com.dornelin.pfbalancecheck.sqllite.entities.PassbookDataEntity).\n"
                            + " Expected:\n" + _infoPassbookDataEntity + "\n"
                            + " Found:\n" + _existingPassbookDataEntity);
                }

                // There are seven columns: recordId is the only primary key and the only NOT NULL
                // column.
                final HashMap<String, TableInfo.Column> _columnsClaimStatusDataEntity = new HashMap<String, TableInfo.Column>(7);
                _columnsClaimStatusDataEntity.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 1, null, 1));
                _columnsClaimStatusDataEntity.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("UAN", new TableInfo.Column("UAN", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("dateStoredDate", new TableInfo.Column("dateStoredDate", "INTEGER", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("claimStatusDetails", new TableInfo.Column("claimStatusDetails", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysClaimStatusDataEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesClaimStatusDataEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoClaimStatusDataEntity = new TableInfo("ClaimStatusDataEntity", _columnsClaimStatusDataEntity, _foreignKeysClaimStatusDataEntity, _indicesClaimStatusDataEntity);
                final TableInfo _existingClaimStatusDataEntity = TableInfo.read(_db, "ClaimStatusDataEntity");
                if (! _infoClaimStatusDataEntity.equals(_existingClaimStatusDataEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ClaimStatusDataEntity(com.dornelin.pfbalancecheck.sqllite.entities.ClaimStatusDataEntity).\n"
                            + " Expected:\n" + _infoClaimStatusDataEntity + "\n"
                            + " Found:\n" + _existingClaimStatusDataEntity);
                }

                // Reached only when both tables match their expected layout.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d556e9640876cb232720c2d1e980c004", "ceea48d144145a78a6b9a3c5e169c45c");
        // The callback is wrapped in a configuration with the database name from the builder
        // ("pf_database" in getInstance), and the configured factory then builds the real helper.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        // No auto-migrations are declared, so every upgrade path comes from migrations added to
        // the builder, such as MIGRATION_2_3.
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs are required, which matches the empty auto-migration list.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converters its implementation declares, and Room checks
        // that every listed converter has been supplied.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PassbookDao.class, PassbookDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ClaimStatusDao.class, ClaimStatusDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction. If the second fails, endTransaction runs without
            // setTransactionSuccessful and rolls back the first, so neither table is left
            // half-cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PassbookDataEntity`");
            _db.execSQL("DELETE FROM `ClaimStatusDataEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }
}
