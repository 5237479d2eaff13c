package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * A dialog that shows a BaseDialogChildView under a title and an optional subtitle. OK hands the
 * child view and the dialog key to the OnPickListener; Cancel closes the dialog.
 */
class UniversalPickerDialog private constructor(private val builder: Builder) {

    /**
     * One picker wheel: the position it opens at and its items. Without a formatter a wheel shows
     * each item's toString().
     */
    class Input(val defaultPosition: Int, list: Array<out Any?>) {
        @Suppress("UNCHECKED_CAST")
        val list = list as Array<out Any>
        var formatter: NumberPicker.Formatter? = null
    }

    interface OnPickListener {
        fun onPick(dialogChildView: BaseDialogChildView<*>, key: String)
    }

    private fun show() {
        val context = builder.context
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()
        val header = LinearLayout(context)
        header.orientation = LinearLayout.VERTICAL
        header.setPadding(padding, padding, padding, 0)
        val titleView = TextView(context)
        titleView.text = builder.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        if (builder.titleColorRes != 0) {
            titleView.setTextColor(ContextCompat.getColor(context, builder.titleColorRes))
        }
        header.addView(titleView)
        if (builder.subtitle.isNotEmpty()) {
            val subtitleView = TextView(context)
            subtitleView.text = builder.subtitle
            header.addView(subtitleView)
        }
        val childView = builder.dialogChildView
        val dialog = AlertDialog.Builder(context)
            .setCustomTitle(header)
            .setView(childView?.view)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        dialog.setOnShowListener {
            // Set here rather than through setPositiveButton, so an invalid pick keeps the dialog open.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(View.OnClickListener {
                if (childView != null && (!builder.ifZeroCheckReqd || childView.isDataValid())) {
                    builder.listener?.onPick(childView, builder.key)
                    dialog.dismiss()
                }
            })
        }
        dialog.show()
    }

    class Builder(val context: Context) {
        internal var title = ""
        internal var subtitle = ""
        internal var titleColorRes = 0
        internal var dialogChildView: BaseDialogChildView<*>? = null
        internal var listener: OnPickListener? = null
        internal var key = ""
        internal var ifZeroCheckReqd = true

        fun setTitle(title: String): Builder { this.title = title; return this }
        fun setTitle(titleRes: Int): Builder = setTitle(if (titleRes != 0) context.getString(titleRes) else "")
        fun setSubtitle(subtitle: String): Builder { this.subtitle = subtitle; return this }
        fun setSubtitle(subtitleRes: Int): Builder = setSubtitle(if (subtitleRes != 0) context.getString(subtitleRes) else "")
        fun setTitleColorRes(colorRes: Int): Builder { titleColorRes = colorRes; return this }
        fun setDialogChildView(view: BaseDialogChildView<*>): Builder { dialogChildView = view; return this }
        fun setListener(listener: OnPickListener): Builder { this.listener = listener; return this }
        fun setKey(key: String): Builder { this.key = key; return this }

        /** When true, OK first asks the child view whether its data is valid. */
        fun setIfZeroCheckReqd(ifZeroCheckReqd: Boolean): Builder { this.ifZeroCheckReqd = ifZeroCheckReqd; return this }

        fun show() {
            UniversalPickerDialog(this).show()
        }
    }
}
