/*
 * Wraps an inflated DatePicker as dialog content, set up through a nested Builder whose year,
 * month, day and bounds are read once in init. The view is its own date-change listener and writes
 * each change back into that Builder, so value follows the latest pick. displayText reads the
 * picker itself and formats the date as yyyy-MM-dd.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.utility.Utility

import java.util.Calendar

class DatePickerDialogChildView(var builder: Builder): BaseDialogChildView<Array<Int>>,DatePicker.OnDateChangedListener {
    var datePickerView:View = LayoutInflater.from(builder.context).inflate(R.layout.date_picker_dialog_child_view,null)
    var datePicker:DatePicker = datePickerView.findViewById(R.id.date_picker)

    init {
        // Month is zero-based as in Calendar, so 0 is January; passing this routes later user
        // edits to onDateChanged.
        datePicker.init(builder.year,builder.month,builder.day,this)
        // A bound of zero or less counts as unset and leaves the picker's own limit in place.
        if(builder.minDate>0)
            datePicker.minDate = builder.minDate
        if(builder.maxDate>0)
            datePicker.maxDate = builder.maxDate

    }

    /**
     * With no setters called, the picker opens on 1 January 1976.
     */
    class Builder(var context: Context) {

        var year: Int = 1976
        var month: Int = 0
        var day: Int = 1
        var minDate: Long=0
        var maxDate: Long=0

        fun setMinDateValue(value: Long):Builder {
            minDate = value
            return this
        }

        fun setMaxDateValue(value: Long):Builder {
            maxDate=value
            return this
        }
        fun setDayValue(value: Int):Builder {
            day = value
            return this
        }
        fun setMonthValue(value: Int):Builder {
            month= value
            return this
        }
        fun setYearValue(value: Int):Builder {
            year = value
            return this
        }

        fun build(): DatePickerDialogChildView{
            return DatePickerDialogChildView(this)
        }

    }
    override val view: View
        get() = datePickerView

    /**
     * Returns {year, month, day} with the month still zero-based.
     */
    override val value: Array<Int>
        get() = arrayOf(builder.year,builder.month,builder.day)

    override val displayText: String
        get() {
            val cal =Calendar.getInstance()
            // Calendar.set keeps the current time of day, but only the date part is formatted.
            cal.set(datePicker.year,datePicker.month,datePicker.dayOfMonth)
            return Utility.formatDate(cal.time,"yyyy-MM-dd")
        }

    override fun isDataValid(): Boolean {
        return  true
    }

    override fun onDateChanged(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        builder.day = dayOfMonth
        builder.month= monthOfYear
        builder.year = year
    }
}
