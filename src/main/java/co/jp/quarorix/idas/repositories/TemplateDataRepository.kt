/*
 * Downloads inspection templates and inspection types from Parse and stores them locally as Room
 * rows plus image files under filesDir/IDAS/template. The class is its own coroutine scope on the
 * IO dispatcher, and each sync entry point launches coroutines that report back through
 * ComponentSyncCompleteCallback. insertTemplates deletes removed templates, or saves a template
 * row and then fetches its four side images through saveParseFile into saveFile.
 * insertInspectionTypes downloads each icon with downloadImageBitmap and writes it with saveFile,
 * then replaces the whole inspection-type table. The LiveData accessors read the same tables, and
 * image paths in rows point into the same folder that saveFile writes.
 */
package co.jp.quarorix.idas.repositories

import android.content.Context
import android.net.TrafficStats
import android.os.AsyncTask

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.datadaos.InspectionDataDao
import co.jp.quarorix.idas.datadaos.InspectionHistoryDataDao
import co.jp.quarorix.idas.datatables.InspectionTypeDataTable
import co.jp.quarorix.idas.datatables.TemplatesDataTable
import co.jp.quarorix.idas.dbhelper.AppDatabase
import co.jp.quarorix.idas.intentservices.ComponentSyncCompleteCallback
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.utility.Utility

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.hypertrack.hyperlog.HyperLog
import com.parse.GetDataCallback
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every launch without an explicit dispatcher runs on Dispatchers.IO under the shared job, so
 * database and network calls inside those coroutines stay off the main thread.
 */
class TemplateDataRepository(context: Context) : CoroutineScope {
    /**
     * Database and both DAOs are resolved once at construction; if getAppDataBase returns null,
     * every later database call through the safe calls does nothing.
     */
    var appDataBase: AppDatabase? = AppDatabase.getAppDataBase(context)
    val dao: InspectionHistoryDataDao? = appDataBase?.inspectionHistoryDataDao()
    val settingsDao: InspectionDataDao? = appDataBase?.inspectionDataDao()
    lateinit var mContext: Context
    val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO

    init {
        mContext = context
    }

    /**
     * Fires the callback exactly once per template, or once for an empty list, but each call comes
     * from its own coroutine, so calls may arrive in any order and concurrently.
     */
    fun insertTemplates(templates: List<ParseObject>, componentKey: String = "", callback : ComponentSyncCompleteCallback? = null) {
        if (templates.isEmpty()) {
            launch {
                callback?.onComponentSyncComplete(componentKey)
            }
        }
        val iterator = templates.iterator()
        while (iterator.hasNext()) {
            val i = iterator.next()
            // A template whose status is "removed" only has its local row deleted by objectId;
            // nothing is downloaded for it.
            if (i.get("status") == "removed") {
                launch {
                    appDataBase?.templateDataDao()?.deleteTemplate(i.objectId)
                    callback?.onComponentSyncComplete(componentKey)
                }
                continue
            }
            // All four side pointers must be present, otherwise the template is skipped and only
            // the callback fires.
            if (i.get("frontInside") as ParseObject? != null && i.get("frontOutside") as ParseObject? != null
                && i.get("backOutside") as ParseObject? != null && i.get("backInside") as ParseObject? != null
            ) {
                launch {
                    try {
                        // saveTemplates fetches the pointers itself; the fetchIfNeeded calls below
                        // then reuse already loaded objects instead of fetching again.
                        saveTemplates(i)
                        val frontInsideFile = i.get("frontInside") as ParseObject?
                        val frontOutsideFile = i.get("frontOutside") as ParseObject?
                        val backOutsideFile = i.get("backOutside") as ParseObject?
                        val backInsideFile = i.get("backInside") as ParseObject?

                        frontInsideFile?.fetchIfNeeded<ParseObject>()
                        frontOutsideFile?.fetchIfNeeded<ParseObject>()
                        backOutsideFile?.fetchIfNeeded<ParseObject>()
                        backInsideFile?.fetchIfNeeded<ParseObject>()

                        // saveParseFile only starts a background download, so the callback below
                        // can fire before the image files exist on disk.
                        saveParseFile(frontInsideFile?.getParseFile("file") as ParseFile)
                        saveParseFile(frontOutsideFile?.getParseFile("file") as ParseFile)
                        saveParseFile(backOutsideFile?.getParseFile("file") as ParseFile)
                        saveParseFile(backInsideFile?.getParseFile("file") as ParseFile)
                    } catch (e: ParseException) {
                        Utility.logError(e)
                    }
                    callback?.onComponentSyncComplete(componentKey)
                }
            } else {
                launch {
                    callback?.onComponentSyncComplete(componentKey)
                }
            }
        }
    }

