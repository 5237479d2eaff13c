/*
 * Maps MembersDataTable objects to rows of the groupmembers table and back through Room. The
 * constructor builds one insert adapter and one shared delete statement against the RoomDatabase,
 * and insertmembers and deleteMembers use them inside their own transactions. The three reads
 * differ in the column they match: getMembers filters on groupId and returns LiveData that
 * re-queries when the table changes, getGroupById matches id, and getMemberById matches userId.
 * Each read maps only the first matching row into a new entity, or null when there is none. It
 * turns the memberData text into a member list and is_synced into a boolean.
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

import co.jp.quarorix.idas.datatables.MembersDataTable;
import co.jp.quarorix.idas.dbhelper.DataTypeConverter;
import co.jp.quarorix.idas.model.response.MemberModel;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the groupmembers table: the member list and member counts of each group.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MembersDataDao_Impl implements MembersDataDao {
  // Database that every statement runs on. It supplies the transactions and the invalidation
  // tracker behind getMembers.
  private final RoomDatabase __db;

  // Built once and used by insertmembers; it writes all thirteen columns of one entity per insert.
  private final EntityInsertionAdapter<MembersDataTable> __insertionAdapterOfMembersDataTable;

  // Shared compiled DELETE used by deleteMembers; each use acquires it and must release it
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMembers;

  // Only prepares the statements; no query runs here.
  public MembersDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMembersDataTable = new EntityInsertionAdapter<MembersDataTable>(__db) {
      // Column order matches bind indexes 1 to 13 below, so a new column needs both updated
      // together. nullif(?, 0) writes NULL in place of a uid of 0. OR REPLACE replaces a
      // conflicting row instead of failing the insert.
      @Override
      public String createQuery() {
        // A null member list is stored as NULL; DataTypeConverter takes non-null lists only.
        return "INSERT OR REPLACE INTO `groupmembers` (`uid`,`id`,`userId`,`name`,`userName`,`email`,`role`,`total`,`superUsersCount`,`generalUsersCount`,`memberData`,`groupId`,`is_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MembersDataTable value) {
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
        if (value.getUserName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUserName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEmail());
        }
        if (value.getRole() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRole());
        }
        stmt.bindLong(8, value.getTotal());
        stmt.bindLong(9, value.getSuperUsersCount());
        stmt.bindLong(10, value.getGeneralUsersCount());
        final String _tmp = value.getMList() == null ? null : DataTypeConverter.fromMemberDataList(value.getMList());
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupId());
        }
        // is_synced is stored as 1 or 0; the reads map any nonzero value back to true.
        final int _tmp_1 = value.isSynced() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
      }
    };
    // Deletes every row of the table across all groups, since there is no WHERE clause.
    this.__preparedStmtOfDeleteMembers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from groupmembers";
        return _query;
      }
    };
  }

  @Override
  public void deleteMembers() {
    // Room's guard against calling this blocking method from inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMembers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs in finally, after endTransaction, so the shared statement is returned even when the
      // delete throws.
      __preparedStmtOfDeleteMembers.release(_stmt);
    }
  }

  @Override
  public LiveData<MembersDataTable> getMembers(final String groupId) {
    final String _sql = "SELECT * FROM groupmembers where groupId = ? ORDER BY groupmembers.id DESC";
    // One bind argument. The statement lives as long as the LiveData and is released in finalize
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The group id is bound once here and reused by every re-run. A null groupId binds NULL, which
    // groupId = NULL never matches, so the LiveData then only ever emits null.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    // Watches only groupmembers; false means each re-run is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"groupmembers"}, false, new Callable<MembersDataTable>() {
      @Override
      public MembersDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are located by name on every run; a missing column throws rather than mapping
          // a wrong value.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
          final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
          final int _cursorIndexOfSuperUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "superUsersCount");
          final int _cursorIndexOfGeneralUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "generalUsersCount");
          final int _cursorIndexOfMList = CursorUtil.getColumnIndexOrThrow(_cursor, "memberData");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final MembersDataTable _result;
          // Only the first row is mapped, even though the query can match several rows of the
          // group.
          if(_cursor.moveToFirst()) {
            _result = new MembersDataTable();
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
            final String _tmpUserName;
            _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
            _result.setUserName(_tmpUserName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result.setEmail(_tmpEmail);
            final String _tmpRole;
            _tmpRole = _cursor.getString(_cursorIndexOfRole);
            _result.setRole(_tmpRole);
            final int _tmpTotal;
            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            _result.setTotal(_tmpTotal);
            final int _tmpSuperUsersCount;
            _tmpSuperUsersCount = _cursor.getInt(_cursorIndexOfSuperUsersCount);
            _result.setSuperUsersCount(_tmpSuperUsersCount);
            final int _tmpGeneralUsersCount;
            _tmpGeneralUsersCount = _cursor.getInt(_cursorIndexOfGeneralUsersCount);
            _result.setGeneralUsersCount(_tmpGeneralUsersCount);
            final List<MemberModel> _tmpMList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMList);
            // A NULL memberData column gives a null list without calling the converter, matching
            // the null check on insert.
            if (_tmp == null) {
              _tmpMList = null;
            } else {
              _tmpMList = DataTypeConverter.fromListString(_tmp);
            }
            _result.setMList(_tmpMList);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any nonzero is_synced value reads as true.
            _tmpIsSynced = _tmp_1 != 0;
            _result.setSynced(_tmpIsSynced);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed on every run in finally; the statement itself stays bound for later runs.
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
  public MembersDataTable getGroupById(final String id) {
    final String _sql = "SELECT * FROM groupmembers WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, so the call blocks until the rows are read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfSuperUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "superUsersCount");
      final int _cursorIndexOfGeneralUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "generalUsersCount");
      final int _cursorIndexOfMList = CursorUtil.getColumnIndexOrThrow(_cursor, "memberData");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final MembersDataTable _result;
      // With no ORDER BY, which matching row comes first is not fixed when several rows share the
      // id.
      if(_cursor.moveToFirst()) {
        _result = new MembersDataTable();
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
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final int _tmpTotal;
        _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
        _result.setTotal(_tmpTotal);
        final int _tmpSuperUsersCount;
        _tmpSuperUsersCount = _cursor.getInt(_cursorIndexOfSuperUsersCount);
        _result.setSuperUsersCount(_tmpSuperUsersCount);
        final int _tmpGeneralUsersCount;
        _tmpGeneralUsersCount = _cursor.getInt(_cursorIndexOfGeneralUsersCount);
        _result.setGeneralUsersCount(_tmpGeneralUsersCount);
        final List<MemberModel> _tmpMList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMList);
        if (_tmp == null) {
          _tmpMList = null;
        } else {
          _tmpMList = DataTypeConverter.fromListString(_tmp);
        }
        _result.setMList(_tmpMList);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final boolean _tmpIsSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_1 != 0;
        _result.setSynced(_tmpIsSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after use, since this statement serves a single call.
      _statement.release();
    }
  }

  @Override
  public MembersDataTable getMemberById(final String id) {
    final String _sql = "SELECT * FROM groupmembers where userId = ? limit 1";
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
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "userName");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "total");
      final int _cursorIndexOfSuperUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "superUsersCount");
      final int _cursorIndexOfGeneralUsersCount = CursorUtil.getColumnIndexOrThrow(_cursor, "generalUsersCount");
      final int _cursorIndexOfMList = CursorUtil.getColumnIndexOrThrow(_cursor, "memberData");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final MembersDataTable _result;
      // moveToFirst is false for an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new MembersDataTable();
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
        final String _tmpUserName;
        _tmpUserName = _cursor.getString(_cursorIndexOfUserName);
        _result.setUserName(_tmpUserName);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpRole;
        _tmpRole = _cursor.getString(_cursorIndexOfRole);
        _result.setRole(_tmpRole);
        final int _tmpTotal;
        _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
        _result.setTotal(_tmpTotal);
        final int _tmpSuperUsersCount;
        _tmpSuperUsersCount = _cursor.getInt(_cursorIndexOfSuperUsersCount);
        _result.setSuperUsersCount(_tmpSuperUsersCount);
        final int _tmpGeneralUsersCount;
        _tmpGeneralUsersCount = _cursor.getInt(_cursorIndexOfGeneralUsersCount);
        _result.setGeneralUsersCount(_tmpGeneralUsersCount);
        final List<MemberModel> _tmpMList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfMList);
        // A NULL memberData column stays a null list rather than becoming an empty one.
        if (_tmp == null) {
          _tmpMList = null;
        } else {
          _tmpMList = DataTypeConverter.fromListString(_tmp);
        }
        _result.setMList(_tmpMList);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final boolean _tmpIsSynced;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp_1 != 0;
        _result.setSynced(_tmpIsSynced);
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
  public void insertmembers(final MembersDataTable members) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMembersDataTable.insert(members);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, which commits only when setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }
}
