/*
 * Lists group members with a role Spinner that only a "Super User" viewer can change. update maps
 * the member's role name to a spinner index, colors the row by group membership, and installs a
 * new SpinnerAdapter at that index before attaching a selection listener. A role change goes
 * through OnUserClick only when the network is available and the chosen index differs from the
 * current one; when offline, a toast is shown and the spinner returns to the current role.
 * appendData and setData change the rows and redraw the whole list.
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
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.model.response.MemberModel
import co.jp.quarorix.idas.utility.Utility

class MemberListAdapter(
    private var context: Context?, private var groupRole: String,
    private var memberList: List<MemberModel>,
    private var roleList: List<UserRoleDataTable>, private var isPlanDownGrade: Boolean, private var onclick: OnUserClick
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.group_member_adapter, parent, false)
        return MemeberViewHolder(v)
    }

    override fun getItemCount(): Int {
        return memberList.size
    }

    fun setData(memberList: List<MemberModel>) {
        this.memberList = memberList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val memeberViewHolder = holder as MemeberViewHolder
        memeberViewHolder.update(memberList[position])
    }

    inner class MemeberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView
        var email: TextView
        var userName: TextView
        var roleSpinner: Spinner
        var member_root_layout: RelativeLayout

        init {
            name = view.findViewById(R.id.member_name)
            email = view.findViewById(R.id.member_email)
            userName = view.findViewById(R.id.member_username)
            roleSpinner = view.findViewById(R.id.normaluser_image)
            member_root_layout = view.findViewById(R.id.member_root_layout)
        }

        fun update(member: MemberModel) {
            // For example, "Super User" gives 2, "General User" gives 1 and any other name gives
            // 0. The same index later selects roleList[position], so roleList must line up with
            // these numbers.
            var flag = when (member.role.name) {
                "Super User" -> {
                    2
                }
                "General User" -> {
                    1
                }
                else -> {
                    0
                }
            }

            /**
             * remove previous attached listener
             */
            roleSpinner.onItemSelectedListener = null

            // Compared as a string, so members whose groupsIn is "false" get a light red row and
            // no spinner.
            if (member.groupsIn.equals("false")) {
                roleSpinner.visibility = View.GONE
                member_root_layout.setBackgroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.light_red
                    )
                )
            } else {
                roleSpinner.visibility = View.VISIBLE
                member_root_layout.setBackgroundColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.white
                    )
                )
            }

            val adapter = SpinnerAdapter(context!!, roleList, flag, isPlanDownGrade)
            roleSpinner.adapter = adapter
            roleSpinner.setSelection(flag)

            name.text = member.name
            email.text = member.email
            userName.setText(member.username)
            // Also enables or disables the spinner on every bind, so a recycled row never keeps an
            // earlier state.
            roleSpinner.isEnabled = groupRole == "Super User"

            if (groupRole == "Super User") {
                roleSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {

                        if (Utility.isNetworkAvailable(context!!)) {
                            if (view != null) {
                                view.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
                            }
                            // Ignores callbacks that report the role already shown, such as the
                            // spinner's own notification after setSelection, so only a real change
                            // is sent.
                            if (flag != position) {
                                // Updated before the call, so selecting the same role again sends
                                // nothing.
                                flag = position
                                onclick.addUser(
                                    member,
                                    roleList[position].id!!,
                                    roleList[position].name!!
                                )
                            }
                        } else {
                            Toast.makeText(context!!, context?.getString(R.string.no_internet_msg), Toast.LENGTH_LONG)
                                .show()
                            // Puts the spinner back on the last known role.
                            roleSpinner.setSelection(flag)
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                }
            }
        }
    }

    /**
     * The current list must really be mutable (for example, an ArrayList given to the constructor
     * or setData), or the cast and addAll fail.
     */
    fun appendData(list: List<MemberModel>) {
        (memberList as MutableList<MemberModel>).addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Receives the member together with the id and name of the chosen roleList entry.
     */
    interface OnUserClick {
        fun addUser(
            memberModel: MemberModel, roleId: String,
            roleName: String
        )
    }
}
