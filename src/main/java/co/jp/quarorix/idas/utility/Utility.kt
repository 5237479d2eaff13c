/*
 * Static helpers, reached through the companion object, for Glide image loading (including
 * rendering SVG into a PictureDrawable), date parsing and formatting with UTC conversion, caching
 * Parse files in an internal template folder, picking localized names, analytics and crash
 * reporting, storage sizes, and launching external activities. The folder filesDir/IDAS/template
 * is shared state: isImageMissing and saveFile both create it if needed and test files in it.
 * saveParseFile calls isImageMissing before downloading, and saveFile checks again before writing.
 * Date helpers chain: getLocalDateFromUTC and getFormattedDateString parse a string, then hand the
 * Date to formatDate. Several methods route caught exceptions to logError.
 */
package co.jp.quarorix.idas.utility

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Picture
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.TypedValue
import android.view.View
import android.widget.ImageView

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.utility.svg.GlideApp
import co.jp.quarorix.idas.utility.svg.GlideRequest

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.caverock.androidsvg.RenderOptions
import com.caverock.androidsvg.SVG
import com.flurry.android.FlurryAgent
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.hypertrack.hyperlog.HyperLog
import com.parse.GetDataCallback
import com.parse.ParseAnalytics
import com.parse.ParseException
import com.parse.ParseFile

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

class Utility{

/**
 * All helpers live in the companion object, so callers use Utility.name(...) without creating an
 * instance.
 */
companion object {

        fun loadImageFromUrl(activity: Context, imageView: View, iconUrl: String) {
            if (imageView is ImageView) {
                // The SVG branch is chosen when ".svg" appears anywhere in the URL, including in a
                // query string; every other URL goes through Glide's default decoders.
                if (iconUrl.contains(".svg")) {
                    val requestBuilder: GlideRequest<SVG> =
                        GlideApp.with(activity).`as`(SVG::class.java)
                    // The SVG target draws the image itself because an ImageView cannot show the
                    // decoded SVG object directly; on failure it falls back to the placeholder
                    // drawable.
                    requestBuilder.load(iconUrl)
                        .into(object : CustomViewTarget<ImageView?, SVG>(imageView) {

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                imageView.setImageDrawable(
                                    ActivityCompat.getDrawable(
                                        activity,
                                        R.drawable.ic_icon_placeholder
                                    )
                                )
                            }

                            override fun onResourceReady(
                                resource: SVG,
                                transition: Transition<in SVG>?
                            ) {
                                // Create a Drawable and set it as the image for the ImageView
                                val picture: Picture = resource.renderToPicture(RenderOptions())
                                // Rendering to a Picture with default RenderOptions uses the
                                // document's own size; PictureDrawable then replays the picture
                                // when the view draws.
                                val drawable = PictureDrawable(picture)
                                imageView.setImageDrawable(drawable)

                            }

                            // Left empty, so the last rendered SVG stays on screen when Glide
                            // clears the request.
                            override fun onResourceCleared(placeholder: Drawable?) {
                            }
                        })
                } else {
                    GlideApp.with(activity).load(iconUrl)
                        .placeholder(R.drawable.ic_icon_placeholder).into(imageView)
                }
            } else {
                // When the target is not an ImageView, the loaded image, the placeholder and the
                // failure fallback are all set as the view's background instead of its content.
                GlideApp.with(activity).load(iconUrl)
                    .placeholder(R.drawable.ic_icon_placeholder)
                    .into(object : CustomViewTarget<View, Drawable>(imageView) {

                        override fun onResourceLoading(placeholder: Drawable?) {
                            imageView.background = placeholder
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            imageView.background = ActivityCompat.getDrawable(
                                activity,
                                R.drawable.ic_icon_placeholder
                            )
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            imageView.background = resource
                        }

                        // Restoring the placeholder on clear stops the view from keeping a
                        // drawable whose resource Glide may reuse.
                        override fun onResourceCleared(placeholder: Drawable?) {
                            imageView.background = placeholder
                        }
                    })
            }
        }

