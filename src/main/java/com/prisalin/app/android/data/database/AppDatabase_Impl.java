/*
 * Sets up the SQLite storage behind AppDatabase with Room. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, validates and opens four tables: userToken, user,
 * pinRequest and encryptedUserToken. It also keeps the master table that stores the schema hash.
 * When the database opens, onOpen stores it in mDatabase and starts the invalidation tracker,
 * which watches the same four table names listed in createInvalidationTracker. getDao lazily
 * builds one shared TokenDao over this instance, and the last three methods report that there are
 * no auto-migrations and which converters each DAO class needs.
 */
package com.prisalin.app.android.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no table definitions itself; all schema knowledge lives in the delegate built by
 * createOpenHelper.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO assigned inside the synchronized block in getDao is visible to threads
   * that read it on the unlocked fast path.
   */
  private volatile dao.TokenDao tokenDao;

  @Override
  public dao.TokenDao getDao() {
    // Fast path that skips locking once the DAO exists; the null check is repeated under the lock
    // so that two racing threads still create only one TokenDaoImpl.
    if (tokenDao != null) {
      return tokenDao;
    }
    synchronized(this) {
      if(tokenDao == null) {
        tokenDao = new dao.TokenDaoImpl(this);
      }
      return tokenDao;
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared, so only the four
    // table names passed below are tracked for changes.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "userToken","user","pinRequest","encryptedUserToken");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version this delegate describes; RoomOpenHelper compares it with the on-disk
    // version to choose between creating, migrating or just opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes creation idempotent; id has no NOT NULL, which is why validation
        // later expects notNull false for it, and expiresIn is stored as TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userToken` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `accessToken` TEXT, `refreshToken` TEXT, `tokenType` TEXT, `expiresIn` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userIdToken` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pinRequest` (`id` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `encryptedUserToken` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` TEXT NOT NULL, `accessToken` TEXT, `refreshToken` TEXT, `tokenType` TEXT, `expiresIn` TEXT, `lastRefreshTokenTime` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; the same string is passed to RoomOpenHelper below, so
        // any schema change must update both or opening an existing database fails the hash check.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '333385516df26d6e124597d7ab542b61')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; its row is overwritten instead by the INSERT OR
        // REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `userToken`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `pinRequest`");
        _db.execSQL("DROP TABLE IF EXISTS `encryptedUserToken`");
        // Registered callbacks learn of the destructive migration only after every table is gone;
        // mCallbacks may be null when none were added.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, since both work through the open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          int _size = AppDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations so that trigger removal happens ahead of any schema change.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each expected table is built column by column and compared with what TableInfo.read
        // finds on disk; the Column arguments are name, SQL type, notNull, primary-key position (0
        // means not in the key), default value and where the column was defined.
        final HashMap<String, TableInfo.Column> _columnsUserToken = new HashMap<String, TableInfo.Column>(6);
        // id is key position 1 but notNull is false, matching the CREATE statement, where INTEGER
        // PRIMARY KEY AUTOINCREMENT carries no NOT NULL.
        _columnsUserToken.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUserToken.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsUserToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, 1));
        _columnsUserToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1));
        _columnsUserToken.put("tokenType", new TableInfo.Column("tokenType", "TEXT", false, 0, null, 1));
        _columnsUserToken.put("expiresIn", new TableInfo.Column("expiresIn", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserToken = new TableInfo("userToken", _columnsUserToken, _foreignKeysUserToken, _indicesUserToken);
        final TableInfo _existingUserToken = TableInfo.read(_db, "userToken");
        // The first table that differs ends validation with false and an Expected/Found message
        // naming the entity class, so later tables are not checked.
        if (!_infoUserToken.equals(_existingUserToken)) {
          return new RoomOpenHelper.ValidationResult(false, "userToken(com.prisalin.app.android.data.database.ModelUserToken).\n"
                  + " Expected:\n" + _infoUserToken + "\n"
                  + " Found:\n" + _existingUserToken);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(2);
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsUser.put("userIdToken", new TableInfo.Column("userIdToken", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.prisalin.app.android.data.database.ModelUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsPinRequest = new HashMap<String, TableInfo.Column>(2);
        // Unlike the integer keys, pinRequest's TEXT key is declared NOT NULL, so notNull is true
        // here at key position 1.
        _columnsPinRequest.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPinRequest.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPinRequest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPinRequest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPinRequest = new TableInfo("pinRequest", _columnsPinRequest, _foreignKeysPinRequest, _indicesPinRequest);
        final TableInfo _existingPinRequest = TableInfo.read(_db, "pinRequest");
        if (!_infoPinRequest.equals(_existingPinRequest)) {
          return new RoomOpenHelper.ValidationResult(false, "pinRequest(com.prisalin.app.android.data.database.ModelPin).\n"
                  + " Expected:\n" + _infoPinRequest + "\n"
                  + " Found:\n" + _existingPinRequest);
        }
        // Seven columns: userToken's six plus lastRefreshTokenTime, and the order of the puts does
        // not matter since columns are looked up by name.
        final HashMap<String, TableInfo.Column> _columnsEncryptedUserToken = new HashMap<String, TableInfo.Column>(7);
        _columnsEncryptedUserToken.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsEncryptedUserToken.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsEncryptedUserToken.put("accessToken", new TableInfo.Column("accessToken", "TEXT", false, 0, null, 1));
        _columnsEncryptedUserToken.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", false, 0, null, 1));
        _columnsEncryptedUserToken.put("tokenType", new TableInfo.Column("tokenType", "TEXT", false, 0, null, 1));
        _columnsEncryptedUserToken.put("expiresIn", new TableInfo.Column("expiresIn", "TEXT", false, 0, null, 1));
        // The one column not shared with userToken; it is nullable and not part of the key.
        _columnsEncryptedUserToken.put("lastRefreshTokenTime", new TableInfo.Column("lastRefreshTokenTime", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEncryptedUserToken = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEncryptedUserToken = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEncryptedUserToken = new TableInfo("encryptedUserToken", _columnsEncryptedUserToken, _foreignKeysEncryptedUserToken, _indicesEncryptedUserToken);
        final TableInfo _existingEncryptedUserToken = TableInfo.read(_db, "encryptedUserToken");
        if (!_infoEncryptedUserToken.equals(_existingEncryptedUserToken)) {
          return new RoomOpenHelper.ValidationResult(false, "encryptedUserToken(com.prisalin.app.android.data.database.ModelEncryptedUserToken).\n"
                  + " Expected:\n" + _infoEncryptedUserToken + "\n"
                  + " Found:\n" + _existingEncryptedUserToken);
        }
        // Reached only when all four tables match their expected layout exactly.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "333385516df26d6e124597d7ab542b61", "0d16ec05c7043dd532c7c1ce0de968a2");
    // The factory from the configuration builds the actual SQLite helper, with the RoomOpenHelper
    // as its callback, so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list because no auto-migrations are declared, which is why
    // getRequiredAutoMigrationSpecs also returns an empty set.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Collects, per DAO interface, the converter classes that its implementation reports needing;
    // the two entries come from separate implementations.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(dao.TokenDao.class, dao.TokenDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(dao.DaoProvider.class, dao.DaoProviderImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
