/*
 * Keeps the user's groups in one Room table and offers them as LiveData lists, blocking lists, a
 * single row and a count, plus single-column updates and deletes. Inserts go through a shared
 * insert-or-replace adapter. Each update or delete has its own shared compiled statement that is
 * acquired, bound, run in a transaction, then released. LiveData reads bind their arguments once
 * and rerun whenever the groups table is written, so every write made here reaches active
 * observers. getPagedGroups and updateGroupSyncTime pick pages by the same id-descending order, so
 * equal limit and offset values select the same rows in both, as long as no rows are added or
 * removed between the two calls.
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

import co.jp.quarorix.idas.datatables.GroupsDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the groups table: the groups the user belongs to, with their role, access and
 * style count.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDataDao_Impl implements GroupDataDao {
  // The database that every query, statement and transaction below uses.
  private final RoomDatabase __db;

  // Reused by every insertGroups call; it binds all fourteen columns of one entity per execution
  // using the bind method below.
  private final EntityInsertionAdapter<GroupsDataTable> __insertionAdapterOfGroupsDataTable;

  // Each shared statement from here down backs one write method and is created once in the
  // constructor; methods acquire it, bind arguments and release it in finally so later calls can
  // reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteGroups;

  // Backs updateGroup, which writes only the role column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroup;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupAccess;

  // Backs updateGroupSyncTime; its WHERE clause picks a page of ids rather than a single id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupSyncTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupName;

  // Sets styles to an absolute value, while the two statements below shift it by one inside SQL so
  // no read is needed first.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupStyleCount;

  private final SharedSQLiteStatement __preparedStmtOfDecrementGroupStyleCount;

  private final SharedSQLiteStatement __preparedStmtOfIncrementGroupStyleCount;

  // Only builds the adapter and statement objects; their SQL is supplied to them through the
  // createQuery overrides below.
  public GroupDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupsDataTable = new EntityInsertionAdapter<GroupsDataTable>(__db) {
      @Override
      public String createQuery() {
        // Fourteen placeholders in column order, filled by bind below. nullif turns a uid of 0
        // into NULL, so an unset uid is not stored as 0. INSERT OR REPLACE deletes any row whose
        // primary or unique key clashes with the new one, so re-inserting a known group overwrites
        // its row instead of failing.
        return "INSERT OR REPLACE INTO `groups` (`uid`,`id`,`userId`,`name`,`role`,`usersCount`,`styles`,`defectFormats`,`addedDate`,`is_synced`,`access`,`inspection_level`,`conversion_value`,`synced_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GroupsDataTable value) {
        // uid and the three int counts (usersCount, styles, defectFormats) are bound directly;
        // every String and the Double conversion value are null-checked, so a missing value
        // becomes SQL NULL rather than throwing in bindString or unboxing a null.
        stmt.bindLong(1, value.getUid());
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
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getRole() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRole());
        }
        stmt.bindLong(6, value.getUsersCount());
        stmt.bindLong(7, value.getStyles());
        stmt.bindLong(8, value.getDefectFormats());
        if (value.getAddedDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAddedDate());
        }
        // is_synced is stored as 1 or 0; every read maps any non-zero value back to true.
        final int _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getAccess() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAccess());
        }
        if (value.getInspectionLevel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getInspectionLevel());
        }
        // A null conversion value stays NULL rather than 0.0, and the reads check isNull, so an
        // unset value survives a round trip.
        if (value.getConversionValue() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getConversionValue());
        }
        if (value.getSyncedAt() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSyncedAt());
        }
      }
    };
    this.__preparedStmtOfDeleteGroupById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, which equals nothing in SQL, so that call removes no row.
        final String _query = "DELETE from groups where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteGroups = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row goes, including any 'All Styles' or 'repair' rows that
        // getGroups hides.
        final String _query = "DELETE from groups";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE groups SET role = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupAccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE groups SET access = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupSyncTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks one page of ids in id-descending order, and only rows whose id is in
        // that page get synced_at. With limit 10 and offset 20, the 21st to 30th ids are stamped.
        // In SQLite a negative limit means no limit, so limit -1 with offset 0 stamps every row.
        final String _query = "UPDATE groups SET synced_at = ? WHERE id IN (SELECT id FROM groups ORDER BY groups.id DESC LIMIT ? OFFSET ?)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE groups SET name = ? where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupStyleCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Overwrites the stored count with the caller's value, whatever the table held before.
        final String _query = "UPDATE groups SET styles = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDecrementGroupStyleCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subtraction is done by SQLite on the stored value, so two calls in a row each take
        // effect without a read in between. The SQL sets no floor: from 0, one call stores -1. An
        // id matching no row changes nothing.
        final String _query = "UPDATE groups set styles = styles - 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementGroupStyleCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Mirror of the decrement: styles 5 becomes 6 on the matched row, and an unknown or null
        // id leaves the table as it was.
        final String _query = "UPDATE groups set styles = styles + 1 WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<GroupsDataTable>> getGroups() {
    // Leaves out the two rows whose ids are 'All Styles' and 'repair', which the other list
    // queries return; every other group comes back in id-descending order, with no row limit.
    final String _sql = "SELECT * FROM groups WHERE id != 'All Styles' and id != 'repair' ORDER BY groups.id DESC";
    // Pooled query with no bind slots, held for the LiveData's life and released in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // call() reruns on the query executor each time groups is invalidated while the LiveData is
    // observed; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groups"}, false, new Callable<List<GroupsDataTable>>() {
      @Override
      public List<GroupsDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are found by name once per run, so the mapping does not depend on the column
          // order of SELECT *; a missing column throws instead of filling the wrong field.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
          final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "styles");
          final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
          // Sized to the row count; no rows give an empty list, never null.
          final List<GroupsDataTable> _result = new ArrayList<GroupsDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupsDataTable _item;
            _item = new GroupsDataTable();
            final int _tmpUid;
            // getInt reads NULL as 0 for uid and the three counts, and getString returns null for
            // NULL text.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
            final int _tmpUsersCount;
            _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
            _item.setUsersCount(_tmpUsersCount);
            final int _tmpStyles;
            _tmpStyles = _cursor.getInt(_cursorIndexOfStyles);
            _item.setStyles(_tmpStyles);
            final int _tmpDefectFormats;
            _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
            _item.setDefectFormats(_tmpDefectFormats);
            final String _tmpAddedDate;
            _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
            _item.setAddedDate(_tmpAddedDate);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any non-zero stored value counts as synced; NULL reads as 0 and so as false.
            _tmpIsSynced = _tmp != 0;
            _item.setSynced(_tmpIsSynced);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            final String _tmpInspectionLevel;
            _tmpInspectionLevel = _cursor.getString(_cursorIndexOfInspectionLevel);
            _item.setInspectionLevel(_tmpInspectionLevel);
            final Double _tmpConversionValue;
            // Checked with isNull because getDouble would read NULL as 0.0 and hide an unset
            // value.
            if (_cursor.isNull(_cursorIndexOfConversionValue)) {
              _tmpConversionValue = null;
            } else {
              _tmpConversionValue = _cursor.getDouble(_cursorIndexOfConversionValue);
            }
            _item.setConversionValue(_tmpConversionValue);
            final String _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getString(_cursorIndexOfSyncedAt);
            _item.setSyncedAt(_tmpSyncedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the Callable is garbage collected, so the pooled query goes back only after no
      // rerun can still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<GroupsDataTable>> getPagedGroups(final int offset, final int limit) {
    // Parameters arrive as offset then limit, but limit binds first to match LIMIT ? OFFSET ?.
    // With offset 20 and limit 10 the list holds the 21st to 30th groups by id descending. Unlike
    // getGroups, this query does not leave out 'All Styles' or 'repair'.
    final String _sql = "SELECT * FROM groups ORDER BY groups.id DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // Each offset and limit pair is fixed into its own LiveData; showing another page needs a new
    // call, while writes to groups rerun the same page.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groups"}, false, new Callable<List<GroupsDataTable>>() {
      @Override
      public List<GroupsDataTable> call() throws Exception {
        // Runs the page query on each invalidation; the cursor is closed in finally even when a
        // column lookup throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
          final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "styles");
          final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
          final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
          final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
          final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
          final List<GroupsDataTable> _result = new ArrayList<GroupsDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GroupsDataTable _item;
            _item = new GroupsDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _item.setRole(_tmpRole);
            final int _tmpUsersCount;
            _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
            _item.setUsersCount(_tmpUsersCount);
            final int _tmpStyles;
            _tmpStyles = _cursor.getInt(_cursorIndexOfStyles);
            _item.setStyles(_tmpStyles);
            final int _tmpDefectFormats;
            _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
            _item.setDefectFormats(_tmpDefectFormats);
            final String _tmpAddedDate;
            _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
            _item.setAddedDate(_tmpAddedDate);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp != 0;
            _item.setSynced(_tmpIsSynced);
            final String _tmpAccess;
            _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
            _item.setAccess(_tmpAccess);
            final String _tmpInspectionLevel;
            _tmpInspectionLevel = _cursor.getString(_cursorIndexOfInspectionLevel);
            _item.setInspectionLevel(_tmpInspectionLevel);
            final Double _tmpConversionValue;
            if (_cursor.isNull(_cursorIndexOfConversionValue)) {
              _tmpConversionValue = null;
            } else {
              _tmpConversionValue = _cursor.getDouble(_cursorIndexOfConversionValue);
            }
            _item.setConversionValue(_tmpConversionValue);
            final String _tmpSyncedAt;
            _tmpSyncedAt = _cursor.getString(_cursorIndexOfSyncedAt);
            _item.setSyncedAt(_tmpSyncedAt);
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
  public List<GroupsDataTable> getSearchedGroups(final String query, final int limit) {
    // One search text fills both the name and id patterns, and limit fills the third slot. An
    // empty query gives '%%' and matches every row with a non-null name or id; a null query makes
    // both patterns NULL and matches nothing. A % or _ in the text acts as a wildcard. A negative
    // limit returns every match.
    final String _sql = "SELECT * FROM groups WHERE name LIKE '%' || ? || '%' OR id LIKE '%' || ? || '%' ORDER BY groups.id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 2;
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // Runs on the caller's thread and blocks until the cursor is read; unlike the LiveData reads
    // it returns one snapshot that never updates.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
      final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "styles");
      final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
      final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
      // Sized to the row count; no match gives an empty list, not null.
      final List<GroupsDataTable> _result = new ArrayList<GroupsDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupsDataTable _item;
        _item = new GroupsDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        final int _tmpUsersCount;
        _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
        _item.setUsersCount(_tmpUsersCount);
        final int _tmpStyles;
        _tmpStyles = _cursor.getInt(_cursorIndexOfStyles);
        _item.setStyles(_tmpStyles);
        final int _tmpDefectFormats;
        _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
        _item.setDefectFormats(_tmpDefectFormats);
        final String _tmpAddedDate;
        _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        _item.setAddedDate(_tmpAddedDate);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _item.setSynced(_tmpIsSynced);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpInspectionLevel;
        _tmpInspectionLevel = _cursor.getString(_cursorIndexOfInspectionLevel);
        _item.setInspectionLevel(_tmpInspectionLevel);
        final Double _tmpConversionValue;
        if (_cursor.isNull(_cursorIndexOfConversionValue)) {
          _tmpConversionValue = null;
        } else {
          _tmpConversionValue = _cursor.getDouble(_cursorIndexOfConversionValue);
        }
        _item.setConversionValue(_tmpConversionValue);
        final String _tmpSyncedAt;
        _tmpSyncedAt = _cursor.getString(_cursorIndexOfSyncedAt);
        _item.setSyncedAt(_tmpSyncedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are given back here, since no LiveData keeps this
      // statement alive.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertGroups(final GroupsDataTable groups) {
    // Throws if a suspending transaction is open; the insert commits only when it returns
    // normally, and endTransaction rolls it back if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGroupsDataTable.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getSaveGroupCount() {
    // COUNT(id) skips rows whose id is NULL, so it can be lower than the row count. It also counts
    // the 'All Styles' and 'repair' rows, so it can exceed the size of the list getGroups returns.
    final String _sql = "SELECT COUNT(id) FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY yields exactly one row, so the 0 branch only covers a cursor
      // that unexpectedly has none.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteGroupById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared statement, or a fresh one if another caller holds it; the
    // release in finally returns it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; deleting an id that is not present raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupById.release(_stmt);
    }
  }

  @Override
  public void deleteGroups() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroups.acquire();
    __db.beginTransaction();
    try {
      // Once this commits, every observed groups LiveData reruns and receives an empty list.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroups.release(_stmt);
    }
  }

  @Override
  public GroupsDataTable getGroupById(final String id) {
    // Returns the first matching row only, or null when none matches; a null id binds NULL, so
    // that call always returns null.
    final String _sql = "SELECT * FROM groups WHERE id = ?";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
      final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "styles");
      final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
      final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
      final GroupsDataTable _result;
      // moveToFirst is false for an empty result, which is how a missing id turns into the null
      // below.
      if(_cursor.moveToFirst()) {
        _result = new GroupsDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final int _tmpUsersCount;
        _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
        _result.setUsersCount(_tmpUsersCount);
        final int _tmpStyles;
        _tmpStyles = _cursor.getInt(_cursorIndexOfStyles);
        _result.setStyles(_tmpStyles);
        final int _tmpDefectFormats;
        _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
        _result.setDefectFormats(_tmpDefectFormats);
        final String _tmpAddedDate;
        _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        _result.setAddedDate(_tmpAddedDate);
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
        final String _tmpSyncedAt;
        _tmpSyncedAt = _cursor.getString(_cursorIndexOfSyncedAt);
        _result.setSyncedAt(_tmpSyncedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GroupsDataTable> getrepoGroups() {
    // Every row, with no exclusion and no ORDER BY, so the row order is not guaranteed; the result
    // is a blocking one-time snapshot on the calling thread.
    final String _sql = "SELECT * FROM groups";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "usersCount");
      final int _cursorIndexOfStyles = CursorUtil.getColumnIndexOrThrow(_cursor, "styles");
      final int _cursorIndexOfDefectFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormats");
      final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
      final int _cursorIndexOfInspectionLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_level");
      final int _cursorIndexOfConversionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "conversion_value");
      final int _cursorIndexOfSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_at");
      // Sized to the row count; an empty table gives an empty list.
      final List<GroupsDataTable> _result = new ArrayList<GroupsDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupsDataTable _item;
        _item = new GroupsDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _item.setRole(_tmpRole);
        final int _tmpUsersCount;
        _tmpUsersCount = _cursor.getInt(_cursorIndexOfUsersCount);
        _item.setUsersCount(_tmpUsersCount);
        final int _tmpStyles;
        _tmpStyles = _cursor.getInt(_cursorIndexOfStyles);
        _item.setStyles(_tmpStyles);
        final int _tmpDefectFormats;
        _tmpDefectFormats = _cursor.getInt(_cursorIndexOfDefectFormats);
        _item.setDefectFormats(_tmpDefectFormats);
        final String _tmpAddedDate;
        _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
        _item.setAddedDate(_tmpAddedDate);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _item.setSynced(_tmpIsSynced);
        final String _tmpAccess;
        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
        _item.setAccess(_tmpAccess);
        final String _tmpInspectionLevel;
        _tmpInspectionLevel = _cursor.getString(_cursorIndexOfInspectionLevel);
        _item.setInspectionLevel(_tmpInspectionLevel);
        final Double _tmpConversionValue;
        if (_cursor.isNull(_cursorIndexOfConversionValue)) {
          _tmpConversionValue = null;
        } else {
          _tmpConversionValue = _cursor.getDouble(_cursorIndexOfConversionValue);
        }
        _item.setConversionValue(_tmpConversionValue);
        final String _tmpSyncedAt;
        _tmpSyncedAt = _cursor.getString(_cursorIndexOfSyncedAt);
        _item.setSyncedAt(_tmpSyncedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the read, since nothing reruns this query.
      _statement.release();
    }
  }

  @Override
  public int updateGroup(final String roleName, final String id) {
    // Only role changes. The return value is the number of rows whose id matched, from
    // executeUpdateDelete; it is 0 when no row matched or id is null.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroup.acquire();
    int _argIndex = 1;
    if (roleName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roleName);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count is read before commit and returned after endTransaction in finally, so a caller
      // sees it only if the commit path ran without an exception.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroup.release(_stmt);
    }
  }

  @Override
  public void updateGroupAccess(final String access, final String groupId) {
    // Binds access before groupId to match SET access = ? WHERE id = ?; a null access stores NULL,
    // and a null groupId updates no row.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupAccess.acquire();
    int _argIndex = 1;
    if (access == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, access);
    }
    _argIndex = 2;
    if (groupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, groupId);
    }
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so a caller cannot tell whether groupId existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupAccess.release(_stmt);
    }
  }

  // Only the page of groups selected by limit and offset, in the same order as getPagedGroups, gets the time.
  @Override
  public void updateGroupSyncTime(final String lastUpdatedAt, final int limit, final int offset) {
    // Binds time, then limit, then offset, in the SQL's order; getPagedGroups takes offset before
    // limit, so moving arguments from one call to the other means swapping them.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupSyncTime.acquire();
    int _argIndex = 1;
    if (lastUpdatedAt == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastUpdatedAt);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, limit);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, offset);
    __db.beginTransaction();
    try {
      // All rows in the chosen page get the same timestamp in one statement, and the transaction
      // makes the page update all-or-nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupSyncTime.release(_stmt);
    }
  }

  @Override
  public void updateGroupName(final String id, final String name) {
    // Parameters are id then name, but name binds first to match SET name = ? WHERE id = ?; a null
    // name stores NULL.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // An unknown id changes nothing and raises no error, because the row count is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupName.release(_stmt);
    }
  }

  @Override
  public void updateGroupStyleCount(final String id, final int count) {
    // Parameters are id then count, but count binds first to match SET styles = ? WHERE id = ?;
    // for example id "g1" and count 7 leave styles at 7 on that row.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupStyleCount.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, count);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupStyleCount.release(_stmt);
    }
  }

  @Override
  public void decrementGroupStyleCount(final String id) {
    __db.assertNotSuspendingTransaction();
    // Null id binds NULL and matches no row, so the count is untouched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDecrementGroupStyleCount.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Each call lowers styles by exactly one on the matched row: 3 becomes 2, and a second call
      // makes it 1.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDecrementGroupStyleCount.release(_stmt);
    }
  }

  @Override
  public void incrementGroupStyleCount(final String id) {
    __db.assertNotSuspendingTransaction();
    // Null id binds NULL and matches no row, so the count is untouched.
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementGroupStyleCount.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // Each call raises styles by exactly one on the matched row; a failure rolls back through
      // endTransaction, and the statement is still released.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementGroupStyleCount.release(_stmt);
    }
  }
}
