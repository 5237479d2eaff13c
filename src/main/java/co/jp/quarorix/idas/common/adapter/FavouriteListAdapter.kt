/*
 * Lists favourite users in a RecyclerView, showing each user's display name (or the name when the
 * display name is blank) above the name itself. Taps on a row's edit icon are reported through
 * onEditNickName. The backing list can be replaced with updateList or extended with appendList,
 * and both redraw the whole list with notifyDataSetChanged.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.FavouriteUser

class FavouriteListAdapter(
    private var context: Context?,
    private var favouriteUsers: ArrayList<FavouriteUser>,
    var listener: OnListItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnListItemClickListener {
        fun onEditNickName(user: FavouriteUser)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.favourite_adapter, parent, false)

        return FavouriteViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return favouriteUsers.size
    }

    inner class FavouriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title = view.findViewById(R.id.fav_user) as TextView
        var id = view.findViewById(R.id.fav_user_id) as TextView
        var editNickname = view.findViewById(R.id.editNickname) as ImageView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as FavouriteListAdapter.FavouriteViewHolder
        val data = favouriteUsers[position]

        // A null, empty or whitespace-only displayName falls back to name.
        itemHolder.title.text = if (data.displayName.isNullOrBlank()) data.name else data.displayName
        itemHolder.id.text = data.name

        // Only the edit icon gets a listener, so tapping elsewhere in the row does nothing here.
        itemHolder.editNickname.setOnClickListener {
            listener.onEditNickName(data)
        }
    }

    fun updateList(list: ArrayList<FavouriteUser>) {
        // This keeps the caller's list object itself, so a later appendList adds to that same
        // list.
        this.favouriteUsers = list;
        notifyDataSetChanged()
    }

    fun appendList(list: ArrayList<FavouriteUser>) {
        favouriteUsers.addAll(list)
        notifyDataSetChanged()
    }
}
