package com.dornelin.pfbalancecheck.sqllite.database;

import androidx.room.InvalidationTracker;

import d1.i0_2;

import h1.h_2;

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
     * These fields are volatile for the double-checked lazy creation below, so each DAO is built
     * at most once per database.
     */
    private volatile PassbookDao passbookDao;

    private volatile ClaimStatusDao claimStatusDao;

    @Override
    public PassbookDao getPassbookDao() {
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
    protected InvalidationTracker g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PassbookDataEntity","ClaimStatusDataEntity");
    }

    @Override
    protected h_2 h(d1.f_2 configuration) {
        // 3 is the schema version. It must match the target version of MIGRATION_2_3 in
        // AppDatabase.
        final i0_2 _openCallback = new i0_2(configuration, new i0_2.b_2(3) {
            @Override
            public void a(h1.g_2 db) {
                // This creates every table plus the identity row. The ClaimStatusDataEntity
                // statement is identical to the one in MIGRATION_2_3, so fresh and upgraded
                // databases end up with the same schema.
                db.y("CREATE TABLE IF NOT EXISTS `PassbookDataEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uan` TEXT, `totalBalance` REAL NOT NULL, `balance` REAL NOT NULL, `dateStoredDate` INTEGER, `MemberId` TEXT, `passbookData` TEXT)");
                db.y("CREATE TABLE IF NOT EXISTS `ClaimStatusDataEntity` " +
                        "(`recordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`id` TEXT, " +
                        "`companyName` TEXT, " +
                        "`message` TEXT, " +
                        "`UAN` TEXT, " +
                        "`dateStoredDate` INTEGER, " +
                        "`claimStatusDetails` TEXT)");
                db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored hash must equal the first hash passed to this callback below.
                // Changing one without the other makes the identity check fail when the database
                // is opened.
                db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd556e9640876cb232720c2d1e980c004')");

            }

            @Override
            public void b(h1.g_2 db) {
                // Dropping both tables discards all stored passbook and claim data.
                db.y("DROP TABLE IF EXISTS `PassbookDataEntity`");
                db.y("DROP TABLE IF EXISTS `ClaimStatusDataEntity`");
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).b(db);
                    }
                }
            }

            @Override
            public void c(h1.g_2 db) {
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).a(db);
                    }
                }
            }

            @Override
            public void d(h1.g_2 db) {
                // The opened database is stored before the entries in h are notified.
                AppDatabase_Impl.this.a = db;
                AppDatabase_Impl.this.u(db);
                if (AppDatabase_Impl.this.h != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.h.get(_i).c(db);
                    }
                }
            }

            @Override
            public void e(h1.g_2 db) {
            }

            @Override
            public void f(h1.g_2 db) {
                f1.b_2.a(db);
            }

            // Compares each table's live schema against the expected columns and stops at the
            // first table that differs, returning false with the expected and found descriptions.
            // The entries mirror the CREATE statements: id and recordId are the not-null primary
            // keys, and totalBalance and balance are the only other not-null columns.
            @Override
            public i0_2.c_2 g(h1.g_2 _db) {
                final HashMap<String, f1.e_2.a_2> _columnsPassbookDataEntity = new HashMap<String, f1.e_2.a_2>(7);
                _columnsPassbookDataEntity.put("id", new f1.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsPassbookDataEntity.put("uan", new f1.e_2.a_2("uan", "TEXT", false, 0, null, 1));
                _columnsPassbookDataEntity.put("totalBalance", new f1.e_2.a_2("totalBalance", "REAL", true, 0, null, 1));
                _columnsPassbookDataEntity.put("balance", new f1.e_2.a_2("balance", "REAL", true, 0, null, 1));
                _columnsPassbookDataEntity.put("dateStoredDate", new f1.e_2.a_2("dateStoredDate", "INTEGER", false, 0, null, 1));
                _columnsPassbookDataEntity.put("MemberId", new f1.e_2.a_2("MemberId", "TEXT", false, 0, null, 1));
                _columnsPassbookDataEntity.put("passbookData", new f1.e_2.a_2("passbookData", "TEXT", false, 0, null, 1));
                final HashSet<f1.e_2.c_2> _foreignKeysPassbookDataEntity = new HashSet<f1.e_2.c_2>(0);
                final HashSet<f1.e_2.e_3> _indicesPassbookDataEntity = new HashSet<f1.e_2.e_3>(0);
                final f1.e_2 _infoPassbookDataEntity = new f1.e_2("PassbookDataEntity", _columnsPassbookDataEntity, _foreignKeysPassbookDataEntity, _indicesPassbookDataEntity);
                final f1.e_2 _existingPassbookDataEntity = f1.e_2.a(_db, "PassbookDataEntity");
                if (! _infoPassbookDataEntity.equals(_existingPassbookDataEntity)) {
                    return new i0_2.c_2(false, "PassbookDataEntity(com.dornelin.pfbalancecheck.sqllite.entities.PassbookDataEntity).\n"
                            + " Expected:\n" + _infoPassbookDataEntity + "\n"
                            + " Found:\n" + _existingPassbookDataEntity);
                }

                final HashMap<String, f1.e_2.a_2> _columnsClaimStatusDataEntity = new HashMap<String, f1.e_2.a_2>(7);
                _columnsClaimStatusDataEntity.put("recordId", new f1.e_2.a_2("recordId", "INTEGER", true, 1, null, 1));
                _columnsClaimStatusDataEntity.put("id", new f1.e_2.a_2("id", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("companyName", new f1.e_2.a_2("companyName", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("message", new f1.e_2.a_2("message", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("UAN", new f1.e_2.a_2("UAN", "TEXT", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("dateStoredDate", new f1.e_2.a_2("dateStoredDate", "INTEGER", false, 0, null, 1));
                _columnsClaimStatusDataEntity.put("claimStatusDetails", new f1.e_2.a_2("claimStatusDetails", "TEXT", false, 0, null, 1));
                final HashSet<f1.e_2.c_2> _foreignKeysClaimStatusDataEntity = new HashSet<f1.e_2.c_2>(0);
                final HashSet<f1.e_2.e_3> _indicesClaimStatusDataEntity = new HashSet<f1.e_2.e_3>(0);
                final f1.e_2 _infoClaimStatusDataEntity = new f1.e_2("ClaimStatusDataEntity", _columnsClaimStatusDataEntity, _foreignKeysClaimStatusDataEntity, _indicesClaimStatusDataEntity);
                final f1.e_2 _existingClaimStatusDataEntity = f1.e_2.a(_db, "ClaimStatusDataEntity");
                if (! _infoClaimStatusDataEntity.equals(_existingClaimStatusDataEntity)) {
                    return new i0_2.c_2(false, "ClaimStatusDataEntity(com.dornelin.pfbalancecheck.sqllite.entities.ClaimStatusDataEntity).\n"
                            + " Expected:\n" + _infoClaimStatusDataEntity + "\n"
                            + " Found:\n" + _existingClaimStatusDataEntity);
                }


                // Both tables match, so the database may be opened.
                return new i0_2.c_2(true, null);
            }
        }, "d556e9640876cb232720c2d1e980c004", "ceea48d144145a78a6b9a3c5e169c45c");
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.a)
                .c(configuration.b)
                .b(_openCallback)
                .a();
        final h_2 _helper = configuration.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<e1.a_2> j(Map<Class<Object>,
            Object> autoMigrationSpecsMap) {
        return new ArrayList<>();
    }

    @Override
    public Set<Class<Object>> o() {
        final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> p() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PassbookDao.class, PassbookDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ClaimStatusDao.class, ClaimStatusDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
