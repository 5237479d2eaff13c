/*
 * Stores and reads defect category rows through a shared RoomDatabase. One upsert adapter and one
 * pooled delete statement are built once in the constructor and reused by every call. All three
 * operations are suspend functions: each hands a Callable to CoroutinesRoom.execute, which runs it
 * off the caller and resumes the Continuation with its result. Writes pass true so they run on
 * Room's transaction executor, and the read passes false. Rows are matched by format_id, and
 * translations cross the table as one string that Converters turns back and forth.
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

import co.jp.quarorix.idas.datatables.DefectCategoryDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;
import co.jp.quarorix.idas.model.internal.Translation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the defectCategory table: the categories of a defect format, keyed by format_id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DefectCategoryDataDao_Impl implements DefectCategoryDataDao {
  // Database that every statement and transaction here runs against; the adapter and the delete
  // statement are tied to it at construction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DefectCategoryDataTable> __insertionAdapterOfDefectCategoryDataTable;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDefectCategories;

  public DefectCategoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column order in the SQL fixes the bind indexes below: 1 uid, 2 _id, 3 name, 4 format_id,
    // 5 translations. Reordering one without the other writes values into the wrong columns.
    this.__insertionAdapterOfDefectCategoryDataTable = new EntityInsertionAdapter<DefectCategoryDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so an entity still holding the default uid does not
        // store 0 as its key. OR REPLACE makes a row that breaks a unique constraint overwrite the
        // existing row instead of failing.
        return "INSERT OR REPLACE INTO `defectCategory` (`uid`,`_id`,`name`,`format_id`,`translations`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DefectCategoryDataTable value) {
        stmt.bindLong(1, value.getUid());
        // A nullable string is bound as SQL NULL, because the statement rejects a null passed to
        // bindString.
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
        if (value.getFormatId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFormatId());
        }
        // The translations map is turned into a single string, and a null result is stored as
        // NULL.
        final String _tmp = Converters.fromHashMapToString(value.getTranslations());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
    // One compiled DELETE is reused across calls. Each acquire must be paired with a release so
    // the statement can be handed out again.
    this.__preparedStmtOfDeleteDefectCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM defectCategory WHERE format_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertDefectCategory(final DefectCategoryDataTable defectCategoryDataTable,
      final Continuation<? super Long> $completion) {
    // true runs the Callable on Room's transaction executor; the explicit begin and end inside
    // still wrap the single insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // This is the row id SQLite gives the inserted row, boxed as a Long to resume the
          // coroutine.
          final long _result = __insertionAdapterOfDefectCategoryDataTable.insertAndReturnId(defectCategoryDataTable);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction without a prior setTransactionSuccessful, as after an exception, rolls
          // the insert back.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getDefectCategories(final String formatId, final Continuation<? super List<DefectCategoryDataTable>> $completion) {
    final String _sql = "SELECT * FROM defectCategory WHERE format_id = ?";
    // The query object comes from a pool and is bound here on the caller's thread before the work
    // is queued. It is released in the finally below once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formatId binds NULL, and format_id = NULL is never true in SQL, so the result is an
    // empty list rather than the rows that have no format.
    if (formatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, formatId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<DefectCategoryDataTable>>() {
      @Override
      public List<DefectCategoryDataTable> call() throws Exception {
        // false means the cursor is not copied, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per query, so a missing column throws before any
          // row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "format_id");
          final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
          // getCount sizes the list: for example, 3 matching rows give capacity 3. No rows give an
          // empty list, never null.
          final List<DefectCategoryDataTable> _result = new ArrayList<DefectCategoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DefectCategoryDataTable _item;
            _item = new DefectCategoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpFormatId;
            _tmpFormatId = _cursor.getString(_cursorIndexOfFormatId);
            _item.setFormatId(_tmpFormatId);
            final HashMap<String, Translation> _tmpTranslations;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTranslations);
            // Converters parses the stored string back into the map; its result for a NULL column
            // is up to Converters.
            _tmpTranslations = Converters.fromStringToTranslations(_tmp);
            _item.setTranslations(_tmpTranslations);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query returned even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteDefectCategories(final String formatId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction. Its parameter is
        // bound again on every call, so an earlier formatId never carries over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDefectCategories.acquire();
        int _argIndex = 1;
        if (formatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, formatId);
        }
        __db.beginTransaction();
        try {
          // This removes every row with this format_id; the affected count is dropped.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release comes after endTransaction, so the statement is freed whether the delete
          // committed or rolled back.
          __preparedStmtOfDeleteDefectCategories.release(_stmt);
        }
      }
    }, $completion);
  }
}
