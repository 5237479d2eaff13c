/*
 * Shows the chosen users in a RecyclerView, one row per FindUserModel with its label and a remove
 * button. Rows come from one layout and are bound by position from the list passed in. A tap on
 * remove passes that row's model to the caller's OnClickListener. The adapter itself never changes
 * the list, so the caller has to update it and notify the adapter.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.FindUserModel

import java.util.ArrayList

class SlectedUserListAdapter(private  var context: Context?, private val favouriteUsers:ArrayList<FindUserModel>, private var onClickListener:OnClickListener ): RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.selecteduser_adapter, parent, false)
        return SlectedUSerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return favouriteUsers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns SlectedUSerViewHolder.
        val viewHolder = holder as SlectedUSerViewHolder
        val item=favouriteUsers[position]
        viewHolder.selcted_user_name.text = item.label
        // The listener is set again on every bind, so a recycled row reports the item it now shows
        // rather than an earlier one.
        viewHolder.removeItem.setOnClickListener { onClickListener.onRemoveUser(item)
        }
    }
    inner class SlectedUSerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var selcted_user_name: TextView = view.findViewById(R.id.selcted_user_name) as TextView
        // the remove button id comes from the itohen R class
        var removeItem: ImageButton = view.findViewById(co.jp.quarorix.itohen.idas.R.id.remove) as ImageButton

    }
    interface OnClickListener {
        fun onRemoveUser(findUserModel:FindUserModel)
    }
}
