/*
 * Stores and reads template records in a SQLite table named templates through Room, turning each
 * TemplatesDataTable into a row of 23 columns and back. Writes use one insert adapter and two
 * reusable delete statements, all built in the constructor and kept as fields. Each write runs in
 * its own transaction on the calling thread. Reads either run once and return one object or null,
 * or come back as LiveData that reruns the query whenever Room's invalidation tracker reports a
 * change to the templates table. The insert's bind order and the column names read back in the
 * three query methods must stay in step with each other and with the table.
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

import co.jp.quarorix.idas.datatables.TemplatesDataTable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TemplatesDataDao_Impl implements TemplatesDataDao {
  // Database that every statement and query runs against. It also supplies the transaction calls
  // and the invalidation tracker used by the LiveData queries.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE SQL and binds one TemplatesDataTable into it on each insert call.
  private final EntityInsertionAdapter<TemplatesDataTable> __insertionAdapterOfTemplatesDataTable;

  // Reusable statement that empties the whole table. Each acquire must be paired with a release so
  // the compiled statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplates;

  // Reusable statement that deletes the rows whose templateId equals its single parameter.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTemplate;

  // Only builds the helpers here; their SQL text is supplied later through the createQuery
  // callbacks.
  public TemplatesDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter that pairs the insert SQL with the per-object binding below; its insert method binds
    // and executes for the object it is given.
    this.__insertionAdapterOfTemplatesDataTable = new EntityInsertionAdapter<TemplatesDataTable>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes bind positions 1 to 23 below. nullif(?, 0) turns a uid of 0
        // into NULL, so an object whose uid is still 0 is written with a NULL uid rather than the
        // literal 0. OR REPLACE means a row that clashes on a unique or primary key is deleted and
        // the new one stored in its place, instead of the insert failing.
        return "INSERT OR REPLACE INTO `templates` (`uid`,`templateId`,`userId`,`name`,`is_synced`,`idasTemplate`,`status`,`foName`,`foImageName`,`foImageServerUrl`,`foImageUrl`,`fiName`,`fiImageName`,`fiImageServerUrl`,`fiImageUrl`,`boName`,`boImageName`,`boImageServerUrl`,`boImageUrl`,`biName`,`biImageName`,`biImageServerUrl`,`biImageUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TemplatesDataTable value) {
        // Position 1 feeds the nullif above. For example, uid 0 binds 0, which the SQL turns into
        // NULL, while uid 7 is stored as 7.
        stmt.bindLong(1, value.getUid());
        // Each nullable string column binds SQL NULL when its getter returns null, because
        // bindString rejects null. The same pattern covers positions 2 to 4 and 7 to 23.
        if (value.getTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTemplateId());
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
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. The
        // readers below treat any nonzero value as true.
        _tmp = value.isSynced() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        // Same 1/0 encoding for the idasTemplate flag at position 6.
        _tmp_1 = value.getIdasTemplate() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        // Status is stored as free text. No value is checked here, so any string or null is
        // written as given.
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // Positions 8 to 11 hold the front-outside name, image name, image server URL and image
        // URL, in that order. The front-inside, back-outside and back-inside groups follow the
        // same four-field pattern at 12 to 15, 16 to 19 and 20 to 23.
        if (value.getFrontOutsideName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getFrontOutsideName());
        }
        if (value.getFrontOutsideImgName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFrontOutsideImgName());
        }
        if (value.getFrontOutsideImgServerUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFrontOutsideImgServerUrl());
        }
        if (value.getFrontOutsideImgUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFrontOutsideImgUrl());
        }
        if (value.getFrontInsideName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFrontInsideName());
        }
        if (value.getFrontInsideImgName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFrontInsideImgName());
        }
        if (value.getFrontInsideImgServerUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFrontInsideImgServerUrl());
        }
        if (value.getFrontInsideImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getFrontInsideImgUrl());
        }
        if (value.getBackOutsideName() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBackOutsideName());
        }
        if (value.getBackOutsideImgName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBackOutsideImgName());
        }
        if (value.getBackOutsideImgServerUrl() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBackOutsideImgServerUrl());
        }
        if (value.getBackOutsideImgUrl() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBackOutsideImgUrl());
        }
        if (value.getBackInsideName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getBackInsideName());
        }
        if (value.getBackInsideImgName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBackInsideImgName());
        }
        if (value.getBackInsideImgServerUrl() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBackInsideImgServerUrl());
        }
        // Position 23 must equal the number of placeholders in the INSERT. A new column means
        // adding it to the column list, adding a placeholder, adding a bind here and adding a read
        // in each of the three query methods.
        if (value.getBackInsideImgUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getBackInsideImgUrl());
        }
      }
    };
    // The SQL text comes from createQuery. acquire hands out the statement, and release returns it
    // for the next caller.
    this.__preparedStmtOfDeleteTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in templates is removed.
        final String _query = "DELETE FROM templates";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteTemplate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With a NULL parameter the comparison templateId = NULL is never true in SQL, so a null
        // id deletes nothing.
        final String _query = "DELETE FROM templates WHERE templateId = ?";
        return _query;
      }
    };
  }

  // Writes one template, inserting it or replacing a clashing row, as a single transaction on the
  // calling thread.
  @Override
  public void insertTemplate(TemplatesDataTable templatesDataTable) {
    // Room check that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTemplatesDataTable.insert(templatesDataTable);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is closed even when the insert fails.
      __db.endTransaction();
    }
  }

  // Removes every template row with one statement inside a transaction. On an empty table it
  // completes with no effect.
  @Override
  public void deleteTemplates() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts and released only after it ends, so the statement is
    // not shared with another caller while this one is using it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplates.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returning the statement in finally keeps it reusable even when the delete throws.
      __preparedStmtOfDeleteTemplates.release(_stmt);
    }
  }

  // Deletes all rows that have the given templateId. If several rows share that id, all of them
  // go; an unknown id removes none.
  @Override
  public void deleteTemplate(String templateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTemplate.acquire();
    // The id is bound before beginTransaction. A null id binds SQL NULL, which matches no row, so
    // deleteTemplate(null) changes nothing.
    if (templateId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, templateId);
    }
    // Same transaction pattern as deleteTemplates: commit only after the delete succeeds, and roll
    // back through finally otherwise.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, the same order used in deleteTemplates.
      __preparedStmtOfDeleteTemplate.release(_stmt);
    }
  }

  // Returns LiveData of all rows, rerun whenever the templates table changes while the LiveData is
  // active. There is no ORDER BY, so row order is whatever SQLite returns.
  @Override
  public LiveData<List<TemplatesDataTable>> getTemplates() {
    final String _sql = "SELECT * FROM templates";
    // Takes a pooled query object with no arguments. It lives as long as the callable below and
    // goes back to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the templates table, and false means the query is not wrapped in a transaction. The
    // callable runs on Room's executor each time the LiveData becomes active or the table is
    // invalidated, so getTemplates itself does no database work.
    return __db.getInvalidationTracker().createLiveData(new String[]{"templates"}, false, new Callable<List<TemplatesDataTable>>() {
      @Override
      public List<TemplatesDataTable> call() throws Exception {
        // The cursor is used directly rather than copied, and no cancellation signal is passed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run, before the row loop. Each lookup throws if
          // the named column is missing from the result, so renaming a table column without
          // updating these names makes every read fail.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfIdasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "idasTemplate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFrontOutsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "foName");
          final int _cursorIndexOfFrontOutsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageName");
          final int _cursorIndexOfFrontOutsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageServerUrl");
          final int _cursorIndexOfFrontOutsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageUrl");
          final int _cursorIndexOfFrontInsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "fiName");
          final int _cursorIndexOfFrontInsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageName");
          final int _cursorIndexOfFrontInsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageServerUrl");
          final int _cursorIndexOfFrontInsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageUrl");
          final int _cursorIndexOfBackOutsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "boName");
          final int _cursorIndexOfBackOutsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageName");
          final int _cursorIndexOfBackOutsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageServerUrl");
          final int _cursorIndexOfBackOutsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageUrl");
          final int _cursorIndexOfBackInsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "biName");
          final int _cursorIndexOfBackInsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageName");
          final int _cursorIndexOfBackInsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageServerUrl");
          final int _cursorIndexOfBackInsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageUrl");
          // Sized to the row count up front. An empty table gives an empty list, never null.
          final List<TemplatesDataTable> _result = new ArrayList<TemplatesDataTable>(_cursor.getCount());
          // The cursor starts before the first row, so each pass of moveToNext reads exactly one
          // row until the rows run out.
          while(_cursor.moveToNext()) {
            final TemplatesDataTable _item;
            _item = new TemplatesDataTable();
            final int _tmpUid;
            // uid is read as an int to match the setter, although the insert binds it with
            // bindLong.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpTemplateId;
            // getString returns null for a SQL NULL column, so null fields written by bind come
            // back as null.
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            _item.setTemplateId(_tmpTemplateId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            // Any nonzero stored value reads as true. For example, 1 gives true and 0 gives false,
            // matching the bind encoding.
            _tmpIsSynced = _tmp != 0;
            _item.setSynced(_tmpIsSynced);
            final boolean _tmpIdasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIdasTemplate);
            _tmpIdasTemplate = _tmp_1 != 0;
            _item.setIdasTemplate(_tmpIdasTemplate);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpFrontOutsideName;
            _tmpFrontOutsideName = _cursor.getString(_cursorIndexOfFrontOutsideName);
            _item.setFrontOutsideName(_tmpFrontOutsideName);
            final String _tmpFrontOutsideImgName;
            _tmpFrontOutsideImgName = _cursor.getString(_cursorIndexOfFrontOutsideImgName);
            _item.setFrontOutsideImgName(_tmpFrontOutsideImgName);
            final String _tmpFrontOutsideImgServerUrl;
            _tmpFrontOutsideImgServerUrl = _cursor.getString(_cursorIndexOfFrontOutsideImgServerUrl);
            _item.setFrontOutsideImgServerUrl(_tmpFrontOutsideImgServerUrl);
            final String _tmpFrontOutsideImgUrl;
            _tmpFrontOutsideImgUrl = _cursor.getString(_cursorIndexOfFrontOutsideImgUrl);
            _item.setFrontOutsideImgUrl(_tmpFrontOutsideImgUrl);
            final String _tmpFrontInsideName;
            _tmpFrontInsideName = _cursor.getString(_cursorIndexOfFrontInsideName);
            _item.setFrontInsideName(_tmpFrontInsideName);
            final String _tmpFrontInsideImgName;
            _tmpFrontInsideImgName = _cursor.getString(_cursorIndexOfFrontInsideImgName);
            _item.setFrontInsideImgName(_tmpFrontInsideImgName);
            final String _tmpFrontInsideImgServerUrl;
            _tmpFrontInsideImgServerUrl = _cursor.getString(_cursorIndexOfFrontInsideImgServerUrl);
            _item.setFrontInsideImgServerUrl(_tmpFrontInsideImgServerUrl);
            final String _tmpFrontInsideImgUrl;
            _tmpFrontInsideImgUrl = _cursor.getString(_cursorIndexOfFrontInsideImgUrl);
            _item.setFrontInsideImgUrl(_tmpFrontInsideImgUrl);
            final String _tmpBackOutsideName;
            _tmpBackOutsideName = _cursor.getString(_cursorIndexOfBackOutsideName);
            _item.setBackOutsideName(_tmpBackOutsideName);
            final String _tmpBackOutsideImgName;
            _tmpBackOutsideImgName = _cursor.getString(_cursorIndexOfBackOutsideImgName);
            _item.setBackOutsideImgName(_tmpBackOutsideImgName);
            final String _tmpBackOutsideImgServerUrl;
            _tmpBackOutsideImgServerUrl = _cursor.getString(_cursorIndexOfBackOutsideImgServerUrl);
            _item.setBackOutsideImgServerUrl(_tmpBackOutsideImgServerUrl);
            final String _tmpBackOutsideImgUrl;
            _tmpBackOutsideImgUrl = _cursor.getString(_cursorIndexOfBackOutsideImgUrl);
            _item.setBackOutsideImgUrl(_tmpBackOutsideImgUrl);
            final String _tmpBackInsideName;
            _tmpBackInsideName = _cursor.getString(_cursorIndexOfBackInsideName);
            _item.setBackInsideName(_tmpBackInsideName);
            final String _tmpBackInsideImgName;
            _tmpBackInsideImgName = _cursor.getString(_cursorIndexOfBackInsideImgName);
            _item.setBackInsideImgName(_tmpBackInsideImgName);
            final String _tmpBackInsideImgServerUrl;
            _tmpBackInsideImgServerUrl = _cursor.getString(_cursorIndexOfBackInsideImgServerUrl);
            _item.setBackInsideImgServerUrl(_tmpBackInsideImgServerUrl);
            final String _tmpBackInsideImgUrl;
            _tmpBackInsideImgUrl = _cursor.getString(_cursorIndexOfBackInsideImgUrl);
            _item.setBackInsideImgUrl(_tmpBackInsideImgUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, but the query object is kept for the next rerun.
          _cursor.close();
        }
      }

      // Returns the pooled query only when the callable is garbage-collected, which cannot happen
      // while the LiveData holding it is still reachable. The exact timing is left to the
      // collector.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads one template on the calling thread and blocks until it has the result. Returns null when
  // no row has this templateId, which is always the case when templateId is null.
  @Override
  public TemplatesDataTable getTemplateById(String templateId) {
    final String _sql = "SELECT * FROM templates WHERE templateId = ?";
    // One argument slot, filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    // Checked after binding but before the query, so misuse throws before any database access.
    __db.assertNotSuspendingTransaction();
    // Runs immediately and blocks the caller, unlike getTemplate, which hands the same query to
    // the LiveData to run later.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
      final int _cursorIndexOfIdasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "idasTemplate");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFrontOutsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "foName");
      final int _cursorIndexOfFrontOutsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageName");
      final int _cursorIndexOfFrontOutsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageServerUrl");
      final int _cursorIndexOfFrontOutsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageUrl");
      final int _cursorIndexOfFrontInsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "fiName");
      final int _cursorIndexOfFrontInsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageName");
      final int _cursorIndexOfFrontInsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageServerUrl");
      final int _cursorIndexOfFrontInsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageUrl");
      final int _cursorIndexOfBackOutsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "boName");
      final int _cursorIndexOfBackOutsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageName");
      final int _cursorIndexOfBackOutsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageServerUrl");
      final int _cursorIndexOfBackOutsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageUrl");
      final int _cursorIndexOfBackInsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "biName");
      final int _cursorIndexOfBackInsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageName");
      final int _cursorIndexOfBackInsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageServerUrl");
      final int _cursorIndexOfBackInsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageUrl");
      final TemplatesDataTable _result;
      // Only the first matching row is read. If several rows share the id, the rest are ignored,
      // and the SQL does not fix which one comes first.
      if(_cursor.moveToFirst()) {
        _result = new TemplatesDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpTemplateId;
        _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
        _result.setTemplateId(_tmpTemplateId);
        final String _tmpUserId;
        _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final boolean _tmpIsSynced;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
        _tmpIsSynced = _tmp != 0;
        _result.setSynced(_tmpIsSynced);
        final boolean _tmpIdasTemplate;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIdasTemplate);
        _tmpIdasTemplate = _tmp_1 != 0;
        _result.setIdasTemplate(_tmpIdasTemplate);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpFrontOutsideName;
        _tmpFrontOutsideName = _cursor.getString(_cursorIndexOfFrontOutsideName);
        _result.setFrontOutsideName(_tmpFrontOutsideName);
        final String _tmpFrontOutsideImgName;
        _tmpFrontOutsideImgName = _cursor.getString(_cursorIndexOfFrontOutsideImgName);
        _result.setFrontOutsideImgName(_tmpFrontOutsideImgName);
        final String _tmpFrontOutsideImgServerUrl;
        _tmpFrontOutsideImgServerUrl = _cursor.getString(_cursorIndexOfFrontOutsideImgServerUrl);
        _result.setFrontOutsideImgServerUrl(_tmpFrontOutsideImgServerUrl);
        final String _tmpFrontOutsideImgUrl;
        _tmpFrontOutsideImgUrl = _cursor.getString(_cursorIndexOfFrontOutsideImgUrl);
        _result.setFrontOutsideImgUrl(_tmpFrontOutsideImgUrl);
        final String _tmpFrontInsideName;
        _tmpFrontInsideName = _cursor.getString(_cursorIndexOfFrontInsideName);
        _result.setFrontInsideName(_tmpFrontInsideName);
        final String _tmpFrontInsideImgName;
        _tmpFrontInsideImgName = _cursor.getString(_cursorIndexOfFrontInsideImgName);
        _result.setFrontInsideImgName(_tmpFrontInsideImgName);
        final String _tmpFrontInsideImgServerUrl;
        _tmpFrontInsideImgServerUrl = _cursor.getString(_cursorIndexOfFrontInsideImgServerUrl);
        _result.setFrontInsideImgServerUrl(_tmpFrontInsideImgServerUrl);
        final String _tmpFrontInsideImgUrl;
        _tmpFrontInsideImgUrl = _cursor.getString(_cursorIndexOfFrontInsideImgUrl);
        _result.setFrontInsideImgUrl(_tmpFrontInsideImgUrl);
        final String _tmpBackOutsideName;
        _tmpBackOutsideName = _cursor.getString(_cursorIndexOfBackOutsideName);
        _result.setBackOutsideName(_tmpBackOutsideName);
        final String _tmpBackOutsideImgName;
        _tmpBackOutsideImgName = _cursor.getString(_cursorIndexOfBackOutsideImgName);
        _result.setBackOutsideImgName(_tmpBackOutsideImgName);
        final String _tmpBackOutsideImgServerUrl;
        _tmpBackOutsideImgServerUrl = _cursor.getString(_cursorIndexOfBackOutsideImgServerUrl);
        _result.setBackOutsideImgServerUrl(_tmpBackOutsideImgServerUrl);
        final String _tmpBackOutsideImgUrl;
        _tmpBackOutsideImgUrl = _cursor.getString(_cursorIndexOfBackOutsideImgUrl);
        _result.setBackOutsideImgUrl(_tmpBackOutsideImgUrl);
        final String _tmpBackInsideName;
        _tmpBackInsideName = _cursor.getString(_cursorIndexOfBackInsideName);
        _result.setBackInsideName(_tmpBackInsideName);
        final String _tmpBackInsideImgName;
        _tmpBackInsideImgName = _cursor.getString(_cursorIndexOfBackInsideImgName);
        _result.setBackInsideImgName(_tmpBackInsideImgName);
        final String _tmpBackInsideImgServerUrl;
        _tmpBackInsideImgServerUrl = _cursor.getString(_cursorIndexOfBackInsideImgServerUrl);
        _result.setBackInsideImgServerUrl(_tmpBackInsideImgServerUrl);
        final String _tmpBackInsideImgUrl;
        _tmpBackInsideImgUrl = _cursor.getString(_cursorIndexOfBackInsideImgUrl);
        _result.setBackInsideImgUrl(_tmpBackInsideImgUrl);
      } else {
        // No matching row gives null rather than an empty object, so callers must check for null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in the LiveData methods, this query object is used once, so it goes back to the
      // pool right after the cursor closes.
      _statement.release();
    }
  }

  // Live version of getTemplateById. It emits the matching template, or null when none exists, and
  // runs the query again after any change to the templates table, even one that touches a
  // different row.
  @Override
  public LiveData<TemplatesDataTable> getTemplate(String templateId) {
    final String _sql = "SELECT * FROM templates WHERE templateId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (templateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, templateId);
    }
    // The id is bound once, above, and that binding is reused on every rerun, so the LiveData
    // keeps following the same id for its whole life.
    return __db.getInvalidationTracker().createLiveData(new String[]{"templates"}, false, new Callable<TemplatesDataTable>() {
      @Override
      public TemplatesDataTable call() throws Exception {
        // Same single-row mapping as getTemplateById, but run on Room's executor each time the
        // table is invalidated while the LiveData is observed.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfIdasTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "idasTemplate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFrontOutsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "foName");
          final int _cursorIndexOfFrontOutsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageName");
          final int _cursorIndexOfFrontOutsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageServerUrl");
          final int _cursorIndexOfFrontOutsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "foImageUrl");
          final int _cursorIndexOfFrontInsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "fiName");
          final int _cursorIndexOfFrontInsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageName");
          final int _cursorIndexOfFrontInsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageServerUrl");
          final int _cursorIndexOfFrontInsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "fiImageUrl");
          final int _cursorIndexOfBackOutsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "boName");
          final int _cursorIndexOfBackOutsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageName");
          final int _cursorIndexOfBackOutsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageServerUrl");
          final int _cursorIndexOfBackOutsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "boImageUrl");
          final int _cursorIndexOfBackInsideName = CursorUtil.getColumnIndexOrThrow(_cursor, "biName");
          final int _cursorIndexOfBackInsideImgName = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageName");
          final int _cursorIndexOfBackInsideImgServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageServerUrl");
          final int _cursorIndexOfBackInsideImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "biImageUrl");
          final TemplatesDataTable _result;
          // If the row is deleted after a first emission, the next run takes the else branch and
          // observers then receive null.
          if(_cursor.moveToFirst()) {
            _result = new TemplatesDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpTemplateId;
            _tmpTemplateId = _cursor.getString(_cursorIndexOfTemplateId);
            _result.setTemplateId(_tmpTemplateId);
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            _result.setUserId(_tmpUserId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final boolean _tmpIsSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp != 0;
            _result.setSynced(_tmpIsSynced);
            final boolean _tmpIdasTemplate;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIdasTemplate);
            _tmpIdasTemplate = _tmp_1 != 0;
            _result.setIdasTemplate(_tmpIdasTemplate);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _result.setStatus(_tmpStatus);
            final String _tmpFrontOutsideName;
            _tmpFrontOutsideName = _cursor.getString(_cursorIndexOfFrontOutsideName);
            _result.setFrontOutsideName(_tmpFrontOutsideName);
            final String _tmpFrontOutsideImgName;
            _tmpFrontOutsideImgName = _cursor.getString(_cursorIndexOfFrontOutsideImgName);
            _result.setFrontOutsideImgName(_tmpFrontOutsideImgName);
            final String _tmpFrontOutsideImgServerUrl;
            _tmpFrontOutsideImgServerUrl = _cursor.getString(_cursorIndexOfFrontOutsideImgServerUrl);
            _result.setFrontOutsideImgServerUrl(_tmpFrontOutsideImgServerUrl);
            final String _tmpFrontOutsideImgUrl;
            _tmpFrontOutsideImgUrl = _cursor.getString(_cursorIndexOfFrontOutsideImgUrl);
            _result.setFrontOutsideImgUrl(_tmpFrontOutsideImgUrl);
            final String _tmpFrontInsideName;
            _tmpFrontInsideName = _cursor.getString(_cursorIndexOfFrontInsideName);
            _result.setFrontInsideName(_tmpFrontInsideName);
            final String _tmpFrontInsideImgName;
            _tmpFrontInsideImgName = _cursor.getString(_cursorIndexOfFrontInsideImgName);
            _result.setFrontInsideImgName(_tmpFrontInsideImgName);
            final String _tmpFrontInsideImgServerUrl;
            _tmpFrontInsideImgServerUrl = _cursor.getString(_cursorIndexOfFrontInsideImgServerUrl);
            _result.setFrontInsideImgServerUrl(_tmpFrontInsideImgServerUrl);
            final String _tmpFrontInsideImgUrl;
            _tmpFrontInsideImgUrl = _cursor.getString(_cursorIndexOfFrontInsideImgUrl);
            _result.setFrontInsideImgUrl(_tmpFrontInsideImgUrl);
            final String _tmpBackOutsideName;
            _tmpBackOutsideName = _cursor.getString(_cursorIndexOfBackOutsideName);
            _result.setBackOutsideName(_tmpBackOutsideName);
            final String _tmpBackOutsideImgName;
            _tmpBackOutsideImgName = _cursor.getString(_cursorIndexOfBackOutsideImgName);
            _result.setBackOutsideImgName(_tmpBackOutsideImgName);
            final String _tmpBackOutsideImgServerUrl;
            _tmpBackOutsideImgServerUrl = _cursor.getString(_cursorIndexOfBackOutsideImgServerUrl);
            _result.setBackOutsideImgServerUrl(_tmpBackOutsideImgServerUrl);
            final String _tmpBackOutsideImgUrl;
            _tmpBackOutsideImgUrl = _cursor.getString(_cursorIndexOfBackOutsideImgUrl);
            _result.setBackOutsideImgUrl(_tmpBackOutsideImgUrl);
            final String _tmpBackInsideName;
            _tmpBackInsideName = _cursor.getString(_cursorIndexOfBackInsideName);
            _result.setBackInsideName(_tmpBackInsideName);
            final String _tmpBackInsideImgName;
            _tmpBackInsideImgName = _cursor.getString(_cursorIndexOfBackInsideImgName);
            _result.setBackInsideImgName(_tmpBackInsideImgName);
            final String _tmpBackInsideImgServerUrl;
            _tmpBackInsideImgServerUrl = _cursor.getString(_cursorIndexOfBackInsideImgServerUrl);
            _result.setBackInsideImgServerUrl(_tmpBackInsideImgServerUrl);
            final String _tmpBackInsideImgUrl;
            _tmpBackInsideImgUrl = _cursor.getString(_cursorIndexOfBackInsideImgUrl);
            _result.setBackInsideImgUrl(_tmpBackInsideImgUrl);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, not the statement, so the bound id stays available for
          // later reruns.
          _cursor.close();
        }
      }

      // Frees the query object, and the id bound to it, only once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
