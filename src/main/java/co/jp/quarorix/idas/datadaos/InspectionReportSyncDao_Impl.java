/*
 * Keeps last-sync times per temp_id in InspectionReportSyncDataTable through Room. insertData
 * writes a row, replacing on conflict; updateData overwrites data_last_sync_time on rows with a
 * matching temp_id; getData reads the whole table back. Both writes reuse a shared prepared
 * statement and each runs in its own transaction.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.InspectionReportSyncDataTable;

import java.util.ArrayList;
import java.util.List;

public final class InspectionReportSyncDao_Impl implements InspectionReportSyncDao {
  private final RoomDatabase __db;

  /**
   * A shared insert statement that each insertData call acquires, binds and releases.
   */
  private final SharedSQLiteStatement __preparedStmtOfInsertData;

  private final SharedSQLiteStatement __preparedStmtOfUpdateData;

  public InspectionReportSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfInsertData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE: a repeat call that conflicts with an existing row on a unique
        // constraint replaces that row.
        final String _query = "INSERT OR REPLACE INTO InspectionReportSyncDataTable (data_last_sync_time, temp_id) VALUES (?, ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE InspectionReportSyncDataTable SET data_last_sync_time = ? WHERE temp_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertData(final long dataLastSyncTime, final String tempId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfInsertData.acquire();
    int _argIndex = 1;
    // The time is bound as a plain long, and its unit is whatever the caller passes, since nothing
    // here converts it.
    _stmt.bindLong(_argIndex, dataLastSyncTime);
    _argIndex = 2;
    if (tempId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempId);
    }
    __db.beginTransaction();
    try {
      // The row id from executeInsert is discarded, so callers cannot tell a fresh insert from a
      // replacement.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfInsertData.release(_stmt);
    }
  }

  @Override
  public void updateData(final long dataLastSyncTime, final String tempId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateData.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, dataLastSyncTime);
    _argIndex = 2;
    if (tempId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempId);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so a temp_id with no row, or a null tempId (because `=
      // NULL` never matches), updates nothing and inserts nothing without any sign.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateData.release(_stmt);
    }
  }

  @Override
  public List<InspectionReportSyncDataTable> getData() {
    // There is no filter or ORDER BY, so rows come back in whatever order SQLite returns, and an
    // empty table gives an empty list.
    final String _sql = "SELECT * FROM InspectionReportSyncDataTable";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDataLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "data_last_sync_time");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final List<InspectionReportSyncDataTable> _result = new ArrayList<InspectionReportSyncDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionReportSyncDataTable _item;
        _item = new InspectionReportSyncDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpDataLastSyncTime;
        _tmpDataLastSyncTime = _cursor.getLong(_cursorIndexOfDataLastSyncTime);
        _item.setDataLastSyncTime(_tmpDataLastSyncTime);
        final String _tmpTempId;
        _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
        _item.setTempId(_tmpTempId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor and the pooled query are released in finally, even if mapping throws.
      _statement.release();
    }
  }
}
