/*
 * Shows a full-width dialog with no title bar and two buttons, and passes the choice to the
 * caller's DialogClickListener. The upgrade button calls navigateToMember and the downgrade button
 * calls forceExitGroup. Each click calls the listener first and then dismisses the dialog.
 */
package co.jp.quarorix.idas.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import co.jp.quarorix.idas.R

class ForceExitAlertDialog(
        context: Context,
        var dialogClickListener: DialogClickListener
) : Dialog(context) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.force_exit_group_layout)
        val window = window
        window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        findViewById<Button>(R.id.upgrade_btn).setOnClickListener {
            dialogClickListener.navigateToMember()
            dismiss()
        }

        findViewById<Button>(R.id.downgrade_btn).setOnClickListener {
            dialogClickListener.forceExitGroup()
            dismiss()
        }

    }

    /**
     * The caller implements this to act on the two buttons; the dialog only forwards each click
     * and closes.
     */
    interface DialogClickListener {
        fun navigateToMember()
        fun forceExitGroup()
    }
}
