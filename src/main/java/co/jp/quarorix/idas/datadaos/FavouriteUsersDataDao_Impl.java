/*
 * Keeps favourite users in one Room table, writing through a shared insert-or-replace adapter and
 * a shared delete statement, and reading through two LiveData queries. Each read binds its
 * arguments once and hands a Callable to the invalidation tracker. The tracker reruns that
 * Callable whenever favouriteUsers is written, so an insert or delete made here reaches every
 * active observer without a new call. Each write first asserts that no suspending transaction is
 * open, then runs alone in its own transaction.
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

import co.jp.quarorix.idas.datatables.FavouriteUsersDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the favouriteUsers table, the local copy of the favourite user list.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavouriteUsersDataDao_Impl implements FavouriteUsersDataDao {
  // The database that every query and write runs against; the adapter and statement built in the
  // constructor are bound to it as well.
  private final RoomDatabase __db;

  // Built once and reused by every insertfavouriteUsers call; it binds one entity per execution
  // using the bind method defined below.
  private final EntityInsertionAdapter<FavouriteUsersDataTable> __insertionAdapterOfFavouriteUsersDataTable;

  // Shared compiled delete statement: a caller acquires it, binds the _id and must release it so
  // the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFavouriteUsers;

  public FavouriteUsersDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouriteUsersDataTable = new EntityInsertionAdapter<FavouriteUsersDataTable>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE removes any row whose primary or unique key clashes with the new one
        // before inserting, so re-adding a known user overwrites that row instead of failing.
        // nullif turns a uid of 0 into NULL, so an entity whose uid was never set is not stored
        // with uid 0. The seven placeholders are filled by bind below in the listed column order.
        return "INSERT OR REPLACE INTO `favouriteUsers` (`uid`,`_id`,`name`,`email`,`addedDate`,`displayName`,`userDisplayName`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteUsersDataTable value) {
        // uid is a primitive and is bound as it is; each String field is null-checked, so a
        // missing value is written as SQL NULL instead of making bindString throw.
        stmt.bindLong(1, value.getUid());
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getAddedDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddedDate());
        }
        if (value.getDisplayName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDisplayName());
        }
        if (value.getUserDisplayName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserDisplayName());
        }
      }
    };
    this.__preparedStmtOfDeleteFavouriteUsers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null id binds NULL, and _id = NULL is never true in SQL, so that call deletes nothing.
        final String _query = "DELETE from favouriteUsers where _id = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<FavouriteUsersDataTable>> getFavouriteUsers() {
    // Highest _id first, capped at 30 rows; rows past the cap stay in the table but never appear
    // in this list.
    final String _sql = "SELECT * FROM favouriteUsers ORDER BY favouriteUsers._id DESC LIMIT 30";
    // Pooled query with no bind slots; it stays in use for the LiveData's whole life and is handed
    // back in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // call() runs on the query executor each time favouriteUsers is invalidated while the LiveData
    // is observed; false means the read is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"favouriteUsers"}, false, new Callable<List<FavouriteUsersDataTable>>() {
      @Override
      public List<FavouriteUsersDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up once per run, by name, so the mapping does not depend on
          // the column order of SELECT *; a missing column throws instead of filling the wrong
          // field.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfUserDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "userDisplayName");
          // Sized to the row count up front; with no rows the observers get an empty list, never
          // null.
          final List<FavouriteUsersDataTable> _result = new ArrayList<FavouriteUsersDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteUsersDataTable _item;
            _item = new FavouriteUsersDataTable();
            final int _tmpUid;
            // getInt reads a NULL uid as 0, while the getString calls below return null for NULL
            // text.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpAddedDate;
            _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
            _item.setAddedDate(_tmpAddedDate);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpUserDisplayName;
            _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
            _item.setUserDisplayName(_tmpUserDisplayName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs only when the Callable is garbage collected, so the pooled query is returned after no
      // rerun can need its bindings; releasing it after the first run would let another query
      // rebind it while this LiveData still uses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The table has no phone column, so the search covers name and email only.
  @Override
  public LiveData<List<FavouriteUsersDataTable>> searchFavUsers(final String query) {
    // Both placeholders get the same text. An empty query gives '%%', which matches every row with
    // a non-null name or email; a null query makes both patterns NULL, so no row matches. A % or _
    // in the query acts as a wildcard. Only the four highest _id matches come back.
    final String _sql = "SELECT * FROM favouriteUsers WHERE name LIKE '%' || ? || '%' OR email LIKE '%' || ? || '%' ORDER BY favouriteUsers._id DESC LIMIT 4";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bound now, before the LiveData exists, so every rerun repeats the search for this text;
    // searching for new text needs a new call.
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
    return __db.getInvalidationTracker().createLiveData(new String[]{"favouriteUsers"}, false, new Callable<List<FavouriteUsersDataTable>>() {
      @Override
      public List<FavouriteUsersDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfAddedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "addedDate");
          final int _cursorIndexOfDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "displayName");
          final int _cursorIndexOfUserDisplayName = CursorUtil.getColumnIndexOrThrow(_cursor, "userDisplayName");
          final List<FavouriteUsersDataTable> _result = new ArrayList<FavouriteUsersDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FavouriteUsersDataTable _item;
            _item = new FavouriteUsersDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpAddedDate;
            _tmpAddedDate = _cursor.getString(_cursorIndexOfAddedDate);
            _item.setAddedDate(_tmpAddedDate);
            final String _tmpDisplayName;
            _tmpDisplayName = _cursor.getString(_cursorIndexOfDisplayName);
            _item.setDisplayName(_tmpDisplayName);
            final String _tmpUserDisplayName;
            _tmpUserDisplayName = _cursor.getString(_cursorIndexOfUserDisplayName);
            _item.setUserDisplayName(_tmpUserDisplayName);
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
  public void insertfavouriteUsers(final FavouriteUsersDataTable users) {
    // Throws if a suspending transaction is open; the insert then commits only when it returns
    // normally, and endTransaction rolls it back if it throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouriteUsersDataTable.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFavouriteUsers(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared statement, or a fresh one if another caller holds it; the
    // release in finally returns it even after a failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFavouriteUsers.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; an _id that is not present leaves the table
      // unchanged and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFavouriteUsers.release(_stmt);
    }
  }
}
