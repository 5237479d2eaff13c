/*
 * Shows user search results in a RecyclerView with each user's display name and label. When a
 * row's searchedFavourite layout is tapped, the adapter records that user in selectedUsers and
 * passes it to onAddUser.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.FindUserModel

class FindFavouriteListAdapter(
    private var context: Context?,
    private val favouriteUsers: ArrayList<FindUserModel>,
    private var onClickListener : OnClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This adapter only appends to the list on row taps, so tapping the same row twice holds that
     * user twice.
     */
    val selectedUsers = ArrayList<FindUserModel>()

    interface OnClickListener {
        fun onAddUser(user: FindUserModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.findfavourite_adapter, parent, false)

        return FavouriteViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return favouriteUsers.size
    }
    inner class FavouriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
         var title = view.findViewById(R.id.fav_user) as TextView
         var userId = view.findViewById(R.id.fav_user_id) as TextView
         /**
          * The tap target is this layout, not the whole itemView.
          */
         var searchedFavourite: LinearLayout = view.findViewById(R.id.searchedFavourite)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as FavouriteViewHolder
        val data = favouriteUsers[position]

        itemHolder.title.text = data.displayName
        itemHolder.title.text = data.displayName
        itemHolder.userId.text = data.label

        itemHolder.searchedFavourite.setOnClickListener {
            // The user is added before the callback runs, so onAddUser already sees the user in
            // selectedUsers.
            selectedUsers.add(data)
            onClickListener.onAddUser(data)
        }

    }


}