    /**
     * Builds a TemplatesDataTable from the Parse object and inserts it only when no row with the
     * same templateId exists, so an existing row is never updated; with no logged-in user nothing
     * is stored.
     */
    private fun saveTemplates(data: ParseObject) {
        val parseUser = ParseUser.getCurrentUser() ?: return
        val template = TemplatesDataTable()
        template.templateId = data.objectId
        template.userId = parseUser.objectId
        template.status = data.getString("status")
        template.idasTemplate = data.getBoolean("idasTemplate")
        template.name = data.getString("name") ?: ""
        // Marked as synced because the row comes straight from the server.
        template.isSynced = true

        // Each side stores a fixed label, the server file name and URL, and the local path where
        // saveFile will write that file.
        template.frontInsideName = "FrontInside"
        val frontInsideFile = data.get("frontInside") as ParseObject?
        val frontOutsideFile = data.get("frontOutside") as ParseObject?
        val backOutsideFile = data.get("backOutside") as ParseObject?
        val backInsideFile = data.get("backInside") as ParseObject?

        frontInsideFile?.fetchIfNeeded<ParseObject>()
        frontOutsideFile?.fetchIfNeeded<ParseObject>()
        backOutsideFile?.fetchIfNeeded<ParseObject>()
        backInsideFile?.fetchIfNeeded<ParseObject>()

        template.frontInsideImgName = (frontInsideFile?.getParseFile("file") as ParseFile).name
        template.frontInsideImgServerUrl = (frontInsideFile!!.getParseFile("file") as ParseFile).url
        // For a file named "a.png" the local path is "<filesDir>/IDAS/template/a.png", the same
        // folder and name saveFile uses.
        template.frontInsideImgUrl =
            "${App.context.filesDir.path}/IDAS/template" + "/" + (frontInsideFile.getParseFile("file") as ParseFile).name!!

        template.frontOutsideName = "FrontOutside"
        template.frontOutsideImgName = (frontOutsideFile?.getParseFile("file") as ParseFile).name
        template.frontOutsideImgServerUrl = (frontOutsideFile!!.getParseFile("file") as ParseFile).url
        template.frontOutsideImgUrl =
            "${App.context.filesDir.path}/IDAS/template" + "/" + (frontOutsideFile.getParseFile("file") as ParseFile).name!!

        template.backOutsideName = "BackOutside"
        template.backOutsideImgName = (backOutsideFile?.getParseFile("file") as ParseFile).name
        template.backOutsideImgServerUrl = (backOutsideFile!!.getParseFile("file") as ParseFile).url
        template.backOutsideImgUrl =
            "${App.context.filesDir.path}/IDAS/template" + "/" + (backOutsideFile.getParseFile("file") as ParseFile).name!!

        template.backInsideName = "BackInside"
        template.backInsideImgName = (backInsideFile?.getParseFile("file") as ParseFile).name
        template.backInsideImgServerUrl = (backInsideFile!!.getParseFile("file") as ParseFile).url
        template.backInsideImgUrl =
            "${App.context.filesDir.path}/IDAS/template" + "/" + (backInsideFile.getParseFile("file") as ParseFile).name!!

        // Checks for an existing row synchronously, which is why this must run off the main
        // thread, as insertTemplates does.
        val templateDB = appDataBase?.templateDataDao()?.getTemplateById(data.objectId)
        if (templateDB == null) {
            appDataBase?.templateDataDao()?.insertTemplate(template)
        }
    }

