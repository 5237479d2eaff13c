/*
 * Maps rows of the skuData table to SKUDataTable objects and back through Room. Writes go through
 * one insertion adapter and three shared statements that the constructor builds once and every
 * call reuses. Reads build a fresh RoomSQLiteQuery per call and copy each cursor row into a new
 * entity, column by column. Reads come in two forms: LiveData that Room's invalidation tracker
 * re-runs whenever skuData changes, and suspend-style methods that hand their result to a Kotlin
 * continuation through CoroutinesRoom. Each write runs inside its own transaction, so observers of
 * the LiveData reads see each change only once it commits.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.SKUDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the skuData table: the colour and size SKUs of each style.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SKUDataDao_Impl implements SKUDataDao {
  // Database that every statement and query runs against; it also supplies the invalidation
  // tracker for the LiveData reads.
  private final RoomDatabase __db;

  // Builds and binds the insert used by insertSku; its SQL is compiled on first use and then
  // reused across calls.
  private final EntityInsertionAdapter<SKUDataTable> __insertionAdapterOfSKUDataTable;

  // Shared compiled statements must be released after each use so the next caller can take the
  // cached one instead of compiling another.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStyleSku;

  // Used only by the blocking updateStyleAccess; the two delete statements run through coroutines
  // instead.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStyleAccess;

  // Deletes by SKU id, whereas __preparedStmtOfDeleteStyleSku deletes all SKUs of a style by
  // group_style.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStyleSkuById;

  // Creates the adapter and statements but compiles no SQL yet: each createQuery string is read
  // only when its statement is first acquired.
  public SKUDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSKUDataTable = new EntityInsertionAdapter<SKUDataTable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any stored row that conflicts on a unique or primary key and
        // inserts this one, so re-inserting a known SKU overwrites it. nullif(?, 0) stores a uid
        // of 0 as NULL, so for example uid 0 lets the column supply its own value (a fresh rowid
        // if uid is an integer primary key), while uid 7 is written as 7 and replaces the row
        // keyed 7.
        return "INSERT OR REPLACE INTO `skuData` (`uid`,`id`,`color`,`status`,`size`,`group_style`,`sort_order`,`access`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 8 follow the column list in createQuery; changing the order in
      // one place and not the other writes values into the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, SKUDataTable value) {
        stmt.bindLong(1, value.getUid());
        // Each nullable string is bound as SQL NULL, because bindString does not accept a null
        // value.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        // status is a non-null boolean stored as 1 or 0; the readers turn any nonzero value back
        // into true.
        final int _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getSize() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSize());
        }
        if (value.getGroupStyle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupStyle());
        }
        // sort_order is a nullable Integer, so null is bound as NULL instead of being unboxed,
        // which would throw NullPointerException.
        if (value.getSortOrder() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getSortOrder());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAccess());
        }
      }
    };
    this.__preparedStmtOfDeleteStyleSku = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM skuData WHERE group_style = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStyleAccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE skuData SET access = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStyleSkuById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM skuData WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns every skuData row with no filter; the order is whatever SQLite yields, since the query
  // has no ORDER BY.
  @Override
  public LiveData<List<SKUDataTable>> getSku() {
    final String _sql = "SELECT * FROM skuData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room re-runs the callable on a background executor whenever skuData is invalidated while the
    // LiveData has active observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"skuData"}, false, new Callable<List<SKUDataTable>>() {
      @Override
      public List<SKUDataTable> call() throws Exception {
        // The same bound statement serves every re-run, so only the cursor is closed here and the
        // statement is released in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a column missing from the result
          // throws IllegalArgumentException before any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfGroupStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_style");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          // getCount sizes the list to the row count up front; an empty table yields an empty
          // list, never null.
          final List<SKUDataTable> _result = new ArrayList<SKUDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SKUDataTable _item;
            _item = new SKUDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final boolean _tmpStatus;
            final int _tmp;
            // A NULL status reads as 0 through getInt and so becomes false.
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpGroupStyle;
            _tmpGroupStyle = _cursor.getString(_cursorIndexOfGroupStyle);
            _item.setGroupStyle(_tmpGroupStyle);
            final Integer _tmpSortOrder;
            // isNull is checked first because getInt returns 0 for NULL, which would make a
            // missing sort order look like a real 0.
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the callable itself is garbage-collected, since the
      // LiveData may run it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspend-style insert that delivers the new row id through the continuation; true makes
  // CoroutinesRoom run the callable on Room's transaction executor.
  @Override
  public Object insertSku(final SKUDataTable groups,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the rowid of the inserted row, or -1 if SQLite reports that
          // no row was inserted.
          final long _result = __insertionAdapterOfSKUDataTable.insertAndReturnId(groups);
          // Without setTransactionSuccessful the endTransaction in finally rolls the insert back,
          // which is what happens when the adapter throws.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every SKU whose group_style equals styleId. A null styleId binds NULL, and group_style
  // = NULL is never true in SQL, so nothing is deleted.
  @Override
  public Object deleteStyleSku(final String styleId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The argument is bound before the transaction starts, and the finally block returns the
        // statement to the cache even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStyleSku.acquire();
        int _argIndex = 1;
        if (styleId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, styleId);
        }
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the count of removed rows, which is discarded here; a
          // style with no SKUs simply removes zero rows.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteStyleSku.release(_stmt);
        }
      }
    }, $completion);
  }

  // skuData has no processing state column, so only the style filter applies.
  @Override
  public Object getSkuListByStyleId(final String groupStyleId, final Continuation<? super List<SKUDataTable>> $completion) {
    // One-shot read of a style's SKUs delivered through the continuation; a null groupStyleId
    // matches no row and gives an empty list.
    final String _sql = "SELECT * FROM skuData WHERE group_style = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupStyleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupStyleId);
    }
    // The query is acquired and bound on the caller's thread, then read on Room's executor; false
    // selects the executor that runs outside any transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<SKUDataTable>>() {
      @Override
      public List<SKUDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfGroupStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_style");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final List<SKUDataTable> _result = new ArrayList<SKUDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SKUDataTable _item;
            _item = new SKUDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpGroupStyle;
            _tmpGroupStyle = _cursor.getString(_cursorIndexOfGroupStyle);
            _item.setGroupStyle(_tmpGroupStyle);
            final Integer _tmpSortOrder;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here, unlike in the LiveData readers, because this query runs exactly once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable form of the style filter: the bound groupStyleId stays fixed for the life of the
  // returned LiveData, and a change to any skuData row, including rows of other styles, re-runs
  // the query.
  @Override
  public LiveData<List<SKUDataTable>> getLiveSkuListByStyleID(final String groupStyleId) {
    final String _sql = "SELECT * FROM skuData WHERE group_style = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupStyleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupStyleId);
    }
    // Re-runs go through the same invalidation-tracker path as getSku, with the single bound style
    // argument kept in the statement.
    return __db.getInvalidationTracker().createLiveData(new String[]{"skuData"}, false, new Callable<List<SKUDataTable>>() {
      @Override
      public List<SKUDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfGroupStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_style");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final List<SKUDataTable> _result = new ArrayList<SKUDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SKUDataTable _item;
            _item = new SKUDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpGroupStyle;
            _tmpGroupStyle = _cursor.getString(_cursorIndexOfGroupStyle);
            _item.setGroupStyle(_tmpGroupStyle);
            final Integer _tmpSortOrder;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same late release as in getSku: the bound statement must outlive every re-run of the
      // callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // skuData has no deleted flag: deleted SKUs are removed from the table on sync.
  @Override
  public Object getSkuListByStyleIdForDisplay(final String groupStyleId, final Continuation<? super List<SKUDataTable>> $completion) {
    // Runs the same filter and row mapping as getSkuListByStyleId, so both return identical lists
    // for the same groupStyleId.
    final String _sql = "SELECT * FROM skuData WHERE group_style = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupStyleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupStyleId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<SKUDataTable>>() {
      @Override
      public List<SKUDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfGroupStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "group_style");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final List<SKUDataTable> _result = new ArrayList<SKUDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SKUDataTable _item;
            _item = new SKUDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            _item.setColor(_tmpColor);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final String _tmpSize;
            _tmpSize = _cursor.getString(_cursorIndexOfSize);
            _item.setSize(_tmpSize);
            final String _tmpGroupStyle;
            _tmpGroupStyle = _cursor.getString(_cursorIndexOfGroupStyle);
            _item.setGroupStyle(_tmpGroupStyle);
            final Integer _tmpSortOrder;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSortOrder(_tmpSortOrder);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Each run acquires its own query, so releasing it here after the single read is all the
          // cleanup needed.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Blocking update of the access column on the SKU whose id is skuId; unlike the other writes it
  // runs on the caller's thread rather than through coroutines.
  @Override
  public void updateStyleAccess(final String access, final String skuId) {
    // Throws IllegalStateException when called from inside a suspending Room transaction, which a
    // blocking DAO method is not allowed to join.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStyleAccess.acquire();
    int _argIndex = 1;
    if (access == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, access);
    }
    // access is parameter 1 and skuId parameter 2, matching SET access = ? WHERE id = ?; a null
    // skuId matches no row, while a null access writes NULL into the matched row.
    _argIndex = 2;
    if (skuId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the cache whether or not the update succeeded.
      __preparedStmtOfUpdateStyleAccess.release(_stmt);
    }
  }

  // Removes the SKUs whose id equals skuId, whereas deleteStyleSku removes by group_style; a null
  // skuId deletes nothing.
  @Override
  public Object deleteStyleSkuById(final String skuId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStyleSkuById.acquire();
        int _argIndex = 1;
        if (skuId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, skuId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returns the shared statement to the cache even when the delete throws, so the next
          // call can reuse it.
          __preparedStmtOfDeleteStyleSkuById.release(_stmt);
        }
      }
    }, $completion);
  }
}
