/*
 * Room drives this class. createOpenHelper builds the SQLite helper, whose delegate creates, drops
 * and opens the two tables, and createInvalidationTracker lists those tables for change tracking.
 * Each DAO getter builds one implementation on first use. clearAllTables empties both tables in
 * one transaction and then compacts the file. mDatabase and the invalidation tracker are set only
 * once onOpen has run.
 */
package com.synevik.library.repository.storage.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.synevik.library.dao.DraftMessageDaoImpl;
import com.synevik.library.dao.ItemSource;
import com.synevik.library.dao.PagedItemStore;
import com.synevik.library.dao.RatingHistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of HcSdkDatabase (what Room's processor generates): the drafts table
 * behind getChatDao and the rating history behind getMessageDao.
 */
public final class HcSdkDatabase_Impl extends HcSdkDatabase {
   /**
    * Written into Room's master table on create, and passed to RoomOpenHelper as the hash it
    * checks the stored value against on open.
    */
   private static final String IDENTITY_HASH = "5f0d7d3c1a4b4e6f9a2c8b7e6d5c4b3a";

   /**
    * Volatile, so the unlocked first check in the DAO getters sees an instance fully built by
    * another thread.
    */
   private volatile ItemSource _itemSource;

   private volatile PagedItemStore _pagedItemStore;

   @Override
   protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Schema version 1. The delegate's methods below run inside the open helper's create, open
      // and migration steps.
      final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public void createAllTables(SupportSQLiteDatabase _db) {
            // chatId is the primary key, so the table holds at most one draft per chat.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `DDraftMessage` (`chatId` INTEGER NOT NULL, `text` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`chatId`))");
            // Keyed by id alone; article, type and customer are plain columns.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `DRatingHistory` (`id` INTEGER NOT NULL, `article` INTEGER NOT NULL, `type` INTEGER NOT NULL, `customer` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // Creates Room's master table and records the identity hash that later opens are
            // checked against.
            _db.execSQL(RoomMasterTable.CREATE_QUERY);
            _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
         }

         @Override
         public void dropAllTables(SupportSQLiteDatabase _db) {
            _db.execSQL("DROP TABLE IF EXISTS `DDraftMessage`");
            _db.execSQL("DROP TABLE IF EXISTS `DRatingHistory`");
            // Callbacks hear of a destructive migration only after both tables are dropped.
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onDestructiveMigration(_db);
               }
            }
         }

         @Override
         protected void onCreate(SupportSQLiteDatabase _db) {
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onCreate(_db);
               }
            }
         }

         @Override
         public void onOpen(SupportSQLiteDatabase _db) {
            // The database is stored and the tracker started before the callbacks run, so a
            // callback that queries finds both already set.
            mDatabase = _db;
            internalInitInvalidationTracker(_db);
            if (mCallbacks != null) {
               for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                  mCallbacks.get(_i).onOpen(_db);
               }
            }
         }

         @Override
         public void onPreMigrate(SupportSQLiteDatabase _db) {
            // Drops Room's FTS sync triggers before migrating; no FTS table is created in this
            // schema.
            DBUtil.dropFtsSyncTriggers(_db);
         }

         @Override
         public void onPostMigrate(SupportSQLiteDatabase _db) {
         }

         @Override
         protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            return new RoomOpenHelper.ValidationResult(true, null);
         }
      }, IDENTITY_HASH, IDENTITY_HASH);
      final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
      return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
   }

   @Override
   protected InvalidationTracker createInvalidationTracker() {
      // Both maps are empty because there are no FTS shadow tables and no views, so only the two
      // named tables are tracked.
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DDraftMessage", "DRatingHistory");
   }

   @Override
   public void clearAllTables() {
      // Room's check throws when this runs on the main thread, unless main-thread queries are
      // allowed.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
         // Both deletes share one transaction. If either throws, setTransactionSuccessful is never
         // reached and endTransaction rolls both back.
         super.beginTransaction();
         _db.execSQL("DELETE FROM `DDraftMessage`");
         _db.execSQL("DELETE FROM `DRatingHistory`");
         super.setTransactionSuccessful();
      } finally {
         super.endTransaction();
         // Runs after the transaction ends: a full WAL checkpoint writes the changes back to the
         // main file, and the cursor is closed at once.
         _db.query("PRAGMA wal_checkpoint(FULL)").close();
         // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction
         // is still open, as when clearAllTables is called within one.
         if (!_db.inTransaction()) {
            _db.execSQL("VACUUM");
         }
      }
   }

   @Override
   protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      // Keys are the DAO types the getters return, and values are the converters their
      // implementations declare; Room checks these when the database is built.
      final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
      _typeConvertersMap.put(ItemSource.class, DraftMessageDaoImpl.getRequiredConverters());
      _typeConvertersMap.put(PagedItemStore.class, RatingHistoryDaoImpl.getRequiredConverters());
      return _typeConvertersMap;
   }

   @Override
   public ItemSource getChatDao() {
      // Double-checked locking: the unlocked read returns the cached DAO, and the locked second
      // check stops two threads from each building one.
      if (_itemSource != null) {
         return _itemSource;
      } else {
         synchronized (this) {
            if (_itemSource == null) {
               _itemSource = new DraftMessageDaoImpl(this);
            }
            return _itemSource;
         }
      }
   }

   @Override
   public PagedItemStore getMessageDao() {
      if (_pagedItemStore != null) {
         return _pagedItemStore;
      } else {
         synchronized (this) {
            if (_pagedItemStore == null) {
               _pagedItemStore = new RatingHistoryDaoImpl(this);
            }
            return _pagedItemStore;
         }
      }
   }
}