    /**
     * Starts on Main, runs downloads and database writes inside withContext(IO), then calls the
     * callback back on Main only after all of that has finished.
     */
    fun insertInspectionTypes(inspectionTypes: List<InspectionType>, componentKey: String = "", callback : ComponentSyncCompleteCallback? = null) {
        this.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO){
                for (i in inspectionTypes.indices) {
                    // Icons without a URL or whose download returns null are skipped, but their
                    // inspection type is still written to the table below.
                    if (inspectionTypes[i].icon?.state?.url == null) continue
                    val imgByteArray = downloadImageBitmap(inspectionTypes[i].icon?.state?.url)
                        ?: continue
                    // When a URL exists the icon name must be non-null, because the non-null
                    // assertion throws otherwise; saveFile keeps any file that already exists.
                    saveFile(imgByteArray, inspectionTypes[i].icon?.state?.name!!)
                }
                // Calls the two-argument overload, which replaces the whole inspection-type table
                // with this list.
                insertInspectionTypes(inspectionTypes, appDataBase!!)
            }

            callback?.onComponentSyncComplete(componentKey)
        }

    }

    /**
     * Does the same delete-then-insert work as insertInspectionTypes(list, db), but on an
     * AsyncTask background thread, and always returns null.
     */
    class InspectionTypeTask(
        var inspectionTypes: List<InspectionType>,
        var db: AppDatabase
    ) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void?): String? {
            db.inspectionTypeDataDao().deleteInspection()

            val listTable = mutableListOf<InspectionTypeDataTable>()
            inspectionTypes.forEach {
                val inspectionTypeDataTable = InspectionTypeDataTable()
                inspectionTypeDataTable.objectId = it.objectId
                inspectionTypeDataTable.translations = it.translations
                inspectionTypeDataTable.name = it.name
                inspectionTypeDataTable.sortOrder = it.sortOrder
                inspectionTypeDataTable.status = it.status
                inspectionTypeDataTable.iconName = it.icon?.state?.name
                inspectionTypeDataTable.iconUrl =
                    "${App.context.filesDir.path}/IDAS/template" + "/" + it.icon?.state?.name
                listTable.add(inspectionTypeDataTable)
            }

            db.inspectionTypeDataDao().insertInspectionTypes(listTable)
            return null
        }
    }

    /**
     * Deletes every stored inspection type first, so the table ends up holding exactly the given
     * list; an empty list leaves it empty.
     */
    fun insertInspectionTypes(inspectionTypes: List<InspectionType>, db: AppDatabase) {
        db.inspectionTypeDataDao().deleteInspection()

        val listTable = mutableListOf<InspectionTypeDataTable>()
        inspectionTypes.forEach {
            val inspectionTypeDataTable = InspectionTypeDataTable()
            inspectionTypeDataTable.objectId = it.objectId
            inspectionTypeDataTable.translations = it.translations
            inspectionTypeDataTable.name = it.name
            inspectionTypeDataTable.sortOrder = it.sortOrder
            inspectionTypeDataTable.status = it.status
            inspectionTypeDataTable.iconName = it.icon?.state?.name
            inspectionTypeDataTable.iconUrl =
                "${App.context.filesDir.path}/IDAS/template" + "/" + it.icon?.state?.name
            listTable.add(inspectionTypeDataTable)
        }

        db.inspectionTypeDataDao().insertInspectionTypes(listTable)
    }

    /**
     * Queries the DAO on each access and throws NullPointerException when the database or DAO is
     * unavailable, instead of returning null.
     */
    val templates: LiveData<List<TemplatesDataTable>>
        get() = appDataBase?.templateDataDao()?.getTemplates()
            ?: throw NullPointerException()


    /**
     * Same null rule as templates: a missing database or DAO throws rather than returning an empty
     * LiveData.
     */
    fun getTemplateById(templateId: String): LiveData<TemplatesDataTable> {
        return appDataBase?.templateDataDao()?.getTemplate(templateId)
            ?: throw NullPointerException()
    }


    val inspectionTypes: LiveData<List<InspectionTypeDataTable>>
        get() = appDataBase?.inspectionTypeDataDao()?.getInspectionType()
            ?: throw NullPointerException()

    private fun saveParseFile(parseFile: ParseFile) {
        // A ParseFile without a name throws before any check or download.
        val name = parseFile.name ?: throw NullPointerException()
        // The download starts only when Utility.isImageMissing(name) returns true. If the fetch
        // reports an error, the result is dropped without logging.
        if (Utility.isImageMissing(name)) {
            parseFile.getDataInBackground(GetDataCallback { data, e ->
                if (e == null) {
                    if (data != null) {
                        // Only non-null data with no error reaches the disk; a null payload is
                        // logged with the file name and URL.
                        saveFile(data, parseFile.name)
                    } else {
                        HyperLog.d(
                            "App error",
                            "Template data null for name: ${parseFile.name} & url: ${parseFile.url}"
                        )
                    }
                }
            })
        }
    }

    /**
     * Writes bytes to filesDir/IDAS/template/<name>, creating the folder when needed; an existing
     * file of the same name is left untouched, so images are never overwritten.
     */
    private fun saveFile(data: ByteArray, name: String) {
        val folder = File("${App.context.filesDir.path}/IDAS/template")

        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(folder, name)
        if (!file.exists()) {
            try {
                val stream: OutputStream = FileOutputStream(file.path)
                // use closes the stream even if write throws.
                stream.use { it.write(data) }
            } catch (e: IOException) {
                // On an IOException the partly written file is removed, so a later sync can try
                // again instead of keeping a broken image.
                file.delete()
                e.printStackTrace()
            }
        }
    }

    /**
     * AsyncTask variant that downloads the first URL argument in the background and saves the
     * bytes under NAME on the UI thread in onPostExecute; a null result saves nothing.
     */
    private inner class DownloadImage(private val NAME: String) : AsyncTask<String, Void, ByteArray?>() {
        private val TAG = "DownloadImage"
        override fun doInBackground(vararg URL: String): ByteArray? {
            val imageURL = URL[0]
            return downloadImageBitmap(imageURL)
        }

        override fun onPostExecute(result: ByteArray?) {
            if (result != null) {
                saveFile(result, NAME)
            }
        }

        private fun downloadImageBitmap(sUrl: String?): ByteArray? {
            var inputStream: InputStream? = null
            var result: ByteArray? = null
            try {
                val url =
                    FirebasePerfUrlConnection.instrument(URL(sUrl).openConnection()) as HttpURLConnection
                try {
                    // Tags socket traffic from this thread for TrafficStats accounting before the
                    // connection is read.
                    TrafficStats.setThreadStatsTag(100)
                    inputStream = url.inputStream
                    // Reads the whole response body into memory at once.
                    result = inputStream.readBytes()
                    inputStream?.close()
                } finally {
                    // The connection is released in finally, so it is disconnected even when
                    // reading fails.
                    url.disconnect()
                }
            } catch (e: Exception) {
                Utility.logError(e)
                HyperLog.d(TAG, "Exception 1, Something went wrong!")
                e.printStackTrace()
            }
            return result
        }

    }

    /**
     * Used by insertInspectionTypes; it returns the full response bytes, or null after logging on
     * any exception, so callers only have to check for null.
     */
    private fun downloadImageBitmap(sUrl: String?): ByteArray? {
        var inputStream: InputStream? = null
        var result: ByteArray? = null
        try {
            val url =
                FirebasePerfUrlConnection.instrument(URL(sUrl).openConnection()) as HttpURLConnection
            try {
                // Same TrafficStats tag as the inner task, applied to the calling IO thread.
                TrafficStats.setThreadStatsTag(100)
                inputStream = url.inputStream
                result = inputStream.readBytes()
                inputStream?.close()
            } finally {
                // Disconnect happens whether or not the read succeeded.
                url.disconnect()
            }
        } catch (e: Exception) {
            Utility.logError(e)
            HyperLog.d("DownloadImage", "Exception 1, Something went wrong!")
            e.printStackTrace()
        }
        return result
    }

}
