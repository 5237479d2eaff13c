/*
 * Builds a horizontal row of number pickers, one per Input held by the builder, and reports the
 * chosen positions or items back to a dialog. The Builder collects inputs, text style, wrap
 * setting and an optional listener, and build() hands it straight to the constructor, which
 * creates the pickers before laying them out. value returns each picker's index, while
 * selectedValues and displayText map those indexes through the matching Input's list. Pickers and
 * inputs must therefore stay in the same order.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.ui.views.UniversalPickerDialog.Input

class PickerDialogChildView(var builder: Builder) : BaseDialogChildView<IntArray> {
    private lateinit var pickers: ArrayList<MaterialNumberPicker>
    private var layout: LinearLayout

    init {
        val context = builder.context
        // initPickers must run before the layout code, since weightSum and the loop below read
        // pickers and the lateinit list would throw if it were unset.
        initPickers()
        layout = LinearLayout(context)
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layout.orientation = LinearLayout.HORIZONTAL
        // Each picker gets width 0 and weight 1, so with three inputs weightSum is 3 and each
        // picker takes a third of the row.
        layout.weightSum = pickers.size.toFloat()
        layout.layoutParams = params
        for (picker in pickers) {
            val params1 = LinearLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            params1.weight = 1.0f
            params1.rightMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
                    .toInt()
            params1.leftMargin =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics)
                    .toInt()
            picker.layoutParams = params1
            val contentTextSize = builder.contentTextSize
            // Converts the sp size to pixels, so 14sp at a scaled density of 2.0 gives 28 px.
            picker.textSize =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize, context.resources.displayMetrics)
            picker.setTextColor(ContextCompat.getColor(context, builder.contentTextColor))
            picker.setSeparatorColor(ContextCompat.getColor(context, R.color.colorPrimary))
            layout.addView(picker)
            // The listener is read from the builder on every change, so one set after construction
            // is still used; it receives the whole picker list rather than the picker that
            // changed.
            picker.setOnValueChangedListener { numberPicker, oldVal, newVal ->
                val onValueChangeListener = this.builder.onValueChangeListener
                if (onValueChangeListener != null) {
                    onValueChangeListener.onValueChange(pickers)
                }
            }
        }
    }

    /**
     * Init picker.
     */
    private fun initPickers() {
        pickers = ArrayList()
        // With no inputs the list stays empty and the row has no pickers.
        if (builder.inputs != null) {
            for (input in builder.inputs!!) {
                pickers.add(getPicker(input))
            }
        }
    }

    /**
     * Get specific picker as per given input.
     *
     * @param input input
     * @return picker
     */
    private fun getPicker(input: Input): MaterialNumberPicker {
        val pickerBuilder = MaterialNumberPicker.Builder(builder.context)
        pickerBuilder.minValue(0)
        // The range covers list indexes, so a list of five items gives 0 to 4.
        pickerBuilder.maxValue(input.list.size - 1)
        pickerBuilder.defaultValue(input.defaultPosition)
        pickerBuilder.wrapSelectorWheel(builder.wrapSelectorWheel)
        pickerBuilder.backgroundColor(0)
        if (builder.contentTextSize != 0f) {
            pickerBuilder.textSize(builder.contentTextSize)
        }
        if (builder.contentTextColor != 0) {
            pickerBuilder.textColor(builder.contentTextColor)
        }
        if (input.formatter != null) {
            pickerBuilder.formatter(input.formatter)
        } else {
            // Without a formatter, each index shows its item's toString, so index 2 of a, b, c
            // shows c.
            pickerBuilder.formatter(object : NumberPicker.Formatter {
                override fun format(value: Int): String {
                    return input.list[value].toString()
                }
            })
        }
        return pickerBuilder.build()
    }

    override val view: View get() {
        return layout
    }

    override val value: IntArray get() {
        val values = IntArray(pickers.size)
        for (i in values.indices) {
            values[i] = pickers.get(i).value
        }
        return values
    }

    /**
     * The data is valid as soon as one selected item is not equal to the Int 0, and a String item
     * never equals 0. When nothing qualifies, a long toast asks for valid input and false is
     * returned.
     */
    override fun isDataValid(): Boolean {
        var isValid = false
        for (i in selectedValues) {
            val value = i
            if (value != 0) {
                isValid = true
                break
            }
        }
        if (!isValid) {
            Toast.makeText(
                builder.context,
                builder.context.getString(R.string.enter_valid_input),
                Toast.LENGTH_LONG
            ).show()
        }
        return isValid
    }

    val selectedValues: Array<Any>
        get() {
            // Each slot starts as 0 and is replaced by the item at the picker's index, looked up
            // in the input at the same position.
            val selectedValues = Array<Any>(pickers.size) { 0 }
            var index = 0
            for (picker in pickers) {
                selectedValues[index] =
                    builder.inputs!![index].list[picker.value]
                index += 1
            }
            return selectedValues
        }

    override val displayText: String get() {
        // Items are joined with no separator, so 1 and 2 give 12.
        var text = ""
        var index = 0
        for (picker in pickers) {
            text += builder.inputs!![index].list[picker.value]
            index += 1
        }
        return text
    }

    /**
     * Defaults are 14sp and black text with a wrapping wheel. build() creates the view at once, so
     * every setting must be made before calling it.
     */
    class Builder(context: Context) {
        var context: Context
        var inputs: Array<out Input>? = null
        var contentTextSize= 14f
        var contentTextColor= R.color.black
        var wrapSelectorWheel = true
        var onValueChangeListener: OnValueChangeListener? = null
        fun setInputArrays(vararg inputs: Input): Builder {
            this.inputs = inputs
            return this
        }

        fun wrapSelectorWheel(wrapSelectorWheel: Boolean): Builder {
            this.wrapSelectorWheel = wrapSelectorWheel
            return this
        }

        fun build(): PickerDialogChildView {
            return PickerDialogChildView(this)
        }

        fun setValueChangeListener(listener: OnValueChangeListener): Builder {
            this.onValueChangeListener = listener
            return this
        }

        init {
            this.context = context
        }
    }

    interface OnValueChangeListener {
        fun onValueChange(pickers: ArrayList<MaterialNumberPicker>?)
    }
}