        fun loadRoundedCornerImage(
            activity: Context, imageView: View, iconUrl: String, radius: Int = 5,
            crop: BitmapTransformation = FitCenter(),
        ) {
            // The crop runs first and RoundedCorners second, so the corners are cut on the fitted
            // bitmap. The radius is in pixels, not dp; 0 means square corners (RoundedCorners refuses 0).
            val options = if (radius > 0) RequestOptions().transform(crop, RoundedCorners(radius)) else RequestOptions().transform(crop)
            // The view must really be an ImageView: the cast throws ClassCastException for any
            // other View, unlike loadImageFromUrl, which handles both.
            GlideApp.with(activity).load(iconUrl).apply(options).placeholder(R.drawable.ic_icon_placeholder)
                .into(imageView as ImageView)
        }

        /**
         * Returns true when the file does not exist yet in the IDAS/template directory
         */
        fun isImageMissing(name: String): Boolean {
            // The result is true only when the named file is absent; an existing file of any size
            // counts as present.
            var isMissing = false
            val path = App.context.filesDir
            val dir = File(path.path + "/IDAS/template")

            // Creates IDAS/template under filesDir as a side effect, even when the call is only a check.
            if (!dir.exists())
                dir.mkdirs()

            // The name is joined as given, so a name with path separators points into a subfolder
            // of the template directory.
            val file = File(dir, name)

            if (file != null && !file.exists()) {
                isMissing = true
            }


            return isMissing
        }

