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

/**
 * Room DAO over the inspectionHistory and inlineInspectionSaveCount tables. Methods that return
 * Object with a Continuation suspend through CoroutinesRoom. The other methods block the calling
 * thread.
 */
@SuppressWarnings("unchecked")
public final class InspectionHistoryDataDao_Impl implements InspectionHistoryDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InspectionHistoryDataTable> __insertionAdapterOfInspectionHistoryDataTable;

  private final EntityInsertionAdapter<InlineInspectionSaveCountDataTable> __insertionAdapterOfInlineInspectionSaveCountDataTable;

  private final EntityDeletionOrUpdateAdapter<InspectionHistoryDataTable> __updateAdapterOfInspectionHistoryDataTable;

  private final SharedSQLiteStatement __preparedStmtOfUpdateInspectionHistory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSettingInHistory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSettingIdInHistory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCommentInHistoryWithTempId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllInspectionHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionHistoryWithTempId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryForeverWithTempId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistorySyncedWithTempId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInspectionHistoryWithId;

  public InspectionHistoryDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInspectionHistoryDataTable = new EntityInsertionAdapter<InspectionHistoryDataTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Binding a uid of 0 turns into NULL through nullif, so SQLite assigns the next rowid. Any
        // other uid is kept as given. OR REPLACE deletes a row that clashes on a key and writes
        // this one in its place, so inserting with an existing uid overwrites the whole row rather
        // than failing.
        return "INSERT OR REPLACE INTO `inspectionHistory` (`uid`,`_id`,`temp_id`,`quantity`,`report_type`,`user`,`defect_item`,`inspection_setting`,`inspection_comment`,`inspection_setting_id`,`inspection_type`,`inspection_setting_temp_id`,`defect_type`,`defect_side`,`synced`,`created_at`,`deleted`,`sku_item`,`sku_item_id`,`factory_line`,`factory_lines_id`,`defect_image_local_url`,`defect_image_remote_url`,`media_inspection`,`check_type`,`marker_x`,`marker_y`,`draft`,`aql_type_rejection`,`defect_format_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final InspectionHistoryDataTable entity) {
        // Bind positions follow the column order of the query above, from 1 to 30. Adding or
        // moving a column means shifting every later index here and in the update adapter.
        statement.bindLong(1, entity.getUid());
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
        // Object fields are stored as the strings that Converters produces. A null result is
        // written as SQL NULL.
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
        // Booleans are stored as 1 or 0. For example, a synced entity writes 1 into column 15.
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
        // Marker coordinates are nullable doubles. An absent marker is stored as NULL, not as 0.0.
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
      }
    };
    this.__insertionAdapterOfInlineInspectionSaveCountDataTable = new EntityInsertionAdapter<InlineInspectionSaveCountDataTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE keeps the existing row when this one clashes on a key, and insertAndReturnId
        // then returns -1 instead of a rowid. A uid of 0 again becomes NULL, so a fresh rowid is
        // assigned.
        return "INSERT OR IGNORE INTO `inlineInspectionSaveCount` (`uid`,`save_count`,`sku_id`,`factory_lines_id`,`check_type`,`setting_tempId`,`temp_id`,`_id`,`report_list_ids`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final InlineInspectionSaveCountDataTable entity) {
        statement.bindLong(1, entity.getUid());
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
        // The report id list is stored as one string from Converters.fromStringList. A null result
        // becomes NULL.
        final String _tmp = Converters.fromStringList(entity.getReportIds());
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, _tmp);
        }
      }
    };
    this.__updateAdapterOfInspectionHistoryDataTable = new EntityDeletionOrUpdateAdapter<InspectionHistoryDataTable>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // OR IGNORE makes an update that would break a constraint skip quietly instead of
        // throwing. The row is found by uid alone, so an entity whose uid has no row changes
        // nothing.
        return "UPDATE OR IGNORE `inspectionHistory` SET `uid` = ?,`_id` = ?,`temp_id` = ?,`quantity` = ?,`report_type` = ?,`user` = ?,`defect_item` = ?,`inspection_setting` = ?,`inspection_comment` = ?,`inspection_setting_id` = ?,`inspection_type` = ?,`inspection_setting_temp_id` = ?,`defect_type` = ?,`defect_side` = ?,`synced` = ?,`created_at` = ?,`deleted` = ?,`sku_item` = ?,`sku_item_id` = ?,`factory_line` = ?,`factory_lines_id` = ?,`defect_image_local_url` = ?,`defect_image_remote_url` = ?,`media_inspection` = ?,`check_type` = ?,`marker_x` = ?,`marker_y` = ?,`draft` = ?,`aql_type_rejection` = ?,`defect_format_status` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final InspectionHistoryDataTable entity) {
        // Positions 1 to 30 mirror the insert binding and must stay in the same order.
        statement.bindLong(1, entity.getUid());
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
        // Position 31 feeds the WHERE uid. The same uid is also written back at position 1, so the
        // key never changes through this update.
        statement.bindLong(31, entity.getUid());
      }
    };
    this.__preparedStmtOfUpdateInspectionHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Stores the server id for a locally created row and marks it synced in the same write. A
        // null tempId compares as unknown in SQL and matches no row.
        final String _query = "UPDATE inspectionHistory SET _id = ?, synced = 1 WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSettingInHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every history row that shares this settings temp id gets the same serialised setting.
        final String _query = "UPDATE inspectionHistory SET inspection_setting = ? WHERE inspection_setting_temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSettingIdInHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE inspectionHistory SET inspection_setting_id = ? WHERE inspection_setting_temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCommentInHistoryWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The caller supplies the synced flag, so a comment change can be stored as either sent or
        // unsent.
        final String _query = "UPDATE inspectionHistory SET inspection_comment = ?, synced = ? WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllInspectionHistory = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row, including rows not yet synced.
        final String _query = "DELETE FROM inspectionHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspectionHistoryWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Soft delete: the row stays with deleted = 1 and synced = 0, so it still counts as an
        // unsent change.
        final String _query = "UPDATE inspectionHistory SET deleted = 1, synced = 0 WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistoryForeverWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Hard delete. Unlike the soft-delete statements, no row is kept.
        final String _query = "DELETE from inspectionHistory WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistorySyncedWithTempId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Marks the row deleted and synced in one step, so it is not picked up as an unsent
        // change.
        final String _query = "UPDATE inspectionHistory SET synced = 1, deleted = 1 WHERE temp_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteInspectionHistoryWithId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same soft delete as the temp id variant, but keyed on _id. A row whose _id is still NULL
        // is never matched.
        final String _query = "UPDATE inspectionHistory SET deleted = 1, synced = 0 WHERE _id = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertInspectionHistory(final InspectionHistoryDataTable inspectionHistory,
      final Continuation<? super Long> arg1) {
    // The true flag runs the callable on Room's transaction executor. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the rowid of the row written, whether new or replacing an old one.
          final long _result = __insertionAdapterOfInspectionHistoryDataTable.insertAndReturnId(inspectionHistory);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public void insertHistories(final List<InspectionHistoryDataTable> inspectionHistories) {
    // Throws when called from inside a suspending transaction. This method blocks the caller and
    // must run outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if one row fails none are kept. An empty
      // list commits nothing.
      __insertionAdapterOfInspectionHistoryDataTable.insert(inspectionHistories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertSaveCountRecord(
      final InlineInspectionSaveCountDataTable inlineInspectionSaveCountDataTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when OR IGNORE skipped the row because of a clash.
      long _result = __insertionAdapterOfInlineInspectionSaveCountDataTable.insertAndReturnId(inlineInspectionSaveCountDataTable);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateHistory(final InspectionHistoryDataTable inspectionHistoryDataTable,
      final Continuation<? super Integer> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the count of rows changed, which is 0 when no row has this uid.
          int _total = __updateAdapterOfInspectionHistoryDataTable.handle(inspectionHistoryDataTable);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  @Override
  public int updateHistoryWithoutSuspend(final InspectionHistoryDataTable inspectionHistoryTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same uid-keyed update as updateHistory, run on the calling thread.
      int _total = __updateAdapterOfInspectionHistoryDataTable.handle(inspectionHistoryTable);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertInlineHistories(final List<InspectionHistoryDataTable> inspectionHistories,
      final InlineInspectionSaveCountDataTable saveCountDataTable,
      final Continuation<? super Unit> arg2) {
    // The interface's default body writes both the history rows and the save-count record inside
    // one withTransaction block, so either both are kept or neither is.
    return RoomDatabaseKt.withTransaction(__db, (Function1<Continuation<? super Unit>, Object>) (__cont) -> InspectionHistoryDataDao.DefaultImpls.insertInlineHistories(InspectionHistoryDataDao_Impl.this, inspectionHistories, saveCountDataTable, __cont), arg2);
  }

  @Override
  public Object updateInspectionHistory(final String tempId, final String id,
      final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The shared statement is reused across calls. Each call rebinds both arguments before
        // executing, so no value from an earlier call carries over.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInspectionHistory.acquire();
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
          // Returns how many rows carried the given temp id. This is 0 when tempId is null or
          // unknown.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Released only after endTransaction, so the shared statement is not handed to another
          // caller while still in use. Being in finally, release also runs when the update throws.
          __preparedStmtOfUpdateInspectionHistory.release(_stmt);
        }
      }
    }, arg2);
  }

  @Override
  public Object updateSettingInHistory(final InspectionSetting inspectionSetting,
      final String settingTempId, final Continuation<? super Integer> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSettingInHistory.acquire();
        int _argIndex = 1;
        // A setting that converts to null clears the column to NULL on every matching row.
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
          // Returns how many rows carried the given settings temp id.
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

}
