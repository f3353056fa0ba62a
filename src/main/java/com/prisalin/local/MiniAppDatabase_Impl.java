/*
 * Implements the Room database class: it hands out three lazily built DAO instances, registers
 * four tables for change tracking, and supplies the SQLite open helper for schema version 6. Room
 * calls createOpenHelper with its configuration, and the returned helper drives the delegate's
 * callbacks. On a fresh file it creates every table and writes the identity hash. On a schema
 * change it drops FTS triggers before migrating and can check each table's layout against the
 * expected one. On every open it stores the database handle and starts the invalidation tracker
 * before notifying registered callbacks. Each DAO receives this instance, so DAOs share its
 * connection and tracker.
 */
package com.prisalin.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.prisalin.local.dao.SettingDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qu.BadgeDao;
import qu.BadgeDao_Impl;
import qu.ItemDao;
import qu.ItemDao_Impl;
import qu.SettingDao_Impl;

/**
 * The three DAO getters all lock on this instance, so their first-time creation is serialized
 * across threads.
 */
public final class MiniAppDatabase_Impl extends MiniAppDatabase {
  /**
   * Holds the SettingDao once first requested; volatile so a thread on the unlocked fast path sees
   * a fully constructed object.
   */
  private volatile SettingDao settingDao;

  /**
   * Holds the BadgeDao instance, created on first call to getBadgeDao and reused afterward.
   */
  private volatile BadgeDao userProfileDao;

  /**
   * Holds the ItemDao instance, created on first call to getItemDao and reused afterward.
   */
  private volatile ItemDao cardToCardDao;

