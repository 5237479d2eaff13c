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
 * Room data access for the inspectionHistory table. Each query skips rows whose deleted flag is
 * set and returns the newest rows first, mapping every column of a row onto one
 * InspectionHistoryDataTable.
 */
public final class InspectionHistoryDataDao_Impl implements InspectionHistoryDataDao {
  private final RoomDatabase __db;

  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempIdSkuIdFactoryLinesIdCheckType(
      String inspectionTempId, String reportType, String skuItemId, String factoryLinesId,
      String checkType) {
    // Every argument is compared with "=", so a null argument binds SQL NULL, never matches, and
    // yields an empty list rather than all rows. Rows with deleted = 0 only; created_at DESC puts
    // the newest entry at index 0.
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 AND sku_item_id = ? AND factory_lines_id = ?  AND check_type = ? ORDER BY created_at DESC";
    // The 5 must equal the number of ? placeholders in _sql. Adding a filter means raising this
    // count and binding one more index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // SQLite bind positions start at 1, and each index follows the order of the ? marks in _sql.
    int _argIndex = 1;
    if (inspectionTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (skuItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuItemId);
    }
    _argIndex = 4;
    if (factoryLinesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, factoryLinesId);
    }
    _argIndex = 5;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    // The LiveData watches only the inspectionHistory table. Any write to that table re-runs
    // call() with the same bound statement, so the arguments cannot change after this point. The
    // false argument means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      // The statement is reused on every refresh, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        // Cursors are not copied here, and no cancellation signal is passed, so a running query
        // cannot be cancelled midway.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once before the loop. A missing column throws
          // IllegalArgumentException before any row is read, so a schema rename fails loudly
          // instead of producing half-filled items.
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
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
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
          // The list is presized from the row count, so an empty result allocates a zero-capacity
          // list and the loop body never runs.
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            // getInt yields 0 for a NULL uid, so a NULL key is not distinguishable from uid 0
            // here.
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
            // The raw JSON-like text, possibly null, goes to the converter. The row mapping
            // depends entirely on that converter accepting whatever was stored.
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
            // Booleans are stored as integers, and any non-zero value reads as true. For example,
            // 1 and 2 both give synced = true, and only 0 gives false.
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            // created_at is read as a long, which is the same value the ORDER BY sorts on.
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
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
            // The column is named factory_line in singular form while the setter is
            // setFactoryLines. Renaming either side needs the string above changed too.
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
            // The marker coordinates are nullable Doubles. Without the isNull check, a NULL would
            // read back as 0.0 and look like a real position at the origin.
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
            // Same integer-to-boolean rule as synced: 0 is false and anything else is true.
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
          // The finally block closes the cursor even when a converter or a column lookup throws
          // midway through the rows.
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getHistoryByInspectionTempidAndSkuId(String inspectionTempId, String reportType,
      String skuItemId, Continuation<? super List<InspectionHistoryDataTable>> continuation) {
    // Same filter as the LiveData query, minus the factory_lines_id and check_type conditions.
    // This returns every factory line and check type for the template, report type and SKU.
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 AND sku_item_id = ? ORDER BY created_at DESC";
    // The 3 matches the three placeholders. A mismatch either leaves an argument unbound or binds
    // past the end.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Positions run 1 to 3 in the same order as inspection_setting_temp_id, report_type and
    // sku_item_id in the WHERE clause.
    int _argIndex = 1;
    if (inspectionTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (skuItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuItemId);
    }
    // The query runs once on the coroutine path. The Object return is the suspend-function form,
    // so callers may get the coroutine suspension marker here rather than the list itself.
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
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
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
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
            // Mirrors the LiveData mapping above column for column. A new column has to be added
            // in both methods, or one result will leave that field unset.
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
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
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
            // A NULL marker stays null here too, instead of turning into 0.0.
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
          // The cursor closes before the statement is released, so the statement is never freed
          // while a cursor still reads from it.
          _cursor.close();
          // This statement serves a single query, so it is released right after its cursor closes.
          // The LiveData method above cannot release here because its statement is reused on every
          // refresh.
          _statement.release();
        }
      }
    }, continuation);
  }

}
