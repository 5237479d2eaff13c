/*
 * Builds group-filter dialog content: a text field prefilled with enteredText and a role spinner
 * preselected at selectedPosition, both inflated into a vertical LinearLayout. Each spinner
 * selection stores the chosen role's name and index. value returns the typed text plus that name,
 * or an empty string if no selection callback has run yet.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.constraintlayout.widget.ConstraintLayout

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.common.adapter.SpinnerAdapter
import co.jp.quarorix.idas.datatables.UserRoleDataTable

import com.google.android.material.textfield.TextInputEditText

class GroupFilterDialogView(var builder: Builder,roles:List<UserRoleDataTable>,var enteredText:String, var selectedPosition:Int): BaseDialogChildView<Array<String>> {
    var layout:LinearLayout
    var datePickerView:View
    var roleSelected: String?=null
    var groupName:TextInputEditText
    var role:Spinner
    /**
     * selectedPosition defaults to -1, which means no preselected role.
     */
    class Builder(var context: Context,var roles:List<UserRoleDataTable>,var enteredText:String,var selectedPosition:Int=-1) {
        fun build(): GroupFilterDialogView {
            return GroupFilterDialogView(this,roles,enteredText,selectedPosition)
        }
    }
    init {
        layout = LinearLayout(builder.context)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT)
        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams =params
        datePickerView = LayoutInflater.from(builder.context).inflate(R.layout.layout_group_filter_dialog,null)
        // This id comes from the R class of co.jp.quarorix.itohen.idas, not from this module's R.
        groupName = datePickerView.findViewById(co.jp.quarorix.itohen.idas.R.id.group_name_text)
        role = datePickerView.findViewById(R.id.normaluser_image)
        groupName.setText(enteredText)
        // The view getter returns layout, which was set above, so its context is builder.context.
        role.adapter = SpinnerAdapter(view.context,roles,selectedPosition,false)
        role.setSelection(selectedPosition)
        role.onItemSelectedListener =object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, index: Int, id: Long) {
               // For any index other than -1, the role name at that position in roles is stored.
               roleSelected =  if(index!=-1)roles[index].name else ""
                selectedPosition = index
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }
        // The inflated content is nested inside the wrapper, and view returns the wrapper.
        layout.addView(datePickerView)
    }

    override val view: View
        get() = layout
    override val value: Array<String>
        get() = arrayOf(groupName.text.toString(), roleSelected ?:"")

    override val displayText: String
        get() = ""

    override fun isDataValid(): Boolean {
        return true
    }
}
