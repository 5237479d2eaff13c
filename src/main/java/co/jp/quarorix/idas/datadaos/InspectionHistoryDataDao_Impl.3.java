package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

/**
 * Reads inspection history rows for one inspection setting temp id and report type. Both methods
 * share the same SQL and the same row-to-entity mapping, so a schema change must be applied to
 * both.
 */
public final class InspectionHistoryDataDao_Impl implements InspectionHistoryDataDao {
  private final RoomDatabase __db;

  @Override
  public Object getInspectionHistoryByInspectionTempid(final String id, final String reportType,
      final Continuation<? super List<InspectionHistoryDataTable>> continuation) {
    // Rows flagged as deleted are left out, and the newest created_at comes first. Rows with equal
    // timestamps have no defined relative order.
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 ORDER BY created_at DESC";
    // The statement comes from a shared pool sized for two arguments. It must be released exactly
    // once, after its last use.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, and "= NULL" never matches in SQLite, so a null id or
    // reportType always yields an empty list rather than an error.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    if (reportType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, reportType);
    }
    // The query runs as a suspend call off the calling thread, without a transaction, so the rows
    // reflect a single query snapshot only.
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        // The cursor is read directly, not copied, and no cancellation signal is passed.
        // Cancelling the coroutine does not stop a query that has already started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once before the loop. A column missing from the table
          // makes getColumnIndexOrThrow throw IllegalArgumentException before any row is read.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          // The entity column is named factory_line, singular, while its id column is
          // factory_lines_id. Both names must match the table exactly, or getColumnIndexOrThrow
          // fails.
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          // The list is presized to the row count. No matching rows gives an empty list, never
          // null.
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            // A NULL uid would read as 0 here, because getInt has no null state.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            // getString returns null for a NULL column, so nullable text fields pass through to
            // the entity as null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            // The converter receives the raw stored text, which may be null, and must handle that
            // itself.
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            // Booleans are stored as integers. Any non-zero value reads as true, and a NULL column
            // reads through getInt as 0, so it becomes false.
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            // created_at is read as a long, so a NULL timestamp becomes 0 and sorts last under the
            // DESC order.
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            // The marker coordinates are nullable. The isNull check keeps a missing marker as
            // null, since getDouble alone would turn it into 0.0, a real position.
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor in finally frees it even when a converter or column lookup throws
          // part way through.
          _cursor.close();
          // The pooled statement goes back to the pool here because this one-shot query never runs
          // it again; using _statement after this point is not allowed.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempId(
      final String id, final String reportType) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    if (reportType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, reportType);
    }
    // The query is re-run whenever the inspectionHistory table is invalidated, so any write to
    // that table, even to rows for another temp id, pushes a fresh list to observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        // The same bound statement is executed on every refresh, which is why the finally block
        // below only closes the cursor and must not release the statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per refresh. The statement stays alive for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The statement is reused on every LiveData refresh, so it is only released when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
