/*
 * Extends the framework NumberPicker with a separator colour setter and a Builder. The Builder
 * collects the settings and applies them all when build is called. Background, text size and text
 * colour change the picker only if they were set, so otherwise its own defaults remain.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.widget.NumberPicker

/**
 * A NumberPicker whose separator colour can be set; made through its Builder.
 */
class MaterialNumberPicker(context: Context) : NumberPicker(context) {

    /**
     * NumberPicker has no setter for its selection divider, so its drawable field is replaced.
     */
    fun setSeparatorColor(color: Int) {
        try {
            // The private field is looked up by name. If the running platform lacks it or denies
            // access, the exception is printed and the divider stays unchanged.
            val field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
            field.isAccessible = true
            field.set(this, ColorDrawable(color))
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    class Builder(private val context: Context) {
        private var minValue = 0
        private var maxValue = 0
        private var defaultValue = 0
        private var wrapSelectorWheel = true
        private var backgroundColor: Int? = null
        private var textSize: Float? = null
        private var textColor: Int? = null
        private var formatter: NumberPicker.Formatter? = null

        fun minValue(value: Int): Builder { minValue = value; return this }
        fun maxValue(value: Int): Builder { maxValue = value; return this }
        fun defaultValue(value: Int): Builder { defaultValue = value; return this }
        fun wrapSelectorWheel(wrap: Boolean): Builder { wrapSelectorWheel = wrap; return this }
        fun backgroundColor(color: Int): Builder { backgroundColor = color; return this }

        /** Size in sp. */
        fun textSize(size: Float): Builder { textSize = size; return this }
        fun textColor(color: Int): Builder { textColor = color; return this }
        fun formatter(formatter: NumberPicker.Formatter?): Builder { this.formatter = formatter; return this }

        fun build(): MaterialNumberPicker {
            val picker = MaterialNumberPicker(context)
            picker.minValue = minValue
            picker.maxValue = maxValue
            // The value is set after the range because NumberPicker checks it against the current
            // min and max; with the Builder defaults, all three are 0.
            picker.value = defaultValue
            picker.wrapSelectorWheel = wrapSelectorWheel
            picker.setFormatter(formatter)
            backgroundColor?.let { picker.setBackgroundColor(it) }
            textSize?.let {
                // Converts sp to pixels because this textSize property takes pixels; for example,
                // 16 sp at a scaled density of 2.0 gives 32 px.
                picker.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, it, context.resources.displayMetrics)
            }
            textColor?.let { picker.setTextColor(it) }
            return picker
        }
    }
}
