package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;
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
 * Reads from the inspectionHistory table. Every query selects all columns and copies them one by
 * one onto a new InspectionHistoryDataTable. A column added to the table needs its own index
 * lookup and setter call in each method here, or the new field keeps its default value.
 */
public final class InspectionHistoryDataDao_Impl implements InspectionHistoryDataDao {
  private final RoomDatabase __db;

  /**
   * Suspends until the row with this temp_id has been read, and resolves to null when no row
   * matches.
   */
  @Override
  public Object getInspectionHistoryRecordByTempId(String tempId,
      Continuation<? super InspectionHistoryDataTable> continuation) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE temp_id = ?";
    // The 1 is the number of placeholders in the SQL. It must equal the count of ? marks, and the
    // bind index below starts at 1, not 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL turns the filter into temp_id = NULL, which SQL never treats as true. A null
    // tempId therefore matches no row, and the call resolves to null.
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    // Runs the read through Room's coroutine support, and false means it is not wrapped in a
    // transaction. From here on the callable owns the statement and releases it when it finishes.
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionHistoryDataTable>() {
      @Override
      public InspectionHistoryDataTable call() throws Exception {
        // The query runs with no cancellation signal, so once started it reads until the cursor is
        // filled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing. A
          // renamed or dropped column therefore fails here, before any row is read, instead of
          // reading at index -1. Looking columns up by name also keeps working if SELECT * returns
          // them in a different order.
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
          final InspectionHistoryDataTable _result;
          // Only the first row is mapped. If several rows share the same temp_id, the query has no
          // ORDER BY, so which of them comes first is not fixed. When there is no row at all, the
          // result is null rather than an exception.
          if(_cursor.moveToFirst()) {
            _result = new InspectionHistoryDataTable();
            _result.setUid(_cursor.getInt(_cursorIndexOfUid));
            final String _tmpId;
            // getString returns null for a NULL column, so any text field on the result can be
            // null.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _result.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _result.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _result.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _result.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            // The raw column text goes to Converters exactly as read. For a NULL column that text
            // is null, and how it is handled is up to the converter.
            _result.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _result.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _result.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _result.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _result.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _result.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _result.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _result.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            // Booleans are stored as integers. Any non-zero value reads as true, and a NULL column
            // reads as 0 and so as false.
            _tmpSynced = _tmp_3 != 0;
            _result.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            // created_at is read as a long, and a NULL column comes back as 0.
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            // Same integer-to-boolean rule as synced: zero or NULL gives false.
            _tmpDeleted = _tmp_4 != 0;
            _result.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _result.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _result.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _result.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _result.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _result.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _result.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _result.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _result.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            // isNull is checked before reading because getDouble reads a NULL column as 0.0. That
            // value could not be told apart from a marker placed at coordinate 0, so NULL is kept
            // as a null Double.
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _result.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _result.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _result.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _result.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _result.setDefectFormatStatus(_tmpDefectFormatStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement is returned to Room's shared pool even if
          // mapping throws. A released statement must not be used again, so this callable can only
          // run once.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Blocking lookup by inspection_setting_temp_id that returns a list of zero or one row.
   */
  @Override
  public List<InspectionHistoryDataTable> getInspectionHistoryBySettingTempId(String tempId) {
    // LIMIT 1 means the list holds at most one element. When no row has this
    // inspection_setting_temp_id, callers get an empty list, never null.
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As above, a null tempId makes the comparison with NULL never true, so this call returns an
    // empty list rather than any row.
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    // This method blocks the calling thread. Room's check throws if it is called while a
    // suspending transaction is in progress on this database.
    __db.assertNotSuspendingTransaction();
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
      // Capacity is set to the cursor's row count, which LIMIT 1 keeps at 0 or 1, so the list
      // never grows.
      final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionHistoryDataTable _item;
        _item = new InspectionHistoryDataTable();
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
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
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one page of history rows that are not deleted and whose report_type equals 'A-GRADE'
   * or 'B-GRADE', newest created_at first. Rows with any other report_type never appear, whatever
   * page is requested.
   */
  @Override
  public Object getHistoryPagedList(int page, int pageSize,
      Continuation<? super List<InspectionHistoryDataTable>> continuation) {
    // SQLite reads LIMIT a, b as "skip a rows, then return at most b", so the offset here is
    // page*pageSize and the row count is always capped at 10. For example, page 0 with pageSize 10
    // returns rows 1–10, and page 2 with pageSize 10 skips 20 rows and returns rows 21–30. SQLite
    // computes the product in 64-bit integers, so two int arguments cannot overflow it, and a
    // negative offset behaves as zero.
    final String _sql = "SELECT * FROM inspectionHistory WHERE (report_type = 'A-GRADE' OR report_type = 'B-GRADE') AND deleted = 0 ORDER BY created_at DESC LIMIT ?*?, 10";
    // Two placeholders: index 1 takes page and index 2 takes pageSize. Both values appear only in
    // the offset expression, so they are multiplied together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The int arguments widen to long without loss.
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    // As in the single-row lookup, the statement is released inside the callable, so it cannot be
    // reused after this call.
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
          // Capacity is set to the page size returned by the cursor, which is at most 10, so the
          // list never grows while filling.
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          // Rows are added in cursor order, which keeps the created_at DESC ordering of the query.
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            _item.setUid(_cursor.getInt(_cursorIndexOfUid));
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
            // Because the query keeps only deleted = 0, every row on this page maps to false here.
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
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
