/*
 * Used by the conversion-value picker: whenever the first wheel reads 1, the second and third
 * wheels are set to 0. A null list is ignored.
 */
package co.jp.quarorix.idas.ui.activity

import co.jp.quarorix.idas.ui.views.MaterialNumberPicker
import co.jp.quarorix.idas.ui.views.PickerDialogChildView

import java.util.ArrayList

class ReportSettingsActivityOnClickPickerDlgView1 internal constructor() : PickerDialogChildView.OnValueChangeListener {
    override fun onValueChange(pickers: ArrayList<MaterialNumberPicker>?) {
        if (null == pickers)
            return
        // The list needs at least three pickers.
        val value1 = pickers[0].value
        if (value1 == 1) {
            pickers[1].value = 0
            pickers[2].value = 0
        }
    }
}
