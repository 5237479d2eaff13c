/*
 * Stores and reads userroles rows as UserRoleDataTable objects through Room. getUserRoles is the
 * only observable read; every other method blocks and runs on the caller's thread. The writes are
 * insert-or-replace of one role and deletion of the whole table, each in its own transaction, so
 * replacing all roles takes deleteUserRoles followed by one insertUserRoles per role, each
 * committing separately. Four boolean flags are kept as 1 or 0 integers and converted when bound
 * and when read.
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

import co.jp.quarorix.idas.datatables.UserRoleDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the userroles table: the group roles and their permissions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserRolesDataDao_Impl implements UserRolesDataDao {
  // Database for every query and write; its invalidation tracker drives getUserRoles.
  private final RoomDatabase __db;

  // Binds and runs the insert for insertUserRoles; compiled on first use and reused afterwards.
  private final EntityInsertionAdapter<UserRoleDataTable> __insertionAdapterOfUserRoleDataTable;

  // Reusable DELETE with no WHERE clause, so each run removes every role row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserRoles;

  public UserRolesDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRoleDataTable = new EntityInsertionAdapter<UserRoleDataTable>(__db) {
      @Override
      public String createQuery() {
        // Twelve parameters in column order. nullif(?, 0) binds a uid of 0 as NULL so the column
        // supplies its own value, and a conflict on a unique or primary key replaces the stored
        // row.
        return "INSERT OR REPLACE INTO `userroles` (`uid`,`id`,`userId`,`name`,`sortOrder`,`is_synced`,`updatedGroup`,`availableInui`,`addUser`,`iconName`,`iconUrl`,`iconServerUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list in createQuery, so a column added to one must be added at
      // the same place in the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserRoleDataTable value) {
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
        // A null sortOrder is bound as NULL; unboxing it would throw NullPointerException.
        if (value.getSortOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSortOrder());
        }
        // is_synced, updatedGroup, availableInui and addUser are non-null booleans stored as 1 for
        // true and 0 for false, so a synced role writes is_synced = 1.
        final int _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.getUpdatedGroup() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.getAvailableInui() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        final int _tmp_3 = value.getAddUser() ? 1 : 0;
        stmt.bindLong(9, _tmp_3);
        // The three icon strings are nullable and bound as NULL when absent, because bindString
        // does not accept null.
        if (value.getIconName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getIconName());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getIconUrl());
        }
        if (value.getIconServerUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getIconServerUrl());
        }
      }
    };
    this.__preparedStmtOfDeleteUserRoles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userroles";
        return _query;
      }
    };
  }

  // LiveData of all roles in no set order, since there is no ORDER BY; it is recomputed after each
  // commit that touches userroles, including deleteUserRoles and every insertUserRoles.
  @Override
  public LiveData<List<UserRoleDataTable>> getUserRoles() {
    final String _sql = "SELECT * FROM userroles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"userroles"}, false, new Callable<List<UserRoleDataTable>>() {
      @Override
      public List<UserRoleDataTable> call() throws Exception {
        // Every re-run reuses the same statement, so only the cursor is closed per run and the
        // statement is released in finalize.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfUpdatedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedGroup");
          final int _cursorIndexOfAvailableInui = CursorUtil.getColumnIndexOrThrow(_cursor, "availableInui");
          final int _cursorIndexOfAddUser = CursorUtil.getColumnIndexOrThrow(_cursor, "addUser");
          final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfIconServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconServerUrl");
          // Sized from getCount; an empty table gives an empty list, not null.
          final List<UserRoleDataTable> _result = new ArrayList<UserRoleDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserRoleDataTable _item;
            _item = new UserRoleDataTable();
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
            final Integer _tmpSortOrder;
            // isNull is checked first because getInt returns 0 for NULL, which would turn a
            // missing sort order into 0.
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
            }
            _item.setSortOrder(_tmpSortOrder);
            final boolean _tmpIsSynced;
            final int _tmp;
            // Any nonzero is_synced reads as true, and NULL reads as 0 and so false; the other
            // three flags follow the same rule.
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp != 0;
            _item.setSynced(_tmpIsSynced);
            final boolean _tmpUpdatedGroup;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfUpdatedGroup);
            _tmpUpdatedGroup = _tmp_1 != 0;
            _item.setUpdatedGroup(_tmpUpdatedGroup);
            final boolean _tmpAvailableInui;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableInui);
            _tmpAvailableInui = _tmp_2 != 0;
            _item.setAvailableInui(_tmpAvailableInui);
            final boolean _tmpAddUser;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAddUser);
            _tmpAddUser = _tmp_3 != 0;
            _item.setAddUser(_tmpAddUser);
            final String _tmpIconName;
            _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
            _item.setIconName(_tmpIconName);
            final String _tmpIconUrl;
            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            _item.setIconUrl(_tmpIconUrl);
            final String _tmpIconServerUrl;
            _tmpIconServerUrl = _cursor.getString(_cursorIndexOfIconServerUrl);
            _item.setIconServerUrl(_tmpIconServerUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query only when the callable is garbage-collected, after its last possible
      // re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking lookup of one role by id. It returns null when nothing matches or id is null, and if
  // several rows share the id it returns the first one the cursor yields.
  @Override
  public UserRoleDataTable getUserRoleById(final String id) {
    final String _sql = "SELECT * FROM userroles WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Throws IllegalStateException when called from inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A column missing from the result throws IllegalArgumentException before any value is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfUpdatedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedGroup");
      final int _cursorIndexOfAvailableInui = CursorUtil.getColumnIndexOrThrow(_cursor, "availableInui");
      final int _cursorIndexOfAddUser = CursorUtil.getColumnIndexOrThrow(_cursor, "addUser");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfIconServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconServerUrl");
      final UserRoleDataTable _result;
      // moveToFirst is false on an empty result, which leads to the null return instead of an
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new UserRoleDataTable();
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
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _result.setSortOrder(_tmpSortOrder);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _result.setSynced(_tmpIsSynced);
        final boolean _tmpUpdatedGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUpdatedGroup);
        _tmpUpdatedGroup = _tmp_1 != 0;
        _result.setUpdatedGroup(_tmpUpdatedGroup);
        final boolean _tmpAvailableInui;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableInui);
        _tmpAvailableInui = _tmp_2 != 0;
        _result.setAvailableInui(_tmpAvailableInui);
        final boolean _tmpAddUser;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAddUser);
        _tmpAddUser = _tmp_3 != 0;
        _result.setAddUser(_tmpAddUser);
        final String _tmpIconName;
        _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        _result.setIconName(_tmpIconName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _result.setIconUrl(_tmpIconUrl);
        final String _tmpIconServerUrl;
        _tmpIconServerUrl = _cursor.getString(_cursorIndexOfIconServerUrl);
        _result.setIconServerUrl(_tmpIconServerUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here because this query runs only once.
      _statement.release();
    }
  }

  // Blocking, one-time snapshot of the same rows getUserRoles observes; an empty table gives an
  // empty list.
  @Override
  public List<UserRoleDataTable> getAllUserRoles() {
    final String _sql = "SELECT * FROM userroles";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same suspending-transaction check as getUserRoleById.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfUpdatedGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "updatedGroup");
      final int _cursorIndexOfAvailableInui = CursorUtil.getColumnIndexOrThrow(_cursor, "availableInui");
      final int _cursorIndexOfAddUser = CursorUtil.getColumnIndexOrThrow(_cursor, "addUser");
      final int _cursorIndexOfIconName = CursorUtil.getColumnIndexOrThrow(_cursor, "iconName");
      final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
      final int _cursorIndexOfIconServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconServerUrl");
      final List<UserRoleDataTable> _result = new ArrayList<UserRoleDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserRoleDataTable _item;
        _item = new UserRoleDataTable();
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
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.setSortOrder(_tmpSortOrder);
        final boolean _tmpIsSynced;
        final int _tmp;
        // NULL and 0 both read as false; any other value reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _item.setSynced(_tmpIsSynced);
        final boolean _tmpUpdatedGroup;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUpdatedGroup);
        _tmpUpdatedGroup = _tmp_1 != 0;
        _item.setUpdatedGroup(_tmpUpdatedGroup);
        final boolean _tmpAvailableInui;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAvailableInui);
        _tmpAvailableInui = _tmp_2 != 0;
        _item.setAvailableInui(_tmpAvailableInui);
        final boolean _tmpAddUser;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAddUser);
        _tmpAddUser = _tmp_3 != 0;
        _item.setAddUser(_tmpAddUser);
        final String _tmpIconName;
        _tmpIconName = _cursor.getString(_cursorIndexOfIconName);
        _item.setIconName(_tmpIconName);
        final String _tmpIconUrl;
        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
        _item.setIconUrl(_tmpIconUrl);
        final String _tmpIconServerUrl;
        _tmpIconServerUrl = _cursor.getString(_cursorIndexOfIconServerUrl);
        _item.setIconServerUrl(_tmpIconServerUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Blocking insert or replace of one role; insert discards the row id, unlike insertSku in the
  // SKU DAO, which returns it.
  @Override
  public void insertUserRoles(final UserRoleDataTable roles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserRoleDataTable.insert(roles);
      // Without this call endTransaction rolls back; if the adapter throws, the role is not stored
      // and the exception reaches the caller.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties userroles in one transaction; active observers of getUserRoles then receive an empty
  // list.
  @Override
  public void deleteUserRoles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserRoles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement returns to the cache even when the delete throws.
      __preparedStmtOfDeleteUserRoles.release(_stmt);
    }
  }
}
