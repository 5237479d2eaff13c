/*
 * Contract for fragment keyboard handling, back presses and sync-expiry checks; checkSyncExpiry
 * defaults to a null group, page -1 and redirect true.
 */
package co.jp.quarorix.idas.common.interfaces

import android.widget.EditText

interface FragmentListener {
    fun showSoftKeyBoard(editText: EditText)
    fun hideSoftKeyBoard()
    fun onBackPressed(): Boolean
    fun checkSyncExpiry(groupId: String? = null, pageNo: Int = -1, redirect: Boolean = true): Boolean
}
