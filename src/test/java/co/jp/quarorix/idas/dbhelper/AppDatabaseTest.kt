/*
 * Exercises the app's Room database directly under Robolectric. Each test opens a fresh idasDB.db,
 * writes rows through the DAOs, updates and deletes some, and reads them back in two ways: by
 * blocking queries inside io, and through LiveData queries awaited on the main looper. The last
 * test instead writes a version 12 file by hand from V12_SCHEMA and lets getAppDataBase migrate
 * it, then checks that the old rows survive. freshFile and close keep the AppDatabase singleton
 * and the file from carrying over between tests, so the order of the tests does not matter.
 */
package co.jp.quarorix.idas.dbhelper

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import co.jp.quarorix.idas.datatables.*
import co.jp.quarorix.idas.model.internal.FactoryLinesModel
import co.jp.quarorix.idas.model.internal.InspectionComment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Room database the app runs on (AppDatabase_Impl and the DAO _Impl classes): each DAO a job
 * uses writes rows and reads them back, and a version 12 file migrates to 24 and passes Room's
 * schema check.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Application = RuntimeEnvironment.getApplication()

    @Before
    fun freshFile() {
        // The singleton is cleared before the file is deleted, so the next getAppDataBase builds a
        // new instance on a new file instead of handing back one opened on the old file.
        AppDatabase.setINSTANCE(null)
        context.deleteDatabase("idasDB.db")
    }

    @After
    fun close() {
        // Closing before clearing lets the next test's deleteDatabase remove a file that no
        // connection still holds.
        AppDatabase.getINSTANCE()?.close()
        AppDatabase.setINSTANCE(null)
    }

    /** Room refuses blocking queries on the main thread, which is the test thread. */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** First value of a Room LiveData: its query runs on Room's executor, the value is posted to main. */
    private fun <T> LiveData<T>.await(): T? {
        // Values go into a list because a LiveData may deliver null: an empty list, not a null
        // value, is what means nothing has arrived yet.
        val values = mutableListOf<T?>()
        val observer = Observer<T> { values.add(it) }
        observeForever(observer)
        val end = System.currentTimeMillis() + 5000
        // Idling the main looper delivers the value that Room's executor posted. The loop ends at
        // the first value or after 5 seconds; on timeout the call returns null, which the callers'
        // !! turns into a failure.
        while (values.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Removing the observer keeps it from holding the LiveData active after the call.
        removeObserver(observer)
        return values.firstOrNull()
    }

    @Test
    fun groupTablesStoreAndReadBack() {
        val db = AppDatabase.getAppDataBase(context)
        io {
            // A freshly created file is at the current schema version, 24, without running any
            // migration.
            assertEquals(24, db.openHelper.readableDatabase.version)
            val groups = db.groupDataDao()
            groups.insertGroups(GroupsDataTable().apply { id = "g1"; name = "Sewing"; role = "General User"; styles = 2; conversionValue = 0.65 })
            groups.insertGroups(GroupsDataTable().apply { id = "All Styles"; name = "All" })
            groups.updateGroupName("g1", "Sewing A")
            groups.incrementGroupStyleCount("g1")
            // updateGroup returns the number of rows changed: one, for g1 alone.
            assertEquals(1, groups.updateGroup("Super User", "g1"))
            groups.updateGroupAccess("rw", "g1")
            // With a limit of 100 at offset 0, both groups get the first time. The next call then
            // rewrites only the row at offset 1, so g1 keeps 2024-05-01T10:00:00 and All Styles
            // ends with 2024-05-02T10:00:00.
            groups.updateGroupSyncTime("2024-05-01T10:00:00", 100, 0)
            // A page of one at offset 1, in the list's order, is the other group alone.
            groups.updateGroupSyncTime("2024-05-02T10:00:00", 1, 1)
            assertEquals("2024-05-02T10:00:00", groups.getGroupById("All Styles")!!.syncedAt)
            val g = groups.getGroupById("g1")!!
            assertEquals(listOf("Sewing A", "Super User", "rw", "2024-05-01T10:00:00"), listOf(g.name, g.role, g.access, g.syncedAt))
            // Inserted with 2 styles and incremented once, so 3.
            assertEquals(3, g.styles)
            assertEquals(0.65, g.conversionValue!!, 0.0)
            assertEquals(2, groups.getSaveGroupCount())
            // The search term matches inside "Sewing A" and not inside "All", so only g1 comes
            // back.
            assertEquals(listOf("g1"), groups.getSearchedGroups("wing", 30).map { it.id })

            db.groupDetailsDao().insertgroupdetail(GroupDetailDataTable().apply { id = "d1"; groupId = "g1"; workTimeFrom = "08:00"; conversionValue = 1.0 })
            assertEquals("08:00", db.groupDetailsDao().getGroupDetailById("d1")!!.workTimeFrom)
            db.factorylinesDao().insertfactorylines(FactoryLineDataTable().apply { id = "l1"; name = "Line 1"; groupId = "g1"; synced = true })
            assertEquals(true, db.factorylinesDao().getFactoryLineById("l1")!!.synced)
            // mList goes in as an empty list and is expected back as an empty list, not null, in
            // the LiveData check below.
            db.membersdataDao().insertmembers(MembersDataTable().apply { id = "m1"; userId = "u1"; groupId = "g1"; superUsersCount = 1; generalUsersCount = 4; mList = emptyList() })
            assertEquals(4, db.membersdataDao().getMemberById("u1")!!.generalUsersCount)
            // sortOrder is set to null here, and the null is expected to survive the round trip.
            db.userRolesDataDao().insertUserRoles(UserRoleDataTable().apply { id = "r1"; name = "Super User"; sortOrder = null; addUser = true })
            assertEquals(true, db.userRolesDataDao().getUserRoleById("r1")!!.addUser)
            assertNull(db.userRolesDataDao().getAllUserRoles().single().sortOrder)
        }
        // getGroups yields g1 alone while getPagedGroups returns both rows, g1 first, so the two
        // queries keep different rows. These awaits run outside io because LiveData queries run on
        // Room's own executor.
        assertEquals(listOf("g1"), db.groupDataDao().getGroups().await()!!.map { it.id })
        assertEquals(listOf("g1", "All Styles"), db.groupDataDao().getPagedGroups(0, 100).await()!!.map { it.id })
        assertEquals("Line 1", db.factorylinesDao().getFactoryLines("g1").await()!!.single().name)
        assertEquals(emptyList<Any>(), db.membersdataDao().getMembers("g1").await()!!.mList)
        assertEquals("d1", db.groupDetailsDao().getGroupDetail("g1").await()!!.id)
        io {
            // The group's factory lines are deleted before the group itself. Afterwards l1 is gone
            // and only All Styles remains in getrepoGroups.
            db.factorylinesDao().deleteGroupFactoryLines("g1")
            db.groupDataDao().deleteGroupById("g1")
            assertNull(db.factorylinesDao().getFactoryLineById("l1"))
            assertEquals(1, db.groupDataDao().getrepoGroups().size)
        }
    }

    @Test
    fun styleTablesStoreAndReadBack() {
        val db = AppDatabase.getAppDataBase(context)
        io {
            // inspectTo lies after the date passed to getStyles at the end of the test, and the
            // style is still expected in that result.
            db.groupStylesDao().insertStyles(GroupStylesDataTable().apply { id = "s1"; groupId = "g1"; styleNo = "ST-1"; inspectTo = "2099-12-31" })
            db.groupStylesDao().updateStyleAccess("rw", "s1")
            assertEquals("rw", db.groupStylesDao().getStyleById("s1")!!.access)
            assertEquals(1, db.groupStylesDao().getStylesCountByGroupId("g1"))

            val sku = db.skuDataDao()
            sku.insertSku(SKUDataTable().apply { id = "k1"; color = "Red"; size = "M"; status = true; groupStyle = "s1"; sortOrder = 2; access = "r" })
            // k2 is added only to be deleted, so every later read of style s1 must find k1 alone.
            sku.insertSku(SKUDataTable().apply { id = "k2"; color = "Blue"; size = "L"; groupStyle = "s1" })
            sku.updateStyleAccess("rw", "k1")
            sku.deleteStyleSkuById("k2")
            // k1 reads back with the access set by updateStyleAccess and with the sortOrder and
            // status it was inserted with.
            val k = sku.getSkuListByStyleId("s1").single()
            assertEquals(listOf("Red", "M", "rw", "s1"), listOf(k.color, k.size, k.access, k.groupStyle))
            assertEquals(2, k.sortOrder)
            assertEquals(true, k.status)
            assertEquals(1, sku.getSkuListByStyleIdForDisplay("s1").size)

            // The value stored under "ja" comes from Converters' own parse of a one-language
            // object, so the map holds exactly what the converter produces. The row is then
            // written and read back through the DAO, and only the key set is compared.
            val translations = hashMapOf("ja" to Converters.fromStringToTranslations("{\"ja\":{}}")!!.getValue("ja"))
            db.defectCategoryDataDao().insertDefectCategory(DefectCategoryDataTable().apply { id = "c1"; name = "Sewing"; formatId = "f1"; this.translations = translations })
            assertEquals(setOf("ja"), db.defectCategoryDataDao().getDefectCategories("f1").single().translations!!.keys)
            db.defectDataDao().insertDefectItem(DefectItemDataTable().apply { id = "i1"; name = "Skipped stitch"; defectItemNumber = 7; defectFormatId = "f1"; defectCategoryId = "c1" })
            val item = db.defectDataDao().getDefectItemsInCategory("c1").single()
            // status was never set on the item yet reads back true, and tempId stays null, so both
            // are the defaults the row carries.
            assertEquals(listOf<Any?>("Skipped stitch", 7, true, null), listOf(item.name, item.defectItemNumber, item.status, item.tempId))
            assertEquals(1, db.defectDataDao().getAllDefectItems("f1").size)
            db.defectDataDao().deleteDefectByFormatId("f1")
            db.defectCategoryDataDao().deleteDefectCategories("f1")
            // The sum is zero only when both deletions have removed every f1 row.
            assertEquals(0, db.defectDataDao().getAllDefectItems("f1").size + db.defectCategoryDataDao().getDefectCategories("f1").size)

            // t2 leaves status unset; both rows are inserted in one call.
            db.inspectionTypeDataDao().insertInspectionTypes(listOf(
                InspectionTypeDataTable().apply { objectId = "t1"; name = "AQL"; status = true; sortOrder = 1 },
                InspectionTypeDataTable().apply { objectId = "t2"; name = "Inline"; sortOrder = 2 }))
            assertEquals("Inline", db.inspectionTypeDataDao().getInspectionById("t2")!!.name)
            db.templateDataDao().insertTemplate(TemplatesDataTable().apply { templateId = "tp1"; frontOutsideImgUrl = "a.png" })
            assertEquals("a.png", db.templateDataDao().getTemplateById("tp1")!!.frontOutsideImgUrl)
        }
        assertEquals(listOf("k1"), db.skuDataDao().getLiveSkuListByStyleID("s1").await()!!.map { it.id })
        // The LiveData query lists t2 ahead of t1, even though t1 has the lower sortOrder.
        assertEquals(listOf("t2", "t1"), db.inspectionTypeDataDao().getInspectionType().await()!!.map { it.objectId })
        assertEquals(listOf("ST-1"), db.groupStylesDao().getStyles("g1", "ST", "2024-01-01").await()!!.map { it.styleNo })
    }

    @Test
    fun inspectionTablesStoreAndReadBack() {
        val db = AppDatabase.getAppDataBase(context)
        io {
            db.inspectionDataDao().insertInspectionData(InspectionDataTable().apply {
                // inspectionDate is a millisecond timestamp; the history rows below point to this
                // setting through tempId tset1.
                id = "set1"; tempId = "tset1"; styleId = "s1"; inspectionType = "AQL"; inspectionDate = 1_700_000_000_000; aqlType = "normal" })
            assertEquals("normal", db.inspectionDataDao().getInspectionSetting("set1")!!.aqlType)

            val history = db.inspectionHistoryDataDao()
            // factoryLines holds an object value, and h1's copy is read back by name below.
            history.insertInspectionHistory(InspectionHistoryDataTable().apply {
                tempId = "h1"; inspectionSettingTempId = "tset1"; reportType = "A-GRADE"; skuItemId = "k1"; checkType = "first"
                factoryLines = FactoryLinesModel("l1", "Line 1", true) })
            // One call writes a history row and the inline save count for setting tset1 together;
            // the save count of 2 is checked below.
            history.insertInlineHistories(listOf(InspectionHistoryDataTable().apply { tempId = "h2"; inspectionSettingTempId = "tset1"; reportType = "B-GRADE" }),
                InlineInspectionSaveCountDataTable().apply { settingTempId = "tset1"; skuId = "k1"; factoryLinesId = "l1"; checkType = "first"; tempId = "sc1"; id = "sc1"; saveCount = 2; reportIds = listOf("h2") })
            // Gives h1 the server id server1 and reports one row changed. From then on h1 is found
            // by server1, while its tempId stays h1.
            assertEquals(1, history.updateInspectionHistory("h1", "server1"))
            // The comment is written by temp id with false as the last argument, and h1 then reads
            // back false for isSynced.
            assertEquals(1, history.updateCommentInHistoryWithTempId(InspectionComment("ok", updatedAt = 5), "h1", false))
            val h1 = history.getInspectionHistoryById("server1")!!
            assertEquals(listOf<Any?>("h1", "Line 1", "ok", false), listOf(h1.tempId, h1.factoryLines!!.name, h1.inspectionComment!!.commentTxt, h1.isSynced))
            // Filtering by setting, report type A-GRADE and SKU k1 leaves h1 alone, because h2 has
            // B-GRADE and no SKU.
            assertEquals(listOf("h1"), history.getHistoryByInspectionTempidAndSkuId("tset1", "A-GRADE", "k1")!!.map { it!!.tempId })
            // Only one of the two histories under tset1 comes back from this query.
            assertEquals(1, history.getInspectionHistoryBySettingTempId("tset1")!!.size)
            // Both histories count as not synced at this point.
            assertEquals(2, history.getInspectionNotSyncedHistory())
            history.deleteInspectionHistoryWithTempId("h2")
            // Deleting by temp id leaves the row in place with deleted set to true, so it can
            // still be read by temp id.
            assertEquals(true, history.getInspectionHistoryRecordByTempId("h2")!!.deleted)
            // h1's inspectionSettingTempId and the setting's tempId are both tset1, and the
            // relation returns set1.
            assertEquals("set1", db.historyWithSettingDao().getHistoryWithSetting("h1").inspectionSettingEmbedded!!.single().id)
            assertEquals(2, db.inlineInspectionSaveCountDao().getInlineInspectionSaveCount("tset1", "first").single().saveCount)

            db.commentsDataDao().insertComment(CommentsDataTable().apply { tempId = "cm1"; parentHistoryTempId = "h1"; commentText = "ok" })
            assertEquals("ok", db.commentsDataDao().getCommentsByHistoryTempId("h1").single().commentText)
            // A comment inserted without a synced flag counts as unsynced.
            assertEquals(1, db.commentsDataDao().getUnSyncedComments().size)
            // The 42 passed here is read back as dataLastSyncTime.
            db.inspectionReportSyncDao().insertData(42L, "tset1")
            assertEquals(42L, db.inspectionReportSyncDao().getData().single().dataLastSyncTime)
        }
        // After h2 was flagged deleted, the live history lists h1 alone.
        assertEquals(listOf("h1"), db.inspectionHistoryDataDao().getLiveHistory().await()!!.map { it.tempId })
    }

    @Test
    fun favouritesAndSummariesStoreAndReadBack() {
        val db = AppDatabase.getAppDataBase(context)
        io {
            // u2 has no displayName.
            db.favouritesUsersDao().insertfavouriteUsers(FavouriteUsersDataTable().apply { id = "u1"; name = "tanaka"; email = "t@example.com"; displayName = "Tanaka" })
            db.favouritesUsersDao().insertfavouriteUsers(FavouriteUsersDataTable().apply { id = "u2"; name = "sato"; email = "s@example.com" })
            db.summaryListDao().insertNewData(listOf(SummaryListItemDataTable().apply { inspectionType = "AQL"; styleNo = "ST-1"; inspectionDate = "2024-05-01"; reportTagCount = 3 }))
            assertEquals(3, db.summaryListDao().getSelectedSummaryListItem("2024-05-01", "AQL", "ST-1")!!.reportTagCount)
        }
        // The favourites list returns u2 before u1, the reverse of the insert order.
        assertEquals(listOf("u2", "u1"), db.favouritesUsersDao().getFavouriteUsers().await()!!.map { it.id })
        // "tana" matches u1, whose displayName is read back.
        assertEquals(listOf("Tanaka"), db.favouritesUsersDao().searchFavUsers("tana").await()!!.map { it.displayName })
        // The summary list for that date holds the one item inserted.
        assertEquals(1, db.summaryListDao().getSummaryList("2024-05-01").await()!!.size)
        io { db.favouritesUsersDao().deleteFavouriteUsers("u1") }
        // After u1 is deleted, only u2 remains.
        assertEquals(listOf("u2"), db.favouritesUsersDao().getFavouriteUsers().await()!!.map { it.id })
    }

    @Test
    fun version12DatabaseMigratesTo24() {
        // The file is created at the path Room will open, before any AppDatabase instance exists.
        val file = context.getDatabasePath("idasDB.db")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            // execSQL runs one statement at a time, so the schema is split at each semicolon and
            // blank pieces are skipped; a semicolon inside a statement would break this split. One
            // row then goes into each of three tables, so the migrated copies can be checked.
            V12_SCHEMA.split(";").filter { it.isNotBlank() }.forEach { execSQL(it) }
            execSQL("INSERT INTO groups (id, name, usersCount, styles, defectFormats, is_synced) VALUES ('g1', 'Sewing', 3, 2, 1, 1)")
            execSQL("INSERT INTO defectData (_id, name, defect_number, defect_format_id, defect_category_id, status) VALUES ('i1', 'Stain', 4, 'f1', 'c1', 1)")
            execSQL("INSERT INTO inspectionData (report_tag, num_of_inspector, inspection_date, style_id, inspection_type, id, synced, published, locked) VALUES (1, 1, 1700000000000, 's1', 'AQL', 'set1', 1, 0, 0)")
            // Setting version writes SQLite's user_version, which Room reads in order to run its
            // migrations upward from 12. The file is closed so that Room opens it fresh.
            version = 12
            close()
        }
        val db = AppDatabase.getAppDataBase(context)
        io {
            // Opening runs the migrations and RoomOpenHelper's schema check; the rows show no
            // destructive rebuild took place.
            assertEquals(24, db.openHelper.readableDatabase.version)
            // The group, defect item and setting written at version 12 read back by the same ids
            // after the migration.
            assertEquals("Sewing", db.groupDataDao().getGroupById("g1")!!.name)
            assertEquals("Stain", db.defectDataDao().getAllDefectItems("f1").single().name)
            // V12_SCHEMA's inspectionData has no sampleSize column, so the migrated row reads 0
            // there.
            assertEquals(0, db.inspectionDataDao().getInspectionSetting("set1")!!.sampleSize)
        }
    }

    private companion object {
        /**
         * The uid column that leads every table but inspectionData, written once so that its type,
         * AUTOINCREMENT and NOT NULL are the same in each.
         */
        const val U = "uid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"

        /** The tables as they stood at version 12: the v24 schema less what migrations 12-16 to 23-24 add. */
        val V12_SCHEMA = """
            CREATE TABLE groups ($U, id TEXT, userId TEXT, name TEXT, role TEXT, usersCount INTEGER NOT NULL, styles INTEGER NOT NULL, defectFormats INTEGER NOT NULL, addedDate TEXT, is_synced INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_groups_id ON groups (id);
            CREATE TABLE templates ($U, templateId TEXT, userId TEXT, name TEXT, is_synced INTEGER NOT NULL, idasTemplate INTEGER NOT NULL, status TEXT, foName TEXT, foImageName TEXT, foImageServerUrl TEXT, foImageUrl TEXT, fiName TEXT, fiImageName TEXT, fiImageServerUrl TEXT, fiImageUrl TEXT, boName TEXT, boImageName TEXT, boImageServerUrl TEXT, boImageUrl TEXT, biName TEXT, biImageName TEXT, biImageServerUrl TEXT, biImageUrl TEXT);
            CREATE TABLE inspectiontypes ($U, id TEXT, name TEXT, iconName TEXT, iconUrl TEXT, status INTEGER NOT NULL, sortOrder INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_inspectiontypes_id ON inspectiontypes (id);
            CREATE TABLE inspectionData (check_type TEXT, report_tag INTEGER NOT NULL, num_of_inspector INTEGER NOT NULL, extraction_rate REAL, acceptable_level REAL, inspection_date INTEGER NOT NULL, start_time TEXT, end_time TEXT, inspection_style TEXT, style_id TEXT NOT NULL, inspection_type TEXT NOT NULL, inspection_type_id TEXT, inspection_type_obj TEXT, id TEXT, temp_id TEXT, synced INTEGER NOT NULL, sku TEXT, published INTEGER NOT NULL, locked INTEGER NOT NULL, PRIMARY KEY(report_tag, inspection_date, inspection_type, style_id));
            CREATE UNIQUE INDEX index_inspectionData_temp_id ON inspectionData (temp_id);
            CREATE TABLE inspectionHistory ($U, _id TEXT, temp_id TEXT, quantity TEXT, report_type TEXT, user TEXT, defect_item TEXT, inspection_setting TEXT, inspection_comment TEXT, inspection_setting_id TEXT, inspection_type TEXT, inspection_setting_temp_id TEXT NOT NULL, defect_type TEXT, defect_side TEXT, synced INTEGER NOT NULL, created_at INTEGER NOT NULL, deleted INTEGER NOT NULL, sku_item TEXT, sku_item_id TEXT, factory_line TEXT, factory_lines_id TEXT, defect_image_local_url TEXT, defect_image_remote_url TEXT, media_inspection TEXT, check_type TEXT, marker_x REAL, marker_y REAL, draft INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_inspectionHistory__id ON inspectionHistory (_id);
            CREATE UNIQUE INDEX index_inspectionHistory_temp_id ON inspectionHistory (temp_id);
            CREATE TABLE skuData ($U, id TEXT, color TEXT, status INTEGER NOT NULL, size TEXT, group_style TEXT, sort_order INTEGER);
            CREATE UNIQUE INDEX index_skuData_id ON skuData (id);
            CREATE TABLE styles ($U, id TEXT, userId TEXT, name TEXT, groupName TEXT, inspectionType TEXT, styleNo TEXT, template TEXT, inspectFrom TEXT, inspectTo TEXT, groupId TEXT, is_synced INTEGER NOT NULL, extractionRate TEXT, acceptableLevel TEXT, defectFormat TEXT, status TEXT NOT NULL);
            CREATE UNIQUE INDEX index_styles_id ON styles (id);
            CREATE TABLE factorylines ($U, id TEXT, userId TEXT, name TEXT, groupId TEXT, is_synced INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_factorylines_id ON factorylines (id);
            CREATE TABLE groupdetails ($U, id TEXT, userId TEXT, workTimeFrom TEXT, workTimeTo TEXT, defectFormats INTEGER, groupId TEXT, is_synced INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_groupdetails_id ON groupdetails (id);
            CREATE TABLE groupmembers ($U, id TEXT, userId TEXT, name TEXT, userName TEXT, email TEXT, role TEXT, total INTEGER NOT NULL, superUsersCount INTEGER NOT NULL, generalUsersCount INTEGER NOT NULL, memberData TEXT, groupId TEXT, is_synced INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_groupmembers_id ON groupmembers (id);
            CREATE TABLE userroles ($U, id TEXT, userId TEXT, name TEXT, sortOrder INTEGER, is_synced INTEGER NOT NULL, updatedGroup INTEGER NOT NULL, availableInui INTEGER NOT NULL, addUser INTEGER NOT NULL, iconName TEXT, iconUrl TEXT, iconServerUrl TEXT);
            CREATE TABLE defectData ($U, _id TEXT NOT NULL, temp_id TEXT, name TEXT NOT NULL, defect_number INTEGER NOT NULL, defect_format_id TEXT NOT NULL, defect_category_id TEXT NOT NULL, status INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_defectData_temp_id ON defectData (temp_id);
            CREATE UNIQUE INDEX index_defectData__id ON defectData (_id);
            CREATE TABLE defectCategory ($U, _id TEXT, name TEXT, format_id TEXT);
            CREATE UNIQUE INDEX index_defectCategory__id ON defectCategory (_id);
            CREATE TABLE comments ($U, id TEXT, temp_id TEXT, parent_history_id TEXT, parent_history_temp_id TEXT, comment_text TEXT, media_url_local TEXT, media_url_remote TEXT, synced INTEGER NOT NULL, deleted INTEGER NOT NULL);
            CREATE UNIQUE INDEX index_comments_id ON comments (id);
            CREATE UNIQUE INDEX index_comments_temp_id ON comments (temp_id);
            CREATE TABLE inlineInspectionSaveCount ($U, save_count INTEGER NOT NULL, sku_id TEXT NOT NULL, factory_lines_id TEXT NOT NULL, check_type TEXT NOT NULL, setting_tempId TEXT NOT NULL, temp_id TEXT NOT NULL, _id TEXT NOT NULL, report_list_ids TEXT);
            CREATE TABLE favouriteUsers ($U, _id TEXT, name TEXT, email TEXT, addedDate TEXT);
            CREATE UNIQUE INDEX index_favouriteUsers__id ON favouriteUsers (_id);
        """
    }
}
