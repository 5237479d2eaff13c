/*
 * Stores and reads style rows in the SQLite table `styles` through Room, mapping each row to and
 * from a GroupStylesDataTable object. The constructor builds one insert adapter and four reusable
 * delete and update statements over the shared RoomDatabase, and each write method acquires one of
 * them, binds its arguments, runs it inside a transaction and then hands it back. The read methods
 * bind their arguments into a pooled RoomSQLiteQuery and copy every cursor row column by column
 * into a new entity, with Converters turning the defect format and report count values into text
 * and back. getStyles returns LiveData whose query runs again whenever the `styles` table changes,
 * while the other reads run once on the calling thread.
 */
package co.jp.quarorix.idas.datadaos;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.GroupStylesDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements GroupStyleDataDao; every method uses the one RoomDatabase passed to the constructor,
 * so the statements it prepares live exactly as long as this object does.
 */
public final class GroupStyleDataDao_Impl implements GroupStyleDataDao {
    /**
     * Database that opens transactions, runs the queries and provides the invalidation tracker
     * behind the LiveData in getStyles.
     */
    private final RoomDatabase __db;
    /**
     * Writes a whole GroupStylesDataTable row; the column list in its query and the bind positions
     * must stay in the same order, as position n in bind fills the nth column named.
     */
    private final EntityInsertionAdapter<GroupStylesDataTable> __insertionAdapterOfGroupStylesDataTable;
    /**
     * Each SharedSQLiteStatement holds one compiled statement that acquire lends out and release
     * takes back, so the SQL is not compiled again on each call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteStyles;
    private final SharedSQLiteStatement __preparedStmtOfDeleteStyle;
    private final SharedSQLiteStatement __preparedStmtOfDeleteGroupStyles;
    private final SharedSQLiteStatement __preparedStmtOfUpdateStyleAccess;
    public GroupStyleDataDao_Impl(@NonNull final RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter built once for the life of this object and used by insertStyles.
        this.__insertionAdapterOfGroupStylesDataTable = new EntityInsertionAdapter<GroupStylesDataTable>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // OR REPLACE deletes any existing row that breaks a uniqueness rule against the
                // new one and then inserts, so writing the same key twice keeps the newer data.
                // nullif(?, 0) stores NULL in uid when the entity's uid is 0, leaving that value
                // for the database to fill, while a nonzero uid is written as given.
                return "INSERT OR REPLACE INTO `styles` (`uid`,`id`,`userId`,`name`,`groupName`,`inspectionType`,`styleNo`,`template`,`inspectFrom`,`inspectTo`,`groupId`,`is_synced`,`extractionRate`,`acceptableLevel`,`defectFormat`,`status`,`quantity_per_person`,`quantity`,`responsible_user`,`material`,`access`,`report_count_data`,`ref_image`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Copies the entity's 23 values into the statement; positions run from 1 and match the
            // column list in createQuery one for one.
            @Override
            public void bind(@NonNull final SupportSQLiteStatement statement,
                             @NonNull final GroupStylesDataTable entity) {
                // uid is a primitive, so it is always bound; a value of 0 is the one that nullif
                // in the SQL turns into NULL.
                statement.bindLong(1, entity.getUid());
                // Each nullable field gets an explicit bindNull, because binding a null String
                // through bindString is not allowed; a null field therefore lands as SQL NULL.
                if (entity.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getId());
                }
                if (entity.getUserId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUserId());
                }
                if (entity.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getName());
                }
                if (entity.getGroup() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getGroup());
                }
                if (entity.getInspectionType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getInspectionType());
                }
                if (entity.getStyleNo() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getStyleNo());
                }
                if (entity.getTemplate() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getTemplate());
                }
                if (entity.getInspectFrom() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getInspectFrom());
                }
                if (entity.getInspectTo() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getInspectTo());
                }
                if (entity.getGroupId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getGroupId());
                }
                // Booleans are stored as the integers 1 and 0, and the readers below turn any
                // nonzero value back into true.
                final int _tmp = entity.isSynced() ? 1 : 0;
                statement.bindLong(12, _tmp);
                if (entity.getExtractionRate() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getExtractionRate());
                }
                if (entity.getAcceptableLevel() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getAcceptableLevel());
                }
                // The defect format object is stored as text produced by Converters; when that
                // text is null the column gets NULL, and the readers decode it with the matching
                // fromStringDefectFormatModel.
                final String _tmp_1 = Converters.fromDefectFormatModelToString(entity.getDefectFormat());
                if (_tmp_1 == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, _tmp_1);
                }
                if (entity.getStatus() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.getStatus());
                }
                // Quantities are boxed Integers, so null is kept as NULL instead of being unboxed,
                // and a set value is widened to long for bindLong.
                if (entity.getQuantityPerPerson() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, entity.getQuantityPerPerson());
                }
                if (entity.getQuantity() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, entity.getQuantity());
                }
                if (entity.getResponsibleUser() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindString(19, entity.getResponsibleUser());
                }
                if (entity.getMaterial() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindString(20, entity.getMaterial());
                }
                if (entity.getAccess() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindString(21, entity.getAccess());
                }
                // The report count data is also stored as Converters text and decoded by
                // fromStringReportCountModel on read.
                final String _tmp_2 = Converters.fromReportCountModelToString(entity.getReportCountData());
                if (_tmp_2 == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, _tmp_2);
                }
                if (entity.getRefImage() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindString(23, entity.getRefImage());
                }
            }
        };
        // Deletes every row in `styles`, with no condition.
        this.__preparedStmtOfDeleteStyles = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM styles";
                return _query;
            }
        };
        // Deletes by id; the single placeholder is bound by deleteStyle.
        this.__preparedStmtOfDeleteStyle = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM styles WHERE id = ?";
                return _query;
            }
        };
        // Deletes all rows of one groupId; the placeholder is bound by deleteGroupStyles.
        this.__preparedStmtOfDeleteGroupStyles = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "DELETE FROM styles WHERE groupId = ?";
                return _query;
            }
        };
        // Sets access on the row or rows with a given id; placeholder 1 is the new access value
        // and placeholder 2 is the id.
        this.__preparedStmtOfUpdateStyleAccess = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                final String _query = "UPDATE styles SET access = ? WHERE id = ?";
                return _query;
            }
        };
    }
    /**
     * Saves one style row, replacing a row it conflicts with, inside its own transaction.
     */
    @Override
    public void insertStyles(final GroupStylesDataTable styleDataModel) {
        // Room throws here if the thread is inside a suspending transaction, where a blocking call
        // like this one must not run.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the write back.
            __insertionAdapterOfGroupStylesDataTable.insert(styleDataModel);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
    /**
     * Empties the `styles` table in one transaction.
     */
    @Override
    public void deleteStyles() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released only after it ends,
        // so no other caller can take the same compiled statement while this delete is still
        // running.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStyles.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and sits in finally, so the statement goes back
            // to the pool even when the delete throws.
            __preparedStmtOfDeleteStyles.release(_stmt);
        }
    }
    /**
     * Deletes the style whose id equals styleId.
     */
    @Override
    public void deleteStyle(final String styleId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStyle.acquire();
        int _argIndex = 1;
        // A null styleId is bound as NULL, and since `id = NULL` is never true in SQL, no row is
        // deleted.
        if (styleId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, styleId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteStyle.release(_stmt);
        }
    }
    /**
     * Deletes every style of one group; as in deleteStyle, a null groupId matches no rows and
     * deletes nothing.
     */
    @Override
    public void deleteGroupStyles(final String groupId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupStyles.acquire();
        int _argIndex = 1;
        if (groupId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteGroupStyles.release(_stmt);
        }
    }
    /**
     * Writes a new access value to the style with the given id; a null access stores NULL, while a
     * null styleId matches no row and updates nothing.
     */
    @Override
    public void updateStyleAccess(final String access, final String styleId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStyleAccess.acquire();
        int _argIndex = 1;
        if (access == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, access);
        }
        // The index is reset to 2 because the id is the second placeholder in the UPDATE, after
        // the access value.
        _argIndex = 2;
        if (styleId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, styleId);
        }
        // The update runs in its own transaction and leaves the table untouched when no id
        // matches.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateStyleAccess.release(_stmt);
        }
    }
    /**
     * Returns a live list of one group's styles whose style number contains searchData and whose
     * inspectTo date is on or after currentDate, sorted by styleNo.
     */
    @Override
    public LiveData<List<GroupStylesDataTable>> getStyles(final String groupId,
                                                          final String searchData, final String currentDate) {
        // LIKE '%' || ? || '%' makes a substring match, and SQLite LIKE ignores case for ASCII
        // letters, so searchData "ab" matches styleNo "XAB1". An empty searchData gives the
        // pattern '%%', which keeps every row with a non-null styleNo, while a null one makes the
        // whole pattern NULL and keeps nothing. Date(inspectTo) returns YYYY-MM-DD text or NULL,
        // and the comparison with currentDate is a plain text comparison, so currentDate needs
        // that same form to sort correctly.
        final String _sql = "SELECT * FROM styles WHERE groupId =? AND styleNo LIKE '%' || ? || '%' AND (Date(inspectTo) >=?) ORDER BY styleNo ASC";
        // The query object comes from a pool sized for 3 arguments and is kept for as long as the
        // LiveData needs it, not released at the end of this method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // Binding NULL for a null groupId means `groupId = NULL`, which no row satisfies, so the
        // list comes back empty.
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        _argIndex = 2;
        if (searchData == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchData);
        }
        _argIndex = 3;
        if (currentDate == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, currentDate);
        }
        // The tracker watches `styles` and runs the Callable again after any change to that table
        // while the LiveData is observed; passing false means the query does not run inside a
        // transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"styles"}, false, new Callable<List<GroupStylesDataTable>>() {
            @Override
            @Nullable
            public List<GroupStylesDataTable> call() throws
                    Exception {
                // The same bound statement is reused on each run, so the arguments fixed above
                // apply to every refresh.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once per run; a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                    final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionType");
                    final int _cursorIndexOfStyleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "styleNo");
                    final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
                    final int _cursorIndexOfInspectFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectFrom");
                    final int _cursorIndexOfInspectTo = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectTo");
                    final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                    final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
                    final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extractionRate");
                    final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptableLevel");
                    final int _cursorIndexOfDefectFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormat");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfQuantityPerPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_per_person");
                    final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
                    final int _cursorIndexOfResponsibleUser = CursorUtil.getColumnIndexOrThrow(_cursor, "responsible_user");
                    final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
                    final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
                    final int _cursorIndexOfReportCountData = CursorUtil.getColumnIndexOrThrow(_cursor, "report_count_data");
                    final int _cursorIndexOfRefImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_image");
                    // The list is sized to the row count up front, and stays empty when no row
                    // matches.
                    final List<GroupStylesDataTable> _result = new ArrayList<GroupStylesDataTable>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GroupStylesDataTable _item;
                        _item = new GroupStylesDataTable();
                        final int _tmpUid;
                        // uid is read as a plain int, so a NULL would come back as 0.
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
                        final String _tmpGroup;
                        _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                        _item.setGroup(_tmpGroup);
                        final String _tmpInspectionType;
                        _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
                        _item.setInspectionType(_tmpInspectionType);
                        final String _tmpStyleNo;
                        _tmpStyleNo = _cursor.getString(_cursorIndexOfStyleNo);
                        _item.setStyleNo(_tmpStyleNo);
                        final String _tmpTemplate;
                        _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                        _item.setTemplate(_tmpTemplate);
                        final String _tmpInspectFrom;
                        _tmpInspectFrom = _cursor.getString(_cursorIndexOfInspectFrom);
                        _item.setInspectFrom(_tmpInspectFrom);
                        final String _tmpInspectTo;
                        _tmpInspectTo = _cursor.getString(_cursorIndexOfInspectTo);
                        _item.setInspectTo(_tmpInspectTo);
                        final String _tmpGroupId;
                        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                        _item.setGroupId(_tmpGroupId);
                        final boolean _tmpIsSynced;
                        // is_synced is read as an int and any nonzero value means true, matching
                        // the 1 or 0 written by the insert adapter.
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
                        _tmpIsSynced = _tmp != 0;
                        _item.setSynced(_tmpIsSynced);
                        final String _tmpExtractionRate;
                        _tmpExtractionRate = _cursor.getString(_cursorIndexOfExtractionRate);
                        _item.setExtractionRate(_tmpExtractionRate);
                        final String _tmpAcceptableLevel;
                        _tmpAcceptableLevel = _cursor.getString(_cursorIndexOfAcceptableLevel);
                        _item.setAcceptableLevel(_tmpAcceptableLevel);
                        final String _tmp_1;
                        // The stored text goes through Converters to rebuild the defect format
                        // object; what a NULL column becomes is up to that converter.
                        _tmp_1 = _cursor.getString(_cursorIndexOfDefectFormat);
                        _item.setDefectFormat(Converters.fromStringDefectFormatModel(_tmp_1));
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        _item.setStatus(_tmpStatus);
                        final Integer _tmpQuantityPerPerson;
                        // isNull is checked first because getInt cannot signal NULL, and without
                        // the check a missing quantity would read as 0 instead of null.
                        if (_cursor.isNull(_cursorIndexOfQuantityPerPerson)) {
                            _tmpQuantityPerPerson = null;
                        } else {
                            _tmpQuantityPerPerson = _cursor.getInt(_cursorIndexOfQuantityPerPerson);
                        }
                        _item.setQuantityPerPerson(_tmpQuantityPerPerson);
                        final Integer _tmpQuantity;
                        if (_cursor.isNull(_cursorIndexOfQuantity)) {
                            _tmpQuantity = null;
                        } else {
                            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                        }
                        _item.setQuantity(_tmpQuantity);
                        final String _tmpResponsibleUser;
                        _tmpResponsibleUser = _cursor.getString(_cursorIndexOfResponsibleUser);
                        _item.setResponsibleUser(_tmpResponsibleUser);
                        final String _tmpMaterial;
                        _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
                        _item.setMaterial(_tmpMaterial);
                        final String _tmpAccess;
                        _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                        _item.setAccess(_tmpAccess);
                        final String _tmp_2;
                        // The report count object is rebuilt from its text form by the converter
                        // that pairs with the one used on insert.
                        _tmp_2 = _cursor.getString(_cursorIndexOfReportCountData);
                        _item.setReportCountData(Converters.fromStringReportCountModel(_tmp_2));
                        final String _tmpRefImage;
                        _tmpRefImage = _cursor.getString(_cursorIndexOfRefImage);
                        _item.setRefImage(_tmpRefImage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after each run, but the statement stays open for the
                    // next refresh.
                    _cursor.close();
                }
            }

            // The pooled statement is handed back only when the Callable is garbage-collected,
            // since a refresh could still need it until then.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
    /**
     * Reads all styles of one group once, on the calling thread, without the search, date filter
     * or sort used by getStyles, so row order is whatever SQLite returns.
     */
    @Override
    public List<GroupStylesDataTable> getStylesByGroupId(final String groupId) {
        final String _sql = "SELECT * FROM styles WHERE groupId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        // Room rejects this blocking read if the thread is inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // DBUtil.query runs the bound query; the false argument means the cursor is not copied
        // before it is returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionType");
            final int _cursorIndexOfStyleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "styleNo");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfInspectFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectFrom");
            final int _cursorIndexOfInspectTo = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectTo");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
            final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extractionRate");
            final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptableLevel");
            final int _cursorIndexOfDefectFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormat");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfQuantityPerPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_per_person");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfResponsibleUser = CursorUtil.getColumnIndexOrThrow(_cursor, "responsible_user");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfReportCountData = CursorUtil.getColumnIndexOrThrow(_cursor, "report_count_data");
            final int _cursorIndexOfRefImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_image");
            // The row mapping below matches getStyles field for field, so any new column has to be
            // added in all three readers and in the insert adapter.
            final List<GroupStylesDataTable> _result = new ArrayList<GroupStylesDataTable>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final GroupStylesDataTable _item;
                _item = new GroupStylesDataTable();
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
                final String _tmpGroup;
                _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                _item.setGroup(_tmpGroup);
                final String _tmpInspectionType;
                _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
                _item.setInspectionType(_tmpInspectionType);
                final String _tmpStyleNo;
                _tmpStyleNo = _cursor.getString(_cursorIndexOfStyleNo);
                _item.setStyleNo(_tmpStyleNo);
                final String _tmpTemplate;
                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                _item.setTemplate(_tmpTemplate);
                final String _tmpInspectFrom;
                _tmpInspectFrom = _cursor.getString(_cursorIndexOfInspectFrom);
                _item.setInspectFrom(_tmpInspectFrom);
                final String _tmpInspectTo;
                _tmpInspectTo = _cursor.getString(_cursorIndexOfInspectTo);
                _item.setInspectTo(_tmpInspectTo);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _item.setGroupId(_tmpGroupId);
                final boolean _tmpIsSynced;
                // Zero means false and any other value true, as in getStyles.
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp != 0;
                _item.setSynced(_tmpIsSynced);
                final String _tmpExtractionRate;
                _tmpExtractionRate = _cursor.getString(_cursorIndexOfExtractionRate);
                _item.setExtractionRate(_tmpExtractionRate);
                final String _tmpAcceptableLevel;
                _tmpAcceptableLevel = _cursor.getString(_cursorIndexOfAcceptableLevel);
                _item.setAcceptableLevel(_tmpAcceptableLevel);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDefectFormat);
                _item.setDefectFormat(Converters.fromStringDefectFormatModel(_tmp_1));
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final Integer _tmpQuantityPerPerson;
                // NULL quantities stay null instead of becoming 0.
                if (_cursor.isNull(_cursorIndexOfQuantityPerPerson)) {
                    _tmpQuantityPerPerson = null;
                } else {
                    _tmpQuantityPerPerson = _cursor.getInt(_cursorIndexOfQuantityPerPerson);
                }
                _item.setQuantityPerPerson(_tmpQuantityPerPerson);
                final Integer _tmpQuantity;
                if (_cursor.isNull(_cursorIndexOfQuantity)) {
                    _tmpQuantity = null;
                } else {
                    _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                }
                _item.setQuantity(_tmpQuantity);
                final String _tmpResponsibleUser;
                _tmpResponsibleUser = _cursor.getString(_cursorIndexOfResponsibleUser);
                _item.setResponsibleUser(_tmpResponsibleUser);
                final String _tmpMaterial;
                _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
                _item.setMaterial(_tmpMaterial);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _item.setAccess(_tmpAccess);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfReportCountData);
                _item.setReportCountData(Converters.fromStringReportCountModel(_tmp_2));
                final String _tmpRefImage;
                _tmpRefImage = _cursor.getString(_cursorIndexOfRefImage);
                _item.setRefImage(_tmpRefImage);
                _result.add(_item);
            }
            // An empty list, not null, is returned when the group has no styles or groupId is
            // null.
            return _result;
        } finally {
            // The cursor is closed and the query goes back to the pool on every exit, including
            // when column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Counts the rows of one group without reading them; a null groupId counts 0.
     */
    @Override
    public int getStylesCountByGroupId(final String groupId) {
        final String _sql = "SELECT COUNT(*) FROM styles WHERE groupId =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields one row, so the fallback to 0 only applies if the cursor is
            // somehow empty.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column the COUNT query returns.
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
    /**
     * Returns the style with the given id, or null when none exists or styleId is null.
     */
    @Override
    @Nullable
    public GroupStylesDataTable getStyleById(final String styleId) {
        final String _sql = "SELECT * FROM styles WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (styleId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, styleId);
        }
        __db.assertNotSuspendingTransaction();
        // Only the first row is read, so if several rows share the id, which one comes back
        // depends on SQLite's row order.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectionType");
            final int _cursorIndexOfStyleNo = CursorUtil.getColumnIndexOrThrow(_cursor, "styleNo");
            final int _cursorIndexOfTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "template");
            final int _cursorIndexOfInspectFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectFrom");
            final int _cursorIndexOfInspectTo = CursorUtil.getColumnIndexOrThrow(_cursor, "inspectTo");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
            final int _cursorIndexOfExtractionRate = CursorUtil.getColumnIndexOrThrow(_cursor, "extractionRate");
            final int _cursorIndexOfAcceptableLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptableLevel");
            final int _cursorIndexOfDefectFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "defectFormat");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfQuantityPerPerson = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_per_person");
            final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
            final int _cursorIndexOfResponsibleUser = CursorUtil.getColumnIndexOrThrow(_cursor, "responsible_user");
            final int _cursorIndexOfMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "material");
            final int _cursorIndexOfAccess = CursorUtil.getColumnIndexOrThrow(_cursor, "access");
            final int _cursorIndexOfReportCountData = CursorUtil.getColumnIndexOrThrow(_cursor, "report_count_data");
            final int _cursorIndexOfRefImage = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_image");
            final GroupStylesDataTable _result;
            // moveToFirst is false for an empty result, which leads to the null return below.
            if (_cursor.moveToFirst()) {
                _result = new GroupStylesDataTable();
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
                final String _tmpGroup;
                _tmpGroup = _cursor.getString(_cursorIndexOfGroup);
                _result.setGroup(_tmpGroup);
                final String _tmpInspectionType;
                _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
                _result.setInspectionType(_tmpInspectionType);
                final String _tmpStyleNo;
                _tmpStyleNo = _cursor.getString(_cursorIndexOfStyleNo);
                _result.setStyleNo(_tmpStyleNo);
                final String _tmpTemplate;
                _tmpTemplate = _cursor.getString(_cursorIndexOfTemplate);
                _result.setTemplate(_tmpTemplate);
                final String _tmpInspectFrom;
                _tmpInspectFrom = _cursor.getString(_cursorIndexOfInspectFrom);
                _result.setInspectFrom(_tmpInspectFrom);
                final String _tmpInspectTo;
                _tmpInspectTo = _cursor.getString(_cursorIndexOfInspectTo);
                _result.setInspectTo(_tmpInspectTo);
                final String _tmpGroupId;
                _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
                _result.setGroupId(_tmpGroupId);
                final boolean _tmpIsSynced;
                final int _tmp;
                // As in the other readers, any nonzero is_synced gives true.
                _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
                _tmpIsSynced = _tmp != 0;
                _result.setSynced(_tmpIsSynced);
                final String _tmpExtractionRate;
                _tmpExtractionRate = _cursor.getString(_cursorIndexOfExtractionRate);
                _result.setExtractionRate(_tmpExtractionRate);
                final String _tmpAcceptableLevel;
                _tmpAcceptableLevel = _cursor.getString(_cursorIndexOfAcceptableLevel);
                _result.setAcceptableLevel(_tmpAcceptableLevel);
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfDefectFormat);
                _result.setDefectFormat(Converters.fromStringDefectFormatModel(_tmp_1));
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _result.setStatus(_tmpStatus);
                final Integer _tmpQuantityPerPerson;
                // The isNull check keeps a missing quantity as null instead of 0.
                if (_cursor.isNull(_cursorIndexOfQuantityPerPerson)) {
                    _tmpQuantityPerPerson = null;
                } else {
                    _tmpQuantityPerPerson = _cursor.getInt(_cursorIndexOfQuantityPerPerson);
                }
                _result.setQuantityPerPerson(_tmpQuantityPerPerson);
                final Integer _tmpQuantity;
                if (_cursor.isNull(_cursorIndexOfQuantity)) {
                    _tmpQuantity = null;
                } else {
                    _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
                }
                _result.setQuantity(_tmpQuantity);
                final String _tmpResponsibleUser;
                _tmpResponsibleUser = _cursor.getString(_cursorIndexOfResponsibleUser);
                _result.setResponsibleUser(_tmpResponsibleUser);
                final String _tmpMaterial;
                _tmpMaterial = _cursor.getString(_cursorIndexOfMaterial);
                _result.setMaterial(_tmpMaterial);
                final String _tmpAccess;
                _tmpAccess = _cursor.getString(_cursorIndexOfAccess);
                _result.setAccess(_tmpAccess);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfReportCountData);
                _result.setReportCountData(Converters.fromStringReportCountModel(_tmp_2));
                final String _tmpRefImage;
                _tmpRefImage = _cursor.getString(_cursorIndexOfRefImage);
                _result.setRefImage(_tmpRefImage);
            } else {
                // A missing row gives null instead of an exception, so callers must check the
                // result.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor and the pooled query are released whether a row was found or not.
            _cursor.close();
            _statement.release();
        }
    }
}