  /**
   * Uses double-checked locking, so after the first call every later call returns the cached
   * object without locking.
   */
  @Override
  public ItemDao getItemDao() {
    if (cardToCardDao != null) {
      return cardToCardDao;
    } else {
      // Two threads can both see null above; the second check inside the lock makes only the first
      // of them construct ItemDao_Impl.
      synchronized(this) {
        if(cardToCardDao == null) {
          cardToCardDao = new ItemDao_Impl(this);
        }
        return cardToCardDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as getItemDao, yielding one BadgeDao_Impl bound to this database.
   */
  @Override
  public BadgeDao getBadgeDao() {
    if (userProfileDao != null) {
      return userProfileDao;
    } else {
      synchronized(this) {
        if(userProfileDao == null) {
          userProfileDao = new BadgeDao_Impl(this);
        }
        return userProfileDao;
      }
    }
  }

  /**
   * Same lazy, locked creation as the other getters, yielding one SettingDao_Impl bound to this
   * database.
   */
  @Override
  public SettingDao getSettingDao() {
    if (settingDao != null) {
      return settingDao;
    } else {
      synchronized(this) {
        if(settingDao == null) {
          settingDao = new SettingDao_Impl(this);
        }
        return settingDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no FTS shadow tables and no views, so the
    // tracker watches only plain tables.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE TABLE names exactly; a table left out here would not
    // notify observers when its rows change.
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "UserProfileLocal","SettingLocal","SettingCategoryLocal","CardToCardOtpInformationLocal");
  }

  /**
   * Builds the RoomOpenHelper around a delegate for version 6, then wraps it in a framework open
   * helper from the configured factory.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 6
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Only userId is NOT NULL, as the primary key; every other column allows null. Names and
        // types must match the validation map below, or schema checks fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserProfileLocal` (`userId` TEXT NOT NULL, `nationalCode` TEXT, `imageId` TEXT, `requireAdditionalInfo` INTEGER, `level` INTEGER, `surname` TEXT, `name` TEXT, `active` INTEGER, `cellNumber` TEXT, `birthDate` INTEGER, `gender` INTEGER, `postalCode` TEXT, `birthCertificate` TEXT, `address` TEXT, `providedUserName` TEXT, `phone_number` TEXT, `phone_status` INTEGER, `email_email` TEXT, PRIMARY KEY(`userId`))");
        // The primary key is uid, and every other column is nullable. Its 24 columns are the set
        // the SettingLocal validation map expects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SettingLocal` (`uid` TEXT NOT NULL, `categoryId` TEXT, `name` TEXT, `featureName` INTEGER, `badges` TEXT, `fireBaseEvent` TEXT, `insiderEvent` TEXT, `imageId` TEXT, `textColor` TEXT, `backgroundColor` TEXT, `borderColor` TEXT, `url` TEXT, `status_value` INTEGER, `status_message` TEXT, `headerConfig_title` TEXT, `headerConfig_imageId` TEXT, `headerConfig_textColor` TEXT, `headerConfig_backgroundColor` TEXT, `headerConfig_supportContactNumber` TEXT, `headerConfig_supportImageId` TEXT, `fireBaseEventDetail_successfulPayment` TEXT, `fireBaseEventDetail_failedPayment` TEXT, `insiderEventDetail_successfulPayment` TEXT, `insiderEventDetail_failedPayment` TEXT, PRIMARY KEY(`uid`))");
        // The column `order` is backtick-quoted because ORDER is an SQL keyword; unquoted, this
        // statement would fail to parse.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SettingCategoryLocal` (`uid` TEXT NOT NULL, `title` TEXT, `order` INTEGER, PRIMARY KEY(`uid`))");
        // All three columns are NOT NULL, so inserts must supply cardIndex, timeStamp and
        // validityDuration, and validation expects notNull true for each.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CardToCardOtpInformationLocal` (`cardIndex` TEXT NOT NULL, `timeStamp` TEXT NOT NULL, `validityDuration` INTEGER NOT NULL, PRIMARY KEY(`cardIndex`))");
        // Room keeps its bookkeeping table alongside the entity tables; it holds one row with the
        // schema identity hash.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash is the same string passed as the first hash argument to RoomOpenHelper,
        // and the two must stay identical. INSERT OR REPLACE keeps a single row under key 42 even
        // if this runs again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef2a7acf961a209af8db5338456afb1c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops every entity table for a destructive migration; room_master_table is not dropped
        // here.
        db.execSQL("DROP TABLE IF EXISTS `UserProfileLocal`");
        db.execSQL("DROP TABLE IF EXISTS `SettingLocal`");
        db.execSQL("DROP TABLE IF EXISTS `SettingCategoryLocal`");
        db.execSQL("DROP TABLE IF EXISTS `CardToCardOtpInformationLocal`");
        // mCallbacks is null when no callbacks were registered, hence the guard. Callbacks run
        // only after all four drops.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        // Runs after the tables exist, so callbacks can seed data into them.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The handle is stored before the tracker is initialised and before callbacks run, so both
        // can rely on mDatabase already pointing at this connection.
        mDatabase = db;
        // Sets up the tracker's bookkeeping on this connection. Without it, the tables named in
        // createInvalidationTracker would never report changes.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Runs before any migration step, removing FTS sync triggers so they are not active while
        // tables are altered.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Compares each entity's expected table layout with the one found in the database
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 18 equals the column count. Each Column takes name, type affinity, notNull,
        // primary-key position, default value and a created-from flag.
        final HashMap<String, TableInfo.Column> _columnsUserProfileLocal = new HashMap<String, TableInfo.Column>(18);
        // Primary-key position 1 marks userId as the single key column; the other columns pass 0,
        // meaning they are outside the key.
        _columnsUserProfileLocal.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, 1));
        _columnsUserProfileLocal.put("nationalCode", new TableInfo.Column("nationalCode", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("requireAdditionalInfo", new TableInfo.Column("requireAdditionalInfo", "INTEGER", false, 0, null, 1));
        _columnsUserProfileLocal.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, 1));
        _columnsUserProfileLocal.put("surname", new TableInfo.Column("surname", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("active", new TableInfo.Column("active", "INTEGER", false, 0, null, 1));
        _columnsUserProfileLocal.put("cellNumber", new TableInfo.Column("cellNumber", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("birthDate", new TableInfo.Column("birthDate", "INTEGER", false, 0, null, 1));
        _columnsUserProfileLocal.put("gender", new TableInfo.Column("gender", "INTEGER", false, 0, null, 1));
        _columnsUserProfileLocal.put("postalCode", new TableInfo.Column("postalCode", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("birthCertificate", new TableInfo.Column("birthCertificate", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("providedUserName", new TableInfo.Column("providedUserName", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, 1));
        _columnsUserProfileLocal.put("phone_status", new TableInfo.Column("phone_status", "INTEGER", false, 0, null, 1));
        _columnsUserProfileLocal.put("email_email", new TableInfo.Column("email_email", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are declared, so the existing table must also have none for
        // equality to hold.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProfileLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProfileLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProfileLocal = new TableInfo("UserProfileLocal", _columnsUserProfileLocal, _foreignKeysUserProfileLocal, _indicesUserProfileLocal);
        // Reads the live table's columns, keys and indices from the database. A missing table
        // yields no columns and therefore fails the comparison.
        final TableInfo _existingUserProfileLocal = TableInfo.read(db, "UserProfileLocal");
        // Equality compares column sets by name, type, nullability and key position, so a column's
        // place in CREATE TABLE does not matter.
        if (! _infoUserProfileLocal.equals(_existingUserProfileLocal)) {
          // The message carries both layouts. For example, if `order` were stored as TEXT, the
          // SettingCategoryLocal check would fail and show INTEGER under Expected and TEXT under
          // Found.
          return new RoomOpenHelper.ValidationResult(false, "UserProfileLocal(com.prisalin.local.model.profile.UserProfileLocal).\n"
                  + " Expected:\n" + _infoUserProfileLocal + "\n"
                  + " Found:\n" + _existingUserProfileLocal);
        }
        // Capacity 24 matches the SettingLocal columns; adding a column requires changing both
        // this map and the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsSettingLocal = new HashMap<String, TableInfo.Column>(24);
        _columnsSettingLocal.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsSettingLocal.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("featureName", new TableInfo.Column("featureName", "INTEGER", false, 0, null, 1));
        _columnsSettingLocal.put("badges", new TableInfo.Column("badges", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("fireBaseEvent", new TableInfo.Column("fireBaseEvent", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("insiderEvent", new TableInfo.Column("insiderEvent", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("imageId", new TableInfo.Column("imageId", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("borderColor", new TableInfo.Column("borderColor", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("status_value", new TableInfo.Column("status_value", "INTEGER", false, 0, null, 1));
        _columnsSettingLocal.put("status_message", new TableInfo.Column("status_message", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("headerConfig_title", new TableInfo.Column("headerConfig_title", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("headerConfig_imageId", new TableInfo.Column("headerConfig_imageId", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("headerConfig_textColor", new TableInfo.Column("headerConfig_textColor", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("headerConfig_backgroundColor", new TableInfo.Column("headerConfig_backgroundColor", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("headerConfig_supportContactNumber", new TableInfo.Column("headerConfig_supportContactNumber", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("headerConfig_supportImageId", new TableInfo.Column("headerConfig_supportImageId", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("fireBaseEventDetail_successfulPayment", new TableInfo.Column("fireBaseEventDetail_successfulPayment", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("fireBaseEventDetail_failedPayment", new TableInfo.Column("fireBaseEventDetail_failedPayment", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("insiderEventDetail_successfulPayment", new TableInfo.Column("insiderEventDetail_successfulPayment", "TEXT", false, 0, null, 1));
        _columnsSettingLocal.put("insiderEventDetail_failedPayment", new TableInfo.Column("insiderEventDetail_failedPayment", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettingLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettingLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettingLocal = new TableInfo("SettingLocal", _columnsSettingLocal, _foreignKeysSettingLocal, _indicesSettingLocal);
        final TableInfo _existingSettingLocal = TableInfo.read(db, "SettingLocal");
        if (! _infoSettingLocal.equals(_existingSettingLocal)) {
          return new RoomOpenHelper.ValidationResult(false, "SettingLocal(com.prisalin.local.model.setting.SettingLocal).\n"
                  + " Expected:\n" + _infoSettingLocal + "\n"
                  + " Found:\n" + _existingSettingLocal);
        }
        // Three columns with uid as the key. `order` is put under its bare name because TableInfo
        // reports names without quotes.
        final HashMap<String, TableInfo.Column> _columnsSettingCategoryLocal = new HashMap<String, TableInfo.Column>(3);
        _columnsSettingCategoryLocal.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, 1));
        _columnsSettingCategoryLocal.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSettingCategoryLocal.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSettingCategoryLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSettingCategoryLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSettingCategoryLocal = new TableInfo("SettingCategoryLocal", _columnsSettingCategoryLocal, _foreignKeysSettingCategoryLocal, _indicesSettingCategoryLocal);
        final TableInfo _existingSettingCategoryLocal = TableInfo.read(db, "SettingCategoryLocal");
        if (! _infoSettingCategoryLocal.equals(_existingSettingCategoryLocal)) {
          return new RoomOpenHelper.ValidationResult(false, "SettingCategoryLocal(com.prisalin.local.model.setting.SettingCategoryLocal).\n"
                  + " Expected:\n" + _infoSettingCategoryLocal + "\n"
                  + " Found:\n" + _existingSettingCategoryLocal);
        }
        final HashMap<String, TableInfo.Column> _columnsCardToCardOtpInformationLocal = new HashMap<String, TableInfo.Column>(3);
        // Unlike the other tables, every column here passes notNull true, matching the NOT NULL
        // constraints in its CREATE TABLE.
        _columnsCardToCardOtpInformationLocal.put("cardIndex", new TableInfo.Column("cardIndex", "TEXT", true, 1, null, 1));
        _columnsCardToCardOtpInformationLocal.put("timeStamp", new TableInfo.Column("timeStamp", "TEXT", true, 0, null, 1));
        _columnsCardToCardOtpInformationLocal.put("validityDuration", new TableInfo.Column("validityDuration", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardToCardOtpInformationLocal = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCardToCardOtpInformationLocal = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCardToCardOtpInformationLocal = new TableInfo("CardToCardOtpInformationLocal", _columnsCardToCardOtpInformationLocal, _foreignKeysCardToCardOtpInformationLocal, _indicesCardToCardOtpInformationLocal);
        final TableInfo _existingCardToCardOtpInformationLocal = TableInfo.read(db, "CardToCardOtpInformationLocal");
        if (! _infoCardToCardOtpInformationLocal.equals(_existingCardToCardOtpInformationLocal)) {
          return new RoomOpenHelper.ValidationResult(false, "CardToCardOtpInformationLocal(com.prisalin.local.model.cardToCard.CardToCardOtpInformationLocal).\n"
                  + " Expected:\n" + _infoCardToCardOtpInformationLocal + "\n"
                  + " Found:\n" + _existingCardToCardOtpInformationLocal);
        }
        // Reached only when all four tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs rebuilding after migration, so this hook is intentionally empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "ef2a7acf961a209af8db5338456afb1c", "81b72b08d66c9ab2d053e5b2facf616c");
    // The file name comes from the Room configuration; a null name gives an in-memory database.
    // The callback routes create, upgrade and open events into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The configured factory builds the helper, so the storage implementation is whatever factory
    // the configuration carries.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * No auto-migrations are declared, so the spec map is ignored and an empty list is returned.
   */
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, letting Room
   * check that required converters were supplied.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SettingDao.class, SettingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BadgeDao.class, BadgeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ItemDao.class, ItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
