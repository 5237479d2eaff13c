package co.jp.quarorix.idas.utility

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri

import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.model.internal.AppLanguage

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.UUID

/**
 * Applies the app language (Prefs "selectedLanguage", an AppLanguage as JSON) to a context, and
 * makes the files the image screens write.
 */
object LocaleHelper {

    /**
     * The stored language, or defaultLanguage when none is stored.
     */
    fun onAttach(context: Context, defaultLanguage: String = Locale.getDefault().language): Context {
        val language = Gson().fromJson(Prefs.getString("selectedLanguage", ""), AppLanguage::class.java)
        return setLocale(context, language?.code ?: defaultLanguage)
    }

    /**
     * Makes the language the default locale and returns a context whose resources use it.
     */
    fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * Writes the bitmap as a JPEG into the app's image folder; the Uri holds the file's path.
     */
    fun saveBitmap(bitmap: Bitmap): Uri {
        val file = File(imageFolder(), "${UUID.randomUUID()}.jpg")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return Uri.parse(file.absolutePath)
    }

    /**
     * A new file Uri for a cropped image to be written to.
     */
    fun saveCroppedImagePath(): Uri = Uri.fromFile(File(imageFolder(), "${UUID.randomUUID()}.jpg"))

    private fun imageFolder(): File = File(App.context.filesDir, "IDAS/images").apply { mkdirs() }
}
