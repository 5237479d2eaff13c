/*
 * Sets up the SQLite file behind the app's Room database and hands out its data-access objects.
 * createOpenHelper gives Room an open helper whose delegate creates the eighteen tables and their
 * unique indexes, drops them on a destructive migration, and checks each table against the
 * expected layout. The delegate also relays create, open and destructive-migration events to
 * registered callbacks. createInvalidationTracker lists the same tables so that writes reach
 * observers, and clearAllTables empties them in one transaction. Table names, columns and indexes
 * are repeated across these methods and must change together everywhere, along with the version
 * and hashes passed to RoomOpenHelper.
 */
package co.jp.quarorix.idas.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.jp.quarorix.idas.datadaos.CommentsDataDao;
import co.jp.quarorix.idas.datadaos.CommentsDataDao_Impl;
import co.jp.quarorix.idas.datadaos.DefectCategoryDataDao;
import co.jp.quarorix.idas.datadaos.DefectCategoryDataDao_Impl;
import co.jp.quarorix.idas.datadaos.DefectItemDao;
import co.jp.quarorix.idas.datadaos.DefectItemDao_Impl;
import co.jp.quarorix.idas.datadaos.FactoryLinesDataDao;
import co.jp.quarorix.idas.datadaos.FactoryLinesDataDao_Impl;
import co.jp.quarorix.idas.datadaos.FavouriteUsersDataDao;
import co.jp.quarorix.idas.datadaos.FavouriteUsersDataDao_Impl;
import co.jp.quarorix.idas.datadaos.GroupDataDao;
import co.jp.quarorix.idas.datadaos.GroupDataDao_Impl;
import co.jp.quarorix.idas.datadaos.GroupDetailDataDao;
import co.jp.quarorix.idas.datadaos.GroupDetailDataDao_Impl;
import co.jp.quarorix.idas.datadaos.GroupStyleDataDao;
import co.jp.quarorix.idas.datadaos.GroupStyleDataDao_Impl;
import co.jp.quarorix.idas.datadaos.HistoryWithSettingDao;
import co.jp.quarorix.idas.datadaos.HistoryWithSettingDao_Impl;
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao;
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao_Impl;
import co.jp.quarorix.idas.datadaos.InspectionDataDao;
import co.jp.quarorix.idas.datadaos.InspectionDataDao_Impl;
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao;
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao_Impl;
import co.jp.quarorix.idas.datadaos.InspectionReportSyncDao;
import co.jp.quarorix.idas.datadaos.InspectionReportSyncDao_Impl;
import co.jp.quarorix.idas.datadaos.InspectionTypeDataDao;
import co.jp.quarorix.idas.datadaos.InspectionTypeDataDao_Impl;
import co.jp.quarorix.idas.datadaos.MembersDataDao;
import co.jp.quarorix.idas.datadaos.MembersDataDao_Impl;
import co.jp.quarorix.idas.datadaos.SKUDataDao;
import co.jp.quarorix.idas.datadaos.SKUDataDao_Impl;
import co.jp.quarorix.idas.datadaos.SummaryListDao;
import co.jp.quarorix.idas.datadaos.SummaryListDao_Impl;
import co.jp.quarorix.idas.datadaos.TemplatesDataDao;
import co.jp.quarorix.idas.datadaos.TemplatesDataDao_Impl;
import co.jp.quarorix.idas.datadaos.UserRolesDataDao;
import co.jp.quarorix.idas.datadaos.UserRolesDataDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete RoomDatabase for AppDatabase. One instance owns one SupportSQLiteOpenHelper, one
 * InvalidationTracker and up to nineteen DAO objects, and each DAO is built with this instance as
 * its database. The file is opened lazily through the helper returned by createOpenHelper, the
 * first time a readable or writable database is requested, as clearAllTables does. The delegate
 * hooks then run in the order RoomOpenHelper chooses: create or migrate first, then open.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field starts null and is filled once by its getter. volatile makes the fully built
   * object visible to threads that read the field without taking the lock, and the fast path of
   * every getter relies on that. Without it, a thread could see a non-null reference before the
   * constructor's writes had landed.
   */
  private volatile GroupDataDao _groupDataDao;

  private volatile TemplatesDataDao _templatesDataDao;

  private volatile InspectionTypeDataDao _inspectionTypeDataDao;

  private volatile GroupStyleDataDao _groupStyleDataDao;

  private volatile FactoryLinesDataDao _factoryLinesDataDao;

  private volatile GroupDetailDataDao _groupDetailDataDao;

  private volatile MembersDataDao _membersDataDao;

  private volatile UserRolesDataDao _userRolesDataDao;

  private volatile InspectionDataDao _inspectionDataDao;

  private volatile InspectionHistoryDataDao _inspectionHistoryDataDao;

  private volatile DefectItemDao _defectItemDao;

  private volatile DefectCategoryDataDao _defectCategoryDataDao;

  private volatile SKUDataDao _sKUDataDao;

  private volatile CommentsDataDao _commentsDataDao;

  private volatile HistoryWithSettingDao _historyWithSettingDao;

  private volatile InlineInspectionSaveCountDataDao _inlineInspectionSaveCountDataDao;

  private volatile FavouriteUsersDataDao _favouriteUsersDataDao;

  private volatile InspectionReportSyncDao _inspectionReportSyncDao;

  private volatile SummaryListDao _summaryListDao;

  /**
   * Builds the helper that Room opens the file through. A RoomOpenHelper callback wraps the
   * delegate that holds the schema hooks, and the factory from the builder configuration turns the
   * name and callback into the helper. The hooks run when the helper first opens the file, not
   * when this method returns.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 24 is the schema version handed to the delegate. RoomOpenHelper compares it with the version
    // stored in the file to choose between create, upgrade or plain open. The two strings after
    // the delegate are hashes. When an existing file is opened, RoomOpenHelper compares the hash
    // stored in room_master_table with them and rejects the file if neither matches.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(24) {
      // Runs when the helper creates a new file, and again after dropAllTables on a destructive
      // migration. Every statement uses IF NOT EXISTS, and each table is followed by its unique
      // indexes. Each column's type and NOT NULL flag must match the TableInfo built for it in
      // onValidateSchema, or validation reports the table as changed.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is an AUTOINCREMENT rowid alias, so SQLite never hands out a uid twice, even after
        // deletes. id is a separate, nullable text key. In groups, usersCount, styles,
        // defectFormats and is_synced are NOT NULL, and every other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `name` TEXT, `role` TEXT, `usersCount` INTEGER NOT NULL, `styles` INTEGER NOT NULL, `defectFormats` INTEGER NOT NULL, `addedDate` TEXT, `is_synced` INTEGER NOT NULL, `access` TEXT, `inspection_level` TEXT, `conversion_value` REAL, `synced_at` TEXT)");
        // SQLite treats NULLs as distinct in a unique index, so many groups rows may have a null
        // id. A second row with an id already present, say two rows with id g1, breaks the index,
        // and the write fails unless the statement names a conflict action.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groups_id` ON `groups` (`id`)");
        // templates gets no index, so apart from uid nothing stops two rows from sharing the same
        // templateId. The four prefixed sets of name and image columns are all nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `templates` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT, `userId` TEXT, `name` TEXT, `is_synced` INTEGER NOT NULL, `idasTemplate` INTEGER NOT NULL, `status` TEXT, `foName` TEXT, `foImageName` TEXT, `foImageServerUrl` TEXT, `foImageUrl` TEXT, `fiName` TEXT, `fiImageName` TEXT, `fiImageServerUrl` TEXT, `fiImageUrl` TEXT, `boName` TEXT, `boImageName` TEXT, `boImageServerUrl` TEXT, `boImageUrl` TEXT, `biName` TEXT, `biImageName` TEXT, `biImageServerUrl` TEXT, `biImageUrl` TEXT)");
        // inspectiontypes is unique on id like groups. status and sortOrder are required integers,
        // and the rest is nullable text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspectiontypes` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `name` TEXT, `iconName` TEXT, `iconUrl` TEXT, `status` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `translations` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inspectiontypes_id` ON `inspectiontypes` (`id`)");
        // Unlike the other tables, inspectionData has no uid. Its primary key is report_tag,
        // inspection_date, inspection_type and style_id together, and all four are NOT NULL. Two
        // rows that differ only in report_tag, say 1 and 2 for the same date, type and style, can
        // both be stored. A second row repeating all four values conflicts with the first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspectionData` (`check_type` TEXT, `report_tag` INTEGER NOT NULL, `num_of_inspector` INTEGER NOT NULL, `extraction_rate` REAL, `acceptable_level` REAL, `inspection_date` INTEGER NOT NULL, `start_time` TEXT, `end_time` TEXT, `inspection_style` TEXT, `style_id` TEXT NOT NULL, `inspection_type` TEXT NOT NULL, `inspection_type_id` TEXT, `inspection_type_obj` TEXT, `id` TEXT, `temp_id` TEXT, `synced` INTEGER NOT NULL, `sku` TEXT, `published` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `last_update` INTEGER NOT NULL, `aql_type` TEXT NOT NULL, `inspection_level` TEXT NOT NULL, `shipment_quantity` INTEGER NOT NULL, `acceptance_level` TEXT NOT NULL, `aql_rate` REAL NOT NULL, `conversion_value` REAL NOT NULL, `sample_size` INTEGER NOT NULL, `aql_ac` INTEGER NOT NULL, `aql_re` INTEGER NOT NULL, PRIMARY KEY(`report_tag`, `inspection_date`, `inspection_type`, `style_id`))");
        // temp_id is nullable yet unique, so rows without a temp_id never collide on it, while the
        // composite primary key stays the row's identity.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inspectionData_temp_id` ON `inspectionData` (`temp_id`)");
        // inspection_setting_temp_id is the only NOT NULL text column in inspectionHistory, so
        // every history row must name one. _id and temp_id may both be null, and each has its own
        // unique index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inspectionHistory` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `temp_id` TEXT, `quantity` TEXT, `report_type` TEXT, `user` TEXT, `defect_item` TEXT, `inspection_setting` TEXT, `inspection_comment` TEXT, `inspection_setting_id` TEXT, `inspection_type` TEXT, `inspection_setting_temp_id` TEXT NOT NULL, `defect_type` TEXT, `defect_side` TEXT, `synced` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `sku_item` TEXT, `sku_item_id` TEXT, `factory_line` TEXT, `factory_lines_id` TEXT, `defect_image_local_url` TEXT, `defect_image_remote_url` TEXT, `media_inspection` TEXT, `check_type` TEXT, `marker_x` REAL, `marker_y` REAL, `draft` INTEGER NOT NULL, `aql_type_rejection` INTEGER NOT NULL, `defect_format_status` INTEGER NOT NULL)");
        // These are two single-column unique indexes, not one index on the pair. _id and temp_id
        // must each be unique on their own, so a row whose temp_id matches another row's conflicts
        // even when the _id values differ.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inspectionHistory__id` ON `inspectionHistory` (`_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_inspectionHistory_temp_id` ON `inspectionHistory` (`temp_id`)");
        // skuData's sort_order is a nullable INTEGER, so rows without one are allowed. In an
        // ascending sort SQLite places those NULLs before any number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `skuData` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `color` TEXT, `status` INTEGER NOT NULL, `size` TEXT, `group_style` TEXT, `sort_order` INTEGER, `access` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_skuData_id` ON `skuData` (`id`)");
        // In styles only uid, is_synced and status are NOT NULL. status is TEXT here, while
        // skuData and inspectiontypes store a column of the same name as INTEGER, so the name does
        // not imply one type across tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `styles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `name` TEXT, `groupName` TEXT, `inspectionType` TEXT, `styleNo` TEXT, `template` TEXT, `inspectFrom` TEXT, `inspectTo` TEXT, `groupId` TEXT, `is_synced` INTEGER NOT NULL, `extractionRate` TEXT, `acceptableLevel` TEXT, `defectFormat` TEXT, `status` TEXT NOT NULL, `quantity_per_person` INTEGER, `quantity` INTEGER, `responsible_user` TEXT, `material` TEXT, `access` TEXT, `report_count_data` TEXT, `ref_image` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_styles_id` ON `styles` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `factorylines` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `name` TEXT, `groupId` TEXT, `is_synced` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_factorylines_id` ON `factorylines` (`id`)");
        // groupdetails repeats access, inspection_level and conversion_value from groups. Here,
        // though, defectFormats is a nullable INTEGER, whereas groups requires it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupdetails` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `workTimeFrom` TEXT, `workTimeTo` TEXT, `defectFormats` INTEGER, `groupId` TEXT, `is_synced` INTEGER NOT NULL, `access` TEXT, `inspection_level` TEXT, `conversion_value` REAL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groupdetails_id` ON `groupdetails` (`id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `groupmembers` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `name` TEXT, `userName` TEXT, `email` TEXT, `role` TEXT, `total` INTEGER NOT NULL, `superUsersCount` INTEGER NOT NULL, `generalUsersCount` INTEGER NOT NULL, `memberData` TEXT, `groupId` TEXT, `is_synced` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groupmembers_id` ON `groupmembers` (`id`)");
        // userroles has no unique index on id, unlike groups, factorylines, groupdetails and
        // groupmembers, so duplicate id values are stored as separate rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `userroles` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `userId` TEXT, `name` TEXT, `sortOrder` INTEGER, `is_synced` INTEGER NOT NULL, `updatedGroup` INTEGER NOT NULL, `availableInui` INTEGER NOT NULL, `addUser` INTEGER NOT NULL, `iconName` TEXT, `iconUrl` TEXT, `iconServerUrl` TEXT)");
        // defectData requires _id, name, defect_number and both the format and category ids. With
        // the unique index below, its _id is the only _id column in the schema that is both NOT
        // NULL and unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `defectData` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT NOT NULL, `temp_id` TEXT, `name` TEXT NOT NULL, `defect_number` INTEGER NOT NULL, `defect_format_id` TEXT NOT NULL, `defect_category_id` TEXT NOT NULL, `translations` TEXT, `status` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_defectData_temp_id` ON `defectData` (`temp_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_defectData__id` ON `defectData` (`_id`)");
        // defectCategory's _id is nullable but unique. format_id and translations are free text
        // with no index.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `defectCategory` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `name` TEXT, `format_id` TEXT, `translations` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_defectCategory__id` ON `defectCategory` (`_id`)");
        // parent_history_id and parent_history_temp_id are plain nullable text. No foreign key is
        // declared on them, so SQLite checks nothing about their values, and deleting rows
        // elsewhere leaves them untouched.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `comments` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `temp_id` TEXT, `parent_history_id` TEXT, `parent_history_temp_id` TEXT, `comment_text` TEXT, `media_url_local` TEXT, `media_url_remote` TEXT, `synced` INTEGER NOT NULL, `deleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_comments_id` ON `comments` (`id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_comments_temp_id` ON `comments` (`temp_id`)");
        // Every column except report_list_ids is NOT NULL, yet the table has no index. Two rows
        // with the same sku_id, factory_lines_id, check_type and setting_tempId are therefore both
        // kept.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inlineInspectionSaveCount` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `save_count` INTEGER NOT NULL, `sku_id` TEXT NOT NULL, `factory_lines_id` TEXT NOT NULL, `check_type` TEXT NOT NULL, `setting_tempId` TEXT NOT NULL, `temp_id` TEXT NOT NULL, `_id` TEXT NOT NULL, `report_list_ids` TEXT)");
        // favouriteUsers is unique on _id only, so email and the display names may repeat or be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favouriteUsers` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `_id` TEXT, `name` TEXT, `email` TEXT, `addedDate` TEXT, `displayName` TEXT, `userDisplayName` TEXT)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favouriteUsers__id` ON `favouriteUsers` (`_id`)");
        // data_last_sync_time and temp_id are both required. With no unique index on temp_id, the
        // table can hold several rows for one temp_id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `InspectionReportSyncDataTable` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data_last_sync_time` INTEGER NOT NULL, `temp_id` TEXT NOT NULL)");
        // inspection_date here is TEXT NOT NULL, whereas inspectionData keeps a column of the same
        // name as INTEGER. The counts and the min and max report tags are required integers, and
        // only inspection_details may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SummaryListTable` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `inspection_type` TEXT NOT NULL, `inspection_type_id` TEXT NOT NULL, `inspections_count` INTEGER NOT NULL, `report_tag_count` INTEGER NOT NULL, `min_report_tag` INTEGER NOT NULL, `max_report_tag` INTEGER NOT NULL, `style_no` TEXT NOT NULL, `style_id` TEXT NOT NULL, `inspection_date` TEXT NOT NULL, `inspection_details` TEXT)");
        // room_master_table holds a single row, keyed by the fixed id, that carries the identity
        // hash RoomOpenHelper reads back on later opens. If the statement runs again, INSERT OR
        // REPLACE overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ee142f4776aae51eeb6553fac0cd1919')");
      }

      // RoomOpenHelper calls this when the stored version has no migration path and destructive
      // migration is allowed, then calls createAllTables, so every row in all eighteen tables is
      // lost. IF EXISTS keeps a table that an older file lacks from stopping the remaining drops.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `groups`");
        _db.execSQL("DROP TABLE IF EXISTS `templates`");
        _db.execSQL("DROP TABLE IF EXISTS `inspectiontypes`");
        _db.execSQL("DROP TABLE IF EXISTS `inspectionData`");
        _db.execSQL("DROP TABLE IF EXISTS `inspectionHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `skuData`");
        _db.execSQL("DROP TABLE IF EXISTS `styles`");
        _db.execSQL("DROP TABLE IF EXISTS `factorylines`");
        _db.execSQL("DROP TABLE IF EXISTS `groupdetails`");
        _db.execSQL("DROP TABLE IF EXISTS `groupmembers`");
        _db.execSQL("DROP TABLE IF EXISTS `userroles`");
        _db.execSQL("DROP TABLE IF EXISTS `defectData`");
        _db.execSQL("DROP TABLE IF EXISTS `defectCategory`");
        _db.execSQL("DROP TABLE IF EXISTS `comments`");
        _db.execSQL("DROP TABLE IF EXISTS `inlineInspectionSaveCount`");
        _db.execSQL("DROP TABLE IF EXISTS `favouriteUsers`");
        _db.execSQL("DROP TABLE IF EXISTS `InspectionReportSyncDataTable`");
        _db.execSQL("DROP TABLE IF EXISTS `SummaryListTable`");
        // Callbacks registered on the builder hear about the drop only after every table is gone.
        // mCallbacks is null when none were added, hence the check. The loop reads the size once,
        // so a callback added during the loop is not called.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables for a newly created file and forwards the event to each
      // callback in registration order. The framework helper's creation transaction is still open
      // here, so a callback that throws also rolls back the new tables.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the connection in mDatabase first, then lets the invalidation tracker set up its
      // bookkeeping on that connection, and only then tells callbacks. A callback that writes to a
      // table therefore already has change tracking in place. This runs on every open, including
      // right after a create or a migration.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before migration steps. DBUtil.dropFtsSyncTriggers removes the triggers Room keeps
      // for FTS content tables so that migration statements do not fire them. None of the eighteen
      // tables here is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // For each table in turn, builds the expected TableInfo, reads the actual one from the file
      // and compares them. The first mismatch returns at once with an invalid result and a
      // message, so a file with several wrong tables reports only the earliest in this order,
      // starting with groups. RoomOpenHelper turns an invalid result into an
      // IllegalStateException.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes a name, SQL type, NOT NULL flag, position in the primary key (0 when
        // not part of it) and a default value. Here uid is INTEGER, NOT NULL and position 1 of a
        // one-column key, matching the AUTOINCREMENT primary key created above. Every default is
        // null because no column in createAllTables declares a DEFAULT. The map's initial size
        // equals the column count and has no effect on the comparison.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(14);
        _columnsGroups.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("usersCount", new TableInfo.Column("usersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("styles", new TableInfo.Column("styles", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("defectFormats", new TableInfo.Column("defectFormats", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("addedDate", new TableInfo.Column("addedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("access", new TableInfo.Column("access", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("inspection_level", new TableInfo.Column("inspection_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("conversion_value", new TableInfo.Column("conversion_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("synced_at", new TableInfo.Column("synced_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares a foreign key, so every foreign-key set is empty, and a key added to
        // the file by other means would show up as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
        // Index takes a name, a unique flag and a column list, and all three must agree with the
        // CREATE UNIQUE INDEX statement for this table.
        _indicesGroups.add(new TableInfo.Index("index_groups_id", true, Arrays.asList("id")));
        final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        // TableInfo.read queries the file's own column, foreign-key and index lists for the table.
        // For a table that does not exist it comes back with no columns, so it never equals the
        // expected info.
        final TableInfo _existingGroups = TableInfo.read(_db, "groups");
        if (! _infoGroups.equals(_existingGroups)) {
          // The message names the table, then the entity class in parentheses, then prints the
          // expected and found layouts one after the other, which is what shows which column or
          // index differs.
          return new RoomOpenHelper.ValidationResult(false, "groups(co.jp.quarorix.idas.datatables.GroupsDataTable).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        final HashMap<String, TableInfo.Column> _columnsTemplates = new HashMap<String, TableInfo.Column>(23);
        _columnsTemplates.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("templateId", new TableInfo.Column("templateId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("idasTemplate", new TableInfo.Column("idasTemplate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("foName", new TableInfo.Column("foName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("foImageName", new TableInfo.Column("foImageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("foImageServerUrl", new TableInfo.Column("foImageServerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("foImageUrl", new TableInfo.Column("foImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("fiName", new TableInfo.Column("fiName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("fiImageName", new TableInfo.Column("fiImageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("fiImageServerUrl", new TableInfo.Column("fiImageServerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("fiImageUrl", new TableInfo.Column("fiImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("boName", new TableInfo.Column("boName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("boImageName", new TableInfo.Column("boImageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("boImageServerUrl", new TableInfo.Column("boImageServerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("boImageUrl", new TableInfo.Column("boImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("biName", new TableInfo.Column("biName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("biImageName", new TableInfo.Column("biImageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("biImageServerUrl", new TableInfo.Column("biImageServerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplates.put("biImageUrl", new TableInfo.Column("biImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplates = new HashSet<TableInfo.ForeignKey>(0);
        // templates expects no indexes at all, so an index created on it outside createAllTables
        // makes the index sets differ and fails validation.
        final HashSet<TableInfo.Index> _indicesTemplates = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTemplates = new TableInfo("templates", _columnsTemplates, _foreignKeysTemplates, _indicesTemplates);
        final TableInfo _existingTemplates = TableInfo.read(_db, "templates");
        if (! _infoTemplates.equals(_existingTemplates)) {
          return new RoomOpenHelper.ValidationResult(false, "templates(co.jp.quarorix.idas.datatables.TemplatesDataTable).\n"
                  + " Expected:\n" + _infoTemplates + "\n"
                  + " Found:\n" + _existingTemplates);
        }
        final HashMap<String, TableInfo.Column> _columnsInspectiontypes = new HashMap<String, TableInfo.Column>(8);
        _columnsInspectiontypes.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("iconName", new TableInfo.Column("iconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectiontypes.put("translations", new TableInfo.Column("translations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectiontypes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectiontypes = new HashSet<TableInfo.Index>(1);
        _indicesInspectiontypes.add(new TableInfo.Index("index_inspectiontypes_id", true, Arrays.asList("id")));
        final TableInfo _infoInspectiontypes = new TableInfo("inspectiontypes", _columnsInspectiontypes, _foreignKeysInspectiontypes, _indicesInspectiontypes);
        final TableInfo _existingInspectiontypes = TableInfo.read(_db, "inspectiontypes");
        if (! _infoInspectiontypes.equals(_existingInspectiontypes)) {
          return new RoomOpenHelper.ValidationResult(false, "inspectiontypes(co.jp.quarorix.idas.datatables.InspectionTypeDataTable).\n"
                  + " Expected:\n" + _infoInspectiontypes + "\n"
                  + " Found:\n" + _existingInspectiontypes);
        }
        // The primary-key positions follow the PRIMARY KEY clause, not the column order:
        // report_tag 1, inspection_date 2, inspection_type 3, style_id 4. That is why style_id is
        // declared before inspection_type yet holds position 4. Changing the order in only one
        // place makes the read-back positions disagree.
        final HashMap<String, TableInfo.Column> _columnsInspectionData = new HashMap<String, TableInfo.Column>(29);
        _columnsInspectionData.put("check_type", new TableInfo.Column("check_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("report_tag", new TableInfo.Column("report_tag", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("num_of_inspector", new TableInfo.Column("num_of_inspector", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("extraction_rate", new TableInfo.Column("extraction_rate", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("acceptable_level", new TableInfo.Column("acceptable_level", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("inspection_date", new TableInfo.Column("inspection_date", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("inspection_style", new TableInfo.Column("inspection_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("style_id", new TableInfo.Column("style_id", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("inspection_type", new TableInfo.Column("inspection_type", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("inspection_type_id", new TableInfo.Column("inspection_type_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("inspection_type_obj", new TableInfo.Column("inspection_type_obj", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("temp_id", new TableInfo.Column("temp_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("published", new TableInfo.Column("published", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("aql_type", new TableInfo.Column("aql_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("inspection_level", new TableInfo.Column("inspection_level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("shipment_quantity", new TableInfo.Column("shipment_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("acceptance_level", new TableInfo.Column("acceptance_level", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("aql_rate", new TableInfo.Column("aql_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("conversion_value", new TableInfo.Column("conversion_value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("sample_size", new TableInfo.Column("sample_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("aql_ac", new TableInfo.Column("aql_ac", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionData.put("aql_re", new TableInfo.Column("aql_re", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectionData = new HashSet<TableInfo.Index>(1);
        _indicesInspectionData.add(new TableInfo.Index("index_inspectionData_temp_id", true, Arrays.asList("temp_id")));
        final TableInfo _infoInspectionData = new TableInfo("inspectionData", _columnsInspectionData, _foreignKeysInspectionData, _indicesInspectionData);
        final TableInfo _existingInspectionData = TableInfo.read(_db, "inspectionData");
        if (! _infoInspectionData.equals(_existingInspectionData)) {
          return new RoomOpenHelper.ValidationResult(false, "inspectionData(co.jp.quarorix.idas.datatables.InspectionDataTable).\n"
                  + " Expected:\n" + _infoInspectionData + "\n"
                  + " Found:\n" + _existingInspectionData);
        }
        // inspectionHistory has thirty columns in both the CREATE statement and this map. Adding a
        // column to one and not the other, or without a migration for existing files, makes this
        // check fail.
        final HashMap<String, TableInfo.Column> _columnsInspectionHistory = new HashMap<String, TableInfo.Column>(30);
        _columnsInspectionHistory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("temp_id", new TableInfo.Column("temp_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("quantity", new TableInfo.Column("quantity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("report_type", new TableInfo.Column("report_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("user", new TableInfo.Column("user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("defect_item", new TableInfo.Column("defect_item", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("inspection_setting", new TableInfo.Column("inspection_setting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("inspection_comment", new TableInfo.Column("inspection_comment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("inspection_setting_id", new TableInfo.Column("inspection_setting_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("inspection_type", new TableInfo.Column("inspection_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("inspection_setting_temp_id", new TableInfo.Column("inspection_setting_temp_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("defect_type", new TableInfo.Column("defect_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("defect_side", new TableInfo.Column("defect_side", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("sku_item", new TableInfo.Column("sku_item", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("sku_item_id", new TableInfo.Column("sku_item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("factory_line", new TableInfo.Column("factory_line", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("factory_lines_id", new TableInfo.Column("factory_lines_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("defect_image_local_url", new TableInfo.Column("defect_image_local_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("defect_image_remote_url", new TableInfo.Column("defect_image_remote_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("media_inspection", new TableInfo.Column("media_inspection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("check_type", new TableInfo.Column("check_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("marker_x", new TableInfo.Column("marker_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("marker_y", new TableInfo.Column("marker_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("draft", new TableInfo.Column("draft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("aql_type_rejection", new TableInfo.Column("aql_type_rejection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionHistory.put("defect_format_status", new TableInfo.Column("defect_format_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionHistory = new HashSet<TableInfo.ForeignKey>(0);
        // Both unique indexes must exist in the file, so a file carrying only one of them is
        // reported as a mismatch.
        final HashSet<TableInfo.Index> _indicesInspectionHistory = new HashSet<TableInfo.Index>(2);
        _indicesInspectionHistory.add(new TableInfo.Index("index_inspectionHistory__id", true, Arrays.asList("_id")));
        _indicesInspectionHistory.add(new TableInfo.Index("index_inspectionHistory_temp_id", true, Arrays.asList("temp_id")));
        final TableInfo _infoInspectionHistory = new TableInfo("inspectionHistory", _columnsInspectionHistory, _foreignKeysInspectionHistory, _indicesInspectionHistory);
        final TableInfo _existingInspectionHistory = TableInfo.read(_db, "inspectionHistory");
        if (! _infoInspectionHistory.equals(_existingInspectionHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "inspectionHistory(co.jp.quarorix.idas.datatables.InspectionHistoryDataTable).\n"
                  + " Expected:\n" + _infoInspectionHistory + "\n"
                  + " Found:\n" + _existingInspectionHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsSkuData = new HashMap<String, TableInfo.Column>(8);
        _columnsSkuData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("group_style", new TableInfo.Column("group_style", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSkuData.put("access", new TableInfo.Column("access", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSkuData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSkuData = new HashSet<TableInfo.Index>(1);
        _indicesSkuData.add(new TableInfo.Index("index_skuData_id", true, Arrays.asList("id")));
        final TableInfo _infoSkuData = new TableInfo("skuData", _columnsSkuData, _foreignKeysSkuData, _indicesSkuData);
        final TableInfo _existingSkuData = TableInfo.read(_db, "skuData");
        if (! _infoSkuData.equals(_existingSkuData)) {
          return new RoomOpenHelper.ValidationResult(false, "skuData(co.jp.quarorix.idas.datatables.SKUDataTable).\n"
                  + " Expected:\n" + _infoSkuData + "\n"
                  + " Found:\n" + _existingSkuData);
        }
        // status is the one text column in styles flagged NOT NULL, matching TEXT NOT NULL above.
        // quantity and quantity_per_person are nullable integers.
        final HashMap<String, TableInfo.Column> _columnsStyles = new HashMap<String, TableInfo.Column>(23);
        _columnsStyles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("inspectionType", new TableInfo.Column("inspectionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("styleNo", new TableInfo.Column("styleNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("template", new TableInfo.Column("template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("inspectFrom", new TableInfo.Column("inspectFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("inspectTo", new TableInfo.Column("inspectTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("extractionRate", new TableInfo.Column("extractionRate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("acceptableLevel", new TableInfo.Column("acceptableLevel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("defectFormat", new TableInfo.Column("defectFormat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("quantity_per_person", new TableInfo.Column("quantity_per_person", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("quantity", new TableInfo.Column("quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("responsible_user", new TableInfo.Column("responsible_user", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("material", new TableInfo.Column("material", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("access", new TableInfo.Column("access", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("report_count_data", new TableInfo.Column("report_count_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStyles.put("ref_image", new TableInfo.Column("ref_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStyles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStyles = new HashSet<TableInfo.Index>(1);
        _indicesStyles.add(new TableInfo.Index("index_styles_id", true, Arrays.asList("id")));
        final TableInfo _infoStyles = new TableInfo("styles", _columnsStyles, _foreignKeysStyles, _indicesStyles);
        final TableInfo _existingStyles = TableInfo.read(_db, "styles");
        if (! _infoStyles.equals(_existingStyles)) {
          return new RoomOpenHelper.ValidationResult(false, "styles(co.jp.quarorix.idas.datatables.GroupStylesDataTable).\n"
                  + " Expected:\n" + _infoStyles + "\n"
                  + " Found:\n" + _existingStyles);
        }
        final HashMap<String, TableInfo.Column> _columnsFactorylines = new HashMap<String, TableInfo.Column>(6);
        _columnsFactorylines.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactorylines.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactorylines.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactorylines.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactorylines.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactorylines.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFactorylines = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFactorylines = new HashSet<TableInfo.Index>(1);
        _indicesFactorylines.add(new TableInfo.Index("index_factorylines_id", true, Arrays.asList("id")));
        final TableInfo _infoFactorylines = new TableInfo("factorylines", _columnsFactorylines, _foreignKeysFactorylines, _indicesFactorylines);
        final TableInfo _existingFactorylines = TableInfo.read(_db, "factorylines");
        if (! _infoFactorylines.equals(_existingFactorylines)) {
          return new RoomOpenHelper.ValidationResult(false, "factorylines(co.jp.quarorix.idas.datatables.FactoryLineDataTable).\n"
                  + " Expected:\n" + _infoFactorylines + "\n"
                  + " Found:\n" + _existingFactorylines);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupdetails = new HashMap<String, TableInfo.Column>(11);
        _columnsGroupdetails.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("workTimeFrom", new TableInfo.Column("workTimeFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("workTimeTo", new TableInfo.Column("workTimeTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("defectFormats", new TableInfo.Column("defectFormats", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("access", new TableInfo.Column("access", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("inspection_level", new TableInfo.Column("inspection_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupdetails.put("conversion_value", new TableInfo.Column("conversion_value", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupdetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupdetails = new HashSet<TableInfo.Index>(1);
        _indicesGroupdetails.add(new TableInfo.Index("index_groupdetails_id", true, Arrays.asList("id")));
        final TableInfo _infoGroupdetails = new TableInfo("groupdetails", _columnsGroupdetails, _foreignKeysGroupdetails, _indicesGroupdetails);
        final TableInfo _existingGroupdetails = TableInfo.read(_db, "groupdetails");
        if (! _infoGroupdetails.equals(_existingGroupdetails)) {
          return new RoomOpenHelper.ValidationResult(false, "groupdetails(co.jp.quarorix.idas.datatables.GroupDetailDataTable).\n"
                  + " Expected:\n" + _infoGroupdetails + "\n"
                  + " Found:\n" + _existingGroupdetails);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupmembers = new HashMap<String, TableInfo.Column>(13);
        _columnsGroupmembers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("userName", new TableInfo.Column("userName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("total", new TableInfo.Column("total", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("superUsersCount", new TableInfo.Column("superUsersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("generalUsersCount", new TableInfo.Column("generalUsersCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("memberData", new TableInfo.Column("memberData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroupmembers.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupmembers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupmembers = new HashSet<TableInfo.Index>(1);
        _indicesGroupmembers.add(new TableInfo.Index("index_groupmembers_id", true, Arrays.asList("id")));
        final TableInfo _infoGroupmembers = new TableInfo("groupmembers", _columnsGroupmembers, _foreignKeysGroupmembers, _indicesGroupmembers);
        final TableInfo _existingGroupmembers = TableInfo.read(_db, "groupmembers");
        if (! _infoGroupmembers.equals(_existingGroupmembers)) {
          return new RoomOpenHelper.ValidationResult(false, "groupmembers(co.jp.quarorix.idas.datatables.MembersDataTable).\n"
                  + " Expected:\n" + _infoGroupmembers + "\n"
                  + " Found:\n" + _existingGroupmembers);
        }
        // userroles is checked with an empty index set, consistent with a CREATE statement that
        // adds none. sortOrder is a nullable integer, while updatedGroup, availableInui and
        // addUser are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsUserroles = new HashMap<String, TableInfo.Column>(12);
        _columnsUserroles.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("is_synced", new TableInfo.Column("is_synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("updatedGroup", new TableInfo.Column("updatedGroup", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("availableInui", new TableInfo.Column("availableInui", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("addUser", new TableInfo.Column("addUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("iconName", new TableInfo.Column("iconName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserroles.put("iconServerUrl", new TableInfo.Column("iconServerUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserroles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserroles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserroles = new TableInfo("userroles", _columnsUserroles, _foreignKeysUserroles, _indicesUserroles);
        final TableInfo _existingUserroles = TableInfo.read(_db, "userroles");
        if (! _infoUserroles.equals(_existingUserroles)) {
          return new RoomOpenHelper.ValidationResult(false, "userroles(co.jp.quarorix.idas.datatables.UserRoleDataTable).\n"
                  + " Expected:\n" + _infoUserroles + "\n"
                  + " Found:\n" + _existingUserroles);
        }
        final HashMap<String, TableInfo.Column> _columnsDefectData = new HashMap<String, TableInfo.Column>(9);
        _columnsDefectData.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // _id is flagged NOT NULL to match defectData's TEXT NOT NULL. The _id checked for
        // inspectionHistory, defectCategory and favouriteUsers is nullable.
        _columnsDefectData.put("_id", new TableInfo.Column("_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("temp_id", new TableInfo.Column("temp_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("defect_number", new TableInfo.Column("defect_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("defect_format_id", new TableInfo.Column("defect_format_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("defect_category_id", new TableInfo.Column("defect_category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("translations", new TableInfo.Column("translations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectData.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDefectData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDefectData = new HashSet<TableInfo.Index>(2);
        _indicesDefectData.add(new TableInfo.Index("index_defectData_temp_id", true, Arrays.asList("temp_id")));
        _indicesDefectData.add(new TableInfo.Index("index_defectData__id", true, Arrays.asList("_id")));
        final TableInfo _infoDefectData = new TableInfo("defectData", _columnsDefectData, _foreignKeysDefectData, _indicesDefectData);
        final TableInfo _existingDefectData = TableInfo.read(_db, "defectData");
        if (! _infoDefectData.equals(_existingDefectData)) {
          return new RoomOpenHelper.ValidationResult(false, "defectData(co.jp.quarorix.idas.datatables.DefectItemDataTable).\n"
                  + " Expected:\n" + _infoDefectData + "\n"
                  + " Found:\n" + _existingDefectData);
        }
        final HashMap<String, TableInfo.Column> _columnsDefectCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsDefectCategory.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectCategory.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectCategory.put("format_id", new TableInfo.Column("format_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDefectCategory.put("translations", new TableInfo.Column("translations", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDefectCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDefectCategory = new HashSet<TableInfo.Index>(1);
        _indicesDefectCategory.add(new TableInfo.Index("index_defectCategory__id", true, Arrays.asList("_id")));
        final TableInfo _infoDefectCategory = new TableInfo("defectCategory", _columnsDefectCategory, _foreignKeysDefectCategory, _indicesDefectCategory);
        final TableInfo _existingDefectCategory = TableInfo.read(_db, "defectCategory");
        if (! _infoDefectCategory.equals(_existingDefectCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "defectCategory(co.jp.quarorix.idas.datatables.DefectCategoryDataTable).\n"
                  + " Expected:\n" + _infoDefectCategory + "\n"
                  + " Found:\n" + _existingDefectCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsComments = new HashMap<String, TableInfo.Column>(10);
        _columnsComments.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("temp_id", new TableInfo.Column("temp_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("parent_history_id", new TableInfo.Column("parent_history_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("parent_history_temp_id", new TableInfo.Column("parent_history_temp_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("comment_text", new TableInfo.Column("comment_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("media_url_local", new TableInfo.Column("media_url_local", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("media_url_remote", new TableInfo.Column("media_url_remote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComments.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysComments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesComments = new HashSet<TableInfo.Index>(2);
        _indicesComments.add(new TableInfo.Index("index_comments_id", true, Arrays.asList("id")));
        _indicesComments.add(new TableInfo.Index("index_comments_temp_id", true, Arrays.asList("temp_id")));
        final TableInfo _infoComments = new TableInfo("comments", _columnsComments, _foreignKeysComments, _indicesComments);
        final TableInfo _existingComments = TableInfo.read(_db, "comments");
        if (! _infoComments.equals(_existingComments)) {
          return new RoomOpenHelper.ValidationResult(false, "comments(co.jp.quarorix.idas.datatables.CommentsDataTable).\n"
                  + " Expected:\n" + _infoComments + "\n"
                  + " Found:\n" + _existingComments);
        }
        // All columns after uid except report_list_ids are required, mirroring the CREATE
        // statement, and the index set is empty, matching a table created without indexes.
        final HashMap<String, TableInfo.Column> _columnsInlineInspectionSaveCount = new HashMap<String, TableInfo.Column>(9);
        _columnsInlineInspectionSaveCount.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("save_count", new TableInfo.Column("save_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("sku_id", new TableInfo.Column("sku_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("factory_lines_id", new TableInfo.Column("factory_lines_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("check_type", new TableInfo.Column("check_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("setting_tempId", new TableInfo.Column("setting_tempId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("temp_id", new TableInfo.Column("temp_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("_id", new TableInfo.Column("_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInlineInspectionSaveCount.put("report_list_ids", new TableInfo.Column("report_list_ids", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInlineInspectionSaveCount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInlineInspectionSaveCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInlineInspectionSaveCount = new TableInfo("inlineInspectionSaveCount", _columnsInlineInspectionSaveCount, _foreignKeysInlineInspectionSaveCount, _indicesInlineInspectionSaveCount);
        final TableInfo _existingInlineInspectionSaveCount = TableInfo.read(_db, "inlineInspectionSaveCount");
        if (! _infoInlineInspectionSaveCount.equals(_existingInlineInspectionSaveCount)) {
          return new RoomOpenHelper.ValidationResult(false, "inlineInspectionSaveCount(co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable).\n"
                  + " Expected:\n" + _infoInlineInspectionSaveCount + "\n"
                  + " Found:\n" + _existingInlineInspectionSaveCount);
        }
        final HashMap<String, TableInfo.Column> _columnsFavouriteUsers = new HashMap<String, TableInfo.Column>(7);
        _columnsFavouriteUsers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteUsers.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteUsers.put("addedDate", new TableInfo.Column("addedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteUsers.put("displayName", new TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavouriteUsers.put("userDisplayName", new TableInfo.Column("userDisplayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavouriteUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavouriteUsers = new HashSet<TableInfo.Index>(1);
        _indicesFavouriteUsers.add(new TableInfo.Index("index_favouriteUsers__id", true, Arrays.asList("_id")));
        final TableInfo _infoFavouriteUsers = new TableInfo("favouriteUsers", _columnsFavouriteUsers, _foreignKeysFavouriteUsers, _indicesFavouriteUsers);
        final TableInfo _existingFavouriteUsers = TableInfo.read(_db, "favouriteUsers");
        if (! _infoFavouriteUsers.equals(_existingFavouriteUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "favouriteUsers(co.jp.quarorix.idas.datatables.FavouriteUsersDataTable).\n"
                  + " Expected:\n" + _infoFavouriteUsers + "\n"
                  + " Found:\n" + _existingFavouriteUsers);
        }
        // Only three columns: temp_id is required text and data_last_sync_time is a required
        // integer.
        final HashMap<String, TableInfo.Column> _columnsInspectionReportSyncDataTable = new HashMap<String, TableInfo.Column>(3);
        _columnsInspectionReportSyncDataTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionReportSyncDataTable.put("data_last_sync_time", new TableInfo.Column("data_last_sync_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInspectionReportSyncDataTable.put("temp_id", new TableInfo.Column("temp_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInspectionReportSyncDataTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInspectionReportSyncDataTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInspectionReportSyncDataTable = new TableInfo("InspectionReportSyncDataTable", _columnsInspectionReportSyncDataTable, _foreignKeysInspectionReportSyncDataTable, _indicesInspectionReportSyncDataTable);
        final TableInfo _existingInspectionReportSyncDataTable = TableInfo.read(_db, "InspectionReportSyncDataTable");
        if (! _infoInspectionReportSyncDataTable.equals(_existingInspectionReportSyncDataTable)) {
          return new RoomOpenHelper.ValidationResult(false, "InspectionReportSyncDataTable(co.jp.quarorix.idas.datatables.InspectionReportSyncDataTable).\n"
                  + " Expected:\n" + _infoInspectionReportSyncDataTable + "\n"
                  + " Found:\n" + _existingInspectionReportSyncDataTable);
        }
        // inspection_date is checked as TEXT for SummaryListTable. Expecting INTEGER here to match
        // inspectionData would make every existing file holding the TEXT column fail validation.
        final HashMap<String, TableInfo.Column> _columnsSummaryListTable = new HashMap<String, TableInfo.Column>(11);
        _columnsSummaryListTable.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("inspection_type", new TableInfo.Column("inspection_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("inspection_type_id", new TableInfo.Column("inspection_type_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("inspections_count", new TableInfo.Column("inspections_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("report_tag_count", new TableInfo.Column("report_tag_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("min_report_tag", new TableInfo.Column("min_report_tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("max_report_tag", new TableInfo.Column("max_report_tag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("style_no", new TableInfo.Column("style_no", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("style_id", new TableInfo.Column("style_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("inspection_date", new TableInfo.Column("inspection_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSummaryListTable.put("inspection_details", new TableInfo.Column("inspection_details", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSummaryListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSummaryListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSummaryListTable = new TableInfo("SummaryListTable", _columnsSummaryListTable, _foreignKeysSummaryListTable, _indicesSummaryListTable);
        final TableInfo _existingSummaryListTable = TableInfo.read(_db, "SummaryListTable");
        if (! _infoSummaryListTable.equals(_existingSummaryListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "SummaryListTable(co.jp.quarorix.idas.datatables.SummaryListItemDataTable).\n"
                  + " Expected:\n" + _infoSummaryListTable + "\n"
                  + " Found:\n" + _existingSummaryListTable);
        }
        // Reached only after all eighteen comparisons succeed. A valid result carries a null
        // message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "ee142f4776aae51eeb6553fac0cd1919", "e8544aab0a767f600b3c8f509de57cbc");
    // The helper configuration carries only the context, the database name from the Room builder
    // and the RoomOpenHelper callback. With the platform helper, a null name gives an in-memory
    // database that disappears when closed.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // configuration.sqliteOpenHelperFactory is whatever factory the builder was given, the
    // framework one by default, so that factory decides the concrete helper type.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Gives the tracker the same eighteen table names created above, so invalidation is keyed to
   * them. The shadow-table and view maps are empty because the schema declares no FTS tables or
   * views. Adding an observer for a table missing from this list fails.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "groups","templates","inspectiontypes","inspectionData","inspectionHistory","skuData","styles","factorylines","groupdetails","groupmembers","userroles","defectData","defectCategory","comments","inlineInspectionSaveCount","favouriteUsers","InspectionReportSyncDataTable","SummaryListTable");
  }

  /**
   * Deletes every row from all eighteen tables inside one transaction, so either all are emptied
   * or, if a DELETE throws, none are. The tables, their indexes and room_master_table remain.
   * DELETE without WHERE leaves SQLite's AUTOINCREMENT counters as they were. If the largest uid
   * ever handed out in comments was 57, the next comment inserted after clearing gets uid 58.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes, checkpoint and VACUUM below block until done.
    super.assertNotMainThread();
    // Getting the writable database opens the file if needed, which can run the create, migrate
    // and open hooks above before any row is deleted.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // RoomDatabase.beginTransaction lets the invalidation tracker sync first, so observers of
      // these tables learn of the deletions once the transaction ends.
      super.beginTransaction();
      // The order of these deletes does not matter to SQLite, because no foreign keys link the
      // tables.
      _db.execSQL("DELETE FROM `groups`");
      _db.execSQL("DELETE FROM `templates`");
      _db.execSQL("DELETE FROM `inspectiontypes`");
      _db.execSQL("DELETE FROM `inspectionData`");
      _db.execSQL("DELETE FROM `inspectionHistory`");
      _db.execSQL("DELETE FROM `skuData`");
      _db.execSQL("DELETE FROM `styles`");
      _db.execSQL("DELETE FROM `factorylines`");
      _db.execSQL("DELETE FROM `groupdetails`");
      _db.execSQL("DELETE FROM `groupmembers`");
      _db.execSQL("DELETE FROM `userroles`");
      _db.execSQL("DELETE FROM `defectData`");
      _db.execSQL("DELETE FROM `defectCategory`");
      _db.execSQL("DELETE FROM `comments`");
      _db.execSQL("DELETE FROM `inlineInspectionSaveCount`");
      _db.execSQL("DELETE FROM `favouriteUsers`");
      _db.execSQL("DELETE FROM `InspectionReportSyncDataTable`");
      _db.execSQL("DELETE FROM `SummaryListTable`");
      // Marks success only after all eighteen DELETEs. An exception before this point makes
      // endTransaction roll every one of them back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction is in finally so the transaction is always closed. If clearAllTables was
      // called inside a caller's transaction, this ends only the nested level and the outer one
      // stays open.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside an open transaction, so it runs only when no outer
      // transaction is still active, rebuilding the file to release the pages the deletes freed.
      // Inside a caller's transaction that space is kept until a later VACUUM.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The first, unlocked read returns an existing DAO without
   * synchronisation. On a miss, the lock on this database is taken and the field checked again, so
   * two threads arriving together still build only one GroupDataDao_Impl. Each DAO receives this
   * database instance at construction.
   */
  @Override
  public GroupDataDao groupDataDao() {
    if (_groupDataDao != null) {
      return _groupDataDao;
    } else {
      // Every getter locks the same monitor, this. First-time creation of different DAOs from
      // different threads therefore runs one at a time, while later calls never lock.
      synchronized(this) {
        if(_groupDataDao == null) {
          _groupDataDao = new GroupDataDao_Impl(this);
        }
        return _groupDataDao;
      }
    }
  }

  /**
   * Named templateDataDao but returns a TemplatesDataDao. The name is the one it overrides, and it
   * uses the same once-only creation as the other getters.
   */
  @Override
  public TemplatesDataDao templateDataDao() {
    if (_templatesDataDao != null) {
      return _templatesDataDao;
    } else {
      synchronized(this) {
        if(_templatesDataDao == null) {
          _templatesDataDao = new TemplatesDataDao_Impl(this);
        }
        return _templatesDataDao;
      }
    }
  }

  /**
   * Nothing here ever resets the field, so the same InspectionTypeDataDao object is returned for
   * as long as this database object lives.
   */
  @Override
  public InspectionTypeDataDao inspectionTypeDataDao() {
    if (_inspectionTypeDataDao != null) {
      return _inspectionTypeDataDao;
    } else {
      synchronized(this) {
        if(_inspectionTypeDataDao == null) {
          _inspectionTypeDataDao = new InspectionTypeDataDao_Impl(this);
        }
        return _inspectionTypeDataDao;
      }
    }
  }

  /**
   * Returns a GroupStyleDataDao under the plural name groupStylesDao, and callers must use this
   * exact spelling.
   */
  @Override
  public GroupStyleDataDao groupStylesDao() {
    if (_groupStyleDataDao != null) {
      return _groupStyleDataDao;
    } else {
      synchronized(this) {
        if(_groupStyleDataDao == null) {
          _groupStyleDataDao = new GroupStyleDataDao_Impl(this);
        }
        return _groupStyleDataDao;
      }
    }
  }

  /**
   * After the first call, the null check outside the lock keeps repeated calls cheap.
   */
  @Override
  public FactoryLinesDataDao factorylinesDao() {
    if (_factoryLinesDataDao != null) {
      return _factoryLinesDataDao;
    } else {
      synchronized(this) {
        if(_factoryLinesDataDao == null) {
          _factoryLinesDataDao = new FactoryLinesDataDao_Impl(this);
        }
        return _factoryLinesDataDao;
      }
    }
  }

  /**
   * When two threads make the first call together, the one that loses the race for the lock finds
   * the field already set on its second check and returns that object instead of building another.
   */
  @Override
  public GroupDetailDataDao groupDetailsDao() {
    if (_groupDetailDataDao != null) {
      return _groupDetailDataDao;
    } else {
      synchronized(this) {
        if(_groupDetailDataDao == null) {
          _groupDetailDataDao = new GroupDetailDataDao_Impl(this);
        }
        return _groupDetailDataDao;
      }
    }
  }

  /**
   * membersdataDao has a lowercase d, while its type is MembersDataDao. Its creation logic matches
   * every other getter.
   */
  @Override
  public MembersDataDao membersdataDao() {
    if (_membersDataDao != null) {
      return _membersDataDao;
    } else {
      synchronized(this) {
        if(_membersDataDao == null) {
          _membersDataDao = new MembersDataDao_Impl(this);
        }
        return _membersDataDao;
      }
    }
  }

  /**
   * The field only ever changes from null to an object, so a non-null value read on the fast path
   * can be returned directly.
   */
  @Override
  public UserRolesDataDao userRolesDataDao() {
    if (_userRolesDataDao != null) {
      return _userRolesDataDao;
    } else {
      synchronized(this) {
        if(_userRolesDataDao == null) {
          _userRolesDataDao = new UserRolesDataDao_Impl(this);
        }
        return _userRolesDataDao;
      }
    }
  }

  /**
   * The DAO is built only on first request, so a path that never asks for it never constructs
   * InspectionDataDao_Impl.
   */
  @Override
  public InspectionDataDao inspectionDataDao() {
    if (_inspectionDataDao != null) {
      return _inspectionDataDao;
    } else {
      synchronized(this) {
        if(_inspectionDataDao == null) {
          _inspectionDataDao = new InspectionDataDao_Impl(this);
        }
        return _inspectionDataDao;
      }
    }
  }

  /**
   * On the slow path, the value returned is the one read under the lock after the second check,
   * not the earlier unlocked read.
   */
  @Override
  public InspectionHistoryDataDao inspectionHistoryDataDao() {
    if (_inspectionHistoryDataDao != null) {
      return _inspectionHistoryDataDao;
    } else {
      synchronized(this) {
        if(_inspectionHistoryDataDao == null) {
          _inspectionHistoryDataDao = new InspectionHistoryDataDao_Impl(this);
        }
        return _inspectionHistoryDataDao;
      }
    }
  }

  /**
   * defectDataDao returns a DefectItemDao, so the getter name and the return type differ.
   */
  @Override
  public DefectItemDao defectDataDao() {
    if (_defectItemDao != null) {
      return _defectItemDao;
    } else {
      synchronized(this) {
        if(_defectItemDao == null) {
          _defectItemDao = new DefectItemDao_Impl(this);
        }
        return _defectItemDao;
      }
    }
  }

  /**
   * Same pattern as the other getters: one lock acquisition on a cold call, none afterwards.
   */
  @Override
  public DefectCategoryDataDao defectCategoryDataDao() {
    if (_defectCategoryDataDao != null) {
      return _defectCategoryDataDao;
    } else {
      synchronized(this) {
        if(_defectCategoryDataDao == null) {
          _defectCategoryDataDao = new DefectCategoryDataDao_Impl(this);
        }
        return _defectCategoryDataDao;
      }
    }
  }

  /**
   * The backing field is spelled _sKUDataDao, and this getter reads and writes only that field.
   */
  @Override
  public SKUDataDao skuDataDao() {
    if (_sKUDataDao != null) {
      return _sKUDataDao;
    } else {
      synchronized(this) {
        if(_sKUDataDao == null) {
          _sKUDataDao = new SKUDataDao_Impl(this);
        }
        return _sKUDataDao;
      }
    }
  }

  /**
   * CommentsDataDao_Impl is constructed while holding the database monitor, so a slow constructor
   * would also delay first-time creation of every other DAO.
   */
  @Override
  public CommentsDataDao commentsDataDao() {
    if (_commentsDataDao != null) {
      return _commentsDataDao;
    } else {
      synchronized(this) {
        if(_commentsDataDao == null) {
          _commentsDataDao = new CommentsDataDao_Impl(this);
        }
        return _commentsDataDao;
      }
    }
  }

  /**
   * Built and cached like the rest, but it is one of nineteen DAOs over eighteen tables and has no
   * table of its own in this schema.
   */
  @Override
  public HistoryWithSettingDao historyWithSettingDao() {
    if (_historyWithSettingDao != null) {
      return _historyWithSettingDao;
    } else {
      synchronized(this) {
        if(_historyWithSettingDao == null) {
          _historyWithSettingDao = new HistoryWithSettingDao_Impl(this);
        }
        return _historyWithSettingDao;
      }
    }
  }

  /**
   * The getter name drops Data from the type name InlineInspectionSaveCountDataDao, and it caches
   * into _inlineInspectionSaveCountDataDao.
   */
  @Override
  public InlineInspectionSaveCountDataDao inlineInspectionSaveCountDao() {
    if (_inlineInspectionSaveCountDataDao != null) {
      return _inlineInspectionSaveCountDataDao;
    } else {
      synchronized(this) {
        if(_inlineInspectionSaveCountDataDao == null) {
          _inlineInspectionSaveCountDataDao = new InlineInspectionSaveCountDataDao_Impl(this);
        }
        return _inlineInspectionSaveCountDataDao;
      }
    }
  }

  /**
   * Note the plural favouritesUsersDao against FavouriteUsersDataDao. The override depends on this
   * exact spelling.
   */
  @Override
  public FavouriteUsersDataDao favouritesUsersDao() {
    if (_favouriteUsersDataDao != null) {
      return _favouriteUsersDataDao;
    } else {
      synchronized(this) {
        if(_favouriteUsersDataDao == null) {
          _favouriteUsersDataDao = new FavouriteUsersDataDao_Impl(this);
        }
        return _favouriteUsersDataDao;
      }
    }
  }

  /**
   * Once created, the same InspectionReportSyncDao is returned on every call for the life of this
   * database instance.
   */
  @Override
  public InspectionReportSyncDao inspectionReportSyncDao() {
    if (_inspectionReportSyncDao != null) {
      return _inspectionReportSyncDao;
    } else {
      synchronized(this) {
        if(_inspectionReportSyncDao == null) {
          _inspectionReportSyncDao = new InspectionReportSyncDao_Impl(this);
        }
        return _inspectionReportSyncDao;
      }
    }
  }

  /**
   * The last of the nineteen getters. Each further abstract DAO method on AppDatabase needs its
   * own volatile field and a getter of this shape here.
   */
  @Override
  public SummaryListDao summaryListDao() {
    if (_summaryListDao != null) {
      return _summaryListDao;
    } else {
      synchronized(this) {
        if(_summaryListDao == null) {
          _summaryListDao = new SummaryListDao_Impl(this);
        }
        return _summaryListDao;
      }
    }
  }
}
