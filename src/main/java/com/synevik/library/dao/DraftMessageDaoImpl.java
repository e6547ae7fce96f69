/*
 * Stores chat drafts in the DDraftMessage table, one row per chat id, and reads them back through
 * Room. The constructor builds the insert, delete and update adapters once against the shared
 * database. insert and delete run an adapter inside an explicit transaction, and loadItem fetches
 * one chat's draft as a suspend call. getItems exposes the most recent draft as LiveData, which
 * Room re-queries whenever DDraftMessage changes. Both reads map a cursor row to a DraftMessage
 * the same way, and a NULL text column comes back as null.
 */
package com.synevik.library.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.synevik.library.drafts.DraftMessage;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DraftMessageDaoImpl implements ItemSource {
   private final RoomDatabase database;

   private final EntityInsertionAdapter<DraftMessage> draftMessageInsertionAdapter;

   private final EntityDeletionOrUpdateAdapter<DraftMessage> draftMessageDeletionAdapter;

   private final EntityDeletionOrUpdateAdapter<DraftMessage> draftMessageUpdateAdapter;

   public DraftMessageDaoImpl(final RoomDatabase database) {
      this.database = database;
      this.draftMessageInsertionAdapter = new EntityInsertionAdapter<DraftMessage>(database) {
         @Override
         public String createQuery() {
            // A draft saved for a chat whose row conflicts on a unique constraint replaces that
            // row instead of failing.
            return "INSERT OR REPLACE INTO `DDraftMessage` (`chatId`,`text`,`timestamp`) VALUES (?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, DraftMessage value) {
            stmt.bindLong(1, value.getChatId());
            // Only text is nullable and needs bindNull; chatId and timestamp are primitives and
            // bind directly.
            if (value.getText() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getText());
            }
            stmt.bindLong(3, value.getTimestamp());
         }
      };
      this.draftMessageDeletionAdapter = new EntityDeletionOrUpdateAdapter<DraftMessage>(database) {
         @Override
         public String createQuery() {
            // Rows are addressed by chatId alone, so a delete removes that chat's draft whatever
            // its text or timestamp.
            return "DELETE FROM `DDraftMessage` WHERE `chatId` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, DraftMessage value) {
            stmt.bindLong(1, value.getChatId());
         }
      };
      this.draftMessageUpdateAdapter = new EntityDeletionOrUpdateAdapter<DraftMessage>(database) {
         @Override
         public String createQuery() {
            return "UPDATE OR REPLACE `DDraftMessage` SET `chatId` = ?,`text` = ?,`timestamp` = ? WHERE `chatId` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, DraftMessage value) {
            stmt.bindLong(1, value.getChatId());
            if (value.getText() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getText());
            }
            stmt.bindLong(3, value.getTimestamp());
            // The fourth parameter is the WHERE key, bound to the same chatId as the first, so the
            // row keeps its chat id.
            stmt.bindLong(4, value.getChatId());
         }
      };
   }

   @Override
   public Object delete(final DraftMessage draftMessage, final Continuation<? super Unit> cont) {
      // Passing true selects Room's transaction executor; the begin, success and end sequence
      // rolls back if the delete throws.
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            database.beginTransaction();
            try {
               draftMessageDeletionAdapter.handle(draftMessage);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, cont);
   }

   @Override
   public Object insert(final DraftMessage draftMessage, final Continuation<? super Unit> cont) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            database.beginTransaction();
            try {
               // setTransactionSuccessful must follow this call, or endTransaction would roll the
               // insert back.
               draftMessageInsertionAdapter.insert(draftMessage);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, cont);
   }

   /**
    * No type converters are needed because chatId, text and timestamp are stored as plain integer
    * and string columns.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }

   /**
    * Looks up the draft for one chat and yields null when that chat has none; LIMIT 1 keeps at
    * most one row.
    */
   @Override
   public Object loadItem(int chatId, Continuation<? super DraftMessage> cont) {
      final String _sql = "SELECT * FROM DDraftMessage WHERE chatId = ? LIMIT 1";
      // The pooled query is acquired and bound on the calling thread. It is released in the
      // callable's finally block once the cursor has been read.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
      int _argIndex = 1;
      _statement.bindLong(_argIndex, chatId);
      // The signal lets Room cancel the running query when the caller's coroutine is cancelled.
      final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
      return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DraftMessage>() {
         @Override
         public DraftMessage call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
               // Columns are found by name, so a result without one of them throws instead of
               // reading the wrong column.
               final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
               final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
               final DraftMessage _result;
               // moveToFirst returns false on an empty result, which is how a missing draft
               // becomes null.
               if(_cursor.moveToFirst()) {
                  final int _tmpChatId;
                  _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                  final String _tmpText;
                  if (_cursor.isNull(_cursorIndexOfText)) {
                     _tmpText = null;
                  } else {
                     _tmpText = _cursor.getString(_cursorIndexOfText);
                  }
                  final long _tmpTimestamp;
                  // The timestamp is read as a long, so values beyond int range are kept intact.
                  _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                  _result = new DraftMessage(_tmpChatId,_tmpText,_tmpTimestamp);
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

   /**
    * Emits the draft with the highest timestamp across all chats, or null when the table is empty.
    * For drafts stamped 100 and 250, it yields the one stamped 250.
    */
   @Override
   public LiveData<DraftMessage> getItems() {
      final String _sql = "SELECT * FROM DDraftMessage ORDER BY timestamp DESC LIMIT 1";
      // Acquired once for the whole life of the LiveData and rerun on each table change, unlike
      // the per-call query in loadItem.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
      // Room watches the DDraftMessage table, and any write there re-runs call; false means the
      // query is not wrapped in a transaction.
      return database.getInvalidationTracker().createLiveData(new String[]{"DDraftMessage"}, false, new Callable<DraftMessage>() {
         // The query is reused on every invalidation, so it is only released with the callable.
         @Override
         protected void finalize() {
            _statement.release();
         }

         @Override
         public DraftMessage call() throws Exception {
            final Cursor _cursor = DBUtil.query(database, _statement, false, null);
            try {
               final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
               final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
               final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
               final DraftMessage _result;
               if(_cursor.moveToFirst()) {
                  final int _tmpChatId;
                  _tmpChatId = _cursor.getInt(_cursorIndexOfChatId);
                  final String _tmpText;
                  if (_cursor.isNull(_cursorIndexOfText)) {
                     _tmpText = null;
                  } else {
                     _tmpText = _cursor.getString(_cursorIndexOfText);
                  }
                  final long _tmpTimestamp;
                  _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                  _result = new DraftMessage(_tmpChatId,_tmpText,_tmpTimestamp);
               } else {
                  _result = null;
               }
               return _result;
            } finally {
               // Only the cursor is closed on each run, because the statement must stay usable for
               // the next invalidation.
               _cursor.close();
            }
         }
      });
   }
}
