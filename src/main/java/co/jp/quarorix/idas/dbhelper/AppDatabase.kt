/*
 * Defines the app's Room database over eighteen entity tables at schema version 24 and hands out
 * one shared instance through the companion object. Callers get it from getAppDataBase, which
 * builds it from getDatabaseBuilder on first use and returns the same object afterwards. The DAO
 * accessors have no bodies here because Room generates them. The builder registers a chain of
 * migrations from version 12 to 24, which Room runs in order when it opens an older file, and it
 * drops and recreates the tables when no chain covers the stored version. The migrations add
 * columns or tables, except that two tables are rebuilt to change their constraints.
 */
package co.jp.quarorix.idas.dbhelper

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import co.jp.quarorix.idas.datadaos.CommentsDataDao
import co.jp.quarorix.idas.datadaos.DefectCategoryDataDao
import co.jp.quarorix.idas.datadaos.DefectItemDao
import co.jp.quarorix.idas.datadaos.FactoryLinesDataDao
import co.jp.quarorix.idas.datadaos.FavouriteUsersDataDao
import co.jp.quarorix.idas.datadaos.GroupDataDao
import co.jp.quarorix.idas.datadaos.GroupDetailDataDao
import co.jp.quarorix.idas.datadaos.GroupStyleDataDao
import co.jp.quarorix.idas.datadaos.HistoryWithSettingDao
import co.jp.quarorix.idas.datadaos.InlineInspectionSaveCountDataDao
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datadaos.InspectionReportSyncDao
import co.jp.quarorix.idas.datadaos.InspectionTypeDataDao
import co.jp.quarorix.idas.datadaos.MembersDataDao
import co.jp.quarorix.idas.datadaos.SKUDataDao
import co.jp.quarorix.idas.datadaos.SummaryListDao
import co.jp.quarorix.idas.datadaos.TemplatesDataDao
import co.jp.quarorix.idas.datadaos.UserRolesDataDao
import co.jp.quarorix.idas.datatables.*

@Database(
    entities = [DefectCategoryDataTable::class, DefectItemDataTable::class, FactoryLineDataTable::class, FavouriteUsersDataTable::class, UserRoleDataTable::class, GroupsDataTable::class, GroupDetailDataTable::class, MembersDataTable::class, SKUDataTable::class, GroupStylesDataTable::class, TemplatesDataTable::class, InspectionTypeDataTable::class,InspectionDataTable::class,
        InspectionHistoryDataTable::class,CommentsDataTable::class, InlineInspectionSaveCountDataTable::class,
        InspectionReportSyncDataTable::class,SummaryListItemDataTable::class],
    version = 24
)
abstract class AppDatabase : RoomDatabase() {
    // Room generates each accessor. A DAO for a new table also needs its entity in the entities
    // list above, plus a version bump and a matching migration. Without the migration, the
    // destructive fallback wipes existing data.
    abstract fun defectCategoryDataDao(): DefectCategoryDataDao
    abstract fun defectDataDao(): DefectItemDao
    abstract fun factorylinesDao(): FactoryLinesDataDao
    abstract fun userRolesDataDao(): UserRolesDataDao
    abstract fun favouritesUsersDao(): FavouriteUsersDataDao
    abstract fun groupDataDao(): GroupDataDao
    abstract fun groupStylesDao(): GroupStyleDataDao
    abstract fun groupDetailsDao(): GroupDetailDataDao
    abstract fun membersdataDao(): MembersDataDao
    abstract fun skuDataDao(): SKUDataDao
    abstract fun templateDataDao(): TemplatesDataDao
    abstract fun inspectionTypeDataDao(): InspectionTypeDataDao
    abstract fun inspectionDataDao(): InspectionDataDao
    abstract fun inspectionHistoryDataDao(): InspectionHistoryDataDao
    abstract fun historyWithSettingDao(): HistoryWithSettingDao
    abstract fun commentsDataDao(): CommentsDataDao
    abstract fun inlineInspectionSaveCountDao(): InlineInspectionSaveCountDataDao
    abstract fun inspectionReportSyncDao(): InspectionReportSyncDao
    abstract fun summaryListDao(): SummaryListDao

