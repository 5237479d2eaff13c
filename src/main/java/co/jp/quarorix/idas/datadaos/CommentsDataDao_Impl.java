/*
 * Stores and reads comment rows in the SQLite table `comments` through Room, converting each
 * `CommentsDataTable` object to and from a ten-column row. Inserts and the two soft deletes run as
 * suspending calls, each inside its own transaction, through `CoroutinesRoom`. The two history
 * lookups are suspending reads, while the unsynced read blocks the caller's thread. Every method
 * uses the one `RoomDatabase`, and the two delete statements are held in fields and reused, so
 * each use must be released. Rows are never removed here: a delete sets `deleted = 1`, the history
 * lookups skip those rows, and the unsynced query still returns them.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.CommentsDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CommentsDataDao_Impl implements CommentsDataDao {
  // The database every query runs against; it also opens and closes the transactions used by the
  // write methods.
  private final RoomDatabase __db;

  // One adapter serves every `insertComment` call; it supplies the insert SQL and copies an
  // object's fields into the statement's parameters.
  private final EntityInsertionAdapter<CommentsDataTable> __insertionAdapterOfCommentsDataTable;

  // A reusable compiled statement: `acquire()` hands it out and `release()` returns it, so every
  // acquire below is paired with a release in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentsByHistoryId;

  // Same reuse rule as the statement above, for the update keyed by `parent_history_temp_id`.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCommentsByHistoryTempId;

  // Only wires the insert adapter and both update statements to the same database; no SQL runs
  // until a method is called.
  public CommentsDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommentsDataTable = new EntityInsertionAdapter<CommentsDataTable>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a `uid` of 0 into NULL, so an object still holding the default 0
        // does not store 0 as its uid. Any other uid, such as 7, is kept as 7. `INSERT OR REPLACE`
        // then deletes any existing row that conflicts with the new one on a unique column before
        // inserting it.
        return "INSERT OR REPLACE INTO `comments` (`uid`,`id`,`temp_id`,`parent_history_id`,`parent_history_temp_id`,`comment_text`,`media_url_local`,`media_url_remote`,`synced`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommentsDataTable value) {
        // Parameter indexes 1 to 10 follow the column order in the insert SQL; changing either
        // side alone would write values into the wrong columns.
        stmt.bindLong(1, value.getUid());
        // Each nullable string is bound as SQL NULL when absent, and the readers below turn that
        // NULL back into a Java null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getTempId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTempId());
        }
        if (value.getParentHistoryId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParentHistoryId());
        }
        if (value.getParentHistoryTempId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getParentHistoryTempId());
        }
        if (value.getCommentText() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCommentText());
        }
        if (value.getMediaUrlLocal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMediaUrlLocal());
        }
        if (value.getMediaUrlRemote() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMediaUrlRemote());
        }
        // Booleans are stored as 1 or 0; the readers treat any nonzero value as true.
        final int _tmp;
        _tmp = value.getSynced() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // Marks comments as deleted instead of removing them, so the row and its `synced` flag stay in
    // the table.
    this.__preparedStmtOfDeleteCommentsByHistoryId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause does not test `deleted`, so rows that are already flagged are matched
        // again and counted in the result.
        final String _query = "UPDATE comments SET deleted = 1 WHERE parent_history_id = ?";
        return _query;
      }
    };
    // Same soft delete, matched on the parent's temp id instead of its id.
    this.__preparedStmtOfDeleteCommentsByHistoryTempId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE comments SET deleted = 1 WHERE parent_history_temp_id = ?";
        return _query;
      }
    };
  }

  // Returns `Object` because this is a Kotlin suspending function seen from Java; the inserted row
  // id reaches the caller through the continuation.
  @Override
  public Object insertComment(final CommentsDataTable commentsDataTable,
      final Continuation<? super Long> arg1) {
    // `true` asks `CoroutinesRoom` to run the callable as a transaction on Room's own executor
    // rather than on the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If `insertAndReturnId` throws, `setTransactionSuccessful` is never reached, and
        // `endTransaction` in the finally block rolls the insert back.
        __db.beginTransaction();
        try {
          // Resumes with the row id SQLite gave the new row; under REPLACE, a conflicting old row
          // has already been deleted at this point.
          long _result = __insertionAdapterOfCommentsDataTable.insertAndReturnId(commentsDataTable);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  // Soft-deletes every comment whose `parent_history_id` matches and resumes with the number of
  // rows changed.
  @Override
  public Object deleteCommentsByHistoryId(final String historyId,
      final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement must be given back by `release` in the finally block below, including when
        // the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentsByHistoryId.acquire();
        int _argIndex = 1;
        // A null id binds NULL; `parent_history_id = NULL` is never true in SQL, so no row changes
        // and the count is 0.
        if (historyId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, historyId);
        }
        // The transaction is opened after binding. The finally block ends it first and then
        // releases the statement.
        __db.beginTransaction();
        try {
          // `executeUpdateDelete` returns the count of updated rows. For example, if three
          // comments share the history id, the result is 3.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteCommentsByHistoryId.release(_stmt);
        }
      }
    }, arg1);
  }

  // Mirrors `deleteCommentsByHistoryId` but matches `parent_history_temp_id`; a null argument
  // likewise changes no rows and yields 0.
  @Override
  public Object deleteCommentsByHistoryTempId(final String historyTempId,
      final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCommentsByHistoryTempId.acquire();
        int _argIndex = 1;
        if (historyTempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, historyTempId);
        }
        __db.beginTransaction();
        try {
          // Counts every matching row, including rows already flagged as deleted.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Releasing after `endTransaction` lets the next call to this method reuse the same
          // compiled statement.
          __preparedStmtOfDeleteCommentsByHistoryTempId.release(_stmt);
        }
      }
    }, arg1);
  }

  // Blocking read of every row with `synced = 0`. It has no `deleted` filter, so soft-deleted
  // comments that are not yet synced are included.
  @Override
  public List<CommentsDataTable> getUnSyncedComments() {
    final String _sql = "SELECT * from comments WHERE synced = 0";
    // Takes a query object from Room's pool with no arguments; the finally block returns it with
    // `release()`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if this blocking read is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // `false` means the cursor is not copied into memory first, and `null` means the query cannot
    // be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws, so
      // `SELECT *` does not depend on the physical column order.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final int _cursorIndexOfParentHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_history_id");
      final int _cursorIndexOfParentHistoryTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_history_temp_id");
      final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_text");
      final int _cursorIndexOfMediaUrlLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url_local");
      final int _cursorIndexOfMediaUrlRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url_remote");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      // The list is pre-sized to the row count; an empty result gives an empty list, never null.
      final List<CommentsDataTable> _result = new ArrayList<CommentsDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommentsDataTable _item;
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        final String _tmpId;
        // A NULL column becomes a null field on the object, which matches how the insert adapter
        // binds absent strings.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTempId;
        if (_cursor.isNull(_cursorIndexOfTempId)) {
          _tmpTempId = null;
        } else {
          _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
        }
        final String _tmpParentHistoryId;
        if (_cursor.isNull(_cursorIndexOfParentHistoryId)) {
          _tmpParentHistoryId = null;
        } else {
          _tmpParentHistoryId = _cursor.getString(_cursorIndexOfParentHistoryId);
        }
        final String _tmpParentHistoryTempId;
        if (_cursor.isNull(_cursorIndexOfParentHistoryTempId)) {
          _tmpParentHistoryTempId = null;
        } else {
          _tmpParentHistoryTempId = _cursor.getString(_cursorIndexOfParentHistoryTempId);
        }
        final String _tmpCommentText;
        if (_cursor.isNull(_cursorIndexOfCommentText)) {
          _tmpCommentText = null;
        } else {
          _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
        }
        final String _tmpMediaUrlLocal;
        if (_cursor.isNull(_cursorIndexOfMediaUrlLocal)) {
          _tmpMediaUrlLocal = null;
        } else {
          _tmpMediaUrlLocal = _cursor.getString(_cursorIndexOfMediaUrlLocal);
        }
        final String _tmpMediaUrlRemote;
        if (_cursor.isNull(_cursorIndexOfMediaUrlRemote)) {
          _tmpMediaUrlRemote = null;
        } else {
          _tmpMediaUrlRemote = _cursor.getString(_cursorIndexOfMediaUrlRemote);
        }
        final boolean _tmpSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        // Any nonzero stored value maps to true, so a stored 2 would read as synced.
        _tmpSynced = _tmp != 0;
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        // Built with the no-argument constructor plus setters, so `CommentsDataTable` must keep
        // both available.
        _item = new CommentsDataTable();
        _item.setUid(_tmpUid);
        _item.setId(_tmpId);
        _item.setTempId(_tmpTempId);
        _item.setParentHistoryId(_tmpParentHistoryId);
        _item.setParentHistoryTempId(_tmpParentHistoryTempId);
        _item.setCommentText(_tmpCommentText);
        _item.setMediaUrlLocal(_tmpMediaUrlLocal);
        _item.setMediaUrlRemote(_tmpMediaUrlRemote);
        _item.setSynced(_tmpSynced);
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending read of the comments that are not deleted under one history. `false` runs it
  // outside a transaction on Room's query executor.
  @Override
  public Object getCommentsByHistoryId(final String historyId,
      final Continuation<? super List<CommentsDataTable>> arg1) {
    // `deleted = 0` hides soft-deleted rows. Unsynced rows are still returned.
    final String _sql = "SELECT * from comments WHERE parent_history_id = ? AND deleted = 0";
    // The query is taken from the pool and bound on the caller's thread. It is released inside the
    // callable, after its cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `historyId` binds NULL; `= NULL` matches nothing, so the caller gets an empty list.
    if (historyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, historyId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<CommentsDataTable>>() {
      @Override
      public List<CommentsDataTable> call() throws Exception {
        // Same cursor options as `getUnSyncedComments`: no copy and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfParentHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_history_id");
          final int _cursorIndexOfParentHistoryTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_history_temp_id");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_text");
          final int _cursorIndexOfMediaUrlLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url_local");
          final int _cursorIndexOfMediaUrlRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url_remote");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          // Each row is mapped exactly as in `getUnSyncedComments`, so a column added to the table
          // must be read in all three methods.
          final List<CommentsDataTable> _result = new ArrayList<CommentsDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommentsDataTable _item;
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTempId;
            if (_cursor.isNull(_cursorIndexOfTempId)) {
              _tmpTempId = null;
            } else {
              _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            }
            final String _tmpParentHistoryId;
            if (_cursor.isNull(_cursorIndexOfParentHistoryId)) {
              _tmpParentHistoryId = null;
            } else {
              _tmpParentHistoryId = _cursor.getString(_cursorIndexOfParentHistoryId);
            }
            final String _tmpParentHistoryTempId;
            if (_cursor.isNull(_cursorIndexOfParentHistoryTempId)) {
              _tmpParentHistoryTempId = null;
            } else {
              _tmpParentHistoryTempId = _cursor.getString(_cursorIndexOfParentHistoryTempId);
            }
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            final String _tmpMediaUrlLocal;
            if (_cursor.isNull(_cursorIndexOfMediaUrlLocal)) {
              _tmpMediaUrlLocal = null;
            } else {
              _tmpMediaUrlLocal = _cursor.getString(_cursorIndexOfMediaUrlLocal);
            }
            final String _tmpMediaUrlRemote;
            if (_cursor.isNull(_cursorIndexOfMediaUrlRemote)) {
              _tmpMediaUrlRemote = null;
            } else {
              _tmpMediaUrlRemote = _cursor.getString(_cursorIndexOfMediaUrlRemote);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            // Stored 0 maps to false and anything else to true, matching the 1/0 that `bind`
            // writes.
            _tmpSynced = _tmp != 0;
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _item = new CommentsDataTable();
            _item.setUid(_tmpUid);
            _item.setId(_tmpId);
            _item.setTempId(_tmpTempId);
            _item.setParentHistoryId(_tmpParentHistoryId);
            _item.setParentHistoryTempId(_tmpParentHistoryTempId);
            _item.setCommentText(_tmpCommentText);
            _item.setMediaUrlLocal(_tmpMediaUrlLocal);
            _item.setMediaUrlRemote(_tmpMediaUrlRemote);
            _item.setSynced(_tmpSynced);
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          // If no comment matches, or the id was null, this is an empty list.
          return _result;
        } finally {
          // Releasing here, inside the callable, is the counterpart of the acquire done outside
          // it.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }

  // Same lookup as `getCommentsByHistoryId`, keyed on `parent_history_temp_id`.
  @Override
  public Object getCommentsByHistoryTempId(final String historyTempId,
      final Continuation<? super List<CommentsDataTable>> arg1) {
    // Soft-deleted comments are excluded here too, so a history deleted by temp id reads back as
    // empty.
    final String _sql = "SELECT * from comments WHERE parent_history_temp_id = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null temp id binds NULL and so yields an empty list.
    if (historyTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, historyTempId);
    }
    // Not a transaction; this is a single SELECT run on Room's query executor.
    return CoroutinesRoom.execute(__db, false, new Callable<List<CommentsDataTable>>() {
      @Override
      public List<CommentsDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfParentHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_history_id");
          final int _cursorIndexOfParentHistoryTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_history_temp_id");
          final int _cursorIndexOfCommentText = CursorUtil.getColumnIndexOrThrow(_cursor, "comment_text");
          final int _cursorIndexOfMediaUrlLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url_local");
          final int _cursorIndexOfMediaUrlRemote = CursorUtil.getColumnIndexOrThrow(_cursor, "media_url_remote");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          // Pre-sized from the cursor count, so matching rows are added without the list resizing.
          final List<CommentsDataTable> _result = new ArrayList<CommentsDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CommentsDataTable _item;
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTempId;
            if (_cursor.isNull(_cursorIndexOfTempId)) {
              _tmpTempId = null;
            } else {
              _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            }
            final String _tmpParentHistoryId;
            if (_cursor.isNull(_cursorIndexOfParentHistoryId)) {
              _tmpParentHistoryId = null;
            } else {
              _tmpParentHistoryId = _cursor.getString(_cursorIndexOfParentHistoryId);
            }
            final String _tmpParentHistoryTempId;
            if (_cursor.isNull(_cursorIndexOfParentHistoryTempId)) {
              _tmpParentHistoryTempId = null;
            } else {
              _tmpParentHistoryTempId = _cursor.getString(_cursorIndexOfParentHistoryTempId);
            }
            final String _tmpCommentText;
            if (_cursor.isNull(_cursorIndexOfCommentText)) {
              _tmpCommentText = null;
            } else {
              _tmpCommentText = _cursor.getString(_cursorIndexOfCommentText);
            }
            final String _tmpMediaUrlLocal;
            if (_cursor.isNull(_cursorIndexOfMediaUrlLocal)) {
              _tmpMediaUrlLocal = null;
            } else {
              _tmpMediaUrlLocal = _cursor.getString(_cursorIndexOfMediaUrlLocal);
            }
            final String _tmpMediaUrlRemote;
            if (_cursor.isNull(_cursorIndexOfMediaUrlRemote)) {
              _tmpMediaUrlRemote = null;
            } else {
              _tmpMediaUrlRemote = _cursor.getString(_cursorIndexOfMediaUrlRemote);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            // A nonzero `synced` value maps to true.
            _tmpSynced = _tmp != 0;
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _item = new CommentsDataTable();
            _item.setUid(_tmpUid);
            _item.setId(_tmpId);
            _item.setTempId(_tmpTempId);
            _item.setParentHistoryId(_tmpParentHistoryId);
            _item.setParentHistoryTempId(_tmpParentHistoryTempId);
            _item.setCommentText(_tmpCommentText);
            _item.setMediaUrlLocal(_tmpMediaUrlLocal);
            _item.setMediaUrlRemote(_tmpMediaUrlRemote);
            _item.setSynced(_tmpSynced);
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          // Resumes the caller with the mapped list, which may be empty.
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released.
          _cursor.close();
          _statement.release();
        }
      }
    }, arg1);
  }
}
