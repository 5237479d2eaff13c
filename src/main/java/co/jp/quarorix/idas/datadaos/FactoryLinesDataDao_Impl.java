/*
 * Keeps factory line rows per group through a shared RoomDatabase. Unlike the suspend DAOs, the
 * writes and the single-row lookup here block: each runs on the calling thread, asserts it is not
 * inside a suspending Room transaction, and wraps its statement in begin, setTransactionSuccessful
 * and end. The only list query returns LiveData that Room reruns whenever factorylines changes, so
 * inserts and deletes made here reach observers of getFactoryLines. Three pooled DELETE statements
 * remove all rows, one group or one id; each is acquired, bound, run and released per call.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.FactoryLineDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the factorylines table: the factory lines of each group.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FactoryLinesDataDao_Impl implements FactoryLinesDataDao {
  // Database shared by the adapter, the three delete statements and every query here.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FactoryLineDataTable> __insertionAdapterOfFactoryLineDataTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFactoryLines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupFactoryLines;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFactoryLine;

  public FactoryLinesDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes follow the column list: 1 uid, 2 id, 3 userId, 4 name, 5 groupId, 6 is_synced.
    this.__insertionAdapterOfFactoryLineDataTable = new EntityInsertionAdapter<FactoryLineDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif stores a uid of 0 as NULL, so an entity with the default uid does not write 0 as
        // its key. OR REPLACE overwrites a row that conflicts on a unique constraint.
        return "INSERT OR REPLACE INTO `factorylines` (`uid`,`id`,`userId`,`name`,`groupId`,`is_synced`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FactoryLineDataTable value) {
        stmt.bindLong(1, value.getUid());
        // Each nullable string is bound as NULL when absent, because bindString rejects null.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupId());
        }
        // The synced flag is stored as 1 for true and 0 for false.
        final int _tmp = value.getSynced() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    // This statement has no parameter, so acquiring it needs no binding.
    this.__preparedStmtOfDeleteFactoryLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from factorylines";
        return _query;
      }
    };
    // Deletes the lines of one group; the group id is bound at index 1 on every call.
    this.__preparedStmtOfDeleteGroupFactoryLines = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from factorylines where groupId = ?";
        return _query;
      }
    };
    // Deletes by id rather than by uid.
    this.__preparedStmtOfDeleteFactoryLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from factorylines where id = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<FactoryLineDataTable>> getFactoryLines(final String groupId) {
    // Rows of one group come back sorted on id in descending order.
    final String _sql = "SELECT * FROM factorylines WHERE groupId = ? ORDER BY factorylines.id DESC";
    // The query stays bound across reruns of the LiveData, so it is released only in finalize
    // below, not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, and groupId = NULL is never true, so observers always get an
    // empty list.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Room reruns the Callable when factorylines is invalidated while the LiveData is observed;
    // false keeps the read outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"factorylines"}, false, new Callable<List<FactoryLineDataTable>>() {
      @Override
      public List<FactoryLineDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          // The list is sized from getCount; no rows give an empty list.
          final List<FactoryLineDataTable> _result = new ArrayList<FactoryLineDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FactoryLineDataTable _item;
            _item = new FactoryLineDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _item.setGroupId(_tmpGroupId);
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            // Any non-zero is_synced reads as true: for example, 1 gives true and 0 gives false.
            _tmpSynced = _tmp != 0;
            _item.setSynced(_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed, so the bound query can run again on the next change.
          _cursor.close();
        }
      }

      // The pooled query is returned when the garbage collector finalizes the Callable, at no
      // fixed time.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertfactorylines(final FactoryLineDataTable styles) {
    // This blocking call is rejected when a suspending Room transaction holds the database from
    // another thread. The insert then runs in its own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert, unlike insertAndReturnId, discards the new row id, so the caller gets nothing
      // back.
      __insertionAdapterOfFactoryLineDataTable.insert(styles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFactoryLines() {
    __db.assertNotSuspendingTransaction();
    // The parameterless statement is acquired before the transaction and released in the finally
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFactoryLines.acquire();
    __db.beginTransaction();
    try {
      // This removes every row of every group.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFactoryLines.release(_stmt);
    }
  }

  @Override
  public void deleteGroupFactoryLines(final String groupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupFactoryLines.acquire();
    int _argIndex = 1;
    // A null groupId matches no row, so nothing is deleted.
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The release follows endTransaction so the statement is freed after either commit or
      // rollback.
      __db.endTransaction();
      __preparedStmtOfDeleteGroupFactoryLines.release(_stmt);
    }
  }

  @Override
  public void deleteFactoryLine(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFactoryLine.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL matches nothing, so the call deletes no row.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is handed back for the next caller in every outcome.
      __preparedStmtOfDeleteFactoryLine.release(_stmt);
    }
  }

  @Override
  public FactoryLineDataTable getFactoryLineById(final String id) {
    final String _sql = "SELECT * from factorylines WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The query is bound before this check; if the check throws, the pooled query is not released,
    // because the try begins below.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final FactoryLineDataTable _result;
      // Only the first row is read. An id with no row returns null. If several rows share the id,
      // the SQL has no ORDER BY, so which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new FactoryLineDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final boolean _tmpSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp != 0;
        _result.setSynced(_tmpSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query released on both the found and not-found paths.
      _statement.release();
    }
  }
}