    companion object {
        /**
         * Holds the single database built by getAppDataBase. It is null until the first build, or
         * after setINSTANCE(null), which makes the next getAppDataBase call build a fresh
         * instance.
         */
        private var INSTANCE: AppDatabase? = null
        fun getINSTANCE(): AppDatabase? {
            return INSTANCE

        }
        /**
         * Replaces the shared instance directly and skips the builder, so later getAppDataBase
         * calls return whatever is set here.
         */
        fun setINSTANCE(database: AppDatabase?) {
            INSTANCE=database

        }

        /**
         * The lock on the companion means two threads calling at once cannot both see null and
         * build two databases over the same file.
         */
        @Synchronized
        fun getAppDataBase(context: Context): AppDatabase {
            if (getINSTANCE() == null) {
                setINSTANCE(getDatabaseBuilder(context).build())
            }
            // The cast turns the nullable field into the non-null return type. After the branch
            // above, the field holds a built instance.
            return getINSTANCE() as AppDatabase
        }

        /**
         * Room matches migrations by their start and end versions. For example, a file at version
         * 20 runs 20_21, 21_22, 22_23 and 23_24 in that order. A stored version with no path to
         * 24, such as 13, 14, 15 or anything below 12, matches none of these. In that case the
         * destructive fallback recreates the tables and local rows are lost.
         */
        private fun getDatabaseBuilder(context: Context): RoomDatabase.Builder<AppDatabase> =
            Room.databaseBuilder(
                context, AppDatabase::class.java, "idasDB.db")
                .addMigrations(MIGRATION_12_16, MIGRATION_16_17, MIGRATION_17_18,
                    MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21, MIGRATION_21_22, MIGRATION_22_23,
                    MIGRATION_23_24)
                 .fallbackToDestructiveMigration()

        /**
         * Goes from 12 straight to 16 in one step, so it must bring a version 12 schema fully to
         * the version 16 shape. Room then continues with 16_17.
         */
        private val MIGRATION_12_16 = object : Migration(12, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("BEGIN TRANSACTION")

                // SQLite fills existing rows with NULL for a column added without a default, so
                // every column added this way must be nullable in its entity.
                database.execSQL(
                    "ALTER TABLE defectCategory " +
                    "ADD COLUMN translations " +
                    "TEXT"
                )

                // SQLite's ALTER TABLE cannot change a column's constraints, so defectData is
                // rebuilt. A new table with the wanted schema is created, the rows are copied
                // over, the old table is dropped and the new one is renamed into its place.
                database.execSQL(
                    "CREATE TABLE defectData_backup (" +
                            "uid INTEGER primary key " +
                            "AUTOINCREMENT NOT NULL, " +
                            "_id TEXT UNIQUE NOT NULL, " +
                            "temp_id TEXT UNIQUE, " +
                            "name TEXT NOT NULL, " +
                            "defect_number INTEGER " +
                            "NOT NULL, " +
                            "defect_format_id TEXT NOT NULL, " +
                            "defect_category_id TEXT NOT NULL, " +
                            "status INTEGER NOT NULL)")

                // INSERT ... SELECT copies by position, so the selected columns must appear in the
                // same order as the columns of defectData_backup. The copied rows keep their uid
                // values.
                database.execSQL(
                    "INSERT INTO defectData_backup " +
                            "SELECT uid, _id, temp_id, name, " +
                            "defect_number, defect_format_id, " +
                            "defect_category_id, status " +
                            "FROM defectData")

                database.execSQL(
                    "DROP TABLE defectData")

                database.execSQL(
                    "ALTER TABLE defectData_backup " +
                    "RENAME TO defectData"
                )

                // Dropping the old table also dropped its indexes, so both unique indexes are
                // recreated. Their names follow Room's index_<table>_<column> pattern, so the
                // column _id gives index_defectData__id, matching what Room checks for the entity.
                database.execSQL(
                    "CREATE UNIQUE INDEX " +
                    "index_defectData_temp_id " +
                    "ON defectData (temp_id)"
                )


                database.execSQL(
                    "CREATE UNIQUE INDEX " +
                    "index_defectData__id " +
                    "ON defectData (_id)"
                )

                database.execSQL(
                    "ALTER TABLE defectData " +
                    "ADD COLUMN " +
                    "translations " +
                    "TEXT")

                database.execSQL(
                    "ALTER TABLE favouriteUsers " +
                    "ADD COLUMN " +
                    "displayName " +
                    "TEXT"
                )

                database.execSQL(
                    "ALTER TABLE groupdetails " +
                    "ADD COLUMN " +
                    "access " +
                    "TEXT"
                )

                database.execSQL(
                    "ALTER TABLE groups " +
                    "ADD COLUMN " +
                    "access " +
                    "TEXT"
                )

                // styles gains six nullable columns in a row, so existing style rows read back
                // null in all six.
                database.execSQL(
                    "ALTER TABLE styles " +
                    "ADD COLUMN " +
                    "quantity_per_person " +
                    "INTEGER"
                )

                database.execSQL(
                    "ALTER TABLE styles " +
                    "ADD COLUMN " +
                    "quantity " +
                    "INTEGER"
                )

                database.execSQL(
                    "ALTER TABLE styles " +
                    "ADD COLUMN " +
                    "responsible_user " +
                    "TEXT"
                )

                database.execSQL(
                    "ALTER TABLE styles " +
                    "ADD COLUMN " +
                    "material " +
                    "TEXT"
                )

                database.execSQL(
                    "ALTER TABLE styles " +
                    "ADD COLUMN " +
                    "access " +
                    "TEXT"
                )

                database.execSQL(
                    "ALTER TABLE styles " +
                    "ADD COLUMN " +
                    "report_count_data " +
                    "TEXT"
                )

                // Rebuilds inspectiontypes the same way as defectData. id becomes UNIQUE but stays
                // nullable, and uid remains the autoincrement key.
                database.execSQL(
                    "CREATE TABLE " +
                    "inspectiontypes_backup (" +
                    "uid INTEGER primary key " +
                    "AUTOINCREMENT NOT NULL, " +
                    "id TEXT UNIQUE, " +
                    "name TEXT, " +
                    "iconName TEXT, " +
                    "iconUrl TEXT, " +
                    "status INTEGER NOT NULL, " +
                    "sortOrder INTEGER NOT NULL)"
                )

                database.execSQL(
                    "INSERT INTO " +
                    "inspectiontypes_backup " +
                    "SELECT uid, id, name, iconName," +
                    " iconUrl, status, sortOrder " +
                    "FROM inspectiontypes"
                )

                database.execSQL(
                    "DROP TABLE inspectiontypes"
                )

                database.execSQL(
                    "ALTER TABLE inspectiontypes_backup " +
                    "RENAME TO inspectiontypes"
                )


                // Recreates the unique index that was lost with the dropped table, using Room's
                // index naming.
                database.execSQL(
                    "CREATE UNIQUE INDEX " +
                    "index_inspectiontypes_id ON inspectiontypes (id)"
                )

                database.execSQL(
                    "ALTER TABLE inspectiontypes ADD COLUMN translations TEXT"
                )

                database.execSQL(
                    "ALTER TABLE skuData ADD COLUMN access TEXT"
                )

                database.execSQL("COMMIT")
            }
        }

        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "ALTER TABLE favouriteUsers " +
                            "ADD COLUMN userDisplayName TEXT"
                )
            }
        }

        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only allows a NOT NULL column to be added when a non-null default is
                // given. The 0 here fills last_update for every existing inspectionData row.
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            " ADD COLUMN last_update INTEGER " +
                            "NOT NULL DEFAULT 0"
                )
            }
        }


        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // On open, Room compares this table with its entity and fails if the table name,
                // column names, types, nullability or key differ. This statement must therefore
                // track the entity declaration exactly.
                database.execSQL(
                    "CREATE TABLE InspectionReportSyncDataTable (uid INTEGER primary key AUTOINCREMENT NOT NULL," +
                            " temp_id TEXT NOT NULL, data_last_sync_time INTEGER NOT NULL)")
            }
        }


        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // groups and groupdetails get the same two nullable columns. The inspectionData
                // columns below are NOT NULL, so each one carries a default that existing
                // inspections receive.
                database.execSQL(
                    "ALTER TABLE groups " +
                            "ADD COLUMN inspection_level TEXT")
                database.execSQL(
                    "ALTER TABLE groups " +
                                "ADD COLUMN conversion_value REAL")
                database.execSQL(
                    "ALTER TABLE groupdetails " +
                            "ADD COLUMN inspection_level TEXT")
                database.execSQL(
                    "ALTER TABLE groupdetails " +
                            "ADD COLUMN conversion_value REAL")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN aql_type TEXT NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN inspection_level TEXT NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE inspectionData ADD COLUMN shipment_quantity INTEGER NOT NULL DEFAULT 0")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN acceptance_level TEXT NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN aql_rate REAL NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN conversion_value REAL " +
                            "NOT NULL DEFAULT ''")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                                "ADD COLUMN sample_size INTEGER " +
                                "NOT NULL DEFAULT 0")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN aql_ac INTEGER " +
                            "NOT NULL DEFAULT 0")
                database.execSQL(
                    "ALTER TABLE inspectionData " +
                            "ADD COLUMN aql_re INTEGER " +
                            "NOT NULL DEFAULT 0"
                )

                // Existing history rows get 0 in aql_type_rejection.
                database
                    .execSQL(
                        "ALTER TABLE inspectionHistory " +
                                "ADD COLUMN aql_type_rejection INTEGER " +
                                "NOT NULL DEFAULT 0")

            }
        }


        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Only inspection_details is nullable in this table, so inserts must supply every
                // other column. The same entity-matching check applies as for the sync table.
                database.execSQL(
                    "CREATE TABLE SummaryListTable (uid INTEGER primary key AUTOINCREMENT NOT NULL," +
                            " inspection_type TEXT NOT NULL, " +
                            " inspection_type_id TEXT NOT NULL, " +
                            "inspections_count INTEGER NOT NULL, " +
                            "report_tag_count INTEGER NOT NULL, " +
                            "min_report_tag INTEGER NOT NULL, " +
                            "max_report_tag INTEGER NOT NULL, " +
                            "style_no TEXT NOT NULL, " +
                            "style_id TEXT NOT NULL, " +
                            "inspection_date TEXT NOT NULL," +
                            " inspection_details TEXT)")

            }
        }


        private val MIGRATION_21_22 = object : Migration(21, 22) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // synced_at is nullable, so groups stored before this version read back null.
                database.execSQL("ALTER TABLE groups ADD COLUMN synced_at TEXT")
            }
        }

        private val MIGRATION_22_23 = object : Migration(22, 23) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing history rows get defect_format_status 1, not 0.
                database.execSQL("ALTER TABLE inspectionHistory ADD COLUMN defect_format_status INTEGER NOT NULL DEFAULT 1")
            }
        }

        private val MIGRATION_23_24 = object : Migration(23, 24) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing styles get NULL in ref_image.
                database.execSQL(
                    "ALTER TABLE styles " +
                            "ADD COLUMN ref_image TEXT"
                )
            }
        }
    }


}
