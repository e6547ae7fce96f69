/*
 * Saves and queries DRatingHistory rows, mapping each row to a PageData with four integer fields.
 * savePage writes one row inside an explicit transaction. countPages and fetchPage run one-off
 * reads that bind an article and customer pair and return null when no row matches. Each read
 * releases its pooled query after the cursor is closed.
 */
package com.synevik.library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.synevik.library.paging2.PageData;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RatingHistoryDaoImpl implements PagedItemStore {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<PageData> ratingHistoryInsertionAdapter;

   /**
    * A reusable statement that deletes every row for one customer; its single placeholder takes
    * the customer value.
    */
   private final SharedSQLiteStatement deleteStatement;

   public RatingHistoryDaoImpl(final RoomDatabase database) {
      this.database = database;
      this.ratingHistoryInsertionAdapter = new EntityInsertionAdapter<PageData>(database) {
         @Override
         public String createQuery() {
            // Each PageData field lands in a column in bind order: start in id, top in article,
            // end in type and bottom in customer.
            return "INSERT OR REPLACE INTO `DRatingHistory` (`id`,`article`,`type`,`customer`) VALUES (?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, PageData value) {
            // For example, a PageData whose start is 7, top 3, end 1 and bottom 9 is saved as id
            // 7, article 3, type 1 and customer 9.
            stmt.bindLong(1, value.getStart());
            stmt.bindLong(2, value.getTop());
            stmt.bindLong(3, value.getEnd());
            stmt.bindLong(4, value.getBottom());
         }
      };
      this.deleteStatement = new SharedSQLiteStatement(database) {
         @Override
         public String createQuery() {
            // The filter is on customer only, so that customer's rows for every article are
            // removed together.
            final String _query = "DELETE FROM DRatingHistory  WHERE customer = ?";
            return _query;
         }
      };
   }

   @Override
   public Object savePage(final PageData pageData, final Continuation<? super Unit> cont) {
      // Passing true runs on Room's transaction executor; if the insert throws, success is never
      // marked and endTransaction rolls back.
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            database.beginTransaction();
            try {
               ratingHistoryInsertionAdapter.insert(pageData);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, cont);
   }

   /**
    * Yields the id of the first row that matches both article and customer, or null when no row
    * matches.
    */
   @Override
   public Object countPages(int article, int customer, Continuation<? super Integer> cont) {
      final String _sql = "SELECT id FROM DRatingHistory WHERE article = ? AND customer = ? LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, article);
      // Placeholders are bound in SQL order, article at 1 and customer at 2; swapping them would
      // match different rows.
      _argIndex = 2;
      _statement.bindLong(_argIndex, customer);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
         @Override
         public Integer call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
               final Integer _result;
               if (_cursor.moveToFirst()) {
                  final Integer _tmp;
                  // Column 0 is id, the only column selected. A NULL there is passed on as null,
                  // just like an empty result.
                  if (_cursor.isNull(0)) {
                     _tmp = null;
                  } else {
                     _tmp = _cursor.getInt(0);
                  }
                  _result = _tmp;
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               _statement.release();
            }
         }
      }, cont);
   }

   @Override
   public Object fetchPage(int article, int customer, Continuation<? super PageData> cont) {
      final String _sql = "SELECT * FROM DRatingHistory WHERE article = ? AND customer = ? LIMIT 1";
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, article);
      _argIndex = 2;
      _statement.bindLong(_argIndex, customer);
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      // false runs the read without a transaction, and the cancellation signal lets Room abort the
      // query if the coroutine is cancelled.
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<PageData>() {
         @Override
         public PageData call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
               final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               final int _cursorIndexOfArticle = CursorUtil.getColumnIndexOrThrow(_cursor, "article");
               final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
               final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
               final PageData _result;
               if(_cursor.moveToFirst()) {
                  final int _tmpId;
                  _tmpId = _cursor.getInt(_cursorIndexOfId);
                  final int _tmpArticle;
                  _tmpArticle = _cursor.getInt(_cursorIndexOfArticle);
                  final int _tmpType;
                  _tmpType = _cursor.getInt(_cursorIndexOfType);
                  final int _tmpCustomer;
                  _tmpCustomer = _cursor.getInt(_cursorIndexOfCustomer);
                  // Cursor values go to the PageData constructor in id, article, type, customer
                  // order.
                  _result = new PageData(_tmpId,_tmpArticle,_tmpType,_tmpCustomer);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               _cursor.close();
               // The pooled query is released in the finally block, so a failed read still returns
               // it to the pool.
               _statement.release();
            }
         }
      }, cont);
   }

   /**
    * No type converters are needed because every column is an integer.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
