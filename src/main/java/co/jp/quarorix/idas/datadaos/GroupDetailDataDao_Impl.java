/*
 * Stores and reads rows of the groupdetails table through the Room database passed to the
 * constructor, which every method here shares. Writes go through two statements prepared once in
 * the constructor: an insert-or-replace adapter that binds each GroupDetailDataTable field in
 * column order, and a shared delete-all statement. Reads run a one-parameter SELECT and copy the
 * first matching row into a new GroupDetailDataTable, or give null when nothing matches.
 * getGroupDetail returns LiveData that reruns its query whenever groupdetails changes.
 * getGroupDetailById queries once, at once, on the calling thread.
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

import co.jp.quarorix.idas.datatables.GroupDetailDataTable;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDetailDataDao_Impl implements GroupDetailDataDao {
  // Database that every statement runs against; it also owns the transactions opened here and the
  // invalidation tracker used by getGroupDetail.
  private final RoomDatabase __db;

  // Built once and reused by each insert; because the SQL is INSERT OR REPLACE, a row that clashes
  // with an existing key replaces it instead of failing.
  private final EntityInsertionAdapter<GroupDetailDataTable> __insertionAdapterOfGroupDetailDataTable;

  // One compiled statement reused by repeated deletes; each use must acquire it and then release
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupDetails;

  public GroupDetailDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupDetailDataTable = new EntityInsertionAdapter<GroupDetailDataTable>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of 0 for uid, so an entity whose uid is still 0 is not
        // written with key 0; for example, uid 0 binds NULL while uid 7 binds 7.
        return "INSERT OR REPLACE INTO `groupdetails` (`uid`,`id`,`userId`,`workTimeFrom`,`workTimeTo`,`defectFormats`,`groupId`,`is_synced`,`access`,`inspection_level`,`conversion_value`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupDetailDataTable value) {
        // Parameter positions 1 to 11 must follow the column list in createQuery exactly; uid is a
        // primitive and is always bound.
        stmt.bindLong(1, value.getUid());
        // Each nullable field is bound as SQL NULL when absent, because bindString and the other
        // typed binds need a value.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getWorkTimeFrom() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWorkTimeFrom());
        }
        if (value.getWorkTimeTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWorkTimeTo());
        }
        if (value.getDefectFormats() == null) {
          stmt.bindNull(6);
        } else {
          // defectFormats is an Integer, unboxed and widened to long for binding.
          stmt.bindLong(6, value.getDefectFormats());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupId());
        }
        // The boolean is stored as 1 or 0; both readers turn any nonzero value back into true.
        stmt.bindLong(8, value.isSynced() ? 1 : 0);
        if (value.getAccess() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAccess());
        }
        if (value.getInspectionLevel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getInspectionLevel());
        }
        if (value.getConversionValue() == null) {
          stmt.bindNull(11);
        } else {
          // conversionValue is stored as REAL, and null stays NULL so readers can tell it apart
          // from 0.0.
          stmt.bindDouble(11, value.getConversionValue());
        }
      }
    };
    this.__preparedStmtOfDeleteGroupDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM groupdetails";
        return _query;
      }
    };
  }

  @Override
  public void insertgroupdetail(final GroupDetailDataTable groupDetailData) {
    // Throws if the caller is inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    // The single insert runs inside a transaction; if insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the change back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupDetailDataTable.insert(groupDetailData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupDetails() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupDetails.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupDetails.release(_stmt);
    }
  }

  @Override
  public LiveData<GroupDetailDataTable> getGroupDetail(final String groupId) {
    final String _sql = "SELECT * FROM groupdetails WHERE groupId =?";
    // One argument slot, matching the single ? placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL, and since groupId = NULL is never true in SQL, the query then
    // matches no row and yields null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // The Callable runs off the calling thread when the LiveData is active, and again each time
    // groupdetails is invalidated. For example, after deleteGroupDetails, observers receive null.
    // The false argument means the query does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupdetails"}, false, new Callable<GroupDetailDataTable>() {
      @Override
      public GroupDetailDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name, so the order of SELECT * does not matter; a column absent
            // from the table makes this throw.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfWorkTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimeFrom");
            final int _cursorIndexOfWorkTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimeTo");
            final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
            final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
            final GroupDetailDataTable _result;
            // Only the first row is read; if several rows share the groupId, the rest are ignored,
            // and with no ORDER BY, which one comes first is not fixed.
            if(_cursor.moveToFirst()) {
                _result = new GroupDetailDataTable();
                final int _tmpUid;
                _tmpUid = _cursor.getInt(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _result.setId(_tmpId);
                final String _tmpUserId;
                _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final String _tmpWorkTimeFrom;
                _tmpWorkTimeFrom = _cursor.getString(_cursorIndexOfWorkTimeFrom);
                _result.setWorkTimeFrom(_tmpWorkTimeFrom);
                final String _tmpWorkTimeTo;
                _tmpWorkTimeTo = _cursor.getString(_cursorIndexOfWorkTimeTo);
                _result.setWorkTimeTo(_tmpWorkTimeTo);
                final Integer _tmpDefectFormats;
                // The isNull check keeps a stored NULL as null, where getInt alone would return 0.
                if (_cursor.isNull(_cursorIndexOfDefectFormats)) {
                    _tmpDefectFormats = null;
                } else {
                    _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
                }
                _result.setDefectFormats(_tmpDefectFormats);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _result.setGroupId(_tmpGroupId);
                final boolean _tmpIsSynced;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
                // Any nonzero stored value reads as true, for example 1 or 2.
                _tmpIsSynced = _tmp != 0;
                _result.setSynced(_tmpIsSynced);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _result.setAccess(_tmpAccess);
                final String _tmpInspectionLevel;
                _tmpInspectionLevel = _cursor.getString(_cursorIndexOfInspectionLevel);
                _result.setInspectionLevel(_tmpInspectionLevel);
                final Double _tmpConversionValue;
                if (_cursor.isNull(_cursorIndexOfConversionValue)) {
                    _tmpConversionValue = null;
                } else {
                    _tmpConversionValue = _cursor.getDouble(_cursorIndexOfConversionValue);
                }
                _result.setConversionValue(_tmpConversionValue);
            } else {
                // No matching row gives null, which observers receive as is.
                _result = null;
            }
            return _result;
        } finally {
            // Only the cursor is closed after each run; the bound statement is kept so later
            // reruns can execute it again.
            _cursor.close();
        }
      }

      @Override
      protected void finalize() {
          // Each rerun of call() uses the same statement, so it is released only when this
          // Callable is finalized.
          _statement.release();
      }
    });
  }

  @Override
  public GroupDetailDataTable getGroupDetailById(String id) {
    // Filters on the id column, not on groupId or uid.
    final String _sql = "SELECT * FROM groupdetails WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // From here the query runs synchronously and blocks the calling thread until the row is read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfWorkTimeFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimeFrom");
      final int _cursorIndexOfWorkTimeTo = CursorUtil.getColumnIndexOrThrow(_cursor, "workTimeTo");
      final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
      final GroupDetailDataTable _result;
      // The same first-row rule as the LiveData read applies: one row at most, null when none
      // matches.
      if(_cursor.moveToFirst()) {
        _result = new GroupDetailDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpWorkTimeFrom;
        _tmpWorkTimeFrom = _cursor.getString(_cursorIndexOfWorkTimeFrom);
        _result.setWorkTimeFrom(_tmpWorkTimeFrom);
        final String _tmpWorkTimeTo;
        _tmpWorkTimeTo = _cursor.getString(_cursorIndexOfWorkTimeTo);
        _result.setWorkTimeTo(_tmpWorkTimeTo);
        final Integer _tmpDefectFormats;
        if (_cursor.isNull(_cursorIndexOfDefectFormats)) {
          _tmpDefectFormats = null;
        } else {
          _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
        }
        _result.setDefectFormats(_tmpDefectFormats);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _result.setSynced(_tmpIsSynced);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _result.setAccess(_tmpAccess);
        final String _tmpInspectionLevel;
        _tmpInspectionLevel = _cursor.getString(_cursorIndexOfInspectionLevel);
        _result.setInspectionLevel(_tmpInspectionLevel);
        final Double _tmpConversionValue;
        if (_cursor.isNull(_cursorIndexOfConversionValue)) {
          _tmpConversionValue = null;
        } else {
          _tmpConversionValue = _cursor.getDouble(_cursorIndexOfConversionValue);
        }
        _result.setConversionValue(_tmpConversionValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData read, this statement is used once, so it is released right after the
      // cursor closes, even if mapping threw.
      _statement.release();
    }
  }
}
