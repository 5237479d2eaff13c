/*
 * Stores and reads save counters in the inlineInspectionSaveCount table through Room. Queries pick
 * rows by four strings: setting_tempId, check_type, sku_id and factory_lines_id.
 * insertSaveCountRecord adds a row and is skipped on a constraint conflict, and incrementSaveCount
 * raises save_count on matching rows. Three reads return a live row count, a live list of matching
 * rows, or a one-shot list filtered only by setting_tempId and check_type. Each write runs in its
 * own transaction, and the two LiveData queries rerun when Room's invalidation tracker reports a
 * change to the table, so inserts and increments made here refresh their observers.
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

import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class InlineInspectionSaveCountDataDao_Impl implements InlineInspectionSaveCountDataDao {
  private final RoomDatabase __db;

  /**
   * Binds one table object to the INSERT OR IGNORE statement and is reused by every
   * insertSaveCountRecord call.
   */
  private final EntityInsertionAdapter<InlineInspectionSaveCountDataTable> __insertionAdapterOfInlineInspectionSaveCountDataTable;

  /**
   * A shared, reusable UPDATE statement: each incrementSaveCount call acquires it, binds all four
   * arguments afresh, and hands it back when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfIncrementSaveCount;

  public InlineInspectionSaveCountDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInlineInspectionSaveCountDataTable = new EntityInsertionAdapter<InlineInspectionSaveCountDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an object whose uid is 0 is written with
        // NULL in uid rather than a literal 0. OR IGNORE drops a row that breaks a table
        // constraint instead of throwing.
        return "INSERT OR IGNORE INTO `inlineInspectionSaveCount` (`uid`,`save_count`,`sku_id`,`factory_lines_id`,`check_type`,`setting_tempId`,`temp_id`,`_id`,`report_list_ids`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          InlineInspectionSaveCountDataTable value) {
        // Bind positions 1 to 9 follow the column order listed in createQuery, and each nullable
        // string binds SQL NULL when it is absent.
        statement.bindLong(1, value.getUid());
        statement.bindLong(2, value.getSaveCount());
        if (value.getSkuId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSkuId());
        }
        if (value.getFactoryLinesId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getFactoryLinesId());
        }
        if (value.getCheckType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getCheckType());
        }
        if (value.getSettingTempId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSettingTempId());
        }
        if (value.getTempId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getTempId());
        }
        if (value.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getId());
        }
        // The report id list is flattened to one string by Converters.fromStringList, and a null
        // result stores NULL in report_list_ids; the read paths reverse this with fromListString.
        final String _tmp = Converters.fromStringList(value.getReportIds());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
      }
    };
    this.__preparedStmtOfIncrementSaveCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every condition is an equality test, so a row is raised only when all four stored values
        // equal the arguments. A null argument binds NULL, and `= NULL` is never true, so such a
        // call updates no rows.
        final String _query = "UPDATE inlineInspectionSaveCount SET save_count = save_count + 1 WHERE sku_id = ? AND factory_lines_id = ? AND check_type = ? AND setting_tempId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insertSaveCountRecord(InlineInspectionSaveCountDataTable data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row id, or -1 when OR IGNORE skipped the row, so callers can tell a
      // skipped insert from a fresh one. The insert commits only if setTransactionSuccessful runs
      // before endTransaction, and an exception rolls it back.
      final long _result = __insertionAdapterOfInlineInspectionSaveCountDataTable.insertAndReturnId(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int incrementSaveCount(final String settingTempId, final String checkType,
      final String skuId, final String factoryLinesId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementSaveCount.acquire();
    // Placeholders are bound in SQL order (skuId, factoryLinesId, checkType, settingTempId), which
    // differs from the parameter order, so keep the two in step if either the query or the
    // signature changes.
    int _argIndex = 1;
    if (skuId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, skuId);
    }
    _argIndex = 2;
    if (factoryLinesId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, factoryLinesId);
    }
    _argIndex = 3;
    if (checkType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, checkType);
    }
    _argIndex = 4;
    if (settingTempId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, settingTempId);
    }
    __db.beginTransaction();
    try {
      // Returns how many rows changed: 0 when nothing matches, and more than 1 if several rows
      // share the same four values, since the WHERE clause does not stop at one.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release sits in finally, so the shared statement goes back even when the update
      // throws.
      __preparedStmtOfIncrementSaveCount.release(_stmt);
    }
  }

  @Override
  public LiveData<Integer> getLiveInlineInspectionSaveCount(final String settingTempId,
      final String checkType, final String skuId, final String factoryLinesId) {
    // COUNT(*) counts matching rows and does not add up their save_count values; for example, two
    // matching rows with save_count 3 and 5 yield 2.
    final String _sql = "SELECT COUNT(*) FROM inlineInspectionSaveCount WHERE setting_tempId = ? AND sku_id = ? AND factory_lines_id = ? AND check_type = ?";
    // The statement and its bound values live as long as the returned LiveData and are released
    // only in the callable's finalize, because each refresh reruns this same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (settingTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingTempId);
    }
    _argIndex = 2;
    if (skuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuId);
    }
    _argIndex = 3;
    if (factoryLinesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, factoryLinesId);
    }
    _argIndex = 4;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    // Room reruns the callable off the main thread whenever the inlineInspectionSaveCount table is
    // invalidated while the LiveData is observed, for example by insertSaveCountRecord or
    // incrementSaveCount; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inlineInspectionSaveCount"},
        false, new Callable<Integer>() {
          @Override
          public Integer call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              final Integer _result;
              // COUNT(*) yields one row, so the value read here is 0 when no row matches or when
              // any argument is null.
              if(_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                  _result = null;
                } else {
                  _result = _cursor.getInt(0);
                }
              } else {
                _result = null;
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public LiveData<List<InlineInspectionSaveCountDataTable>> getLiveInlineInspectionSaveCountRecords(
      final String settingTempId, final String checkType, final String skuId,
      final String factoryLinesId) {
    // Uses the same four filters as the count query but returns the full rows, so a null argument
    // yields an empty list.
    final String _sql = "SELECT * FROM inlineInspectionSaveCount WHERE setting_tempId = ? AND sku_id = ? AND factory_lines_id = ? AND check_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (settingTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingTempId);
    }
    _argIndex = 2;
    if (skuId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuId);
    }
    _argIndex = 3;
    if (factoryLinesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, factoryLinesId);
    }
    _argIndex = 4;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"inlineInspectionSaveCount"},
        false, new Callable<List<InlineInspectionSaveCountDataTable>>() {
          @Override
          public List<InlineInspectionSaveCountDataTable> call() throws Exception {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
              // Column positions are looked up by name once per run and reused for every row, and
              // a missing column throws IllegalArgumentException.
              final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
              final int _cursorIndexOfSaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "save_count");
              final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
              final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
              final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
              final int _cursorIndexOfSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_tempId");
              final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
              final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
              final int _cursorIndexOfReportIds = CursorUtil.getColumnIndexOrThrow(_cursor, "report_list_ids");
              // The list is sized from the cursor's row count, and an empty result returns an
              // empty list rather than null.
              final List<InlineInspectionSaveCountDataTable> _result = new ArrayList<InlineInspectionSaveCountDataTable>(_cursor.getCount());
              while(_cursor.moveToNext()) {
                final InlineInspectionSaveCountDataTable _item;
                _item = new InlineInspectionSaveCountDataTable();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final int _tmpSaveCount;
                _tmpSaveCount = _cursor.getInt(_cursorIndexOfSaveCount);
                _item.setSaveCount(_tmpSaveCount);
                final String _tmpSkuId;
                _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
                _item.setSkuId(_tmpSkuId);
                final String _tmpFactoryLinesId;
                _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
                _item.setFactoryLinesId(_tmpFactoryLinesId);
                final String _tmpCheckType;
                _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
                _item.setCheckType(_tmpCheckType);
                final String _tmpSettingTempId;
                _tmpSettingTempId = _cursor.getString(_cursorIndexOfSettingTempId);
                _item.setSettingTempId(_tmpSettingTempId);
                final String _tmpTempId;
                _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
                _item.setTempId(_tmpTempId);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final List<String> _tmpReportIds;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfReportIds);
                // Rebuilds the report id list from the string that fromStringList wrote on insert.
                _tmpReportIds = Converters.fromListString(_tmp);
                _item.setReportIds(_tmpReportIds);
                _result.add(_item);
              }
              return _result;
            } finally {
              _cursor.close();
            }
          }

          @Override
          protected void finalize() {
            _statement.release();
          }
        });
  }

  @Override
  public List<InlineInspectionSaveCountDataTable> getInlineInspectionSaveCount(
      final String settingTempId, final String checkType) {
    // Filters only on setting_tempId and check_type, so rows for every SKU and factory line under
    // that pair come back. The query runs synchronously on the caller's thread, unlike the two
    // LiveData queries.
    final String _sql = "SELECT * FROM inlineInspectionSaveCount WHERE setting_tempId = ? AND check_type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (settingTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, settingTempId);
    }
    _argIndex = 2;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSaveCount = CursorUtil.getColumnIndexOrThrow(_cursor, "save_count");
      final int _cursorIndexOfSkuId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
      final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
      final int _cursorIndexOfSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "setting_tempId");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfReportIds = CursorUtil.getColumnIndexOrThrow(_cursor, "report_list_ids");
      final List<InlineInspectionSaveCountDataTable> _result = new ArrayList<InlineInspectionSaveCountDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InlineInspectionSaveCountDataTable _item;
        _item = new InlineInspectionSaveCountDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpSaveCount;
        _tmpSaveCount = _cursor.getInt(_cursorIndexOfSaveCount);
        _item.setSaveCount(_tmpSaveCount);
        final String _tmpSkuId;
        _tmpSkuId = _cursor.getString(_cursorIndexOfSkuId);
        _item.setSkuId(_tmpSkuId);
        final String _tmpFactoryLinesId;
        _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
        _item.setFactoryLinesId(_tmpFactoryLinesId);
        final String _tmpCheckType;
        _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
        _item.setCheckType(_tmpCheckType);
        final String _tmpSettingTempId;
        _tmpSettingTempId = _cursor.getString(_cursorIndexOfSettingTempId);
        _item.setSettingTempId(_tmpSettingTempId);
        final String _tmpTempId;
        _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
        _item.setTempId(_tmpTempId);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final List<String> _tmpReportIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfReportIds);
        _tmpReportIds = Converters.fromListString(_tmp);
        _item.setReportIds(_tmpReportIds);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, the statement is released right after this single read, and
      // finally makes that happen even when mapping throws.
      _statement.release();
    }
  }
}
