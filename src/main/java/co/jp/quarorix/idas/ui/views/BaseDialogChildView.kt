/*
 * Contract for dialog content: its view, typed result, summary text and validity check.
 */
package co.jp.quarorix.idas.ui.views

import android.view.View

interface BaseDialogChildView<T> {
    val view:View
    val value:T
    val displayText:String
    fun isDataValid():Boolean
}
