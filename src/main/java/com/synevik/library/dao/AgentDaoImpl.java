/*
 * Persists agent records in the DAgent table through Room. The constructor builds three statement
 * adapters once against the shared RoomDatabase, and they are reused afterwards. insert and delete
 * each run one adapter inside an explicit transaction on Room's coroutine executor and return the
 * suspend-style result. Each AgentInfo maps to eight columns, with nullable text fields stored as
 * SQL NULL and booleans stored as 1 or 0.
 */
package com.synevik.library.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.synevik.library.agent.AgentInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AgentDaoImpl implements ItemSink {
   private final RoomDatabase database;

   /**
    * Compiles the INSERT OR REPLACE statement once and rebinds it for each entity, so a row that
    * conflicts on a unique constraint is replaced instead of failing the write.
    */
   private final EntityInsertionAdapter<AgentInfo> agentInsertionAdapter;

   private final EntityDeletionOrUpdateAdapter<AgentInfo> agentDeletionAdapter;

   private final EntityDeletionOrUpdateAdapter<AgentInfo> agentUpdateAdapter;

   public AgentDaoImpl(final RoomDatabase database) {
      this.database = database;
      this.agentInsertionAdapter = new EntityInsertionAdapter<AgentInfo>(database) {
         @Override
         public String createQuery() {
            // The column order here fixes the bind indexes below: 1 is id, 2 to 5 are the nullable
            // strings and 6 to 8 are the flags.
            return "INSERT OR REPLACE INTO `DAgent` (`id`,`avatar`,`role`,`fullName`,`locale`,`isOnline`,`isDisabled`,`isVisible`) VALUES (?,?,?,?,?,?,?,?)";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, AgentInfo value) {
            stmt.bindLong(1, value.getAgentId());
            // A null string cannot go through bindString, so each nullable text field is checked
            // and bound as SQL NULL when it is missing.
            if (value.getAvatar() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getAvatar());
            }
            if (value.getRole() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getRole());
            }
            if (value.getFullName() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getFullName());
            }
            if (value.getLocale() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getLocale());
            }
            final int _tmp;
            // SQLite has no boolean type, so each flag is stored as an integer: an online agent
            // binds 1 at index 6 and an offline one binds 0.
            _tmp = value.isOnline() ? 1 : 0;
            stmt.bindLong(6, _tmp);
            final int _tmp_1;
            _tmp_1 = value.isDisabled() ? 1 : 0;
            stmt.bindLong(7, _tmp_1);
            final int _tmp_2;
            _tmp_2 = value.isVisible() ? 1 : 0;
            stmt.bindLong(8, _tmp_2);
         }
      };
      this.agentDeletionAdapter = new EntityDeletionOrUpdateAdapter<AgentInfo>(database) {
         @Override
         public String createQuery() {
            // Only the id is needed to find the row; deleting an id that has no row changes
            // nothing.
            return "DELETE FROM `DAgent` WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, AgentInfo value) {
            stmt.bindLong(1, value.getAgentId());
         }
      };
      this.agentUpdateAdapter = new EntityDeletionOrUpdateAdapter<AgentInfo>(database) {
         @Override
         public String createQuery() {
            // Nine placeholders: the eight SET values in insert order, plus the id used by the
            // WHERE clause.
            return "UPDATE OR REPLACE `DAgent` SET `id` = ?,`avatar` = ?,`role` = ?,`fullName` = ?,`locale` = ?,`isOnline` = ?,`isDisabled` = ?,`isVisible` = ? WHERE `id` = ?";
         }

         @Override
         public void bind(SupportSQLiteStatement stmt, AgentInfo value) {
            stmt.bindLong(1, value.getAgentId());
            if (value.getAvatar() == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, value.getAvatar());
            }
            if (value.getRole() == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value.getRole());
            }
            if (value.getFullName() == null) {
               stmt.bindNull(4);
            } else {
               stmt.bindString(4, value.getFullName());
            }
            if (value.getLocale() == null) {
               stmt.bindNull(5);
            } else {
               stmt.bindString(5, value.getLocale());
            }
            final int _tmp;
            _tmp = value.isOnline() ? 1 : 0;
            stmt.bindLong(6, _tmp);
            final int _tmp_1;
            _tmp_1 = value.isDisabled() ? 1 : 0;
            stmt.bindLong(7, _tmp_1);
            final int _tmp_2;
            _tmp_2 = value.isVisible() ? 1 : 0;
            stmt.bindLong(8, _tmp_2);
            // The WHERE key gets the same id as the first SET value, so the row is matched and
            // rewritten under its existing id.
            stmt.bindLong(9, value.getAgentId());
         }
      };
   }

   @Override
   public Object insert(final AgentInfo agentInfo, final Continuation<? super Unit> cont) {
      // Passing true runs the callable on Room's transaction executor; the returned Object is the
      // suspend result handed back through the continuation.
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            database.beginTransaction();
            try {
               // If the insert throws, setTransactionSuccessful is skipped, so endTransaction in
               // the finally block rolls the write back.
               agentInsertionAdapter.insert(agentInfo);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, cont);
   }

   @Override
   public Object delete(final AgentInfo agentInfo, final Continuation<? super Unit> cont) {
      return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
         @Override
         public Unit call() throws Exception {
            database.beginTransaction();
            try {
               // handle binds the agent's id and executes the DELETE; the affected-row count it
               // reports is ignored.
               agentDeletionAdapter.handle(agentInfo);
               database.setTransactionSuccessful();
               return Unit.INSTANCE;
            } finally {
               database.endTransaction();
            }
         }
      }, cont);
   }

   /**
    * No type converters are needed because every column is bound as a long or a string.
    */
   public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
   }
}