        /**
         * Converts density-independent pixels using the display density; toInt truncates, so 10.5
         * dp at density 1.5 gives 15.75 and returns 15.
         */
        fun getPxForDip(ctx: Context, dipInFloat: Float): Int {
            val r = ctx.resources
            val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dipInFloat, r
                    .displayMetrics
            )
            return px.toInt()
        }

        fun getFormattedInt(format: String, value: Int): String {
            // Locale.US fixes the digits and separators whatever the device locale; with format
            // "00" and value 5 the result is "05", and with "#,###" and 12345 it is "12,345".
            val decimalFormat = DecimalFormat(format, DecimalFormatSymbols(Locale.US))
            return decimalFormat.format(value)

        }

        /**
         * The caller's dimension map is changed in place: a "platform" entry holding the device
         * details as a JSON string is added before the event is sent.
         */
        fun addParseAnalytics(eventName: String, dimension: HashMap<String, String>) {


            val platformMap = HashMap<String, String>()
            platformMap["operatingSystem"] = "Android"
            platformMap["version"] = Build.VERSION.SDK_INT.toString()
            platformMap["manufacturer"] = Build.MANUFACTURER
            platformMap["model"] = Build.MODEL
            platformMap["IDASVersion"] = "0.0.31"
            platformMap["BuildNumber"] = "33"

            val json = Gson().toJson(platformMap)
            dimension["platform"] = json
            // Parse receives the event name in lower case, while Flurry below receives it
            // unchanged, so the two services record different spellings of the same event.
            ParseAnalytics.trackEventInBackground(eventName.lowercase(Locale.getDefault()), dimension as Map<String, String>)

            FlurryAgent.logEvent(eventName, dimension)
        }

        fun isNetworkAvailable(ctx: Context): Boolean {
            val connectivityManager =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            }

            // The result depends only on the active NetworkInfo being present and connected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected

        }



        fun getUtcDate(date: Date): Date {
            // A date-only instance drops the time of day. The date is printed in UTC and then read
            // back in the device zone, so the result carries the UTC calendar fields as local
            // values.
            val f = SimpleDateFormat.getDateInstance()
            f.timeZone = TimeZone.getTimeZone("UTC")
            val targetDate = f.format(date)
            f.timeZone = TimeZone.getDefault()

            return f.parse(targetDate)
        }

        fun getUtcDateTime(date: Date): Date {
            // Same UTC-print then local-parse round trip as getUtcDate, but the date-time format
            // keeps the time, to the precision of the default style.
            val f = SimpleDateFormat.getDateTimeInstance()
            f.timeZone = TimeZone.getTimeZone("UTC")
            val targetDate = f.format(date)
            f.timeZone = TimeZone.getDefault()

            return f.parse(targetDate)
        }


        @Throws(java.text.ParseException::class)
        fun getUTCDateTime(date: Date): Date {
            val f = SimpleDateFormat.getDateTimeInstance()
            f.timeZone = TimeZone.getTimeZone("UTC")
            val targetDate = f.format(date)
            f.timeZone = TimeZone.getDefault()

            return f.parse(targetDate)
        }

        @Throws(ParseException::class, java.text.ParseException::class)
        fun getLocalDateFromUTC(oldDateStr: String, oldFormat: String, newFormat: String): String {
            var newDateStr = ""
            // Parsed as UTC, then formatDate prints it in the device's default zone. For example,
            // a time of 00:00 in the input reads 09:00 on a device at UTC+9. A null parse leaves
            // the result empty.
            val convertedDate = getUTCDateFromString(oldDateStr, oldFormat)
            convertedDate?.let {
                newDateStr = formatDate(it, newFormat) ?: ""
            }

            return newDateStr
        }

        @Throws(java.text.ParseException::class)
        fun getUTCDateFromString(dateStr: String, format: String): Date? {

            // Uses the device locale, unlike getDateFromString, so month and weekday names in
            // dateStr must be in the device language. A string that does not match the format
            // throws java.text.ParseException.
            val f = SimpleDateFormat(format, Locale.getDefault())
            f.timeZone = TimeZone.getTimeZone("UTC")
            return f.parse(dateStr)
        }

        /**
         * Method to convert a date string from one format to another
         */
        @Throws(ParseException::class, java.text.ParseException::class)
        fun getFormattedDateString(oldDateStr: String, oldFormat: String, newFormat: String): String {
            var newDateStr = ""
            // Both parsing and printing use the device's default zone, so only the layout changes,
            // not the instant's wall-clock value.
            val convertedDate = getDateFromString(oldDateStr, oldFormat)
            convertedDate?.let {
                newDateStr = formatDate(it, newFormat) ?: ""
            }
            return newDateStr
        }

        /**
         * Method to get a date from a string according to format
         */
        @Throws(ParseException::class, java.text.ParseException::class)
        fun getDateFromString(dateStr: String, format: String): Date? {
            // Locale.US makes English month and day names parse the same on every device.
            val f = SimpleDateFormat(format, Locale.US)
            return f.parse(dateStr)
        }

        /**
         * Method to format date to a specified format
         */
        fun formatDate(date: Date?, format: String): String {
            // A null date, or a null result from format, yields an empty string instead of
            // throwing.
            date?.let {
                val dateSimpleDateFormat = SimpleDateFormat(format, Locale.US)
                val result = dateSimpleDateFormat.format(it)
                if (result != null) {
                    return result
                }
            }

            return ""
        }


        /**
         * Method to get date from milliseconds
         */
        fun getDateStringFomMilliseconds(milliseconds: String, format: String): String {

            // Accepts three input shapes. A decimal such as "1500.7" is truncated to 1500. The
            // literal "null" becomes 0. Anything else must be a whole number, or toLong throws
            // NumberFormatException.
            val timeStamp = if (milliseconds.contains(".")) {
                milliseconds.toDouble().toLong()
            } else if (milliseconds == "null") {
                0L
            } else {
                milliseconds.toLong()
            }
            // Zero, from "null" or "0", shows the placeholder "- -" instead of the epoch time.
            if (timeStamp == 0L) {
                return "- -"
            }
            val d = Date(timeStamp)
            // The replacements only upper-case the AM/PM markers after formatting; formats without
            // an "a" pattern are unaffected.
            return formatDate(d, format)
                .replace("am", "AM").replace("pm", "PM")
        }



        /**
         * Method to download file from parse and save it to internal storage
         */
        fun saveParseFile(parseFile: ParseFile) {
            val name = parseFile.name

            // Downloading is skipped when the file already exists, so a cached template is never
            // fetched or refreshed again under the same name.
            if (isImageMissing(name)) {
                // The download runs in the background, and the callback writes the file only when
                // Parse reports no error; failures are dropped silently.
                parseFile.getDataInBackground(GetDataCallback { data, e ->
                    if (e == null) {

                        val name = parseFile.name

                        saveFile(data, name)

                    }
                })


            }
        }

        /**
         * Method to save file to internal storage
         */
        private fun saveFile(data: ByteArray, name: String) {

            val path = App.context.filesDir
            val dir = File(path.path + "/IDAS/template")
            if (!dir.exists())
                dir.mkdirs()

            val file = File(dir, name)

            // Checked again because the file may have been written between isImageMissing and this
            // callback; an existing file is never overwritten.
            if (file != null && !file.exists()) {

                try {
                    FileOutputStream(file.path).use { os ->
                        os.write(data)
                    }
                } catch (e: IOException) {
                    // A partly written file is removed, so isImageMissing reports it missing again
                    // and a later saveParseFile can retry the download.
                    file.delete()
                    e.printStackTrace()
                }

            }
        }


        fun getDefectItemNameText(defectItemModel: DefectItemModel?, langCode: String):String{
            var defectItemName= ""
            if (defectItemModel!=null) {

                defectItemName =
                    if (defectItemModel.translations?.containsKey(langCode) == true) {
                        defectItemModel.translations?.get(langCode)?.name
                            ?: defectItemModel.name
                        ?: defectItemModel.name ?: ""
                    } else {
                        defectItemModel.name ?: ""
                    }
            }
            return defectItemName
        }


        fun getDefectCategoryNameText(defectCategory: DefectCategory?, langCode: String):String{
            var defectCategoryName= ""
            if (defectCategory!=null) {

                defectCategoryName =
                    if (defectCategory.translations?.containsKey(langCode) == true) {
                        defectCategory.translations?.get(langCode)?.name
                            ?: defectCategory.name
                        ?: defectCategory.name ?: ""
                    } else {
                        defectCategory.name ?: ""
                    }
            }
            return defectCategoryName
        }


        fun getInspectionTypeNameText(inspectionType: InspectionType?, langCode: String):String{
            var inspectionName= ""

            if (inspectionType!=null) {

                inspectionName =
                    if (inspectionType.translations?.containsKey(langCode) == true) {
                        inspectionType.translations?.get(langCode)?.name
                            ?: inspectionType.name
                        ?: inspectionType.name ?: ""

                    } else {
                        inspectionType.name ?: ""
                    }
            }
            return inspectionName
        }


        fun getStringByLocale(context: Context, id: Int, locale: Locale, vararg params: Any?): String {

            // Copying the configuration leaves the passed context's own resources untouched; only
            // the derived context resolves strings in the requested locale.
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(locale)
            val localizedContext: Context = context.createConfigurationContext(configuration)
            // The params are spread into the format arguments, so placeholders in the string
            // resource are filled in the requested locale's formatting.
            return localizedContext.resources.getString(id, *params)
        }


        /**
         * Method to get time at starting of a day
         */
        fun getStartOfDay(date: Date): Long {
            // Uses the device's default zone, so midnight is local midnight; together with
            // getEndOfDay this gives an inclusive range of epoch milliseconds for one local day.
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            return calendar.time.time
        }
        /**
         * Method to get time at end of a day
         */
        fun getEndOfDay(date: Date): Long {
            val calendar = Calendar.getInstance()
            calendar.time = date
            // The last millisecond of the day, 23:59:59.999, so a query that includes both ends
            // does not overlap the next day's start.
            calendar[Calendar.HOUR_OF_DAY] = 23
            calendar[Calendar.MINUTE] = 59
            calendar[Calendar.SECOND] = 59
            calendar[Calendar.MILLISECOND] = 999
            return calendar.time.time
        }

        fun getYesterdayDate(): Date {
    //        Decrementing the current date by one day
            val c = Calendar.getInstance()
            // Calendar.add rolls over month and year boundaries, so on the first of a month the
            // result is the last day of the previous month.
            c.add(Calendar.DATE, -1)
            return c.time
        }
        /**
         * Same truncation to local midnight as getStartOfDay, but returns a Date instead of epoch
         * milliseconds.
         */
        fun removeTimefromDate(date: Date) : Date{
            val c = Calendar.getInstance()
            c.time = date
            c.set(Calendar.HOUR_OF_DAY, 0)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            return c.time
        }



        fun getStartDate(date: Date, planPeriod:Int): Date {
    //        Going back planPeriod days from the date
            val c = Calendar.getInstance()
            c.time = date
            // Subtracts planPeriod whole days and keeps the time of day. A negative planPeriod
            // moves forward instead.
            c.add(Calendar.DATE, -planPeriod)
            return c.time
        }


        fun getNmonthbackfromDate(difference: Int, date: Date):Date{
            val c = Calendar.getInstance()
            c.time = date
            // Calendar clamps the day of month, so going back one month from the 31st into a
            // 30-day month gives the 30th.
            c.add(Calendar.MONTH, -difference)
            return c.time
        }

        fun handleError(error: ParseException, ctx: Context?=null){

            // Only the invalid-session code and code 1029 are acted on; all other Parse error
            // codes are ignored.
            when(error.code){

                BaseActivity.INVALIDSESSIONTOKEN->{
                    // Exceptions thrown by the handlers are reported through logError and not
                    // rethrown, so a failing handler does not crash the caller.
                    try{
                        BaseActivity.handleParseError(error, ctx)
                    }catch (e: Exception){
                        logError(e)
                        e.printStackTrace()
                    }
                }


                // plan expired
                1029->{
                    try{
                        BaseActivity.planExpired()
                    } catch (e: Exception){
                        logError(e)
                        e.printStackTrace()
                    }
                }
            }
        }



        fun shareLogs(activity: Activity, file: File){
            val shareIntent = Intent(Intent.ACTION_SEND)

            // Nothing happens when the file does not exist.
            if(file.exists()){
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    activity,
                    "co.jp.quarorix.itohen.idas.provider",
                    file))
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing Log File...")
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing Log File...")
                // The read grant lets the chosen receiving app open the content URI without
                // needing storage permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                shareIntent.type = "text/*"
                activity.startActivity(Intent.createChooser(shareIntent, "Share Log File"))
            }
        }

        fun getAvailedMemory():Long{

            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            // Multiplies in Long to avoid overflow on large volumes. The integer division by
            // 1048576 then rounds down, so 5,000,000 available bytes report 4.
            val availSize = stat.blockSizeLong * stat.availableBlocksLong

            return availSize/1048576

        }
        fun getTotalMemory():Long{

            val path: File = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            // Same calculation as getAvailedMemory, but counts all blocks instead of only the free
            // ones.
            val availSize = stat.blockSizeLong * stat.blockCountLong

            return availSize/1048576

        }

        fun getTotalInternalMemory():Long{

            // Measures the system root partition, not the app data or shared storage partition
            // used by the methods above.
            val path: File = Environment.getRootDirectory()
            val stat = StatFs(path.absolutePath)
            val availSize = stat.blockSizeLong * stat.blockCountLong

            return availSize/1048576

        }



        fun isRestrictedDevice():Pair<Boolean, ComponentName?>{


            // The lower-cased manufacturer string picks a settings screen for the device's vendor.
            // The Boolean tells the caller whether to offer it, and the ComponentName is passed on
            // to openAutoStartSetting. Unknown vendors get false and null.
            return when (Build.MANUFACTURER.lowercase(Locale.getDefault())) {
                "xiaomi" -> Pair(true, ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"))

                "oppo" -> Pair(true, ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"))

                "vivo" -> Pair(true, ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"))
                "letv" -> Pair(true, ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"))

                "honor" -> Pair(true, ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"))

                else -> Pair(false, null)
            }

        }

        fun openAutoStartSetting(context: Context, componentName: ComponentName) {
            try {
                val intent = Intent().apply {
                    component = componentName
                }
                // The component is launched only if it resolves on this device, so a vendor screen
                // that is absent on a given model is skipped quietly; other failures, such as a
                // SecurityException, go to logError.
                if (isQueryActivityAvailable(context, intent)) {
                    context.startActivity(intent)
                }
            } catch (e: Exception) {

                logError(e)
            }
        }

        /**
         * Returns true only when an activity handles the VIEW intent and was started; it returns
         * false when nothing handles the URL or the launch throws.
         */
        fun openUrlInBrowser(activityContext: Context, url: String): Boolean {
            try {
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                if (isQueryActivityAvailable(activityContext, i)) {
                    activityContext.startActivity(i)
                    return true
                }
            } catch (e: Exception) {
                logError(e)
            }
            return false
        }

        private fun isQueryActivityAvailable(context: Context, intent: Intent): Boolean {
            val pm = context.packageManager
            // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which is
            // what startActivity would resolve for an implicit intent.
            val comp = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            return comp.isNotEmpty()
        }

        fun isGooglePlayServicesAvailable(context: Context): Boolean {
            val googleApiAvailability = GoogleApiAvailability.getInstance()
            val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
            // Any status other than SUCCESS, including ones the user could resolve by updating,
            // counts as unavailable; the status code is logged through HyperLog.
            return if (status != ConnectionResult.SUCCESS) {
                HyperLog.d("GooglePlayServicesAvailable", "false, errorCode: $status")
                false
            } else {
                true
            }
        }

        fun logError(e: Exception) {
            // The same exception is sent to both Crashlytics and Flurry; Flurry gets the current
            // epoch milliseconds as its error id and an empty message when the exception has none.
            FirebaseCrashlytics.getInstance().recordException(e)
            FlurryAgent.onError(Date().time.toString(),e.message ?: "",e)
        }

    }
}
