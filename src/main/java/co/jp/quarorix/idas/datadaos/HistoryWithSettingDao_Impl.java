/*
 * Loads one inspection history row by its temp_id and pairs it with every inspection data row
 * whose temp_id equals that history's inspection_setting_temp_id, returning both as a
 * HistoryWithSetting through a Kotlin coroutine. The public method binds the argument and hands a
 * Callable to CoroutinesRoom.execute. That Callable makes a first pass over the cursor to collect
 * distinct keys into an ArrayMap of empty lists. It then calls the private fetch helper, which
 * fills those lists in place, splitting large key sets into chunks. Finally it rewinds and builds
 * the result from the first row only. Each call uses its own map, cursor and statement; only the
 * RoomDatabase given to the constructor is shared.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import co.jp.quarorix.idas.datatables.InspectionDataTable;
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;
import co.jp.quarorix.idas.model.internal.HistoryWithSetting;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryWithSettingDao_Impl implements HistoryWithSettingDao {
  // Database handle used for both the history query and the related inspection data query; it is
  // set once in the constructor and never replaced.
  private final RoomDatabase __db;

  public HistoryWithSettingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getHistoryWithSetting(String tempId,
      Continuation<? super HistoryWithSetting> continuation) {
    // A null tempId is bound as SQL NULL, and in SQL "temp_id = NULL" is never true, so a null
    // argument yields no rows and therefore a null result.
    final String _sql = "SELECT * from inspectionHistory WHERE temp_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    // The false argument means the query runs without an enclosing transaction, so the history row
    // and its inspection data are read as two separate statements. The Callable's return value
    // resumes the caller's continuation.
    return CoroutinesRoom.execute(__db, false, new Callable<HistoryWithSetting>() {
      @Override
      public HistoryWithSetting call() throws Exception {
        // The true flag lets DBUtil copy a small result into memory before it is read. The cursor
        // is walked twice, once for keys and once for the result, so it must stay open until the
        // finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          // Every history column is looked up with the throwing variant, so a schema missing any
          // of these names fails the whole call with an exception. This differs from the helper
          // below, which tolerates missing columns.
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
          // Maps each distinct inspection_setting_temp_id to the list that will receive its
          // inspection data rows. The lists are created empty here and filled in place by the
          // helper.
          final ArrayMap<String, ArrayList<InspectionDataTable>> _collectionInspectionData = new ArrayMap<String, ArrayList<InspectionDataTable>>();
          // First pass: collects keys from every row, not just the first. Rows with a null key are
          // skipped, so no null key ever enters the map from this caller. Duplicate keys reuse one
          // list, so each key is queried once.
          while (_cursor.moveToNext()) {
            if (!_cursor.isNull(_cursorIndexOfInspectionSettingTempId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
              ArrayList<InspectionDataTable> _collection = _collectionInspectionData.get(_tmpKey);
              if (_collection == null) {
                _collection = new ArrayList<InspectionDataTable>();
                _collectionInspectionData.put(_tmpKey, _collection);
              }
            }
          }
          // Rewinds the cursor after the key-collecting pass so that the result pass starts from a
          // known position.
          _cursor.moveToPosition(-1);
          // Must run before the result is built, because the result takes the lists from this map.
          // If it ran later, the embedded collection would always be empty.
          __fetchRelationshipinspectionDataAscoJpQuarorixIdasDatatablesInspectionDataTable(_collectionInspectionData);
          final HistoryWithSetting _result;
          // Only the first row becomes the result; with no rows the method returns null. For
          // example, if two history rows share the temp_id "a", the first one is returned,
          // although keys from both rows were fetched.
          if(_cursor.moveToFirst()) {
            final InspectionHistoryDataTable _tmpInspectionHistory;
            // When every selected column is NULL, the history part is left null instead of being
            // filled with default values. The related list is still attached below.
            if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTempId) && _cursor.isNull(_cursorIndexOfQuantity) && _cursor.isNull(_cursorIndexOfReportType) && _cursor.isNull(_cursorIndexOfUser) && _cursor.isNull(_cursorIndexOfDefectItem) && _cursor.isNull(_cursorIndexOfInspectionSetting) && _cursor.isNull(_cursorIndexOfInspectionComment) && _cursor.isNull(_cursorIndexOfInspectionSettingId) && _cursor.isNull(_cursorIndexOfInspectionType) && _cursor.isNull(_cursorIndexOfInspectionSettingTempId) && _cursor.isNull(_cursorIndexOfDefectType) && _cursor.isNull(_cursorIndexOfDefectSide) && _cursor.isNull(_cursorIndexOfSynced) && _cursor.isNull(_cursorIndexOfCreatedAt) && _cursor.isNull(_cursorIndexOfDeleted) && _cursor.isNull(_cursorIndexOfSkuItem) && _cursor.isNull(_cursorIndexOfSkuItemId) && _cursor.isNull(_cursorIndexOfFactoryLines) && _cursor.isNull(_cursorIndexOfFactoryLinesId) && _cursor.isNull(_cursorIndexOfDefectImageLocalUrl) && _cursor.isNull(_cursorIndexOfDefectImageRemoteUrl) && _cursor.isNull(_cursorIndexOfMediaInspection) && _cursor.isNull(_cursorIndexOfCheckType) && _cursor.isNull(_cursorIndexOfMarkerX) && _cursor.isNull(_cursorIndexOfMarkerY) && _cursor.isNull(_cursorIndexOfDraft) && _cursor.isNull(_cursorIndexOfAqlTypeRejection) && _cursor.isNull(_cursorIndexOfDefectFormatStatus)) {
              _tmpInspectionHistory = null;
            } else {
              _tmpInspectionHistory = new InspectionHistoryDataTable();
              _tmpInspectionHistory.setUid(_cursor.getInt(_cursorIndexOfUid));
              _tmpInspectionHistory.setId(_cursor.getString(_cursorIndexOfId));
              _tmpInspectionHistory.setTempId(_cursor.getString(_cursorIndexOfTempId));
              _tmpInspectionHistory.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
              _tmpInspectionHistory.setReportType(_cursor.getString(_cursorIndexOfReportType));
              _tmpInspectionHistory.setUser(_cursor.getString(_cursorIndexOfUser));
              // These columns hold serialized text that the Converters methods turn into model
              // objects. What happens on null or malformed text depends on those converters.
              _tmpInspectionHistory.setDefectItem(Converters.fromStringToDefectItem(_cursor.getString(_cursorIndexOfDefectItem)));
              _tmpInspectionHistory.setInspectionSetting(Converters.fromStringToInspectionSetting(_cursor.getString(_cursorIndexOfInspectionSetting)));
              _tmpInspectionHistory.setInspectionComment(Converters.fromStringToInspectionComment(_cursor.getString(_cursorIndexOfInspectionComment)));
              _tmpInspectionHistory.setInspectionSettingId(_cursor.getString(_cursorIndexOfInspectionSettingId));
              _tmpInspectionHistory.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
              _tmpInspectionHistory.setInspectionSettingTempId(_cursor.getString(_cursorIndexOfInspectionSettingTempId));
              _tmpInspectionHistory.setDefectType(_cursor.getString(_cursorIndexOfDefectType));
              _tmpInspectionHistory.setDefectSide(_cursor.getString(_cursorIndexOfDefectSide));
              // Booleans are stored as integers; any nonzero value reads as true. For example, a
              // stored 1 gives true and a stored 0 gives false.
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSynced);
              _tmpInspectionHistory.setSynced(_tmp != 0);
              // created_at is read as a 64-bit long, so values beyond the int range are kept
              // whole.
              _tmpInspectionHistory.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpInspectionHistory.setDeleted(_tmp_1 != 0);
              _tmpInspectionHistory.setSkuItem(Converters.fromStringToSkuItem(_cursor.getString(_cursorIndexOfSkuItem)));
              _tmpInspectionHistory.setSkuItemId(_cursor.getString(_cursorIndexOfSkuItemId));
              _tmpInspectionHistory.setFactoryLines(Converters.fromStringFactoryLinesModel(_cursor.getString(_cursorIndexOfFactoryLines)));
              _tmpInspectionHistory.setFactoryLinesId(_cursor.getString(_cursorIndexOfFactoryLinesId));
              _tmpInspectionHistory.setDefectImageLocalUrl(_cursor.getString(_cursorIndexOfDefectImageLocalUrl));
              _tmpInspectionHistory.setDefectImageRemoteUrl(_cursor.getString(_cursorIndexOfDefectImageRemoteUrl));
              _tmpInspectionHistory.setMediaInspection(_cursor.getString(_cursorIndexOfMediaInspection));
              _tmpInspectionHistory.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
              // Marker coordinates keep SQL NULL as a null Double instead of collapsing it to 0.0,
              // so a missing marker can be told apart from one placed at zero.
              final Double _tmpMarkerX;
              if (_cursor.isNull(_cursorIndexOfMarkerX)) {
                _tmpMarkerX = null;
              } else {
                _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
              }
              _tmpInspectionHistory.setMarkerX(_tmpMarkerX);
              final Double _tmpMarkerY;
              if (_cursor.isNull(_cursorIndexOfMarkerY)) {
                _tmpMarkerY = null;
              } else {
                _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
              }
              _tmpInspectionHistory.setMarkerY(_tmpMarkerY);
              // The draft, aql_type_rejection and defect_format_status flags use the same rule as
              // synced: 0 gives false and anything else gives true.
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfDraft);
              _tmpInspectionHistory.setDraft(_tmp_2 != 0);
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
              _tmpInspectionHistory.setAqlTypeRejection(_tmp_3 != 0);
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
              _tmpInspectionHistory.setDefectFormatStatus(_tmp_4 != 0);
            }
            final ArrayList<InspectionDataTable> _tmpInspectionDataCollection;
            // The lookup repeats the first pass's null check. A row without an
            // inspection_setting_temp_id gets no list from the map.
            if (!_cursor.isNull(_cursorIndexOfInspectionSettingTempId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
              _tmpInspectionDataCollection = _collectionInspectionData.get(_tmpKey_1);
            } else {
              _tmpInspectionDataCollection = null;
            }
            ArrayList<InspectionDataTable> _tmpInspectionData = _tmpInspectionDataCollection;
            // Substitutes an empty list so the embedded collection is never null. This covers both
            // a null key and a key with no matching inspection data.
            if (_tmpInspectionData == null) {
              _tmpInspectionData = new ArrayList<InspectionDataTable>();
            }
            _result = new HistoryWithSetting();
            _result.setInspectionHistory(_tmpInspectionHistory);
            _result.setInspectionSettingEmbedded(_tmpInspectionData);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs on both success and exception. The statement is released only after the cursor is
          // closed, and it must not be used again afterwards.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Fills each list in the given map with the inspectionData rows whose temp_id equals that list's
  // key. It works by side effect only: rows are appended to the existing lists, and nothing is
  // returned.
  private void __fetchRelationshipinspectionDataAscoJpQuarorixIdasDatatablesInspectionDataTable(
      final ArrayMap<String, ArrayList<InspectionDataTable>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is nothing to match, so no query is issued. An empty IN list would also
    // be invalid SQL.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // SQLite limits how many bind parameters one statement may have, so an oversized key set is
    // split into chunks of at most that size and each chunk recurses. For example, with the
    // library's limit of 999 and 2100 keys, the chunks hold 999, 999 and 102 keys.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      ArrayMap<String, ArrayList<InspectionDataTable>> _tmpInnerMap = new ArrayMap<String, ArrayList<InspectionDataTable>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The inner map holds the same list objects as the outer map, so rows appended during the
        // recursive call land in the caller's lists without being copied back.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // A full chunk is flushed immediately, and a fresh map is started so that the next keys do
        // not repeat keys that were already queried.
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipinspectionDataAscoJpQuarorixIdasDatatablesInspectionDataTable(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<InspectionDataTable>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk. In the 2100-key example, this is the final 102 keys. The
      // check skips an empty call when the size is an exact multiple of the limit.
      if(_tmpIndex > 0) {
        __fetchRelationshipinspectionDataAscoJpQuarorixIdasDatatablesInspectionDataTable(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects the inspectionData columns by name and filters on temp_id with an IN list whose
    // placeholders are appended next.
    _stringBuilder.append("SELECT `check_type`,`report_tag`,`num_of_inspector`,`extraction_rate`,`acceptable_level`,`inspection_date`,`start_time`,`end_time`,`inspection_style`,`style_id`,`inspection_type`,`inspection_type_id`,`inspection_type_obj`,`id`,`temp_id`,`synced`,`sku`,`published`,`locked`,`last_update`,`aql_type`,`inspection_level`,`shipment_quantity`,`acceptance_level`,`aql_rate`,`conversion_value`,`sample_size`,`aql_ac`,`aql_re` FROM `inspectionData` WHERE `temp_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Appends one comma-separated "?" per key. For example, three keys produce "IN (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the key count, because the IN list holds the only placeholders in
    // the statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in key-set iteration order. Since placeholder positions start at 1 and advance by
    // one per key, each placeholder receives exactly one key.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This query passes false for the copy flag, unlike the outer query, and reads its rows in a
    // single forward pass.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The soft lookup returns -1 for a missing column. Without the temp_id column, rows cannot
      // be matched to keys, so the method returns early and the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "temp_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each data column is optional here. When a column is absent, its setter is skipped and the
      // object keeps its default value for that field.
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndex(_cursor, "check_type");
      final int _cursorIndexOfReportTag = CursorUtil.getColumnIndex(_cursor, "report_tag");
      final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndex(_cursor, "num_of_inspector");
      final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndex(_cursor, "extraction_rate");
      final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndex(_cursor, "acceptable_level");
      final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndex(_cursor, "inspection_date");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(_cursor, "end_time");
      final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndex(_cursor, "inspection_style");
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndex(_cursor, "style_id");
      final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndex(_cursor, "inspection_type");
      final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndex(_cursor, "inspection_type_id");
      final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndex(_cursor, "inspection_type_obj");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndex(_cursor, "temp_id");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(_cursor, "synced");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndex(_cursor, "sku");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndex(_cursor, "published");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndex(_cursor, "locked");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndex(_cursor, "last_update");
      final int _cursorIndexOfAqlType = CursorUtil.getColumnIndex(_cursor, "aql_type");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndex(_cursor, "inspection_level");
      final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndex(_cursor, "shipment_quantity");
      final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndex(_cursor, "acceptance_level");
      final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndex(_cursor, "aql_rate");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndex(_cursor, "conversion_value");
      final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndex(_cursor, "sample_size");
      final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndex(_cursor, "aql_ac");
      final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndex(_cursor, "aql_re");
      while (_cursor.moveToNext()) {
        // Rows with a null temp_id cannot match a key and are dropped.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          final ArrayList<InspectionDataTable> _tmpRelation = _map.get(_tmpKey);
          // A row is kept only if its temp_id has a list in this map, so rows are attached exactly
          // to the keys that were asked for.
          if (_tmpRelation != null) {
            final InspectionDataTable _item_1 = new InspectionDataTable();
            if (_cursorIndexOfCheckType != -1) {
              _item_1.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            }
            if (_cursorIndexOfReportTag != -1) {
              _item_1.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
            }
            if (_cursorIndexOfNumOfInspector != -1) {
              _item_1.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
            }
            // Extraction rate and acceptable level keep SQL NULL as a null Double, unlike aql_rate
            // and conversion_value further down, which are read as primitive doubles.
            if (_cursorIndexOfExtractionRate != -1) {
              final Double _tmpExtractionRate;
              if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
                _tmpExtractionRate = null;
              } else {
                _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
              }
              _item_1.setExtractionRate(_tmpExtractionRate);
            }
            if (_cursorIndexOfAcceptableLevel != -1) {
              final Double _tmpAcceptableLevel;
              if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
                _tmpAcceptableLevel = null;
              } else {
                _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
              }
              _item_1.setAcceptableLevel(_tmpAcceptableLevel);
            }
            if (_cursorIndexOfInspectionDate != -1) {
              _item_1.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
            }
            if (_cursorIndexOfStartTime != -1) {
              _item_1.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            }
            if (_cursorIndexOfEndTime != -1) {
              _item_1.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            }
            if (_cursorIndexOfInspectionStyle != -1) {
              // The style and inspection type object columns hold serialized text that the
              // Converters methods turn into model objects.
              _item_1.setInspectionStyle(Converters.fromStringToStyleModel(_cursor.getString(_cursorIndexOfInspectionStyle)));
            }
            if (_cursorIndexOfStyleId != -1) {
              _item_1.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
            }
            if (_cursorIndexOfInspectionType != -1) {
              _item_1.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            }
            if (_cursorIndexOfInspectionTypeId != -1) {
              _item_1.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
            }
            if (_cursorIndexOfInspectionTypeObj != -1) {
              _item_1.setInspectionTypeObj(Converters.fromStringToInspectionType(_cursor.getString(_cursorIndexOfInspectionTypeObj)));
            }
            if (_cursorIndexOfId != -1) {
              _item_1.setId(_cursor.getString(_cursorIndexOfId));
            }
            if (_cursorIndexOfTempId != -1) {
              _item_1.setTempId(_cursor.getString(_cursorIndexOfTempId));
            }
            // The synced, published and locked flags are integers where 0 gives false and anything
            // else gives true.
            if (_cursorIndexOfSynced != -1) {
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfSynced);
              _item_1.setSynced(_tmp != 0);
            }
            if (_cursorIndexOfSku != -1) {
              _item_1.setSku(_cursor.getString(_cursorIndexOfSku));
            }
            if (_cursorIndexOfPublished != -1) {
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfPublished);
              _item_1.setPublished(_tmp_1 != 0);
            }
            if (_cursorIndexOfLocked != -1) {
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfLocked);
              _item_1.setLocked(_tmp_2 != 0);
            }
            // last_update is read as a long, like inspection_date, so large timestamp values are
            // kept whole.
            if (_cursorIndexOfLastUpdate != -1) {
              _item_1.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
            }
            if (_cursorIndexOfAqlType != -1) {
              _item_1.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
            }
            if (_cursorIndexOfInspectionLevel != -1) {
              _item_1.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
            }
            if (_cursorIndexOfShipmentQty != -1) {
              _item_1.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
            }
            if (_cursorIndexOfAcceptanceLevel != -1) {
              _item_1.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
            }
            // These setters take the primitive value from the cursor directly, without a null
            // check, so a NULL in these columns is not passed on as null.
            if (_cursorIndexOfAqlRate != -1) {
              _item_1.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
            }
            if (_cursorIndexOfConversionValue != -1) {
              _item_1.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
            }
            if (_cursorIndexOfSampleSize != -1) {
              _item_1.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
            }
            if (_cursorIndexOfAqlAc != -1) {
              _item_1.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
            }
            if (_cursorIndexOfAqlRe != -1) {
              _item_1.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
            }
            // Rows are appended in cursor order. A key matched by several inspectionData rows gets
            // all of them, and a list shared by duplicate history keys holds them only once.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even if a converter or setter throws part-way through the loop.
      _cursor.close();
    }
  }
}
