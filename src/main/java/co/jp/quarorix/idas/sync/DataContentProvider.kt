/*
 * Content provider that stores and returns nothing: query, insert and getType give null, and
 * update and delete report 0 changed rows. Its companion exposes the authority and a content URI
 * built from it.
 */
package co.jp.quarorix.idas.sync

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class DataContentProvider : ContentProvider() {

    /**
     * Returning false reports to the platform that the provider was not loaded.
     */
    override fun onCreate(): Boolean {
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(
        uri: Uri,
        values: ContentValues?
    ): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    companion object {
        const val AUTHORITY = "co.jp.quarorix.itohen.idas"
        val URI: Uri = Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).build()
    }
}
