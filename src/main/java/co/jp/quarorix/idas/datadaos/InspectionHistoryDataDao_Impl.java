/*
 * Stores and reads inspection history records in the inspectionHistory table through Room, and
 * also inserts single rows into inlineInspectionSaveCount. The constructor builds the insert and
 * update adapters and a set of shared SQL statements once. Each write method then acquires a
 * statement, binds its arguments, runs it inside a database transaction and releases it.
 * Suspending methods hand this work to CoroutinesRoom.execute; LiveData methods register their
 * query with the invalidation tracker, so it re-runs whenever inspectionHistory changes; blocking
 * methods run on the caller's thread. Rows are mostly retired by setting deleted = 1, and most
 * reads skip such rows.
 */
package co.jp.quarorix.idas.datadaos;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable;
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable;
import co.jp.quarorix.idas.dbhelper.Converters;
import co.jp.quarorix.idas.model.internal.InspectionSetting;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import co.jp.quarorix.idas.model.internal.InspectionComment;
import java.util.ArrayList;
import androidx.room.util.StringUtil;

/**
 * The class keeps no mutable state of its own. The database handle, two insert adapters, one
 * update adapter and nine shared statements are all final and built once, so one instance can
 * serve every caller. That holds only while each use of a shared statement is paired with its
 * release, as the methods below do in finally blocks.
 */
@SuppressWarnings("unchecked")
public final class InspectionHistoryDataDao_Impl implements InspectionHistoryDataDao {
  /**
   * Every adapter, statement and query in this class runs against this database. Its transactions
   * wrap every write, and its invalidation tracker tells the LiveData queries when
   * inspectionHistory has changed.
   */
  private final RoomDatabase __db;

  /**
   * Inserts whole inspectionHistory rows with INSERT OR REPLACE. Both insertInspectionHistory (one
   * row) and insertHistories (a list) use it, so both follow the same conflict rule.
   */
  private final EntityInsertionAdapter<InspectionHistoryDataTable> __insertionAdapterOfInspectionHistoryDataTable;

  /**
   * Inserts inlineInspectionSaveCount rows with INSERT OR IGNORE. On a constraint conflict the row
   * already stored wins and the new one is silently dropped.
   */
  private final EntityInsertionAdapter<InlineInspectionSaveCountDataTable> __insertionAdapterOfInlineInspectionSaveCountDataTable;

  /**
   * Rewrites all thirty inspectionHistory columns for the row whose uid equals the entity's uid.
   * Both updateHistory and updateHistoryWithoutSuspend use it.
   */
  private final EntityDeletionOrUpdateAdapter<InspectionHistoryDataTable> __updateAdapterOfInspectionHistoryDataTable;

