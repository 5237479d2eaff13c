/*
 * Stores and loads inspection records in the SQLite table inspectionData through Room, and joins
 * each record to its rows in inspectionHistory. The constructor builds one insert adapter and one
 * update adapter over the shared RoomDatabase, and the write methods use them inside explicit
 * transactions. Each read method acquires its own pooled statement, binds its arguments, and
 * rebuilds InspectionDataTable objects column by column, passing two text columns through
 * Converters and turning 0/1 integers into booleans. The LiveData readers keep their statement
 * until the callable is finalized, so they can rerun when a watched table changes. The two history
 * readers make two passes over one cursor and use a batched IN query to fill a temp-id-keyed map
 * of history lists.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.InspectionDataTable;
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements InspectionDataDao over one RoomDatabase. The insert binding, the update binding and
 * every row mapping repeat the same 29 columns, so a column added to inspectionData has to be
 * added in each of those places or a read fails at the column lookup.
 */
public final class InspectionDataDao_Impl implements InspectionDataDao {
  /**
   * The single database handle that every method here uses for transactions, cursors and
   * invalidation tracking. It is set once in the constructor, and the LiveData callables capture
   * it for later reruns.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR IGNORE statement text and its 29-value bind order. insertInspectionData is
   * its only user in this class.
   */
  private final EntityInsertionAdapter<InspectionDataTable> __insertionAdapterOfInspectionDataTable;

  /**
   * Holds the UPDATE OR REPLACE statement and its 33-value bind order, which is 29 SET values
   * followed by 4 WHERE values. updateInspectionData is its only user in this class.
   */
  private final EntityDeletionOrUpdateAdapter<InspectionDataTable> __updateAdapterOfInspectionDataTable;

