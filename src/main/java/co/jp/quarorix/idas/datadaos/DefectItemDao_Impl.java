/*
 * Stores and queries defect items through a shared RoomDatabase, with one upsert adapter and one
 * pooled delete statement built in the constructor. Suspend reads and writes hand a Callable to
 * CoroutinesRoom.execute; writes pass true for the transaction executor, and reads pass false.
 * getLiveDefectItemsInCategory instead returns LiveData whose Callable Room reruns whenever the
 * defectData table is invalidated, such as after an insert or delete through this class. All three
 * readers map rows the same way: text columns are copied as they are, translations are parsed by
 * Converters, and status is read as an integer in which any non-zero value means true.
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

import co.jp.quarorix.idas.datatables.DefectItemDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;
import co.jp.quarorix.idas.model.internal.Translation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the defectData table: the defect items of a format, grouped by category.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DefectItemDao_Impl implements DefectItemDao {
  // Database shared by the adapter, the delete statement and every query and transaction below.
  private final RoomDatabase __db;

  // Upsert adapter whose compiled INSERT is reused by every insertDefectItem call.
  private final EntityInsertionAdapter<DefectItemDataTable> __insertionAdapterOfDefectItemDataTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDefectByFormatId;

  public DefectItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes follow the column list: 1 uid, 2 _id, 3 name, 4 defect_number, 5
    // defect_format_id, 6 defect_category_id, 7 translations, 8 status. Keep the two in step.
    this.__insertionAdapterOfDefectItemDataTable = new EntityInsertionAdapter<DefectItemDataTable>(__db) {
      @Override
      public String createQuery() {
        // temp_id is left out: the entity does not store tempId (it is @Ignore there).
        return "INSERT OR REPLACE INTO `defectData` (`uid`,`_id`,`name`,`defect_number`,`defect_format_id`,`defect_category_id`,`translations`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefectItemDataTable value) {
        // A uid of 0 reaches nullif in the SQL and is stored as NULL. A nonzero uid is written as
        // given, and with OR REPLACE it replaces any row it conflicts with on a unique constraint.
        stmt.bindLong(1, value.getUid());
        // Nullable strings go in as SQL NULL, since bindString rejects a null value.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // defect_number comes from a primitive, so it is always bound and never NULL.
        stmt.bindLong(4, value.getDefectItemNumber());
        if (value.getDefectFormatId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDefectFormatId());
        }
        if (value.getDefectCategoryId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDefectCategoryId());
        }
        // Converters flattens the translations map into one string; a null result is bound as
        // NULL.
        final String _tmp = Converters.fromHashMapToString(value.getTranslations());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        // The boolean status is stored as an integer: true becomes 1, false becomes 0.
        final int _tmp_1 = value.getStatus() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
    // One compiled DELETE by format is shared across calls; each use is bracketed by acquire and
    // release.
    this.__preparedStmtOfDeleteDefectByFormatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM defectData WHERE defect_format_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertDefectItem(final DefectItemDataTable defectItemDataTable,
      final Continuation<? super Long> $completion) {
    // true runs the insert on Room's transaction executor and suspends the caller until it
    // finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The row id SQLite assigns is returned to the coroutine as a Long.
          final long _result = __insertionAdapterOfDefectItemDataTable.insertAndReturnId(defectItemDataTable);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Without setTransactionSuccessful, as when the insert throws, ending the transaction
          // rolls it back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getDefectItemsInCategory(final String categoryId, final Continuation<? super List<DefectItemDataTable>> $completion) {
    final String _sql = "SELECT * FROM defectData WHERE defect_category_id = ?";
    // The pooled query is bound now on the calling thread and released in the finally once read,
    // so it is used for exactly one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null categoryId binds NULL, and defect_category_id = NULL matches no row, so the list
    // comes back empty.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<DefectItemDataTable>>() {
      @Override
      public List<DefectItemDataTable> call() throws Exception {
        // The cursor is not copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once; a renamed or missing column throws here,
          // before the loop.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDefectItemNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_number");
          final int _cursorIndexOfDefectFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_id");
          final int _cursorIndexOfDefectCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_category_id");
          final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is presized from getCount; zero rows give an empty list, not null.
          final List<DefectItemDataTable> _result = new ArrayList<DefectItemDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DefectItemDataTable _item;
            _item = new DefectItemDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpDefectItemNumber;
            _tmpDefectItemNumber = _cursor.getInt(_cursorIndexOfDefectItemNumber);
            _item.setDefectItemNumber(_tmpDefectItemNumber);
            final String _tmpDefectFormatId;
            _tmpDefectFormatId = _cursor.getString(_cursorIndexOfDefectFormatId);
            _item.setDefectFormatId(_tmpDefectFormatId);
            final String _tmpDefectCategoryId;
            _tmpDefectCategoryId = _cursor.getString(_cursorIndexOfDefectCategoryId);
            _item.setDefectCategoryId(_tmpDefectCategoryId);
            final HashMap<String, Translation> _tmpTranslations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTranslations);
            // The stored translations string is parsed back into a map by Converters.
            _tmpTranslations = Converters.fromStringToTranslations(_tmp);
            _item.setTranslations(_tmpTranslations);
            final boolean _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            // Any non-zero integer reads as true: for example, stored 1 gives true and stored 0
            // gives false.
            _tmpStatus = _tmp_1 != 0;
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The cursor is closed and the pooled query released even if reading a row throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public LiveData<List<DefectItemDataTable>> getLiveDefectItemsInCategory(final String categoryID) {
    final String _sql = "SELECT * FROM defectData WHERE defect_category_id = ?";
    // Unlike the suspend reads, this query is not released after a run. The LiveData reruns it on
    // each invalidation, so the release waits until the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null categoryID binds NULL, so every emitted list is empty.
    if (categoryID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryID);
    }
    // The table list tells the InvalidationTracker which writes trigger a rerun, and false runs
    // the query outside a transaction. Room computes it while the LiveData has active observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"defectData"}, false, new Callable<List<DefectItemDataTable>>() {
      @Override
      public List<DefectItemDataTable> call() throws Exception {
        // Each rerun opens a fresh cursor on the same bound query, so the emitted list always
        // reflects the table at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDefectItemNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_number");
          final int _cursorIndexOfDefectFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_id");
          final int _cursorIndexOfDefectCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_category_id");
          final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final List<DefectItemDataTable> _result = new ArrayList<DefectItemDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DefectItemDataTable _item;
            _item = new DefectItemDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpDefectItemNumber;
            _tmpDefectItemNumber = _cursor.getInt(_cursorIndexOfDefectItemNumber);
            _item.setDefectItemNumber(_tmpDefectItemNumber);
            final String _tmpDefectFormatId;
            _tmpDefectFormatId = _cursor.getString(_cursorIndexOfDefectFormatId);
            _item.setDefectFormatId(_tmpDefectFormatId);
            final String _tmpDefectCategoryId;
            _tmpDefectCategoryId = _cursor.getString(_cursorIndexOfDefectCategoryId);
            _item.setDefectCategoryId(_tmpDefectCategoryId);
            final HashMap<String, Translation> _tmpTranslations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTranslations);
            _tmpTranslations = Converters.fromStringToTranslations(_tmp);
            _item.setTranslations(_tmpTranslations);
            final boolean _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            _tmpStatus = _tmp_1 != 0;
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays bound for the next rerun.
          _cursor.close();
        }
      }

      // The pooled query goes back once the garbage collector finalizes the Callable, so when that
      // happens is not fixed.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllDefectItems(final String formatId, final Continuation<? super List<DefectItemDataTable>> $completion) {
    // Same mapping as the category query, but rows are selected by defect_format_id, so all
    // categories of one format come back together.
    final String _sql = "SELECT * FROM defectData WHERE defect_format_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formatId matches no row, because comparing with NULL is never true.
    if (formatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formatId);
    }
    // false runs this read on Room's query executor rather than the transaction one.
    return CoroutinesRoom.execute(__db, false, new Callable<List<DefectItemDataTable>>() {
      @Override
      public List<DefectItemDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDefectItemNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_number");
          final int _cursorIndexOfDefectFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_id");
          final int _cursorIndexOfDefectCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_category_id");
          final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Capacity equals the row count; an unknown format yields an empty list.
          final List<DefectItemDataTable> _result = new ArrayList<DefectItemDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DefectItemDataTable _item;
            _item = new DefectItemDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpDefectItemNumber;
            _tmpDefectItemNumber = _cursor.getInt(_cursorIndexOfDefectItemNumber);
            _item.setDefectItemNumber(_tmpDefectItemNumber);
            final String _tmpDefectFormatId;
            _tmpDefectFormatId = _cursor.getString(_cursorIndexOfDefectFormatId);
            _item.setDefectFormatId(_tmpDefectFormatId);
            final String _tmpDefectCategoryId;
            _tmpDefectCategoryId = _cursor.getString(_cursorIndexOfDefectCategoryId);
            _item.setDefectCategoryId(_tmpDefectCategoryId);
            final HashMap<String, Translation> _tmpTranslations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTranslations);
            _tmpTranslations = Converters.fromStringToTranslations(_tmp);
            _item.setTranslations(_tmpTranslations);
            final boolean _tmpStatus;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfStatus);
            // The status integer becomes a boolean; non-zero means true.
            _tmpStatus = _tmp_1 != 0;
            _item.setStatus(_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The single-use pooled query is released with the cursor in all cases.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDefectByFormatId(final String formatId, final Continuation<? super Unit> $completion) {
    // The delete runs on the transaction executor and resumes the caller with Unit once it
    // commits.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound first; the parameter is bound again on each
        // call, so nothing from an earlier formatId remains.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDefectByFormatId.acquire();
        int _argIndex = 1;
        if (formatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, formatId);
        }
        __db.beginTransaction();
        try {
          // Every item whose defect_format_id equals the argument is removed; the affected count
          // is dropped.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is released after the transaction ends, whether it committed or rolled
          // back.
          __preparedStmtOfDeleteDefectByFormatId.release(_stmt);
        }
      }
    }, $completion);
  }
}
