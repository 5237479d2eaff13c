/*
 * Callback with one method that receives a boolean visibility flag.
 */
package co.jp.quarorix.idas.ui.percentinspection

interface OnKeyboardVisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
