package co.jp.quarorix.idas.ui.styles

import android.content.DialogInterface

// Click listener for the back-press dialog that does nothing when clicked.
object StyleBasicInfoBackPressedClickListener : DialogInterface.OnClickListener {
    /**
     * Empty body: choosing this button runs no action of its own beyond what the dialog itself
     * does.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