  /**
   * Wires both adapters to the database that was passed in. The constructor only creates objects
   * and runs no SQL, so a DAO built before the table exists fails only when a method is first
   * called.
   */
  public InspectionDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectionDataTable = new EntityInsertionAdapter<InspectionDataTable>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip, without an error, a row that would break a uniqueness or
        // primary key constraint. The 29 placeholders line up with the column list in order, so
        // bind index 1 is check_type and bind index 29 is aql_re.
        return "INSERT OR IGNORE INTO `inspectionData` (`check_type`,`report_tag`,`num_of_inspector`,`extraction_rate`,`acceptable_level`,`inspection_date`,`start_time`,`end_time`,`inspection_style`,`style_id`,`inspection_type`,`inspection_type_id`,`inspection_type_obj`,`id`,`temp_id`,`synced`,`sku`,`published`,`locked`,`last_update`,`aql_type`,`inspection_level`,`shipment_quantity`,`acceptance_level`,`aql_rate`,`conversion_value`,`sample_size`,`aql_ac`,`aql_re`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionDataTable value) {
        // bindString would reject a null Java string, so each nullable String field gets an
        // explicit NULL bind. The database then stores SQL NULL, and getString turns it back into
        // null when the row is read.
        if (value.getCheckType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCheckType());
        }
        // report_tag and num_of_inspector come from primitive getters and are bound as longs with
        // no null branch. report_tag is also one of the four values that the update's WHERE clause
        // and the four-value lookups compare against.
        stmt.bindLong(2, value.getReportTag());
        stmt.bindLong(3, value.getNumOfInspector());
        // Extraction rate and acceptable level are nullable Doubles, so a missing value is stored
        // as NULL and not as 0.0. The readers check isNull for these two columns so that NULL
        // comes back as null.
        if (value.getExtractionRate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getExtractionRate());
        }
        if (value.getAcceptableLevel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAcceptableLevel());
        }
        // inspection_date is bound as a long. The range queries below compare this same value with
        // BETWEEN, and the update uses it in its WHERE clause.
        stmt.bindLong(6, value.getInspectionDate());
        if (value.getStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndTime());
        }
        final String _tmp;
        // The style object is turned into text by Converters.fromStyleModelToString. If the
        // converter returns null, column 9 gets NULL. The readers reverse this with
        // fromStringToStyleModel.
        _tmp = Converters.fromStyleModelToString(value.getInspectionStyle());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        if (value.getStyleId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStyleId());
        }
        if (value.getInspectionType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInspectionType());
        }
        if (value.getInspectionTypeId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInspectionTypeId());
        }
        final String _tmp_1;
        // The inspection type object is turned into text in the same way, and a null result
        // becomes NULL in column 13. Reads restore it with fromStringToInspectionType.
        _tmp_1 = Converters.fromInspectionTypeToString(value.getInspectionTypeObj());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
        if (value.getTempId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTempId());
        }
        final int _tmp_2;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. The readers treat
        // any nonzero value as true, so a stored 1 or 2 reads back as true and only 0 reads back
        // as false.
        _tmp_2 = value.isSynced() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        if (value.getSku() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSku());
        }
        final int _tmp_3;
        _tmp_3 = value.isPublished() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isLocked() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        stmt.bindLong(20, value.getLastUpdate());
        if (value.getAqlType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAqlType());
        }
        if (value.getInspectionLevel() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getInspectionLevel());
        }
        // shipment_quantity, sample_size and the two AQL counts are bound straight from primitive
        // getters. They have no NULL path, so these columns always receive a number from this
        // adapter.
        stmt.bindLong(23, value.getShipmentQty());
        if (value.getAcceptanceLevel() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAcceptanceLevel());
        }
        // aql_rate and conversion_value are bound as doubles with no null branch, unlike the two
        // nullable Double columns at indexes 4 and 5.
        stmt.bindDouble(25, value.getAqlRate());
        stmt.bindDouble(26, value.getConversionValue());
        stmt.bindLong(27, value.getSampleSize());
        stmt.bindLong(28, value.getAqlAc());
        stmt.bindLong(29, value.getAqlRe());
      }
    };
    this.__updateAdapterOfInspectionDataTable = new EntityDeletionOrUpdateAdapter<InspectionDataTable>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values collide with another row's unique constraint,
        // SQLite deletes that other row and the update goes ahead. The WHERE clause picks the row
        // by report_tag, inspection_date, inspection_type and style_id.
        return "UPDATE OR REPLACE `inspectionData` SET `check_type` = ?,`report_tag` = ?,`num_of_inspector` = ?,`extraction_rate` = ?,`acceptable_level` = ?,`inspection_date` = ?,`start_time` = ?,`end_time` = ?,`inspection_style` = ?,`style_id` = ?,`inspection_type` = ?,`inspection_type_id` = ?,`inspection_type_obj` = ?,`id` = ?,`temp_id` = ?,`synced` = ?,`sku` = ?,`published` = ?,`locked` = ?,`last_update` = ?,`aql_type` = ?,`inspection_level` = ?,`shipment_quantity` = ?,`acceptance_level` = ?,`aql_rate` = ?,`conversion_value` = ?,`sample_size` = ?,`aql_ac` = ?,`aql_re` = ? WHERE `report_tag` = ? AND `inspection_date` = ? AND `inspection_type` = ? AND `style_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionDataTable value) {
        // Indexes 1 to 29 repeat the insert binding exactly, so the two bind bodies have to stay
        // in step whenever a column is added, removed or reordered.
        if (value.getCheckType() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCheckType());
        }
        stmt.bindLong(2, value.getReportTag());
        stmt.bindLong(3, value.getNumOfInspector());
        if (value.getExtractionRate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.getExtractionRate());
        }
        if (value.getAcceptableLevel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getAcceptableLevel());
        }
        stmt.bindLong(6, value.getInspectionDate());
        if (value.getStartTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStartTime());
        }
        if (value.getEndTime() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEndTime());
        }
        final String _tmp;
        _tmp = Converters.fromStyleModelToString(value.getInspectionStyle());
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp);
        }
        if (value.getStyleId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStyleId());
        }
        if (value.getInspectionType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getInspectionType());
        }
        if (value.getInspectionTypeId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInspectionTypeId());
        }
        final String _tmp_1;
        _tmp_1 = Converters.fromInspectionTypeToString(value.getInspectionTypeObj());
        if (_tmp_1 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
        if (value.getTempId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTempId());
        }
        final int _tmp_2;
        _tmp_2 = value.isSynced() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        if (value.getSku() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getSku());
        }
        final int _tmp_3;
        _tmp_3 = value.isPublished() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isLocked() ? 1 : 0;
        stmt.bindLong(19, _tmp_4);
        stmt.bindLong(20, value.getLastUpdate());
        if (value.getAqlType() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getAqlType());
        }
        if (value.getInspectionLevel() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getInspectionLevel());
        }
        stmt.bindLong(23, value.getShipmentQty());
        if (value.getAcceptanceLevel() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getAcceptanceLevel());
        }
        stmt.bindDouble(25, value.getAqlRate());
        stmt.bindDouble(26, value.getConversionValue());
        stmt.bindLong(27, value.getSampleSize());
        stmt.bindLong(28, value.getAqlAc());
        stmt.bindLong(29, value.getAqlRe());
        // Indexes 30 to 33 bind the entity's current report tag, date, type and style id into the
        // WHERE clause. The update therefore looks for a row holding the object's present values.
        // For example, if the stored row has reportTag 5 and the object is changed to 6 before the
        // call, the WHERE clause looks for report_tag 6 and changes no row unless one already has
        // 6.
        stmt.bindLong(30, value.getReportTag());
        stmt.bindLong(31, value.getInspectionDate());
        // A null inspection type or style id binds NULL, and in SQL `column = NULL` is never true.
        // An entity with either field null therefore matches no row, and the method returns 0.
        if (value.getInspectionType() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getInspectionType());
        }
        if (value.getStyleId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getStyleId());
        }
      }
    };
  }

  /**
   * Suspending insert that completes with the new row id. Passing true to CoroutinesRoom.execute
   * runs the callable on Room's transaction executor. The Object return follows the Kotlin calling
   * convention for suspend functions and hands back either the result or a suspension marker.
   */
  @Override
  public Object insertInspectionData(final InspectionDataTable inspectionDataTable,
      Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction lets the insert commit only when setTransactionSuccessful runs.
        // If insertAndReturnId throws, the finally block calls endTransaction without that mark,
        // and the work is rolled back.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the SQLite rowid of the inserted row. It returns -1 when OR
          // IGNORE skipped the row because of a conflict, so callers can tell "already present"
          // apart from success.
          long _result = __insertionAdapterOfInspectionDataTable.insertAndReturnId(inspectionDataTable);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Blocking update that returns how many rows changed. It returns 0 when no row matches the
   * entity's four WHERE values and 1 when the matching row was rewritten.
   */
  @Override
  public int updateInspectionData(final InspectionDataTable inspectionDataTable) {
    // Stops the call when it is made from inside a suspending Room transaction. This method opens
    // its own blocking transaction on the calling thread, which does not fit that path.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity, runs the UPDATE and returns the count of rows the statement
      // changed. That count is passed back only after the transaction has been marked successful.
      int _total = __updateAdapterOfInspectionDataTable.handle(inspectionDataTable);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending one-shot lookup by the id column. It completes with the first matching record, or
   * with null when no row matches. Passing false to CoroutinesRoom.execute runs it as a plain
   * query, outside a transaction.
   */
  @Override
  public Object getInspectionSetting(final String id,
      Continuation<? super InspectionDataTable> $completion) {
    final String _sql = "Select * FROM inspectionData WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound before the callable runs, so the callable only reads the statement. A
    // null id binds NULL, which never equals any stored id, so the result is null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionDataTable>() {
      @Override
      public InspectionDataTable call() throws Exception {
        // The false flag asks for no in-memory copy of the cursor, and the null argument means
        // there is no cancellation signal. One forward pass is enough here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent from
          // `Select *`. A renamed or dropped column therefore fails here, before any field is set.
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
          final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
          final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
          final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
          final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
          final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
          final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
          final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
          final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
          final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
          final InspectionDataTable _result;
          // Only the first row is mapped. The query has no ORDER BY, so if several rows share the
          // id, which one comes first is up to SQLite. An empty result gives null.
          if(_cursor.moveToFirst()) {
            _result = new InspectionDataTable();
            // getString returns null for a NULL column, so nullable string fields such as
            // check_type pass through unchanged without an isNull check.
            _result.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            _result.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
            _result.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
            final Double _tmpExtractionRate;
            // isNull is checked before getDouble so that a NULL rate becomes a null Double and not
            // 0.0. This keeps the difference between "not set" and zero that the insert binding
            // preserves.
            if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
              _tmpExtractionRate = null;
            } else {
              _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
            }
            _result.setExtractionRate(_tmpExtractionRate);
            final Double _tmpAcceptableLevel;
            if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
              _tmpAcceptableLevel = null;
            } else {
              _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
            }
            _result.setAcceptableLevel(_tmpAcceptableLevel);
            _result.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
            _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfInspectionStyle);
            // The stored text is turned back into the style model. Whatever Converters returns for
            // a null or unreadable string is passed straight into the setter.
            _result.setInspectionStyle(Converters.fromStringToStyleModel(_tmp));
            _result.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
            _result.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            _result.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
            _result.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_1));
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setTempId(_cursor.getString(_cursorIndexOfTempId));
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            // Reverses the 1/0 encoding: any nonzero integer becomes true. For example, a stored 1
            // gives synced true, and 0 gives false.
            _tmpIsSynced = _tmp_2 != 0;
            _result.setSynced(_tmpIsSynced);
            _result.setSku(_cursor.getString(_cursorIndexOfSku));
            final boolean _tmpPublished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_3 != 0;
            _result.setPublished(_tmpPublished);
            final boolean _tmpLocked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_4 != 0;
            _result.setLocked(_tmpLocked);
            _result.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
            _result.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
            _result.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
            _result.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
            _result.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
            _result.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
            _result.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
            _result.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
            _result.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
            _result.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the statement is handed back to Room's pool in the finally
          // block, so both happen even when mapping throws. This is a one-shot query, so the
          // statement is released as soon as it has run once.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Observable lookup by id. The LiveData reruns the query whenever Room reports a change to
   * inspectionData and emits null while no row matches. The statement is bound once, here, and
   * reused on every rerun.
   */
  @Override
  public LiveData<InspectionDataTable> getLiveInspectionData(final String id) {
    final String _sql = "Select * FROM inspectionData WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Only inspectionData is listed as a watched table, so changes to other tables do not trigger
    // a rerun. The false flag runs each recompute outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionData"}, false, new Callable<InspectionDataTable>() {
      @Override
      public InspectionDataTable call() throws Exception {
        // Every recompute opens a fresh cursor over the same bound statement. Because the
        // statement is never rebound, the id stays fixed for the life of this LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
          final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
          final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
          final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
          final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
          final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
          final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
          final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
          final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
          final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
          final InspectionDataTable _result;
          // Only the first matching row is used, and an empty result emits null. The mapping below
          // matches getInspectionSetting column for column.
          if(_cursor.moveToFirst()) {
            _result = new InspectionDataTable();
            _result.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            _result.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
            _result.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
            final Double _tmpExtractionRate;
            if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
              _tmpExtractionRate = null;
            } else {
              _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
            }
            _result.setExtractionRate(_tmpExtractionRate);
            final Double _tmpAcceptableLevel;
            if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
              _tmpAcceptableLevel = null;
            } else {
              _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
            }
            _result.setAcceptableLevel(_tmpAcceptableLevel);
            _result.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
            _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfInspectionStyle);
            _result.setInspectionStyle(Converters.fromStringToStyleModel(_tmp));
            _result.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
            _result.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            _result.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
            _result.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_1));
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setTempId(_cursor.getString(_cursorIndexOfTempId));
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            _result.setSynced(_tmpIsSynced);
            _result.setSku(_cursor.getString(_cursorIndexOfSku));
            final boolean _tmpPublished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_3 != 0;
            _result.setPublished(_tmpPublished);
            final boolean _tmpLocked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_4 != 0;
            _result.setLocked(_tmpLocked);
            _result.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
            _result.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
            _result.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
            _result.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
            _result.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
            _result.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
            _result.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
            _result.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
            _result.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
            _result.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays acquired because the
          // next invalidation will run it again.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this callable is garbage-collected.
      // LiveData may call it any number of times before then, so releasing it in the finally block
      // would break later reruns.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable lookup by temp_id instead of id. temp_id is also the value that history rows point
   * to through inspection_setting_temp_id in the relation queries below.
   */
  @Override
  public LiveData<InspectionDataTable> getInspectionDataTempId(final String tempId) {
    final String _sql = "Select * FROM inspectionData WHERE temp_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tempId binds NULL, which matches no row, so the LiveData keeps emitting null.
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionData"}, false, new Callable<InspectionDataTable>() {
      @Override
      public InspectionDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
          final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
          final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
          final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
          final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
          final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
          final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
          final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
          final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
          final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
          final InspectionDataTable _result;
          // The first row wins and an empty result emits null, with the same field mapping as the
          // id-based readers.
          if(_cursor.moveToFirst()) {
            _result = new InspectionDataTable();
            _result.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            _result.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
            _result.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
            final Double _tmpExtractionRate;
            if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
              _tmpExtractionRate = null;
            } else {
              _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
            }
            _result.setExtractionRate(_tmpExtractionRate);
            final Double _tmpAcceptableLevel;
            if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
              _tmpAcceptableLevel = null;
            } else {
              _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
            }
            _result.setAcceptableLevel(_tmpAcceptableLevel);
            _result.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
            _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfInspectionStyle);
            _result.setInspectionStyle(Converters.fromStringToStyleModel(_tmp));
            _result.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
            _result.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            _result.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
            _result.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_1));
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setTempId(_cursor.getString(_cursorIndexOfTempId));
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            _result.setSynced(_tmpIsSynced);
            _result.setSku(_cursor.getString(_cursorIndexOfSku));
            final boolean _tmpPublished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_3 != 0;
            _result.setPublished(_tmpPublished);
            final boolean _tmpLocked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_4 != 0;
            _result.setLocked(_tmpLocked);
            _result.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
            _result.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
            _result.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
            _result.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
            _result.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
            _result.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
            _result.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
            _result.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
            _result.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
            _result.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The statement is released later, in finalize.
          _cursor.close();
        }
      }

      // The statement is released at garbage collection for the same reason as in the id-based
      // LiveData: reruns need it to stay valid.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable lookup by the same four values the update matches on. The SQL lists them as
   * report_tag, inspection_type, inspection_date, style_id, which is not the order of the
   * parameters. The bind indexes follow the SQL.
   */
  @Override
  public LiveData<InspectionDataTable> getLiveInspectionData(final int reportTag,
      final long inspectionDate, final String inspectionType, final String styleID) {
    final String _sql = "Select * FROM inspectionData WHERE report_tag = ? AND inspection_type = ? AND inspection_date = ? AND style_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // For example, reportTag 7, inspectionDate 1000, type "A" and style "S" bind as 1=7, 2="A",
    // 3=1000, 4="S". Swapping indexes 2 and 3 would compare the date against inspection_type.
    _statement.bindLong(_argIndex, reportTag);
    _argIndex = 2;
    // A null inspectionType or styleID binds NULL, which never compares equal. Such a call always
    // emits null.
    if (inspectionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionType);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, inspectionDate);
    _argIndex = 4;
    if (styleID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, styleID);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionData"}, false, new Callable<InspectionDataTable>() {
      @Override
      public InspectionDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
          final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
          final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
          final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
          final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
          final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
          final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
          final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
          final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
          final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
          final InspectionDataTable _result;
          // Only the first matching row is mapped. Several rows with the same four values are
          // possible only if the schema allows it, and the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new InspectionDataTable();
            _result.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            _result.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
            _result.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
            final Double _tmpExtractionRate;
            if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
              _tmpExtractionRate = null;
            } else {
              _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
            }
            _result.setExtractionRate(_tmpExtractionRate);
            final Double _tmpAcceptableLevel;
            if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
              _tmpAcceptableLevel = null;
            } else {
              _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
            }
            _result.setAcceptableLevel(_tmpAcceptableLevel);
            _result.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
            _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfInspectionStyle);
            _result.setInspectionStyle(Converters.fromStringToStyleModel(_tmp));
            _result.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
            _result.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            _result.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
            _result.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_1));
            _result.setId(_cursor.getString(_cursorIndexOfId));
            _result.setTempId(_cursor.getString(_cursorIndexOfTempId));
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            _result.setSynced(_tmpIsSynced);
            _result.setSku(_cursor.getString(_cursorIndexOfSku));
            final boolean _tmpPublished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_3 != 0;
            _result.setPublished(_tmpPublished);
            final boolean _tmpLocked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_4 != 0;
            _result.setLocked(_tmpLocked);
            _result.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
            _result.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
            _result.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
            _result.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
            _result.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
            _result.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
            _result.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
            _result.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
            _result.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
            _result.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the statement once the LiveData callable is collected, for the same reason as the
      // other observable readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking version of the four-value lookup. It runs the query once on the calling thread and
   * returns the first match or null. It uses the same SQL and the same bind order as the LiveData
   * version above.
   */
  @Override
  public InspectionDataTable getInspectionDataByParams(final int reportTag,
      final long inspectionDate, final String inspectionType, final String styleID) {
    final String _sql = "Select * FROM inspectionData WHERE report_tag = ? AND inspection_type = ? AND inspection_date = ? AND style_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The bind order follows the SQL placeholders, not the parameters: report tag, then type, then
    // date, then style id.
    _statement.bindLong(_argIndex, reportTag);
    _argIndex = 2;
    if (inspectionType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionType);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, inspectionDate);
    _argIndex = 4;
    if (styleID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, styleID);
    }
    // The check comes after binding and before the query opens, so a call made from a suspending
    // transaction fails without opening a cursor.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
      final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
      final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
      final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
      final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
      final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
      final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
      final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
      final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
      final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
      final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
      final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
      final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
      final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
      final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
      final InspectionDataTable _result;
      // First row or null, as in the other single-record readers.
      if(_cursor.moveToFirst()) {
        _result = new InspectionDataTable();
        _result.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
        _result.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
        _result.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
        final Double _tmpExtractionRate;
        if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
          _tmpExtractionRate = null;
        } else {
          _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
        }
        _result.setExtractionRate(_tmpExtractionRate);
        final Double _tmpAcceptableLevel;
        if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
          _tmpAcceptableLevel = null;
        } else {
          _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
        }
        _result.setAcceptableLevel(_tmpAcceptableLevel);
        _result.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
        _result.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
        _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfInspectionStyle);
        _result.setInspectionStyle(Converters.fromStringToStyleModel(_tmp));
        _result.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
        _result.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
        _result.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
        _result.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_1));
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setTempId(_cursor.getString(_cursorIndexOfTempId));
        final boolean _tmpIsSynced;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_2 != 0;
        _result.setSynced(_tmpIsSynced);
        _result.setSku(_cursor.getString(_cursorIndexOfSku));
        final boolean _tmpPublished;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
        _tmpPublished = _tmp_3 != 0;
        _result.setPublished(_tmpPublished);
        final boolean _tmpLocked;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
        _tmpLocked = _tmp_4 != 0;
        _result.setLocked(_tmpLocked);
        _result.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
        _result.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
        _result.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
        _result.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
        _result.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
        _result.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
        _result.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
        _result.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
        _result.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
        _result.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after the one pass, because a blocking one-shot query is
      // never rerun.
      _statement.release();
    }
  }

  /**
   * Observable count of inspection rows with a non-null report_tag. count(report_tag) skips NULL
   * values, so the number can be lower than the row count only if report_tag is NULL somewhere.
   */
  @Override
  public LiveData<Integer> getNumberOfRows() {
    // The outer select yields one row per table row, each carrying the same total. For example,
    // with 3 rows the cursor holds three rows of 3 and the first one gives 3. With 0 rows the
    // cursor is empty.
    final String _sql = "select (select count(report_tag) from inspectionData) as count from inspectionData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionData"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // An empty table gives an empty cursor, so the LiveData emits null and not 0. Observers
          // have to read null as "no rows".
          if(_cursor.moveToFirst()) {
            // Column 0 is the count. A NULL there would map to null, and otherwise the value is
            // read as an int.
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

  /**
   * Observable list of inspections whose inspection_date lies in an inclusive range, newest
   * last_update first. For example, startDate 100 and endDate 200 match dates 100, 150 and 200. A
   * startDate above endDate matches nothing.
   */
  @Override
  public LiveData<List<InspectionDataTable>> getInspectionTableData(final long startDate,
      final long endDate) {
    final String _sql = "select * FROM inspectionData WHERE inspection_date BETWEEN ? AND ? ORDER BY last_update DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionData"}, false, new Callable<List<InspectionDataTable>>() {
      @Override
      public List<InspectionDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
          final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
          final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
          final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
          final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
          final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
          final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
          final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
          final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
          final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
          // The list is sized from getCount. The cursor starts before the first row, so moveToNext
          // visits every row. An empty result gives an empty list, never null.
          final List<InspectionDataTable> _result = new ArrayList<InspectionDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionDataTable _item;
            _item = new InspectionDataTable();
            _item.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            _item.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
            _item.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
            final Double _tmpExtractionRate;
            if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
              _tmpExtractionRate = null;
            } else {
              _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
            }
            _item.setExtractionRate(_tmpExtractionRate);
            final Double _tmpAcceptableLevel;
            if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
              _tmpAcceptableLevel = null;
            } else {
              _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
            }
            _item.setAcceptableLevel(_tmpAcceptableLevel);
            _item.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
            _item.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
            _item.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfInspectionStyle);
            _item.setInspectionStyle(Converters.fromStringToStyleModel(_tmp));
            _item.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
            _item.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            _item.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
            _item.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_1));
            _item.setId(_cursor.getString(_cursorIndexOfId));
            _item.setTempId(_cursor.getString(_cursorIndexOfTempId));
            final boolean _tmpIsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_2 != 0;
            _item.setSynced(_tmpIsSynced);
            _item.setSku(_cursor.getString(_cursorIndexOfSku));
            final boolean _tmpPublished;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfPublished);
            _tmpPublished = _tmp_3 != 0;
            _item.setPublished(_tmpPublished);
            final boolean _tmpLocked;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfLocked);
            _tmpLocked = _tmp_4 != 0;
            _item.setLocked(_tmpLocked);
            _item.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
            _item.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
            _item.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
            _item.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
            _item.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
            _item.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
            _item.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
            _item.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
            _item.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
            _item.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
            // Items are added in cursor order, which the ORDER BY sets to descending last_update.
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run. The statement waits for finalize because the list
          // is recomputed on every change to inspectionData.
          _cursor.close();
        }
      }

      // The statement is released when the callable is collected, after the last possible rerun.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking query for inspections that have at least one linked history row with synced = 0,
   * draft = 0 and defect_format_status = 1. Each result carries its history list. That list holds
   * every history row whose inspection_setting_temp_id equals the inspection's temp_id, whatever
   * its synced, draft or status values, because the fetch helper does not apply those filters.
   */
  @Override
  public List<InspectionAndHistoryList> getInspectionWithHistoryData() {
    final String _sql = "select inspectionData.* FROM inspectionData WHERE EXISTS (select * FROM inspectionHistory  WHERE inspectionData.temp_id = inspectionHistory.inspection_setting_temp_id AND inspectionHistory.synced = 0 AND inspectionHistory.draft = 0 AND inspectionHistory.defect_format_status = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Stops the call inside a suspending transaction, because this method blocks while it runs two
    // queries.
    __db.assertNotSuspendingTransaction();
    // The true flag lets DBUtil copy the rows into memory when needed, which suits the two full
    // passes this method makes over the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
    try {
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
      final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
      final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
      final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
      final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
      final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
      final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
      final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
      final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
      final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
      final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
      final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
      final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
      final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
      final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
      final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
      final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
      final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
      final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
      final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
      // Maps each distinct temp id to the list that will hold its history rows. Keys in the map
      // are unique, so two inspection rows with the same temp id end up sharing one list.
      final ArrayMap<String, ArrayList<InspectionHistoryDataTable>> _collectionModelInspectionHistoryList = new ArrayMap<String, ArrayList<InspectionHistoryDataTable>>();
      while (_cursor.moveToNext()) {
        // Rows whose temp_id is NULL add no key, so no history is fetched for them and they get an
        // empty list in the second pass.
        if (!_cursor.isNull(_cursorIndexOfTempId)) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfTempId);
          ArrayList<InspectionHistoryDataTable> _tmpHistoryList = _collectionModelInspectionHistoryList.get(_tmpKey);
          if (_tmpHistoryList == null) {
            _tmpHistoryList = new ArrayList<InspectionHistoryDataTable>();
            _collectionModelInspectionHistoryList.put(_tmpKey, _tmpHistoryList);
          }
        }
      }
      // Rewinds to before the first row. Without it, the next moveToNext loop would start past the
      // end and return an empty result.
      _cursor.moveToPosition(-1);
      // Fills the map's lists in place from inspectionHistory. It has to finish before the second
      // pass reads the lists.
      __fetchRelationshipinspectionHistoryAscoJpQuarorixIdasDatatablesInspectionHistoryDataTable(_collectionModelInspectionHistoryList);
      // Sized from the row count. Each inspection row yields exactly one InspectionAndHistoryList.
      final List<InspectionAndHistoryList> _result = new ArrayList<InspectionAndHistoryList>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionDataTable _tmpInspectionData;
        final boolean _tmp;
        // If all 29 columns are NULL the inspection part is set to null, and if any column holds a
        // value the object is built. Rows selected from inspectionData normally carry values, so
        // this case applies only to fully NULL rows.
        _tmp = _cursor.isNull(_cursorIndexOfCheckType) && _cursor.isNull(_cursorIndexOfReportTag) && _cursor.isNull(_cursorIndexOfNumOfInspector) && _cursor.isNull(_cursorIndexOfExtractionRate) && _cursor.isNull(_cursorIndexOfAcceptableLevel) && _cursor.isNull(_cursorIndexOfInspectionDate) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfInspectionStyle) && _cursor.isNull(_cursorIndexOfStyleId) && _cursor.isNull(_cursorIndexOfInspectionType) && _cursor.isNull(_cursorIndexOfInspectionTypeId) && _cursor.isNull(_cursorIndexOfInspectionTypeObj) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTempId) && _cursor.isNull(_cursorIndexOfIsSynced) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfLastUpdate) && _cursor.isNull(_cursorIndexOfAqlType) && _cursor.isNull(_cursorIndexOfInspectionLevel) && _cursor.isNull(_cursorIndexOfShipmentQty) && _cursor.isNull(_cursorIndexOfAcceptanceLevel) && _cursor.isNull(_cursorIndexOfAqlRate) && _cursor.isNull(_cursorIndexOfConversionValue) && _cursor.isNull(_cursorIndexOfSampleSize) && _cursor.isNull(_cursorIndexOfAqlAc) && _cursor.isNull(_cursorIndexOfAqlRe);
        if (_tmp) {
          _tmpInspectionData = null;
        } else {
          _tmpInspectionData = new InspectionDataTable();
          _tmpInspectionData.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
          _tmpInspectionData.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
          _tmpInspectionData.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
          final Double _tmpExtractionRate;
          if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
            _tmpExtractionRate = null;
          } else {
            _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
          }
          _tmpInspectionData.setExtractionRate(_tmpExtractionRate);
          final Double _tmpAcceptableLevel;
          if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
            _tmpAcceptableLevel = null;
          } else {
            _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
          }
          _tmpInspectionData.setAcceptableLevel(_tmpAcceptableLevel);
          _tmpInspectionData.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
          _tmpInspectionData.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
          _tmpInspectionData.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfInspectionStyle);
          _tmpInspectionData.setInspectionStyle(Converters.fromStringToStyleModel(_tmp_1));
          _tmpInspectionData.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
          _tmpInspectionData.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
          _tmpInspectionData.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
          _tmpInspectionData.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_2));
          _tmpInspectionData.setId(_cursor.getString(_cursorIndexOfId));
          _tmpInspectionData.setTempId(_cursor.getString(_cursorIndexOfTempId));
          final boolean _tmpIsSynced;
          final int _tmp_3;
          _tmp_3 = _cursor.getInt(_cursorIndexOfIsSynced);
          _tmpIsSynced = _tmp_3 != 0;
          _tmpInspectionData.setSynced(_tmpIsSynced);
          _tmpInspectionData.setSku(_cursor.getString(_cursorIndexOfSku));
          final boolean _tmpPublished;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfPublished);
          _tmpPublished = _tmp_4 != 0;
          _tmpInspectionData.setPublished(_tmpPublished);
          final boolean _tmpLocked;
          final int _tmp_5;
          _tmp_5 = _cursor.getInt(_cursorIndexOfLocked);
          _tmpLocked = _tmp_5 != 0;
          _tmpInspectionData.setLocked(_tmpLocked);
          _tmpInspectionData.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
          _tmpInspectionData.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
          _tmpInspectionData.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
          _tmpInspectionData.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
          _tmpInspectionData.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
          _tmpInspectionData.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
          _tmpInspectionData.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
          _tmpInspectionData.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
          _tmpInspectionData.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
          _tmpInspectionData.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
        }
        // The same temp id is used to fetch the filled list. Items that share a temp id get the
        // same list instance, so changing one item's list changes the other's too.
        ArrayList<InspectionHistoryDataTable> _tmpHistoryListInspectionHistory = null;
        if (!_cursor.isNull(_cursorIndexOfTempId)) {
          final String _tmpKey_1 = _cursor.getString(_cursorIndexOfTempId);
          _tmpHistoryListInspectionHistory = _collectionModelInspectionHistoryList.get(_tmpKey_1);
        }
        // A row with a NULL temp id, or a key with no history, falls back to a new empty list, so
        // setHistoryList never receives null.
        if (_tmpHistoryListInspectionHistory == null) {
          _tmpHistoryListInspectionHistory = new ArrayList<InspectionHistoryDataTable>();
        }
        final InspectionAndHistoryList _item = new InspectionAndHistoryList();
        _item.setInspectionData(_tmpInspectionData);
        _item.setHistoryList(_tmpHistoryListInspectionHistory);
        _result.add(_item);
      }
      // The order follows the cursor. This query has no ORDER BY, so the row order is whatever
      // SQLite returns.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable version for an inclusive inspection_date range. Its EXISTS requires only a history
   * row linked by temp id, with no synced, draft or status filters, and results are ordered by
   * last_update descending.
   */
  @Override
  public LiveData<List<InspectionAndHistoryList>> getInspectionWithHistoryData(final long startDate,
      final long endDate) {
    final String _sql = "select * FROM inspectionData WHERE inspection_date BETWEEN ? AND ? AND EXISTS (select * FROM inspectionHistory  WHERE inspectionData.temp_id = inspectionHistory.inspection_setting_temp_id) ORDER BY last_update DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 2;
    _statement.bindLong(_argIndex, endDate);
    // Both inspectionHistory and inspectionData are watched, so adding or changing a history row
    // also recomputes the list, not only changes to inspection rows.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory","inspectionData"}, false, new Callable<List<InspectionAndHistoryList>>() {
      @Override
      public List<InspectionAndHistoryList> call() throws Exception {
        // The cursor is walked twice on every recompute, so the true flag allows an in-memory
        // copy, as in the blocking version.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag");
          final int _cursorIndexOfNumOfInspector = CursorUtil.getColumnIndexOrThrow(_cursor, "num_of_inspector");
          final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extraction_rate");
          final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptable_level");
          final int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
          final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
          final int _cursorIndexOfInspectionStyle = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_style");
          final int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
          final int _cursorIndexOfInspectionTypeObj = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_obj");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfSku = CursorUtil.getColumnIndexOrThrow(_cursor, "sku");
          final int _cursorIndexOfPublished = CursorUtil.getColumnIndexOrThrow(_cursor, "published");
          final int _cursorIndexOfLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "locked");
          final int _cursorIndexOfLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "last_update");
          final int _cursorIndexOfAqlType = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfShipmentQty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipment_quantity");
          final int _cursorIndexOfAcceptanceLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptance_level");
          final int _cursorIndexOfAqlRate = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_rate");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "sample_size");
          final int _cursorIndexOfAqlAc = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_ac");
          final int _cursorIndexOfAqlRe = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_re");
          // A new map is built on each recompute, so history lists from an earlier emission are
          // never reused or added to.
          final ArrayMap<String, ArrayList<InspectionHistoryDataTable>> _collectionModelInspectionHistoryList = new ArrayMap<String, ArrayList<InspectionHistoryDataTable>>();
          while (_cursor.moveToNext()) {
            // Null temp ids are skipped when collecting keys. Those rows later get an empty
            // history list.
            if (!_cursor.isNull(_cursorIndexOfTempId)) {
              final String _tmpKey = _cursor.getString(_cursorIndexOfTempId);
              ArrayList<InspectionHistoryDataTable> _tmpHistoryList = _collectionModelInspectionHistoryList.get(_tmpKey);
              if (_tmpHistoryList == null) {
                _tmpHistoryList = new ArrayList<InspectionHistoryDataTable>();
                _collectionModelInspectionHistoryList.put(_tmpKey, _tmpHistoryList);
              }
            }
          }
          // Rewinds so the building pass starts at the first row after the key-collection pass.
          _cursor.moveToPosition(-1);
          // The fetch helper runs inside each recompute, so every emission reflects the history
          // table as it is when the query runs.
          __fetchRelationshipinspectionHistoryAscoJpQuarorixIdasDatatablesInspectionHistoryDataTable(_collectionModelInspectionHistoryList);
          final List<InspectionAndHistoryList> _result = new ArrayList<InspectionAndHistoryList>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionDataTable _tmpInspectionData;
            final boolean _tmp;
            // If every column is NULL the inspection part is null, and otherwise it is built from
            // the current row.
            _tmp = _cursor.isNull(_cursorIndexOfCheckType) && _cursor.isNull(_cursorIndexOfReportTag) && _cursor.isNull(_cursorIndexOfNumOfInspector) && _cursor.isNull(_cursorIndexOfExtractionRate) && _cursor.isNull(_cursorIndexOfAcceptableLevel) && _cursor.isNull(_cursorIndexOfInspectionDate) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfEndTime) && _cursor.isNull(_cursorIndexOfInspectionStyle) && _cursor.isNull(_cursorIndexOfStyleId) && _cursor.isNull(_cursorIndexOfInspectionType) && _cursor.isNull(_cursorIndexOfInspectionTypeId) && _cursor.isNull(_cursorIndexOfInspectionTypeObj) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTempId) && _cursor.isNull(_cursorIndexOfIsSynced) && _cursor.isNull(_cursorIndexOfSku) && _cursor.isNull(_cursorIndexOfPublished) && _cursor.isNull(_cursorIndexOfLocked) && _cursor.isNull(_cursorIndexOfLastUpdate) && _cursor.isNull(_cursorIndexOfAqlType) && _cursor.isNull(_cursorIndexOfInspectionLevel) && _cursor.isNull(_cursorIndexOfShipmentQty) && _cursor.isNull(_cursorIndexOfAcceptanceLevel) && _cursor.isNull(_cursorIndexOfAqlRate) && _cursor.isNull(_cursorIndexOfConversionValue) && _cursor.isNull(_cursorIndexOfSampleSize) && _cursor.isNull(_cursorIndexOfAqlAc) && _cursor.isNull(_cursorIndexOfAqlRe);
            if (_tmp) {
              _tmpInspectionData = null;
            } else {
              _tmpInspectionData = new InspectionDataTable();
              _tmpInspectionData.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
              _tmpInspectionData.setReportTag(_cursor.getInt(_cursorIndexOfReportTag));
              _tmpInspectionData.setNumOfInspector(_cursor.getInt(_cursorIndexOfNumOfInspector));
              final Double _tmpExtractionRate;
              if (_cursor.isNull(_cursorIndexOfExtractionRate)) {
                _tmpExtractionRate = null;
              } else {
                _tmpExtractionRate = _cursor.getDouble(_cursorIndexOfExtractionRate);
              }
              _tmpInspectionData.setExtractionRate(_tmpExtractionRate);
              final Double _tmpAcceptableLevel;
              if (_cursor.isNull(_cursorIndexOfAcceptableLevel)) {
                _tmpAcceptableLevel = null;
              } else {
                _tmpAcceptableLevel = _cursor.getDouble(_cursorIndexOfAcceptableLevel);
              }
              _tmpInspectionData.setAcceptableLevel(_tmpAcceptableLevel);
              _tmpInspectionData.setInspectionDate(_cursor.getLong(_cursorIndexOfInspectionDate));
              _tmpInspectionData.setStartTime(_cursor.getString(_cursorIndexOfStartTime));
              _tmpInspectionData.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfInspectionStyle);
              _tmpInspectionData.setInspectionStyle(Converters.fromStringToStyleModel(_tmp_1));
              _tmpInspectionData.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
              _tmpInspectionData.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
              _tmpInspectionData.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfInspectionTypeObj);
              _tmpInspectionData.setInspectionTypeObj(Converters.fromStringToInspectionType(_tmp_2));
              _tmpInspectionData.setId(_cursor.getString(_cursorIndexOfId));
              _tmpInspectionData.setTempId(_cursor.getString(_cursorIndexOfTempId));
              final boolean _tmpIsSynced;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfIsSynced);
              _tmpIsSynced = _tmp_3 != 0;
              _tmpInspectionData.setSynced(_tmpIsSynced);
              _tmpInspectionData.setSku(_cursor.getString(_cursorIndexOfSku));
              final boolean _tmpPublished;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfPublished);
              _tmpPublished = _tmp_4 != 0;
              _tmpInspectionData.setPublished(_tmpPublished);
              final boolean _tmpLocked;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfLocked);
              _tmpLocked = _tmp_5 != 0;
              _tmpInspectionData.setLocked(_tmpLocked);
              _tmpInspectionData.setLastUpdate(_cursor.getLong(_cursorIndexOfLastUpdate));
              _tmpInspectionData.setAqlType(_cursor.getString(_cursorIndexOfAqlType));
              _tmpInspectionData.setInspectionLevel(_cursor.getString(_cursorIndexOfInspectionLevel));
              _tmpInspectionData.setShipmentQty(_cursor.getInt(_cursorIndexOfShipmentQty));
              _tmpInspectionData.setAcceptanceLevel(_cursor.getString(_cursorIndexOfAcceptanceLevel));
              _tmpInspectionData.setAqlRate(_cursor.getDouble(_cursorIndexOfAqlRate));
              _tmpInspectionData.setConversionValue(_cursor.getDouble(_cursorIndexOfConversionValue));
              _tmpInspectionData.setSampleSize(_cursor.getInt(_cursorIndexOfSampleSize));
              _tmpInspectionData.setAqlAc(_cursor.getInt(_cursorIndexOfAqlAc));
              _tmpInspectionData.setAqlRe(_cursor.getInt(_cursorIndexOfAqlRe));
            }
            ArrayList<InspectionHistoryDataTable> _tmpHistoryListInspectionHistory = null;
            if (!_cursor.isNull(_cursorIndexOfTempId)) {
              final String _tmpKey_1 = _cursor.getString(_cursorIndexOfTempId);
              _tmpHistoryListInspectionHistory = _collectionModelInspectionHistoryList.get(_tmpKey_1);
            }
            // A row with no key, or a key with no fetched history, gets an empty list, so every
            // item carries a non-null history list.
            if (_tmpHistoryListInspectionHistory == null) {
              _tmpHistoryListInspectionHistory = new ArrayList<InspectionHistoryDataTable>();
            }
            final InspectionAndHistoryList _item = new InspectionAndHistoryList();
            _item.setInspectionData(_tmpInspectionData);
            _item.setHistoryList(_tmpHistoryListInspectionHistory);
            _result.add(_item);
          }
          // The list keeps the descending last_update order that the SQL sets.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only at garbage collection, because the two-table
      // invalidation can rerun this query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Takes a map from temp id to an empty history list and fills each list with the
   * inspectionHistory rows whose inspection_setting_temp_id equals that key. It changes the
   * caller's lists in place and returns nothing. Keys that have no history rows keep empty lists.
   */
  private void __fetchRelationshipinspectionHistoryAscoJpQuarorixIdasDatatablesInspectionHistoryDataTable(
      final ArrayMap<String, ArrayList<InspectionHistoryDataTable>> _map) {
    // The key set is read once. Its size sets the number of IN placeholders, and its iteration
    // order sets the bind order.
    final Set<String> __mapKeySetParameterIndices = _map.keySet();
    // With no keys, it returns before any SQL is run, which avoids building an `IN ()` clause with
    // no placeholders.
    if (__mapKeySetParameterIndices.isEmpty()) {
      return;
    }
    // Split into batches of 999 keys to stay within SQLite's bind-argument limit
    if (_map.size() > 999) {
      // Each inner map holds up to 999 keys together with the same list objects as _map, so
      // filling an inner batch fills the caller's lists. For example, 2500 keys are fetched as
      // batches of 999, 999 and 502.
      ArrayMap<String, ArrayList<InspectionHistoryDataTable>> _tmpInnerMap = new ArrayMap<String, ArrayList<InspectionHistoryDataTable>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Once 999 keys have been gathered, the batch is fetched through the non-batched path and
        // a new inner map is started. The recursive call never batches again, because its map
        // never exceeds 999 keys.
        if (_tmpIndex == 999) {
          __fetchRelationshipinspectionHistoryAscoJpQuarorixIdasDatatablesInspectionHistoryDataTable(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<InspectionHistoryDataTable>>(999);
          _tmpIndex = 0;
        }
      }
      // Fetches the remaining keys that did not fill a whole batch, for example the last 502 of
      // 2500.
      if (_tmpIndex > 0) {
        __fetchRelationshipinspectionHistoryAscoJpQuarorixIdasDatatablesInspectionHistoryDataTable(_tmpInnerMap);
      }
      // Returns so the oversized map is never bound as a single query. Every key has already been
      // fetched through one of the batches.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The history columns are named explicitly instead of using `*`. The IN list is closed with
    // ")" once the placeholders have been appended.
    _stringBuilder.append("SELECT `uid`,`_id`,`temp_id`,`quantity`,`report_type`,`user`,`defect_item`,`inspection_setting`,`inspection_comment`,`inspection_setting_id`,`inspection_type`,`inspection_setting_temp_id`,`defect_type`,`defect_side`,`synced`,`created_at`,`deleted`,`sku_item`,`sku_item_id`,`factory_line`,`factory_lines_id`,`defect_image_local_url`,`defect_image_remote_url`,`media_inspection`,`check_type`,`marker_x`,`marker_y`,`draft`,`aql_type_rejection`,`defect_format_status` FROM `inspectionHistory` WHERE `inspection_setting_temp_id` IN (");
    final int _inputSize = __mapKeySetParameterIndices.size();
    // Appends one comma-separated "?" for each key. For example, 3 keys give "?,?,?", so the
    // statement expects exactly 3 arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The IN list is the only argument, so the argument count equals the number of keys.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys from index 1 upward in key-set order. That order only has to match the
    // placeholders, since matching rows are found through the map and not by position.
    for (String _item : __mapKeySetParameterIndices) {
      // The callers in this file never put a null key in the map, because they skip NULL temp ids.
      // This branch binds NULL if a null key does appear, and that key can never match in an IN
      // comparison.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // A single forward pass is enough here, so no copy is asked for.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // getColumnIndex returns -1 instead of throwing. If the key column is missing, nothing is
      // attached and every list stays empty, while the finally block still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "inspection_setting_temp_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Each of the other columns is looked up the optional way. A field whose column is missing
      // is never set and keeps whatever value InspectionHistoryDataTable's constructor gave it.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndex(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndex(_cursor, "temp_id");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndex(_cursor, "quantity");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndex(_cursor, "report_type");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndex(_cursor, "user");
      final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndex(_cursor, "defect_item");
      final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndex(_cursor, "inspection_setting");
      final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndex(_cursor, "inspection_comment");
      final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndex(_cursor, "inspection_setting_id");
      final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndex(_cursor, "inspection_type");
      final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndex(_cursor, "inspection_setting_temp_id");
      final int _cursorIndexOfDefectType = CursorUtil.getColumnIndex(_cursor, "defect_type");
      final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndex(_cursor, "defect_side");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndex(_cursor, "synced");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndex(_cursor, "created_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
      final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndex(_cursor, "sku_item");
      final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndex(_cursor, "sku_item_id");
      final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndex(_cursor, "factory_line");
      final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndex(_cursor, "factory_lines_id");
      final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndex(_cursor, "defect_image_local_url");
      final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndex(_cursor, "defect_image_remote_url");
      final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndex(_cursor, "media_inspection");
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndex(_cursor, "check_type");
      final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndex(_cursor, "marker_x");
      final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndex(_cursor, "marker_y");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndex(_cursor, "draft");
      final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndex(_cursor, "aql_type_rejection");
      final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndex(_cursor, "defect_format_status");
      while(_cursor.moveToNext()) {
        // History rows with a NULL key are skipped, because they cannot belong to any entry in the
        // map.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          // A key that is not in the map is skipped. With the IN filter every returned key should
          // be present, so this mainly guards against keys that compare equal in SQL but differ as
          // Java strings.
          final ArrayList<InspectionHistoryDataTable> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final InspectionHistoryDataTable _item_1;
            _item_1 = new InspectionHistoryDataTable();
            if (_cursorIndexOfUid != -1) {
              _item_1.setUid(_cursor.getInt(_cursorIndexOfUid));
            }
            if (_cursorIndexOfId != -1) {
              _item_1.setId(_cursor.getString(_cursorIndexOfId));
            }
            if (_cursorIndexOfTempId != -1) {
              _item_1.setTempId(_cursor.getString(_cursorIndexOfTempId));
            }
            if (_cursorIndexOfQuantity != -1) {
              _item_1.setQuantity(_cursor.getString(_cursorIndexOfQuantity));
            }
            if (_cursorIndexOfReportType != -1) {
              _item_1.setReportType(_cursor.getString(_cursorIndexOfReportType));
            }
            if (_cursorIndexOfUser != -1) {
              _item_1.setUser(_cursor.getString(_cursorIndexOfUser));
            }
            if (_cursorIndexOfDefectItem != -1) {
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfDefectItem);
              // Several history columns hold text forms of objects and are turned back into
              // objects through the matching Converters method: defect item, setting, comment, SKU
              // item and factory lines.
              _item_1.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            }
            if (_cursorIndexOfInspectionSetting != -1) {
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
              _item_1.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            }
            if (_cursorIndexOfInspectionComment != -1) {
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
              _item_1.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            }
            if (_cursorIndexOfInspectionSettingId != -1) {
              _item_1.setInspectionSettingId(_cursor.getString(_cursorIndexOfInspectionSettingId));
            }
            if (_cursorIndexOfInspectionType != -1) {
              _item_1.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
            }
            if (_cursorIndexOfInspectionSettingTempId != -1) {
              _item_1.setInspectionSettingTempId(_cursor.getString(_cursorIndexOfInspectionSettingTempId));
            }
            if (_cursorIndexOfDefectType != -1) {
              _item_1.setDefectType(_cursor.getString(_cursorIndexOfDefectType));
            }
            if (_cursorIndexOfDefectSide != -1) {
              _item_1.setDefectSide(_cursor.getString(_cursorIndexOfDefectSide));
            }
            if (_cursorIndexOfSynced != -1) {
              // Every boolean history column follows the 1/0 encoding, so any nonzero value reads
              // as true. For example, draft stored as 0 gives false.
              final boolean _tmpSynced;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
              _tmpSynced = _tmp_3 != 0;
              _item_1.setSynced(_tmpSynced);
            }
            if (_cursorIndexOfCreatedAt != -1) {
              _item_1.setCreatedAt(_cursor.getLong(_cursorIndexOfCreatedAt));
            }
            if (_cursorIndexOfDeleted != -1) {
              final boolean _tmpDeleted;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
              _tmpDeleted = _tmp_4 != 0;
              _item_1.setDeleted(_tmpDeleted);
            }
            if (_cursorIndexOfSkuItem != -1) {
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
              _item_1.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            }
            if (_cursorIndexOfSkuItemId != -1) {
              _item_1.setSkuItemId(_cursor.getString(_cursorIndexOfSkuItemId));
            }
            if (_cursorIndexOfFactoryLines != -1) {
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
              _item_1.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            }
            if (_cursorIndexOfFactoryLinesId != -1) {
              _item_1.setFactoryLinesId(_cursor.getString(_cursorIndexOfFactoryLinesId));
            }
            if (_cursorIndexOfDefectImageLocalUrl != -1) {
              _item_1.setDefectImageLocalUrl(_cursor.getString(_cursorIndexOfDefectImageLocalUrl));
            }
            if (_cursorIndexOfDefectImageRemoteUrl != -1) {
              _item_1.setDefectImageRemoteUrl(_cursor.getString(_cursorIndexOfDefectImageRemoteUrl));
            }
            if (_cursorIndexOfMediaInspection != -1) {
              _item_1.setMediaInspection(_cursor.getString(_cursorIndexOfMediaInspection));
            }
            if (_cursorIndexOfCheckType != -1) {
              _item_1.setCheckType(_cursor.getString(_cursorIndexOfCheckType));
            }
            if (_cursorIndexOfMarkerX != -1) {
              // The marker coordinates are nullable Doubles. isNull keeps a missing marker as null
              // instead of turning it into 0.0.
              final Double _tmpMarkerX;
              if (_cursor.isNull(_cursorIndexOfMarkerX)) {
                _tmpMarkerX = null;
              } else {
                _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
              }
              _item_1.setMarkerX(_tmpMarkerX);
            }
            if (_cursorIndexOfMarkerY != -1) {
              final Double _tmpMarkerY;
              if (_cursor.isNull(_cursorIndexOfMarkerY)) {
                _tmpMarkerY = null;
              } else {
                _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
              }
              _item_1.setMarkerY(_tmpMarkerY);
            }
            if (_cursorIndexOfDraft != -1) {
              final boolean _tmpDraft;
              final int _tmp_7;
              _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
              _tmpDraft = _tmp_7 != 0;
              _item_1.setDraft(_tmpDraft);
            }
            if (_cursorIndexOfAqlTypeRejection != -1) {
              final boolean _tmpAqlTypeRejection;
              final int _tmp_8;
              _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
              _tmpAqlTypeRejection = _tmp_8 != 0;
              _item_1.setAqlTypeRejection(_tmpAqlTypeRejection);
            }
            if (_cursorIndexOfDefectFormatStatus != -1) {
              final boolean _tmpDefectFormatStatus;
              final int _tmp_9;
              _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
              _tmpDefectFormatStatus = _tmp_9 != 0;
              _item_1.setDefectFormatStatus(_tmpDefectFormatStatus);
            }
            // Each history row is appended to its key's list in cursor order. The query has no
            // ORDER BY, so the order inside a list is whatever SQLite returns.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed in the finally block whether mapping finishes, throws or returns
      // early because the key column is missing.
      _cursor.close();
    }
  }
}