  /**
   * Sets the server _id and synced = 1 on the row with a given temp_id. Like the other shared
   * statements, it is compiled on first use and then reused, so a caller must acquire it, bind,
   * run and then release it before another call can take the cached copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectionHistory;

  /**
   * Replaces the serialized inspection setting on every row that shares an
   * inspection_setting_temp_id, so one call can touch many rows. The suspending and blocking
   * setting updates both use this one statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSettingInHistory;

  /**
   * Copies a setting id into inspection_setting_id for every row that shares an
   * inspection_setting_temp_id. The serialized setting column is left as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSettingIdInHistory;

  /**
   * Writes a comment and an explicit synced value to the row with a given temp_id. The caller, not
   * the SQL, decides whether the change still needs syncing.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCommentInHistoryWithTempId;

  /**
   * The only statement here that empties the whole table. It has no WHERE clause and takes no
   * arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInspectionHistory;

  /**
   * Soft delete by temp_id. The row stays but gets deleted = 1 and synced = 0, so most reads hide
   * it while the unsynced count still includes it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionHistoryWithTempId;

  /**
   * Hard delete by temp_id. Unlike the soft-delete statements, it removes the row, and no query
   * here can read it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryForeverWithTempId;

  /**
   * Soft delete by temp_id that also sets synced = 1. The row leaves most reads and the unsynced
   * count at the same time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistorySyncedWithTempId;

  /**
   * Soft delete matched on the server _id instead of temp_id, with synced = 0 as in the temp_id
   * variant.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionHistoryWithId;

  /**
   * The constructor only stores the database and creates the adapter and statement objects. None
   * of their SQL is compiled here, because shared statements compile lazily the first time they
   * are acquired.
   */
  public InspectionHistoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectionHistoryDataTable = new EntityInsertionAdapter<InspectionHistoryDataTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The thirty column names must stay in the same order as the bind indexes 1 to 30 below.
        // nullif(?, 0) sends a uid of 0 as NULL, so a row never saved before gets a key chosen by
        // SQLite when uid is the integer primary key; any other uid is written as given. With OR
        // REPLACE, a row that clashes on a unique constraint, such as the same uid, is removed and
        // the new one takes its place. For example, uid 0 inserts a new row, while uid 7
        // overwrites row 7.
        return "INSERT OR REPLACE INTO `inspectionHistory` (`uid`,`_id`,`temp_id`,`quantity`,`report_type`,`user`,`defect_item`,`inspection_setting`,`inspection_comment`,`inspection_setting_id`,`inspection_type`,`inspection_setting_temp_id`,`defect_type`,`defect_side`,`synced`,`created_at`,`deleted`,`sku_item`,`sku_item_id`,`factory_line`,`factory_lines_id`,`defect_image_local_url`,`defect_image_remote_url`,`media_inspection`,`check_type`,`marker_x`,`marker_y`,`draft`,`aql_type_rejection`,`defect_format_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final InspectionHistoryDataTable entity) {
        // uid is a primitive int, so it is always bound. The SQL, not this code, turns the value 0
        // into NULL.
        statement.bindLong(1, entity.getUid());
        // bindString does not accept null, so each nullable String is checked first and a null is
        // stored as SQL NULL. The same pattern repeats for every text column below.
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        // temp_id is the key that most of the update and delete statements in this class select
        // on. _id is filled in separately by updateInspectionHistory.
        if (entity.getTempId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTempId());
        }
        if (entity.getQuantity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQuantity());
        }
        if (entity.getReportType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getReportType());
        }
        if (entity.getUser() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUser());
        }
        // Structured fields go through Converters, which turn the object into a single text value.
        // When the conversion yields null, the column is stored as NULL rather than as a string.
        final String _tmp = Converters.fromDefectItemToString(entity.getDefectItem());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final String _tmp_1 = Converters.fromInspectionSettingToString(entity.getInspectionSetting());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = Converters.fromInspectionCommentToString(entity.getInspectionComment());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        // inspection_setting_id and inspection_setting_temp_id are written independently. The
        // setting update statements and most reads key on the temp id column, not this one.
        if (entity.getInspectionSettingId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getInspectionSettingId());
        }
        if (entity.getInspectionType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getInspectionType());
        }
        // Most reads in this class filter on inspection_setting_temp_id first. A row stored with a
        // null here can never match those queries, because column = NULL is never true in SQL.
        if (entity.getInspectionSettingTempId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getInspectionSettingTempId());
        }
        if (entity.getDefectType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDefectType());
        }
        if (entity.getDefectSide() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDefectSide());
        }
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The readers below treat any
        // non-zero value as true.
        final int _tmp_3 = entity.isSynced() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        // createdAt is a primitive long and is always bound. Most list reads sort on it with the
        // highest value first.
        statement.bindLong(16, entity.getCreatedAt());
        final int _tmp_4 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final String _tmp_5 = Converters.fromSkuItemToString(entity.getSkuItem());
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_5);
        }
        // sku_item_id and factory_lines_id are stored next to their serialized objects. The
        // narrower live queries filter on these id columns, so a row needs them set to appear in
        // those lists.
        if (entity.getSkuItemId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSkuItemId());
        }
        // The factory lines object goes into the column named factory_line, while its id goes into
        // factory_lines_id. The two come from separate getters and nothing here checks that they
        // agree.
        final String _tmp_6 = Converters.fromFactoryLinesModelToString(entity.getFactoryLines());
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_6);
        }
        if (entity.getFactoryLinesId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getFactoryLinesId());
        }
        if (entity.getDefectImageLocalUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getDefectImageLocalUrl());
        }
        if (entity.getDefectImageRemoteUrl() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getDefectImageRemoteUrl());
        }
        if (entity.getMediaInspection() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMediaInspection());
        }
        if (entity.getCheckType() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCheckType());
        }
        // markerX is a boxed Double. Testing for null first stores an absent marker as NULL and
        // also stops the unboxing in bindDouble from throwing NullPointerException.
        if (entity.getMarkerX() == null) {
          statement.bindNull(26);
        } else {
          statement.bindDouble(26, entity.getMarkerX());
        }
        if (entity.getMarkerY() == null) {
          statement.bindNull(27);
        } else {
          statement.bindDouble(27, entity.getMarkerY());
        }
        // The last three flags fill indexes 28 to 30 as 1 or 0. getLiveHistory and the unsynced
        // count both exclude rows whose draft flag is set.
        final int _tmp_7 = entity.getDraft() ? 1 : 0;
        statement.bindLong(28, _tmp_7);
        final int _tmp_8 = entity.getAqlTypeRejection() ? 1 : 0;
        statement.bindLong(29, _tmp_8);
        final int _tmp_9 = entity.getDefectFormatStatus() ? 1 : 0;
        statement.bindLong(30, _tmp_9);
      }
    };
    // The second insert adapter, for the save-count table. Only insertSaveCountRecord uses it.
    this.__insertionAdapterOfInlineInspectionSaveCountDataTable = new EntityInsertionAdapter<InlineInspectionSaveCountDataTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Nine columns are bound at indexes 1 to 9 below. nullif(?, 0) lets SQLite choose the key
        // for a uid of 0. OR IGNORE leaves an existing conflicting row untouched, and in that case
        // insertSaveCountRecord gets no new row id back.
        return "INSERT OR IGNORE INTO `inlineInspectionSaveCount` (`uid`,`save_count`,`sku_id`,`factory_lines_id`,`check_type`,`setting_tempId`,`temp_id`,`_id`,`report_list_ids`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final InlineInspectionSaveCountDataTable entity) {
        statement.bindLong(1, entity.getUid());
        // saveCount is a primitive number and is always bound, so it has no null case.
        statement.bindLong(2, entity.getSaveCount());
        if (entity.getSkuId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getSkuId());
        }
        if (entity.getFactoryLinesId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getFactoryLinesId());
        }
        if (entity.getCheckType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCheckType());
        }
        if (entity.getSettingTempId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSettingTempId());
        }
        if (entity.getTempId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTempId());
        }
        if (entity.getId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getId());
        }
        // The list of report ids is stored as one text column through Converters.fromStringList. A
        // null result is stored as NULL.
        final String _tmp = Converters.fromStringList(entity.getReportIds());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
      }
    };
    // The update adapter for inspectionHistory. Its handle method binds one entity, runs the
    // statement and returns how many rows changed.
    this.__updateAdapterOfInspectionHistoryDataTable = new EntityDeletionOrUpdateAdapter<InspectionHistoryDataTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Thirty SET placeholders are followed by a thirty-first for WHERE uid = ?. OR IGNORE
        // makes a constraint clash skip the row instead of failing, and the update then counts as
        // zero rows changed.
        return "UPDATE OR IGNORE `inspectionHistory` SET `uid` = ?,`_id` = ?,`temp_id` = ?,`quantity` = ?,`report_type` = ?,`user` = ?,`defect_item` = ?,`inspection_setting` = ?,`inspection_comment` = ?,`inspection_setting_id` = ?,`inspection_type` = ?,`inspection_setting_temp_id` = ?,`defect_type` = ?,`defect_side` = ?,`synced` = ?,`created_at` = ?,`deleted` = ?,`sku_item` = ?,`sku_item_id` = ?,`factory_line` = ?,`factory_lines_id` = ?,`defect_image_local_url` = ?,`defect_image_remote_url` = ?,`media_inspection` = ?,`check_type` = ?,`marker_x` = ?,`marker_y` = ?,`draft` = ?,`aql_type_rejection` = ?,`defect_format_status` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final InspectionHistoryDataTable entity) {
        // uid is bound twice: here to rewrite it, and at index 31 to select the row. The row
        // therefore keeps its uid while every other column is replaced.
        statement.bindLong(1, entity.getUid());
        // Slots 1 to 30 are bound exactly as in the insert adapter. A field added to one adapter
        // must be added to the other at the same index, or columns shift out of place.
        if (entity.getId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getId());
        }
        if (entity.getTempId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTempId());
        }
        if (entity.getQuantity() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getQuantity());
        }
        if (entity.getReportType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getReportType());
        }
        if (entity.getUser() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getUser());
        }
        final String _tmp = Converters.fromDefectItemToString(entity.getDefectItem());
        if (_tmp == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp);
        }
        final String _tmp_1 = Converters.fromInspectionSettingToString(entity.getInspectionSetting());
        if (_tmp_1 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_1);
        }
        final String _tmp_2 = Converters.fromInspectionCommentToString(entity.getInspectionComment());
        if (_tmp_2 == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp_2);
        }
        if (entity.getInspectionSettingId() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getInspectionSettingId());
        }
        if (entity.getInspectionType() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getInspectionType());
        }
        if (entity.getInspectionSettingTempId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getInspectionSettingTempId());
        }
        if (entity.getDefectType() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getDefectType());
        }
        if (entity.getDefectSide() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getDefectSide());
        }
        // Every flag, synced and deleted included, is overwritten from the entity. The values in
        // the object passed in win over whatever the targeted statements stored since it was read.
        final int _tmp_3 = entity.isSynced() ? 1 : 0;
        statement.bindLong(15, _tmp_3);
        statement.bindLong(16, entity.getCreatedAt());
        final int _tmp_4 = entity.getDeleted() ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final String _tmp_5 = Converters.fromSkuItemToString(entity.getSkuItem());
        if (_tmp_5 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_5);
        }
        if (entity.getSkuItemId() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSkuItemId());
        }
        final String _tmp_6 = Converters.fromFactoryLinesModelToString(entity.getFactoryLines());
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_6);
        }
        if (entity.getFactoryLinesId() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getFactoryLinesId());
        }
        if (entity.getDefectImageLocalUrl() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getDefectImageLocalUrl());
        }
        if (entity.getDefectImageRemoteUrl() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getDefectImageRemoteUrl());
        }
        if (entity.getMediaInspection() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMediaInspection());
        }
        if (entity.getCheckType() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getCheckType());
        }
        if (entity.getMarkerX() == null) {
          statement.bindNull(26);
        } else {
          statement.bindDouble(26, entity.getMarkerX());
        }
        if (entity.getMarkerY() == null) {
          statement.bindNull(27);
        } else {
          statement.bindDouble(27, entity.getMarkerY());
        }
        final int _tmp_7 = entity.getDraft() ? 1 : 0;
        statement.bindLong(28, _tmp_7);
        final int _tmp_8 = entity.getAqlTypeRejection() ? 1 : 0;
        statement.bindLong(29, _tmp_8);
        final int _tmp_9 = entity.getDefectFormatStatus() ? 1 : 0;
        statement.bindLong(30, _tmp_9);
        // Selects the target row by uid. An entity whose uid matches no row changes nothing,
        // handle returns 0, and no insert is made as a fallback.
        statement.bindLong(31, entity.getUid());
      }
    };
    this.__preparedStmtOfUpdateInspectionHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is the server id and placeholder 2 is the temp id. The row is marked
        // synced in the same statement that gives it its _id.
        final String _query = "UPDATE inspectionHistory SET _id = ?, synced = 1 WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSettingInHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // One run replaces the setting on every matching row, and the callers return that row
        // count.
        final String _query = "UPDATE inspectionHistory SET inspection_setting = ? WHERE inspection_setting_temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSettingIdInHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the id column changes here. The serialized setting in inspection_setting stays as
        // it was; updateSettingInHistory handles that column.
        final String _query = "UPDATE inspectionHistory SET inspection_setting_id = ? WHERE inspection_setting_temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCommentInHistoryWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // synced comes from the caller as 1 or 0, whereas the other temp_id updates hard-code it.
        final String _query = "UPDATE inspectionHistory SET inspection_comment = ?, synced = ? WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllInspectionHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row, including unsynced and draft ones. The inlineInspectionSaveCount
        // table is not touched.
        final String _query = "DELETE FROM inspectionHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspectionHistoryWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // deleted = 1 hides the row from reads that filter on deleted = 0. synced = 0 puts it back
        // into the number returned by getInspectionNotSyncedHistory, unless it is a draft.
        final String _query = "UPDATE inspectionHistory SET deleted = 1, synced = 0 WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistoryForeverWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Physical removal. If several rows share the temp_id, all of them go; a NULL argument
        // removes none.
        final String _query = "DELETE from inspectionHistory WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistorySyncedWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Both flags become 1, so the row is hidden from most reads and is no longer counted as
        // unsynced.
        final String _query = "UPDATE inspectionHistory SET synced = 1, deleted = 1 WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspectionHistoryWithId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Sets the same flags as the temp_id soft delete but matches on _id. A NULL argument
        // matches no row, because = never matches NULL in SQL.
        final String _query = "UPDATE inspectionHistory SET deleted = 1, synced = 0 WHERE _id = ?";
        return _query;
      }
    };
  }

  /**
   * Suspending insert of one row. It returns the row id SQLite assigned or kept, which for a new
   * row with uid 0 is the freshly generated key. The return type is Object because Room's
   * coroutine bridge may return a suspension marker instead of the value.
   */
  @Override
  public Object insertInspectionHistory(final InspectionHistoryDataTable inspectionHistory,
      final Continuation<? super Long> arg1) {
    // true asks CoroutinesRoom to run the callable as a write in Room's transaction context. The
    // callable still opens its own transaction around the insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The pattern is begin, mark successful, then end in finally. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped, and endTransaction rolls the insert back before the
        // exception reaches the caller.
        __db.beginTransaction();
        try {
          // Because of OR REPLACE, inserting an entity with an existing uid replaces that row, and
          // the id returned is that same uid.
          final long _result = __insertionAdapterOfInspectionHistoryDataTable.insertAndReturnId(inspectionHistory);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Blocking insert of a list. Room's beginTransaction rejects the main thread unless the database
   * allows it, and all rows go in within one transaction.
   */
  @Override
  public void insertHistories(final List<InspectionHistoryDataTable> inspectionHistories) {
    // Room's guard against calling this blocking method from a coroutine context inherited from a
    // suspending transaction. It throws in that case instead of running outside that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Inserts each element in turn with the shared OR REPLACE statement. If any element fails,
      // setTransactionSuccessful is skipped and none of the list is kept. An empty list commits an
      // empty transaction.
      __insertionAdapterOfInspectionHistoryDataTable.insert(inspectionHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Blocking insert of one save-count row. It returns the new row id, or -1 when OR IGNORE skipped
   * the row because of a conflict, so a caller can tell a fresh record from an existing one.
   */
  @Override
  public long insertSaveCountRecord(
      final InlineInspectionSaveCountDataTable inlineInspectionSaveCountDataTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity into the OR IGNORE statement and runs it inside the
      // transaction opened just above.
      long _result = __insertionAdapterOfInlineInspectionSaveCountDataTable.insertAndReturnId(inlineInspectionSaveCountDataTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending full-row update keyed on uid. It returns the number of rows changed: 1 when the uid
   * exists, and 0 when it does not or when OR IGNORE skipped a conflict.
   */
  @Override
  public Object updateHistory(final InspectionHistoryDataTable inspectionHistoryDataTable,
      final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity into the update statement, runs it and returns the affected
          // row count. A failure skips setTransactionSuccessful, so nothing is changed.
          int _total = __updateAdapterOfInspectionHistoryDataTable.handle(inspectionHistoryDataTable);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  /**
   * Blocking twin of updateHistory with the same statement and return value. It must be called
   * outside suspending transactions, as the next line checks.
   */
  @Override
  public int updateHistoryWithoutSuspend(final InspectionHistoryDataTable inspectionHistoryTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfInspectionHistoryDataTable.handle(inspectionHistoryTable);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending write that runs the interface's default body for this method inside one database
   * transaction.
   */
  @Override
  public Object insertInlineHistories(final List<InspectionHistoryDataTable> inspectionHistories,
      final InlineInspectionSaveCountDataTable saveCountDataTable,
      final Continuation<? super Unit> arg2) {
    // withTransaction opens a transaction for the coroutine and then calls
    // DefaultImpls.insertInlineHistories with this DAO as the receiver. DAO calls that body makes
    // on this coroutine join the transaction, and an exception from it rolls all of them back.
    return RoomDatabaseKt.withTransaction(__db, (Function1<Continuation<? super Unit>, Object>) (__cont) -> InspectionHistoryDataDao.DefaultImpls.insertInlineHistories(InspectionHistoryDataDao_Impl.this, inspectionHistories, saveCountDataTable, __cont), arg2);
  }

  /**
   * Records the server id for a row known by its temp id and marks it synced. It returns the
   * number of rows changed, which is 0 when the temp id is unknown or null.
   */
  @Override
  public Object updateInspectionHistory(final String tempId, final String id,
      final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // acquire returns the shared compiled statement, or a fresh one if another call holds it.
        // It must be matched by the release in the finally block below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectionHistory.acquire();
        // Binding follows the placeholder order in the SQL, not the parameter list: id goes to
        // slot 1 for _id, and tempId to slot 2 for the WHERE clause. Swapping the arguments at a
        // call site would silently target the wrong rows.
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        // A null tempId binds NULL, and temp_id = NULL is never true in SQL. The update then
        // changes no row and returns 0.
        if (tempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tempId);
        }
        // The statement is bound before the transaction begins; only the execution runs inside it.
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns how many rows the UPDATE changed, boxed here to fit the
          // Integer callable.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // endTransaction runs before the statement is released, and both run even when execution
          // throws. A failure therefore never leaves the shared statement checked out.
          __db.endTransaction();
          __preparedStmtOfUpdateInspectionHistory.release(_stmt);
        }
      }
    }, arg2);
  }

  /**
   * Suspending replacement of the stored setting on every row created under a setting temp id. It
   * returns the number of rows rewritten.
   */
  @Override
  public Object updateSettingInHistory(final InspectionSetting inspectionSetting,
      final String settingTempId, final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSettingInHistory.acquire();
        int _argIndex = 1;
        // The setting is serialized inside the callable, so Converters runs on Room's executor and
        // not on the caller's thread. A null result clears the column to NULL.
        final String _tmp = Converters.fromInspectionSettingToString(inspectionSetting);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (settingTempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, settingTempId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSettingInHistory.release(_stmt);
        }
      }
    }, arg2);
  }


  /**
   * Blocking twin of updateSettingInHistory that shares its statement. If the other variant holds
   * that statement at the same moment, acquire gives this call a separate compiled copy instead of
   * waiting.
   */
  @Override
  public int updateSettingInHistoryWithoutSuspend(final InspectionSetting setting,
      final String tempId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSettingInHistory.acquire();
    int _argIndex = 1;
    // Unlike the suspending variant, serialization here happens on the calling thread before the
    // transaction opens.
    final String _tmp = Converters.fromInspectionSettingToString(setting);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (tempId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, tempId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSettingInHistory.release(_stmt);
    }
  }

  /**
   * Suspending copy of a setting id onto every history row that shares a setting temp id; it
   * returns the row count. As in updateInspectionHistory, id fills slot 1 and tempId slot 2,
   * regardless of parameter order.
   */
  @Override
  public Object updateSettingIdInHistory(final String tempId, final String id,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSettingIdInHistory.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        _argIndex = 2;
        if (tempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tempId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSettingIdInHistory.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspending update of the comment on the row with a given temp id, with the synced flag chosen
   * by the caller. It returns the number of rows changed.
   */
  @Override
  public Object updateCommentInHistoryWithTempId(final InspectionComment inspectionComment,
      final String tempId, final boolean synced, final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCommentInHistoryWithTempId.acquire();
        int _argIndex = 1;
        final String _tmp = Converters.fromInspectionCommentToString(inspectionComment);
        if (_tmp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // true becomes 1 and false becomes 0, the same encoding the insert adapter uses for
        // synced.
        final int _tmp_1 = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        // Slot 3 is the WHERE temp_id. A null temp id matches nothing, and the result stays 0.
        _argIndex = 3;
        if (tempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tempId);
        }
        __db.beginTransaction();
        try {
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCommentInHistoryWithTempId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Blocking removal of all history rows. It returns nothing, so callers cannot tell how many rows
   * were removed. Active LiveData queries on the table are notified and re-run with empty results.
   */
  @Override
  public void deleteAllInspectionHistory() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it in finally, the same
    // order every statement method here uses.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllInspectionHistory.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllInspectionHistory.release(_stmt);
    }
  }

  /**
   * Suspending soft delete by temp id. The row count from executeUpdateDelete is discarded, and
   * the method completes with Unit whether or not a row matched.
   */
  @Override
  public Object deleteInspectionHistoryWithTempId(final String tempId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction opens; only executeUpdateDelete runs inside it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspectionHistoryWithTempId.acquire();
        int _argIndex = 1;
        if (tempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tempId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteInspectionHistoryWithTempId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspending hard delete by temp id that completes with Unit. Afterwards, no read in this class
   * can return the row, including the reads that ignore deleted.
   */
  @Override
  public Object deleteHistoryForeverWithTempId(final String tempId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryForeverWithTempId.acquire();
        int _argIndex = 1;
        if (tempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tempId);
        }
        __db.beginTransaction();
        try {
          // The number of removed rows is not returned, so an unknown or null temp id also
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHistoryForeverWithTempId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspending soft delete that also sets synced = 1, so getInspectionNotSyncedHistory stops
   * counting the row. It completes with Unit.
   */
  @Override
  public Object deleteHistorySyncedWithTempId(final String tempId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistorySyncedWithTempId.acquire();
        int _argIndex = 1;
        if (tempId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, tempId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteHistorySyncedWithTempId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Suspending soft delete by server _id with synced = 0. It completes with Unit and reports no
   * row count.
   */
  @Override
  public Object deleteInspectionHistoryWithId(final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInspectionHistoryWithId.acquire();
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteInspectionHistoryWithId.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Live list of visible rows for one setting temp id, report type and check type, with the
   * highest created_at first.
   */
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempIdCheckType(
      final String inspectionTempId, final String reportType, final String checkType) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND check_type = ? AND deleted = 0 ORDER BY created_at DESC";
    // The query is bound once here, so its arguments are fixed for the life of the returned
    // LiveData. To watch other values, a caller needs a new LiveData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Any null argument binds NULL, and column = NULL never matches, so such a LiveData always
    // yields an empty list.
    if (inspectionTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    // Watches only the inspectionHistory table. Each change to it while the LiveData has active
    // observers re-runs the callable and posts a fresh list. false means the read is not wrapped
    // in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        // false and null mean the cursor is not copied into memory first and the query cannot be
        // cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name on every run, so their position in the table does not
          // matter. A missing column makes getColumnIndexOrThrow throw, and that refresh fails.
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfIsDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfIsAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          // The list is presized to the cursor's row count. It is empty, never null, when nothing
          // matches.
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            // uid is read with getInt, matching the int the entity stores.
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            // Object-valued columns are rebuilt by Converters from the stored text. A NULL column
            // reaches the converter as a null string.
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final InspectionSetting _tmpInspectionSetting;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _tmpInspectionSetting = Converters.fromStringToInspectionSetting(_tmp_1);
            _item.setInspectionSetting(_tmpInspectionSetting);
            final InspectionComment _tmpInspectionComment;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _tmpInspectionComment = Converters.fromStringToInspectionComment(_tmp_2);
            _item.setInspectionComment(_tmpInspectionComment);
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            // Any non-zero stored value reads as true, so only 0 means false.
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            // isNull is checked first because getDouble cannot report NULL and would return a
            // number. This keeps an unset marker as null.
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpIsDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsDraft);
            _tmpIsDraft = _tmp_7 != 0;
            _item.setDraft(_tmpIsDraft);
            final boolean _tmpIsAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfIsAqlTypeRejection);
            _tmpIsAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpIsAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the bound query must survive for the next
          // refresh.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // finalize runs only when the garbage collector reclaims this callable, so the pooled
        // query stays checked out for as long as the LiveData is reachable.
        _statement.release();
      }
    });
  }


  /**
   * Suspending one-shot read of visible rows for a setting temp id and report type, with the
   * highest created_at first. It returns an empty list when none match.
   */
  @Override
  public Object getInspectionHistoryByInspectionTempid(final String id, final String reportType,
      final Continuation<? super List<InspectionHistoryDataTable>> continuation) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // reportType goes straight to slot 2, matching the second placeholder in the SQL.
    if (reportType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, reportType);
    }
    // false runs the read without a transaction in Room's query context. The callable runs once,
    // unlike in the LiveData methods.
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          // Each row becomes a new entity filled column by column through setters. A column added
          // to the table needs a new bind in both adapters and a new read in every loop like this
          // one.
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            // deleted always reads false here, because the WHERE clause keeps only rows with
            // deleted = 0.
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, which returns the query to Room's pool. The
          // LiveData methods instead keep theirs until finalize.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Live counterpart of getInspectionHistoryByInspectionTempid, with the same filter and order,
   * refreshed on each change to inspectionHistory.
   */
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempId(
      final String id, final String reportType) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    if (reportType == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, reportType);
    }
    // Arguments were bound above, before registration, so every refresh runs with the same id and
    // report type.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            // created_at is read as a long, the same value the SQL sorted on, so the list order
            // matches these values.
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is reused on every LiveData refresh, so it is only released when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Live list narrowed further by SKU item id and check type. All four arguments must be non-null
   * for any row to match.
   */
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempIdSkuIdAndCheckType(
      String inspectionSettingTempId, String reportType, String skuItemID, String checkType) {
    // The placeholders run setting temp id, report type, sku_item_id, check_type, matching slots 1
    // to 4 bound below.
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 AND sku_item_id = ?  AND check_type = ? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (inspectionSettingTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionSettingTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (skuItemID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuItemID);
    }
    _argIndex = 4;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    // Refreshes like the other live queries. Here finalize is declared before call, which changes
    // nothing about either method.
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      protected void finalize() {
        // Returns the four-argument query to the pool only once this callable is collected.
        _statement.release();
      }

      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            // The SKU item object is rebuilt from its own text column, separately from
            // sku_item_id; the query filtered on the id column only.
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Live list for a setting temp id, report type, SKU item id and factory lines id, without the
   * check type filter the neighboring methods use.
   */
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempIdAndSkuIdAndFactoryLinesId(
      String inspectionSettingTempId, String reportType, String skuItemId, String factoryLinesID) {
    // Filters on factory_lines_id, the plain id column, not on the factory_line column that holds
    // the serialized object.
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 AND sku_item_id = ? AND factory_lines_id = ? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (inspectionSettingTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionSettingTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (skuItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuItemId);
    }
    _argIndex = 4;
    if (factoryLinesID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, factoryLinesID);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      protected void finalize() {
        // Releases the bound query only when the garbage collector reclaims this callable, never
        // after an individual refresh.
        _statement.release();
      }

      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            // The factory_line text is rebuilt into the entity's factory lines object. The id in
            // factory_lines_id is read separately and is the value the query filtered on.
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Live list for the narrowest filter in this class: setting temp id, report type, SKU item id,
   * factory lines id and check type, visible rows only, highest created_at first.
   */
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistoryByInspectionTempIdSkuIdFactoryLinesIdCheckType(
      String inspectionTempId, String reportType, String skuItemId, String factoryLinesId,
      String checkType) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 AND sku_item_id = ? AND factory_lines_id = ?  AND check_type = ? ORDER BY created_at DESC";
    // Five placeholders, bound below in the order they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (inspectionTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (skuItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuItemId);
    }
    _argIndex = 4;
    if (factoryLinesId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, factoryLinesId);
    }
    _argIndex = 5;
    if (checkType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, checkType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      // The statement is reused on every refresh, so it is only released once the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  /**
   * Suspending one-shot read for a setting temp id, report type and SKU item id. It returns
   * visible rows with the highest created_at first, or an empty list when none match.
   */
  @Override
  public Object getHistoryByInspectionTempidAndSkuId(String inspectionTempId, String reportType,
      String skuItemId, Continuation<? super List<InspectionHistoryDataTable>> continuation) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? AND report_type = ? AND deleted = 0 AND sku_item_id = ? ORDER BY created_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (inspectionTempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, inspectionTempId);
    }
    _argIndex = 2;
    if (reportType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reportType);
    }
    _argIndex = 3;
    if (skuItemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, skuItemId);
    }
    // Runs once without a transaction. The query is released in finally after that single run.
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }


  /**
   * Suspending lookup of one row by temp id. It does not filter on deleted, so soft-deleted rows
   * are returned too; it returns null when no row has that temp id.
   */
  @Override
  public Object getInspectionHistoryRecordByTempId(String tempId,
      Continuation<? super InspectionHistoryDataTable> continuation) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE temp_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionHistoryDataTable>() {
      @Override
      public InspectionHistoryDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final InspectionHistoryDataTable _result;
          // Only the first row is read. With no ORDER BY, if several rows share the temp id,
          // SQLite decides which one comes first.
          if(_cursor.moveToFirst()) {
            _result = new InspectionHistoryDataTable();
            _result.setUid(_cursor.getInt(_cursorIndexOfUid));
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _result.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _result.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _result.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _result.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _result.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _result.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _result.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _result.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _result.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _result.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _result.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _result.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _result.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            // Unlike the filtered reads, deleted can come back true here, so callers must check
            // the flag themselves.
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _result.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _result.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _result.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _result.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _result.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _result.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _result.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _result.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _result.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _result.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _result.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _result.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _result.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _result.setDefectFormatStatus(_tmpDefectFormatStatus);
          } else {
            // No row yields null, which the suspending caller receives as its result.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Blocking read of at most one row for a setting temp id, returned as a list; LIMIT 1 makes the
   * list either empty or of size one. deleted is not filtered, so a soft-deleted row can be the
   * one returned.
   */
  @Override
  public List<InspectionHistoryDataTable> getInspectionHistoryBySettingTempId(String tempId) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE inspection_setting_temp_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    // The guard runs after binding but before the query. It throws when called from a context
    // inherited from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread with no transaction. Room's query path rejects the main thread
    // unless the database allows it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
      final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
      final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
      final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
      final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
      final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
      final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
      final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
      final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
      final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
      final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
      final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
      final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
      final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
      final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
      final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
      final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
      final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InspectionHistoryDataTable _item;
        _item = new InspectionHistoryDataTable();
        _item.setUid(_cursor.getInt(_cursorIndexOfUid));
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpTempId;
        _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
        _item.setTempId(_tmpTempId);
        final String _tmpQuantity;
        _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        _item.setQuantity(_tmpQuantity);
        final String _tmpReportType;
        _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
        _item.setReportType(_tmpReportType);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _item.setUser(_tmpUser);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDefectItem);
        _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
        _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
        _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
        final String _tmpInspectionSettingId;
        _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
        _item.setInspectionSettingId(_tmpInspectionSettingId);
        final String _tmpInspectionType;
        _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
        _item.setInspectionType(_tmpInspectionType);
        final String _tmpInspectionSettingTempId;
        _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
        _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
        final String _tmpDefectType;
        _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
        _item.setDefectType(_tmpDefectType);
        final String _tmpDefectSide;
        _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
        _item.setDefectSide(_tmpDefectSide);
        final boolean _tmpSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_3 != 0;
        _item.setSynced(_tmpSynced);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _item.setCreatedAt(_tmpCreatedAt);
        final boolean _tmpDeleted;
        final int _tmp_4;
        // As in the other unfiltered lookups, deleted may be true here.
        _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_4 != 0;
        _item.setDeleted(_tmpDeleted);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
        _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
        final String _tmpSkuItemId;
        _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
        _item.setSkuItemId(_tmpSkuItemId);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
        _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
        final String _tmpFactoryLinesId;
        _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
        _item.setFactoryLinesId(_tmpFactoryLinesId);
        final String _tmpDefectImageLocalUrl;
        _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
        _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
        final String _tmpDefectImageRemoteUrl;
        _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
        _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
        final String _tmpMediaInspection;
        _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
        _item.setMediaInspection(_tmpMediaInspection);
        final String _tmpCheckType;
        _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
        _item.setCheckType(_tmpCheckType);
        final Double _tmpMarkerX;
        if (_cursor.isNull(_cursorIndexOfMarkerX)) {
          _tmpMarkerX = null;
        } else {
          _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
        }
        _item.setMarkerX(_tmpMarkerX);
        final Double _tmpMarkerY;
        if (_cursor.isNull(_cursorIndexOfMarkerY)) {
          _tmpMarkerY = null;
        } else {
          _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
        }
        _item.setMarkerY(_tmpMarkerY);
        final boolean _tmpDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
        _tmpDraft = _tmp_7 != 0;
        _item.setDraft(_tmpDraft);
        final boolean _tmpAqlTypeRejection;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
        _tmpAqlTypeRejection = _tmp_8 != 0;
        _item.setAqlTypeRejection(_tmpAqlTypeRejection);
        final boolean _tmpDefectFormatStatus;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
        _tmpDefectFormatStatus = _tmp_9 != 0;
        _item.setDefectFormatStatus(_tmpDefectFormatStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally along with the cursor, since this query runs only once.
      _statement.release();
    }
  }

  /**
   * Suspending page of visible A-GRADE and B-GRADE rows, with the highest created_at first. The
   * offset is page times pageSize, but the page length is fixed at 10 rows.
   */
  @Override
  public Object getHistoryPagedList(int page, int pageSize,
      Continuation<? super List<InspectionHistoryDataTable>> continuation) {
    // LIMIT ?*?, 10 uses SQLite's offset-then-count form: skip page*pageSize rows, then take up to
    // 10. With page 2 and pageSize 10 it skips 20 rows and returns rows 21 to 30; with page 0 it
    // starts at the first row. Draft rows are not excluded here.
    final String _sql = "SELECT * FROM inspectionHistory WHERE (report_type = 'A-GRADE' OR report_type = 'B-GRADE') AND deleted = 0 ORDER BY created_at DESC LIMIT ?*?, 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // page and pageSize are primitive ints bound as longs, so they have no null case.
    _statement.bindLong(_argIndex, page);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            _item.setUid(_cursor.getInt(_cursorIndexOfUid));
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

/**
 * Read-side access to the inspectionHistory table. Each method maps every column by name into an
 * InspectionHistoryDataTable, so the three mapping blocks must stay in step with each other and
 * with the table's columns.
 */
  // Returns an observable list that re-runs its query whenever inspectionHistory changes. It never
  // returns rows that are deleted or draft, or whose report_type is outside the four listed
  // values.
  @Override
  public LiveData<List<InspectionHistoryDataTable>> getLiveHistory() {
    // LIMIT 100 caps the list at the 100 rows with the highest created_at. The query takes no
    // arguments, hence the count of 0 passed to acquire.
    final String _sql = "SELECT * FROM inspectionHistory WHERE (report_type = 'A-GRADE' OR report_type = 'B-GRADE' OR report_type = 'LOADING-QUANTITY' OR report_type = 'PRODUCTION') AND deleted = 0 AND draft = 0 ORDER BY created_at DESC LIMIT 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"inspectionHistory"}, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item;
            _item = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            // deleted always reads false here, because the WHERE clause admits only deleted = 0.
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _item.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            // draft also always reads false here, since the query excludes draft rows, but it is
            // still copied into the entity.
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item.setDefectFormatStatus(_tmpDefectFormatStatus);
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

  /**
   * Blocking lookup of one visible row by server _id. It returns null when no row matches or the
   * match is soft-deleted, because unlike getInspectionHistoryById it filters out deleted rows.
   */
  @Override
  public InspectionHistoryDataTable getInspectionHistoryRecordById(String id) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE _id = ? AND deleted = 0";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
      final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
      final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
      final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
      final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
      final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
      final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
      final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
      final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
      final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
      final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
      final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
      final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
      final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
      final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
      final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
      final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
      final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
      final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
      final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
      final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
      final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
      final InspectionHistoryDataTable _result;
      // Only the first matching row is mapped; any further rows with the same _id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new InspectionHistoryDataTable();
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTempId;
        _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
        _result.setTempId(_tmpTempId);
        final String _tmpQuantity;
        _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
        _result.setQuantity(_tmpQuantity);
        final String _tmpReportType;
        _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
        _result.setReportType(_tmpReportType);
        final String _tmpUser;
        _tmpUser = _cursor.getString(_cursorIndexOfUser);
        _result.setUser(_tmpUser);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDefectItem);
        _result.setDefectItem(Converters.fromStringToDefectItem(_tmp));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
        _result.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
        _result.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
        final String _tmpInspectionSettingId;
        _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
        _result.setInspectionSettingId(_tmpInspectionSettingId);
        final String _tmpInspectionType;
        _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
        _result.setInspectionType(_tmpInspectionType);
        final String _tmpInspectionSettingTempId;
        _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
        _result.setInspectionSettingTempId(_tmpInspectionSettingTempId);
        final String _tmpDefectType;
        _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
        _result.setDefectType(_tmpDefectType);
        final String _tmpDefectSide;
        _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
        _result.setDefectSide(_tmpDefectSide);
        final boolean _tmpSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_3 != 0;
        _result.setSynced(_tmpSynced);
        final long _tmpCreatedAt;
        _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
        _result.setCreatedAt(_tmpCreatedAt);
        final boolean _tmpDeleted;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_4 != 0;
        _result.setDeleted(_tmpDeleted);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
        _result.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
        final String _tmpSkuItemId;
        _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
        _result.setSkuItemId(_tmpSkuItemId);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
        _result.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
        final String _tmpFactoryLinesId;
        _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
        _result.setFactoryLinesId(_tmpFactoryLinesId);
        final String _tmpDefectImageLocalUrl;
        _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
        _result.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
        final String _tmpDefectImageRemoteUrl;
        _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
        _result.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
        final String _tmpMediaInspection;
        _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
        _result.setMediaInspection(_tmpMediaInspection);
        final String _tmpCheckType;
        _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
        _result.setCheckType(_tmpCheckType);
        final Double _tmpMarkerX;
        if (_cursor.isNull(_cursorIndexOfMarkerX)) {
          _tmpMarkerX = null;
        } else {
          _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
        }
        _result.setMarkerX(_tmpMarkerX);
        final Double _tmpMarkerY;
        if (_cursor.isNull(_cursorIndexOfMarkerY)) {
          _tmpMarkerY = null;
        } else {
          _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
        }
        _result.setMarkerY(_tmpMarkerY);
        final boolean _tmpDraft;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
        _tmpDraft = _tmp_7 != 0;
        _result.setDraft(_tmpDraft);
        final boolean _tmpAqlTypeRejection;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
        _tmpAqlTypeRejection = _tmp_8 != 0;
        _result.setAqlTypeRejection(_tmpAqlTypeRejection);
        final boolean _tmpDefectFormatStatus;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
        _tmpDefectFormatStatus = _tmp_9 != 0;
        _result.setDefectFormatStatus(_tmpDefectFormatStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending lookup by server _id that does not filter on deleted, so a soft-deleted row is
   * still returned. It returns null when none matches.
   */
  @Override
  public Object getInspectionHistoryById(final String id,
      Continuation<? super InspectionHistoryDataTable> continuation) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionHistoryDataTable>() {
      @Override
      public InspectionHistoryDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLines = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final InspectionHistoryDataTable _result;
          if(_cursor.moveToFirst()) {
            _result = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _result.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _result.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _result.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _result.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _result.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _result.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _result.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _result.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _result.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _result.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _result.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _result.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _result.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            // deleted may be true here because the SQL has no deleted filter.
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _result.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _result.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _result.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLines);
            _result.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _result.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _result.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _result.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _result.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _result.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _result.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _result.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _result.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _result.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _result.setDefectFormatStatus(_tmpDefectFormatStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Suspending count of rows still waiting to sync, excluding drafts. Soft-deleted rows with
   * synced = 0 are counted, because the query does not filter on deleted.
   */
  @Override
  public Object getInspectionNotSyncedHistory(
      final Continuation<? super Integer> $completion) {
    // COUNT(synced) counts rows whose synced is not NULL. An aggregate without GROUP BY returns
    // exactly one row, so the cursor yields a number, 0 when nothing matches.
    final String _sql = "SELECT COUNT(synced) FROM inspectionHistory WHERE synced = 0 AND draft = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // Column 0 is the single COUNT value, read by position because the SQL gives it no
            // alias.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Suspending read of visible rows whose temp_id is in the given list. Their order is not
   * defined, since the SQL has no ORDER BY.
   */
  @Override
  public Object getInspectionHistoryByIds(final List<String> ids,
      final Continuation<? super List<InspectionHistoryDataTable>> $completion) {
    // The SQL is built on every call because the IN list needs one placeholder per id. For ids a,
    // b and c the text ends in temp_id IN (?,?,?), and three arguments are bound at slots 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM inspectionHistory WHERE deleted = 0 AND temp_id IN (");
    // ids must not be null, since size() is called on it. An empty list builds IN (), which SQLite
    // accepts and which matches no row.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : ids) {
      // A null element binds NULL, which matches no temp_id. Duplicate ids still return each
      // matching row once, because IN only tests membership.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<InspectionHistoryDataTable>>() {
      @Override
      public List<InspectionHistoryDataTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final List<InspectionHistoryDataTable> _result = new ArrayList<InspectionHistoryDataTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InspectionHistoryDataTable _item_1;
            _item_1 = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _item_1.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item_1.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _item_1.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _item_1.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _item_1.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _item_1.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _item_1.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _item_1.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _item_1.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _item_1.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _item_1.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _item_1.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _item_1.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _item_1.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item_1.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item_1.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _item_1.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _item_1.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _item_1.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
            _item_1.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _item_1.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _item_1.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _item_1.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _item_1.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _item_1.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _item_1.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _item_1.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _item_1.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _item_1.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _item_1.setDefectFormatStatus(_tmpDefectFormatStatus);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Suspending lookup by temp id that behaves like getInspectionHistoryRecordByTempId: no deleted
   * filter, first row only, and null when none matches.
   */
  @Override
  public Object getInspectionHistoryByTempId(final String tempId,
      final Continuation<? super InspectionHistoryDataTable> $completion) {
    final String _sql = "SELECT * FROM inspectionHistory WHERE temp_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (tempId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempId);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<InspectionHistoryDataTable>() {
      @Override
      public InspectionHistoryDataTable call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "temp_id");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfReportType = CursorUtil.getColumnIndexOrThrow(_cursor, "report_type");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfDefectItem = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_item");
          final int _cursorIndexOfInspectionSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting");
          final int _cursorIndexOfInspectionComment = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_comment");
          final int _cursorIndexOfInspectionSettingId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_id");
          final int _cursorIndexOfInspectionType = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_type");
          final int _cursorIndexOfInspectionSettingTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "inspection_setting_temp_id");
          final int _cursorIndexOfDefectType = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_type");
          final int _cursorIndexOfDefectSide = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_side");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfSkuItem = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item");
          final int _cursorIndexOfSkuItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_item_id");
          final int _cursorIndexOfFactoryLine = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_line");
          final int _cursorIndexOfFactoryLinesId = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_lines_id");
          final int _cursorIndexOfDefectImageLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_local_url");
          final int _cursorIndexOfDefectImageRemoteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_image_remote_url");
          final int _cursorIndexOfMediaInspection = CursorUtil.getColumnIndexOrThrow(_cursor, "media_inspection");
          final int _cursorIndexOfCheckType = CursorUtil.getColumnIndexOrThrow(_cursor, "check_type");
          final int _cursorIndexOfMarkerX = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_x");
          final int _cursorIndexOfMarkerY = CursorUtil.getColumnIndexOrThrow(_cursor, "marker_y");
          final int _cursorIndexOfDraft = CursorUtil.getColumnIndexOrThrow(_cursor, "draft");
          final int _cursorIndexOfAqlTypeRejection = CursorUtil.getColumnIndexOrThrow(_cursor, "aql_type_rejection");
          final int _cursorIndexOfDefectFormatStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "defect_format_status");
          final InspectionHistoryDataTable _result;
          // moveToFirst returns false on an empty cursor, which sends the method to the null
          // branch before any column is read.
          if(_cursor.moveToFirst()) {
            _result = new InspectionHistoryDataTable();
            final int _tmpUid;
            _tmpUid = _cursor.getInt(_cursorIndexOfUid);
            _result.setUid(_tmpUid);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpTempId;
            _tmpTempId = _cursor.getString(_cursorIndexOfTempId);
            _result.setTempId(_tmpTempId);
            final String _tmpQuantity;
            _tmpQuantity = _cursor.getString(_cursorIndexOfQuantity);
            _result.setQuantity(_tmpQuantity);
            final String _tmpReportType;
            _tmpReportType = _cursor.getString(_cursorIndexOfReportType);
            _result.setReportType(_tmpReportType);
            final String _tmpUser;
            _tmpUser = _cursor.getString(_cursorIndexOfUser);
            _result.setUser(_tmpUser);
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDefectItem);
            _result.setDefectItem(Converters.fromStringToDefectItem(_tmp));
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfInspectionSetting);
            _result.setInspectionSetting(Converters.fromStringToInspectionSetting(_tmp_1));
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfInspectionComment);
            _result.setInspectionComment(Converters.fromStringToInspectionComment(_tmp_2));
            final String _tmpInspectionSettingId;
            _tmpInspectionSettingId = _cursor.getString(_cursorIndexOfInspectionSettingId);
            _result.setInspectionSettingId(_tmpInspectionSettingId);
            final String _tmpInspectionType;
            _tmpInspectionType = _cursor.getString(_cursorIndexOfInspectionType);
            _result.setInspectionType(_tmpInspectionType);
            final String _tmpInspectionSettingTempId;
            _tmpInspectionSettingTempId = _cursor.getString(_cursorIndexOfInspectionSettingTempId);
            _result.setInspectionSettingTempId(_tmpInspectionSettingTempId);
            final String _tmpDefectType;
            _tmpDefectType = _cursor.getString(_cursorIndexOfDefectType);
            _result.setDefectType(_tmpDefectType);
            final String _tmpDefectSide;
            _tmpDefectSide = _cursor.getString(_cursorIndexOfDefectSide);
            _result.setDefectSide(_tmpDefectSide);
            final boolean _tmpSynced;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _result.setSynced(_tmpSynced);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result.setCreatedAt(_tmpCreatedAt);
            final boolean _tmpDeleted;
            final int _tmp_4;
            // Because this lookup has no deleted filter, the flag read here can be true for a
            // soft-deleted row.
            _tmp_4 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_4 != 0;
            _result.setDeleted(_tmpDeleted);
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSkuItem);
            _result.setSkuItem(Converters.fromStringToSkuItem(_tmp_5));
            final String _tmpSkuItemId;
            _tmpSkuItemId = _cursor.getString(_cursorIndexOfSkuItemId);
            _result.setSkuItemId(_tmpSkuItemId);
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfFactoryLine);
            _result.setFactoryLines(Converters.fromStringFactoryLinesModel(_tmp_6));
            final String _tmpFactoryLinesId;
            _tmpFactoryLinesId = _cursor.getString(_cursorIndexOfFactoryLinesId);
            _result.setFactoryLinesId(_tmpFactoryLinesId);
            final String _tmpDefectImageLocalUrl;
            _tmpDefectImageLocalUrl = _cursor.getString(_cursorIndexOfDefectImageLocalUrl);
            _result.setDefectImageLocalUrl(_tmpDefectImageLocalUrl);
            final String _tmpDefectImageRemoteUrl;
            _tmpDefectImageRemoteUrl = _cursor.getString(_cursorIndexOfDefectImageRemoteUrl);
            _result.setDefectImageRemoteUrl(_tmpDefectImageRemoteUrl);
            final String _tmpMediaInspection;
            _tmpMediaInspection = _cursor.getString(_cursorIndexOfMediaInspection);
            _result.setMediaInspection(_tmpMediaInspection);
            final String _tmpCheckType;
            _tmpCheckType = _cursor.getString(_cursorIndexOfCheckType);
            _result.setCheckType(_tmpCheckType);
            final Double _tmpMarkerX;
            if (_cursor.isNull(_cursorIndexOfMarkerX)) {
              _tmpMarkerX = null;
            } else {
              _tmpMarkerX = _cursor.getDouble(_cursorIndexOfMarkerX);
            }
            _result.setMarkerX(_tmpMarkerX);
            final Double _tmpMarkerY;
            if (_cursor.isNull(_cursorIndexOfMarkerY)) {
              _tmpMarkerY = null;
            } else {
              _tmpMarkerY = _cursor.getDouble(_cursorIndexOfMarkerY);
            }
            _result.setMarkerY(_tmpMarkerY);
            final boolean _tmpDraft;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfDraft);
            _tmpDraft = _tmp_7 != 0;
            _result.setDraft(_tmpDraft);
            final boolean _tmpAqlTypeRejection;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfAqlTypeRejection);
            _tmpAqlTypeRejection = _tmp_8 != 0;
            _result.setAqlTypeRejection(_tmpAqlTypeRejection);
            final boolean _tmpDefectFormatStatus;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfDefectFormatStatus);
            _tmpDefectFormatStatus = _tmp_9 != 0;
            _result.setDefectFormatStatus(_tmpDefectFormatStatus);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }
}
