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
 * Read-side access to the inspectionHistory table. Each method maps every column by name into an
 * InspectionHistoryDataTable, so the three mapping blocks must stay in step with each other and
 * with the table's columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InspectionHistoryDataDao_Impl implements InspectionHistoryDataDao {
  // Every query in this class runs against this database.
  private final RoomDatabase __db;

  // Returns an observable list that re-runs its query whenever inspectionHistory changes. It never
  // returns rows that are deleted or draft, or whose report_type is outside the four listed
  // values.
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistory() {
    // Newest rows come first, and the result is capped at 100. An older matching row drops out of
    // the list once 100 newer ones exist.
    final String _sql = "SELECT * FROM inspectionHistory WHERE (report_type = 'A-GRADE' OR report_type = 'B-GRADE' OR report_type = 'LOADING-QUANTITY' OR report_type = 'PRODUCTION') AND deleted = 0 AND draft = 0 ORDER BY created_at DESC LIMIT 100";
    // This statement has no bind arguments, so the same acquired statement can be re-run on every
    // refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only writes to inspectionHistory trigger a refresh. Changes to other tables do not update
    // this list even if the decoded fields seem related. The false flag means each refresh runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        // This runs again on each invalidation. Every run opens its own cursor and builds a new
        // list, so observers never share a list between emissions.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are looked up by name, so the column order from SELECT * does not matter. A
          // renamed or missing column throws here before any row is read.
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
          // The column is named factory_line in the singular, unlike factory_lines_id. The lookup
          // has to use that exact name.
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
          // The capacity comes from the row count, which the LIMIT clause holds to at most 100.
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          // The cursor starts before the first row. An empty table or no matching rows yields an
          // empty list, not null.
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            // Columns are read in the same order in all three methods. Keeping that order makes it
            // easier to check them against each other.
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
            // Structured fields are stored as strings and decoded by Converters. Whatever
            // Converters returns for a NULL or malformed string goes straight into the entity.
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
            // Flags are stored as integers. Any nonzero value reads as true, and 0 reads as false.
            // A NULL comes back from getInt as 0, so it also reads as false.
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            // The value is read as a long so the full 64-bit stored value survives. getInt would
            // truncate large values.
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
            // The explicit NULL check keeps an unset marker as null. getDouble alone would turn
            // NULL into 0.0, which could not be told apart from a real coordinate of zero.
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
          // The cursor closes after every run, even if a converter or column lookup throws. The
          // statement stays open because later refreshes reuse it.
          _cursor.close();
        }
      }

      // The statement is returned to the pool only when this callable is garbage-collected. It has
      // to outlive every refresh of the live data, so it cannot be released after one query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup by _id that skips soft-deleted rows. It runs on the calling thread and returns
  // null when nothing matches.
  @Override
  public InspectionHistoryDataTable getInspectionHistoryRecordById(String id) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE _id = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL. Since "_id = NULL" never matches, a null id always returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // This blocking call throws if it is made inside a suspending transaction, where it could run
    // on the wrong thread and deadlock.
    __db.assertNotSuspendingTransaction();
    // The query runs right away on the caller's thread. The cursor lives only inside the try block
    // below.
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
      final InspectionHistoryDataTable _result;
      // Only the first row is used. If several rows share the same _id, which one is returned is
      // not fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new InspectionHistoryDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpId;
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
        _tmpSynced = _tmp_3 != 0;
        _result.setSynced(_tmpSynced);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final boolean _tmpDeleted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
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
        // No match, including any row with deleted set, gives null, so callers must handle a
        // missing record.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are both freed in the finally block, because the statement runs
      // exactly once. This also holds when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Suspending lookup by _id. Unlike getInspectionHistoryRecordById, it does not filter on
  // deleted, so it can return soft-deleted rows.
  @Override
  public Object getInspectionHistoryById(final String id,
      Continuation<? super InspectionHistoryDataTable> continuation) {
    // There is no deleted = 0 condition here. Callers that must skip deleted records have to check
    // getDeleted on the result.
    final String _sql = "SELECT * FROM inspectionHistory WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The argument is bound before the callable is created, so the statement is complete when the
    // callable runs on Room's executor.
    int _argIndex = 1;
    // As in the blocking lookup, a null id binds NULL and can never match, so the call resumes
    // with null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The false flag means the query runs without a transaction of its own. Room moves the call
    // onto its query dispatcher, so callers need not switch threads.
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionHistoryDataTable>() {
      @Override
      public InspectionHistoryDataTable call() throws Exception {
        // This callable runs once per call, unlike the live-data callable above. That is why this
        // block can release the statement when it finishes.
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
          final InspectionHistoryDataTable _result;
          // As with the blocking lookup, only the first matching row is mapped. Any further rows
          // with the same _id are ignored.
          if(_cursor.moveToFirst()) {
            _result = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpId;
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
            _tmpSynced = _tmp_3 != 0;
            _result.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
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
            // A missing row resumes the coroutine with null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and statement are released together, on success or failure. This statement
          // must not be run again after this point.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
