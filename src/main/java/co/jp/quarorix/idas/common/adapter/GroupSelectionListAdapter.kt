/*
 * Lists groups as checkable rows and keeps a running count of ticked rows so that a tap past the
 * groupCount limit is reverted. The Group objects in data hold the selection state: binding copies
 * isSelected into the checkbox, and the checkbox listener in GroupViewHolder writes it back and
 * changes count. setData replaces the list and recounts, while removeItemFromPosition lowers count
 * for a selected row before dropping it.
 */
package co.jp.quarorix.idas.common.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.Group

/**
 * Shows groups with a checkbox each and caps how many can be ticked at groupCount when it is set.
 * count changes through checkbox taps, setData and row removal.
 */
class GroupSelectionListAdapter(
    private val context: Context,
    private var data: ArrayList<Group>,
    private var groupCount: String?,
    private val onClickCallback: OnClickCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Number of rows the adapter treats as ticked, checked against groupCount after every tap.
     */
    private var count = 0

    interface OnClickCallback {
        fun onGroupClick(group: Group?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.selection_layout_group_item, parent, false)
        return GroupViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        data[position].let { group ->
            (holder as GroupViewHolder).apply {
                groupName.text = group.name
                // A null isSelected shows as unchecked. Rows are recycled, so the state is set on
                // every bind rather than carried over from the previous row.
                checkbox.isChecked = data[position].isSelected ?: false
                // The role string picks the icon. Any other role, or null, hides it with
                // INVISIBLE, so the row keeps the icon's space.
                if (group.role == "Super User") {
                    typeImage.setImageDrawable(context.getDrawable(R.drawable.ic_super_user_01))
                    typeImage.visibility = View.VISIBLE
                } else if (group.role == "General User") {
                    typeImage.setImageDrawable(context.getDrawable(R.drawable.general_user))
                    typeImage.visibility = View.VISIBLE
                } else {
                    typeImage.visibility = View.INVISIBLE
                }
            }
        }
    }

    fun setData(groups: ArrayList<Group>) {
        data = groups
        // The tick count restarts for each new list from the groups that arrive already selected.
        count = groups.count { it.isSelected == true }
        notifyDataSetChanged()
    }

    fun addData(groups: ArrayList<Group>) {
        val oldLength = data.size
        // New groups go after the existing ones, so the inserted range starts at the old size:
        // with 5 rows and 3 added, rows 5 to 7 are announced.
        data.addAll(groups)
        notifyItemRangeInserted(oldLength, groups.size)
    }

    fun getData(): List<Group> {
        return data
    }

    fun removeItemFromPosition(pos: Int) {
        // Count is lowered before removal, while data[pos] still refers to the row being dropped.
        if (data[pos].isSelected == true) count--
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var groupName: TextView = view.findViewById(R.id.group_item_name)
        var typeImage: ImageView = view.findViewById(R.id.group_item_type_image)
        var superselImage: ImageView = view.findViewById(R.id.super_user_selection)
        var rootLayout: RelativeLayout = view.findViewById(R.id.grouplist_root)
        var checkbox: CheckBox = view.findViewById(R.id.checkbox)


        init {
            // adapterPosition is read at tap time, so the group toggled is the one currently bound
            // to this holder.
            checkbox.setOnClickListener {
                // A group without isSelected is treated as unselected, as binding does.
                if (data[adapterPosition].isSelected == null)
                    data[adapterPosition].isSelected = false
                if (data[adapterPosition].isSelected!!) {
                    data[adapterPosition].isSelected = false
                    checkbox.isChecked = false
                    count--
                } else {
                    data[adapterPosition].isSelected = true
                    checkbox.isChecked = true
                    count++
                }

                // Undo the selection when it goes over the allowed group count
                if (groupCount != null && count > groupCount!!.toInt()) {
                    count--
                    data[adapterPosition].isSelected = false
                    checkbox.isChecked = false
                }
            }
        }
    }
}
