/*
 * Stores and reads summary rows in SummaryListTable through Room. Writes go through a shared
 * insertion adapter that upserts each item, and a shared delete statement that empties the table.
 * Reads map each cursor row back into a SummaryListItemDataTable, turning inspection_details text
 * back into its object with Converters, the reverse of what the adapter does on write.
 * getSummaryList returns LiveData that re-runs its query whenever the table changes, while
 * getSelectedSummaryListItem runs once on the calling thread. insertNewData wraps the interface's
 * default body in one transaction so its steps commit or roll back together.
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

import co.jp.quarorix.idas.datatables.SummaryListItemDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class SummaryListDao_Impl implements SummaryListDao {
    private final RoomDatabase db;
    /**
     * Compiled once per DAO and reused for every insert call; it binds each item's fields in the
     * column order of its query.
     */
    private final EntityInsertionAdapter<SummaryListItemDataTable> insertionAdapter;
    private final SharedSQLiteStatement clearStatement;

    public SummaryListDao_Impl(RoomDatabase database) {
        this.db = database;
        this.insertionAdapter = new EntityInsertionAdapter<SummaryListItemDataTable>(database) {
            public String createQuery() {
                // nullif turns a uid of 0 into NULL, so the key column supplies the uid instead of
                // storing 0 (uid 0 becomes NULL, uid 7 stays 7); OR REPLACE makes an insert that
                // conflicts with an existing row overwrite it instead of failing.
                return "INSERT OR REPLACE INTO `SummaryListTable` (`uid`,`inspection_type`,`inspection_type_id`,`inspections_count`,`report_tag_count`,`min_report_tag`,`max_report_tag`,`style_no`,`style_id`,`inspection_date`,`inspection_details`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind index n fills the n-th placeholder, so these indexes must stay in step with the
            // column list in createQuery; index 1 is the uid passed through nullif.
            public void bind(SupportSQLiteStatement stmt, SummaryListItemDataTable value) {
                stmt.bindLong(1, value.getUid());
                if (value.getInspectionType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getInspectionType());
                }
                if (value.getInspectionTypeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getInspectionTypeId());
                }
                // The count and tag fields are bound with bindLong and no null check, so they
                // always store a number.
                stmt.bindLong(4, value.getInspectionCount());
                stmt.bindLong(5, value.getReportTagCount());
                stmt.bindLong(6, value.getMinReportTag());
                stmt.bindLong(7, value.getMaxReportTag());
                if (value.getStyleNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStyleNo());
                }
                if (value.getStyleId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getStyleId());
                }
                if (value.getInspectionDate() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getInspectionDate());
                }
                // The details object is stored as text; when the converter yields null the column
                // is left NULL rather than holding a string.
                String _tmp = Converters.fromSummaryDetailToString(value.getInspectionDetails());
                if (_tmp == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, _tmp);
                }
            }
        };
        // Has no WHERE clause, so every row is removed each time it runs.
        this.clearStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "DELETE FROM SummaryListTable";
            }
        };
    }

    public void insertSummaryList(List<SummaryListItemDataTable> items) {
        // Room throws here if a coroutine transaction is open and this is not its thread, so
        // blocking writes can't interleave with it.
        this.db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction: if any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
        // call.
        this.db.beginTransaction();
        try {
            this.insertionAdapter.insert(items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    // Runs the interface's default implementation inside a single transaction
    public void insertNewData(List<SummaryListItemDataTable> items) {
        this.db.beginTransaction();
        try {
            // Passing this means calls the default body makes on the DAO come back to this class,
            // so they join the transaction opened above.
            SummaryListDao.DefaultImpls.insertNewData(this, items);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }
    }

    public void clearSummaryListTable() {
        this.db.assertNotSuspendingTransaction();
        // The statement is taken from the shared pool before the transaction and handed back in
        // finally, so it is returned even when the delete throws.
        SupportSQLiteStatement stmt = this.clearStatement.acquire();
        this.db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
            this.clearStatement.release(stmt);
        }
    }

    public LiveData<List<SummaryListItemDataTable>> getSummaryList(String inspectionDate) {
        // The statement is built once and captured by the callable, which re-runs it on every
        // table change; it is only released in finalize, once the callable is collected. A null
        // date binds NULL, and since inspection_date = NULL is never true in SQL, that yields an
        // empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SummaryListTable WHERE inspection_date = ? ORDER BY style_no ASC", 1);
        if (inspectionDate == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, inspectionDate);
        }
        // The LiveData re-queries whenever SummaryListTable is invalidated by a write; false means
        // the query is not wrapped in a transaction.
        return this.db.getInvalidationTracker().createLiveData(new String[]{"SummaryListTable"}, false, new Callable<List<SummaryListItemDataTable>>() {
            protected void finalize() {
                _statement.release();
            }

            public List<SummaryListItemDataTable> call() throws Exception {
                // Runs off the main thread each time the LiveData is active and the table has
                // changed.
                Cursor _cursor = DBUtil.query(SummaryListDao_Impl.this.db, _statement, false, null);
                try {
                    // Column positions are looked up by name, so a renamed or missing column
                    // throws here instead of reading the wrong field.
                    int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
                    int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
                    int _cursorIndexOfInspectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inspections_count");
                    int _cursorIndexOfReportTagCount = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag_count");
                    int _cursorIndexOfMinReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "min_report_tag");
                    int _cursorIndexOfMaxReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "max_report_tag");
                    int _cursorIndexOfStyleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "style_no");
                    int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
                    int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
                    int _cursorIndexOfInspectionDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_details");
                    // The row count sizes the list up front, so no resizing happens while rows are
                    // added.
                    int i = _cursor.getCount();
                    ArrayList<SummaryListItemDataTable> arrayList = new ArrayList<>(i);
                    while (_cursor.moveToNext()) {
                        SummaryListItemDataTable _item = new SummaryListItemDataTable();
                        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
                        _item.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
                        _item.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
                        _item.setInspectionCount(_cursor.getInt(_cursorIndexOfInspectionCount));
                        _item.setReportTagCount(_cursor.getInt(_cursorIndexOfReportTagCount));
                        _item.setMinReportTag(_cursor.getInt(_cursorIndexOfMinReportTag));
                        _item.setMaxReportTag(_cursor.getInt(_cursorIndexOfMaxReportTag));
                        _item.setStyleNo(_cursor.getString(_cursorIndexOfStyleNo));
                        _item.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
                        _item.setInspectionDate(_cursor.getString(_cursorIndexOfInspectionDate));
                        // Decodes the text written by fromSummaryDetailToString back into the
                        // details object; a NULL column is passed to the converter as null.
                        _item.setInspectionDetails(Converters.fromStringToSummaryDetail(_cursor.getString(_cursorIndexOfInspectionDetails)));
                        arrayList.add(_item);
                    }
                    return arrayList;
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    /**
     * Runs at once on the calling thread and returns only the first matching row, or null when
     * none match. As with the list query, a null argument binds NULL and so matches no row.
     */
    public SummaryListItemDataTable getSelectedSummaryListItem(String inspectionDate, String type, String styleno) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SummaryListTable WHERE inspection_date = ? AND  inspection_type = ? AND  style_no = ?", 3);
        if (inspectionDate == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, inspectionDate);
        }
        if (type == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, type);
        }
        if (styleno == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, styleno);
        }
        // Checked after binding but before the query, so a read inside another thread's coroutine
        // transaction fails before touching the cursor.
        this.db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.db, _statement, false, null);
        try {
            int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
            int _cursorIndexOfInspectionTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type_id");
            int _cursorIndexOfInspectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inspections_count");
            int _cursorIndexOfReportTagCount = CursorUtil.getColumnIndexOrThrow(_cursor, "report_tag_count");
            int _cursorIndexOfMinReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "min_report_tag");
            int _cursorIndexOfMaxReportTag = CursorUtil.getColumnIndexOrThrow(_cursor, "max_report_tag");
            int _cursorIndexOfStyleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "style_no");
            int _cursorIndexOfStyleId = CursorUtil.getColumnIndexOrThrow(_cursor, "style_id");
            int _cursorIndexOfInspectionDate = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_date");
            int _cursorIndexOfInspectionDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_details");
            SummaryListItemDataTable _result = null;
            // Only the first row is read; further rows matching all three values are ignored.
            if (_cursor.moveToFirst()) {
                SummaryListItemDataTable _item = new SummaryListItemDataTable();
                _item.setUid(_cursor.getInt(_cursorIndexOfUid));
                _item.setInspectionType(_cursor.getString(_cursorIndexOfInspectionType));
                _item.setInspectionTypeId(_cursor.getString(_cursorIndexOfInspectionTypeId));
                _item.setInspectionCount(_cursor.getInt(_cursorIndexOfInspectionCount));
                _item.setReportTagCount(_cursor.getInt(_cursorIndexOfReportTagCount));
                _item.setMinReportTag(_cursor.getInt(_cursorIndexOfMinReportTag));
                _item.setMaxReportTag(_cursor.getInt(_cursorIndexOfMaxReportTag));
                _item.setStyleNo(_cursor.getString(_cursorIndexOfStyleNo));
                _item.setStyleId(_cursor.getString(_cursorIndexOfStyleId));
                _item.setInspectionDate(_cursor.getString(_cursorIndexOfInspectionDate));
                _item.setInspectionDetails(Converters.fromStringToSummaryDetail(_cursor.getString(_cursorIndexOfInspectionDetails)));
                _result = _item;
            }
            return _result;
        } finally {
            _cursor.close();
            // Unlike the LiveData query, this statement is used once, so it goes back to the pool
            // right after the cursor closes.
            _statement.release();
        }
    }
}
