/*
 * Shows groups as rows with a name, member and style counts against configurable maximums, and a
 * role icon, and forwards taps and long presses to the caller's callback. The adapter holds the
 * list and both maximums. setData swaps the list and redraws every row. The maximum setters only
 * store the new value, so rows pick it up the next time they are bound.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.Group

class GroupListAdapter(
    private var context: Context,
    private var data: MutableList<Group>,
    private var maxMemberCount: Int?,
    private var maxStyleCount: Int?,
    private var onClickCallback: OnClickCallback
) : RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    interface OnClickCallback {
        fun onGroupClick(group: Group)
        fun onGroupLongClick(view: View, group: Group, position: Int)
    }

    fun setMaxUsersCount(maxUsersCount: Int) {
        this.maxMemberCount = maxUsersCount
    }

    fun setMaxStyleCount(maxStylesCount: Int) {
        this.maxStyleCount = maxStylesCount
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_group_item, parent, false)

        return GroupViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(
        holder: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        position: Int
    ) {
        val group = data[position]
        val groupViewHolder = holder as GroupViewHolder
        groupViewHolder.groupName.text = group.name
        // Builds text such as "3/10" for a usersCount of 3 and a maximum of 10; the style count
        // below follows the same pattern.
        groupViewHolder.memberCount.text = group.usersCount.toString() + "/" + maxMemberCount
        groupViewHolder.stylesCount.text = group.styles.toString() + "/" + maxStyleCount

        val groupRole = group.role
        // The role must match these strings exactly, including case; any other value, null
        // included, hides the icon, and INVISIBLE keeps its space so the row layout does not
        // shift.
        when (groupRole) {
            "General User" -> {
                groupViewHolder.typeImage.setImageDrawable(
                    context.getDrawable(R.drawable.general_user)
                )
                groupViewHolder.typeImage.setVisibility(View.VISIBLE)
            }
            "Super User" -> {
                groupViewHolder.typeImage.setImageDrawable(
                    context.getDrawable(R.drawable.ic_super_user_01)
                )
                groupViewHolder.typeImage.setVisibility(View.VISIBLE)
            }
            else -> {
                groupViewHolder.typeImage.setVisibility(View.INVISIBLE)
            }
        }

        // Listeners are set again on every bind, so a recycled row always reports the group it now
        // shows.
        groupViewHolder.rootLayout.setOnClickListener {
            onClickCallback.onGroupClick(group)
        }
        // The position passed on is the one from this bind.
        groupViewHolder.rootLayout.setOnLongClickListener { v ->
            onClickCallback.onGroupLongClick(
                v!!,
                group,
                position
            )
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }

    inner class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var groupName: TextView = view.findViewById(R.id.group_item_name)
        var typeImage: ImageView = view.findViewById(R.id.group_item_type_image)
        var rootLayout: RelativeLayout = view.findViewById(R.id.grouplist_root)
        var memberCount: TextView = view.findViewById(R.id.group_item_member_count)
        var stylesCount: TextView = view.findViewById(R.id.group_item_style_count)

    }

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes the caller
     * makes to groups appear after the next rebind.
     */
    fun setData(groups: MutableList<Group>) {
        this.data = groups
        this.notifyDataSetChanged()
    }
}
