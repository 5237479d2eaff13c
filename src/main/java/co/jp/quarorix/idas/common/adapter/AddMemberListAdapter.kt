/*
 * Lists group members in a RecyclerView, each row showing name, email, username and a role spinner
 * filled from roleList. Binding turns the member's role name into a spinner position. It also
 * hides the spinner and tints the row light red when groupsIn is "false", then attaches a
 * selection listener. When the user picks a different role, the member is reported through
 * OnUserClick with the chosen role's id and name; the adapter itself does not change the member.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.model.response.MemberModel

class AddMemberListAdapter(
    private var context: Context?,
    var memeberList: ArrayList<MemberModel>,
    var roleList: List<UserRoleDataTable>,
    private var onclick: OnUserClick

) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class MemeberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.member_name)
        var email: TextView = view.findViewById(R.id.member_email)
        var userName: TextView = view.findViewById(R.id.member_username)
        var roleSpinner: Spinner = view.findViewById(R.id.normaluser_image)
        var member_root_layout: RelativeLayout = view.findViewById(R.id.member_root_layout)
    }


    interface OnUserClick {
        /**
         * Implemented by the host screen and called once per real role change, with the id and
         * name of the picked roleList entry.
         */
        fun addUser(memberModel: MemberModel, roleId: String, roleName: String)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MemeberViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.group_member_adapter,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return memeberList.size

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MemeberViewHolder) {

            val memberModel = memeberList[position]
            // flag doubles as the spinner position: "Super User" gives 2, "General User" gives 1
            // and any other name gives 0, so the roleList entries at those indices are the ones
            // shown selected.
            var flag = 0
            val role = memberModel.role.name
            if (role == "Super User") {
                flag = 2
            } else if (role == "General User") {
                flag = 1
            }

            // Both branches set visibility and colour because rows are recycled and would
            // otherwise keep the previous member's state. Only the exact string "false" hides the
            // spinner.
            if (memberModel.groupsIn == "false") {
                holder.roleSpinner.visibility = View.GONE
                holder.member_root_layout.setBackgroundColor(context!!.resources.getColor(R.color.light_red))
            } else {
                holder.roleSpinner.visibility = View.VISIBLE
                holder.member_root_layout.setBackgroundColor(context!!.resources.getColor(R.color.white))
            }

            val spinnerAdapter =
                SpinnerAdapter(holder.itemView.context, roleList, flag, false)
            holder.roleSpinner.adapter = spinnerAdapter
            holder.roleSpinner.setSelection(flag)
            holder.name.text = memberModel.name
            holder.email.text = memberModel.email
            holder.userName.text = memberModel.username
            holder.roleSpinner.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        adapterView: AdapterView<*>,
                        view: View?,
                        element_: Int,
                        id: Long
                    ) {
                        if (view != null) {
                            view.setBackgroundColor(context!!.resources.getColor(R.color.white))
                        }


                        // Positions equal to flag are skipped, including the one set by
                        // setSelection above, so only a real change reaches addUser. For example,
                        // a General User row starts at 1; picking 2 sends roleList[2]'s id and
                        // name, and flag becomes 2.
                        if (flag != element_) {
                            flag = element_
                            onclick.addUser(
                                memberModel,
                                roleList[element_].id!!,
                                roleList[element_].name!!,
                            )
                        }
                    }

                    override fun onNothingSelected(adapterView: AdapterView<*>?) {}

                }
        }
    }
}
