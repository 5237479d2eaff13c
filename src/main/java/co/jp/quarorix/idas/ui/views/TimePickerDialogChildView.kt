/*
 * Shows an inflated TimePicker inside a dialog and reports the chosen time as text. The Builder
 * only carries the Context. Both value and displayText read the picker at call time.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TimePicker

import co.jp.quarorix.idas.R

class TimePickerDialogChildView : BaseDialogChildView<String>
{
    var builder: Builder
    var timePickerView: View
    var timePicker: TimePicker

    constructor(builder: Builder) : super()
    {
        this.builder = builder
        // Inflated with no parent, so the dialog host decides its size.
        timePickerView = LayoutInflater.from(this.builder.context).inflate(R.layout.time_picker_dialog_child_view, null)
        timePicker = timePickerView.findViewById(R.id.time_picker)
    }

    override val value: String get()
    {
        // The raw value is the same formatted text as the label.
        return displayText
    }

    override val displayText: String get()
    {
        // API 23 added hour/minute; older devices use the currentHour/currentMinute getters.
        // Numbers are not zero-padded, so 9:05 becomes "9 : 5".
        if (Build.VERSION.SDK_INT >= 23)
        {
            return timePicker.hour.toString() + " : " + timePicker.minute.toString()
        }

        else
            return timePicker.currentHour.toString() + " : " + timePicker.currentMinute.toString()
    }

    override val view: View get() = timePickerView

    override fun isDataValid(): Boolean = true

    class Builder (context: Context)
    {
        var context: Context
        init
        {
            this.context = context
        }

        fun build(): TimePickerDialogChildView
        {
            return TimePickerDialogChildView(this)
        }
    }
}
