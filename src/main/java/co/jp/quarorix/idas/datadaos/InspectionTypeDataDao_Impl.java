/*
 * Maps InspectionTypeDataTable objects to rows of the inspectiontypes table and back through Room.
 * The constructor builds one insert adapter and one shared delete statement against the
 * RoomDatabase, and every write reuses them. Each read acquires a fresh query. Each read copies
 * the same eight columns into a new entity, turning the 0/1 status integer into a boolean and the
 * translations text into a map through Converters; the insert does the reverse. The three writes
 * each run in their own transaction, and getInspectionType is exposed as LiveData that re-queries
 * whenever the table changes.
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

import co.jp.quarorix.idas.datatables.InspectionTypeDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;
import co.jp.quarorix.idas.model.internal.Translation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the inspectiontypes table: the inspection types and their translations.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InspectionTypeDataDao_Impl implements InspectionTypeDataDao {
  // Database that every statement and query below runs against. It also supplies the transactions
  // and the invalidation tracker behind the LiveData read.
  private final RoomDatabase __db;

  // Built once and used by both insert methods. It holds the INSERT OR REPLACE text and copies an
  // entity's fields onto the statement through bind.
  private final EntityInsertionAdapter<InspectionTypeDataTable> __insertionAdapterOfInspectionTypeDataTable;

  // Compiled DELETE shared by repeated deleteInspection calls; each use must acquire it and then
  // hand it back with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspection;

  // Only prepares the statements; nothing touches the database until one of the methods below is
  // called.
  public InspectionTypeDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectionTypeDataTable = new EntityInsertionAdapter<InspectionTypeDataTable>(__db) {
      // Columns are listed in the same order as bind indexes 1 to 8 below, so adding or moving a
      // column means changing both together. nullif(?, 0) writes NULL instead of a uid of 0. OR
      // REPLACE makes an insert that hits a uniqueness conflict replace the existing row rather
      // than fail.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `inspectiontypes` (`uid`,`id`,`name`,`iconName`,`iconUrl`,`status`,`sortOrder`,`translations`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Nullable string fields are bound as SQL NULL when null, because bindString needs a
      // non-null value. The uid, status and sort order are primitives and are always bound as
      // integers.
      @Override
      public void bind(SupportSQLiteStatement stmt, InspectionTypeDataTable value) {
        stmt.bindLong(1, value.getUid());
        if (value.getObjectId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getObjectId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getIconName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIconName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        // Stored as 1 for true and 0 for false; the reads turn any nonzero value back into true.
        final int _tmp = value.getStatus() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getSortOrder());
        // The whole translations map is saved as one text column; if Converters returns null, the
        // column is set to NULL.
        final String _tmp_1 = Converters.fromHashMapToString(value.getTranslations());
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_1);
        }
      }
    };
    // Removes every row of the table, since the statement has no WHERE clause.
    this.__preparedStmtOfDeleteInspection = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM inspectiontypes";
        return _query;
      }
    };
  }

  @Override
  public void deleteInspection() {
    // Room's guard against making this blocking call from inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspection.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs in finally, after endTransaction, so the shared statement is returned even when the
      // delete fails.
      __preparedStmtOfDeleteInspection.release(_stmt);
    }
  }

  @Override
  public LiveData<List<InspectionTypeDataTable>> getInspectionType() {
    final String _sql = "SELECT * FROM inspectiontypes ORDER BY inspectiontypes.id DESC";
    // Takes no bind arguments. The statement is kept for the life of the LiveData and released
    // only in finalize below, because every re-run reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which table to watch; false means each
    // run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectiontypes"}, false, new Callable<List<InspectionTypeDataTable>>() {
      @Override
      public List<InspectionTypeDataTable> call() throws Exception {
        // A new cursor is opened on every run and closed in the finally below, so a failed row
        // mapping does not leave it open.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws here
          // instead of reading the wrong field.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
          // Sized to the row count; an empty table gives an empty list, never null.
          final List<InspectionTypeDataTable> _result = new ArrayList<InspectionTypeDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionTypeDataTable _item;
            _item = new InspectionTypeDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpObjectId;
            _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
            _item.setObjectId(_tmpObjectId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpIconName;
            _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
            _item.setIconName(_tmpIconName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final boolean _tmpStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStatus);
            // Any nonzero stored value becomes true, so 1 and 2 both read as true and only 0 reads
            // as false.
            _tmpStatus = _tmp != 0;
            _item.setStatus(_tmpStatus);
            final int _tmpSortOrder;
            _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            _item.setSortOrder(_tmpSortOrder);
            final HashMap<String, Translation> _tmpTranslations;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfTranslations);
            // The raw text, which is null for a NULL column, is passed to the converter without a
            // null check.
            _tmpTranslations = Converters.fromStringToTranslations(_tmp_1);
            _item.setTranslations(_tmpTranslations);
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
  public void insertInspectionType(final InspectionTypeDataTable types) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectionTypeDataTable.insert(types);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertInspectionTypes(final List<InspectionTypeDataTable> types) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInspectionTypeDataTable.insert(types);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public InspectionTypeDataTable getInspectionById(final String id) {
    final String _sql = "SELECT * FROM inspectiontypes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      final InspectionTypeDataTable _result;
      // Only the first row is mapped. If several rows share the id, the rest are ignored, and
      // which row comes first is not fixed because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new InspectionTypeDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _result.setObjectId(_tmpObjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpIconName;
        _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        _result.setIconName(_tmpIconName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _result.setStatus(_tmpStatus);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _result.setSortOrder(_tmpSortOrder);
        final HashMap<String, Translation> _tmpTranslations;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTranslations);
        _tmpTranslations = Converters.fromStringToTranslations(_tmp_1);
        _result.setTranslations(_tmpTranslations);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData query, this statement serves a single call, so it is released as soon
      // as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public List<InspectionTypeDataTable> getAllInspectionTypes() {
    final String _sql = "SELECT * FROM inspectiontypes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfTranslations = CursorUtil.getColumnIndexOrThrow(_cursor, "translations");
      // Sized to the cursor's row count; the list is empty, not null, for an empty table.
      final List<InspectionTypeDataTable> _result = new ArrayList<InspectionTypeDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionTypeDataTable _item;
        _item = new InspectionTypeDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpObjectId;
        _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        _item.setObjectId(_tmpObjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpIconName;
        _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.setIconName(_tmpIconName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.setIconUrl(_tmpIconUrl);
        final boolean _tmpStatus;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfStatus);
        _tmpStatus = _tmp != 0;
        _item.setStatus(_tmpStatus);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        _item.setSortOrder(_tmpSortOrder);
        final HashMap<String, Translation> _tmpTranslations;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfTranslations);
        _tmpTranslations = Converters.fromStringToTranslations(_tmp_1);
        _item.setTranslations(_tmpTranslations);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this query is not reused after the call returns.
      _statement.release();
    }
  }
}
