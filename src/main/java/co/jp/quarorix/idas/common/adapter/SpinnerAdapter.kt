/*
 * Builds the rows of a spinner of user roles from UserRoleDataTable entries. Each row view is
 * reused through an ItemRowHolder stored in the view's tag. For each position the adapter shows
 * the extra text only when the role's name is null and loads the role icon from iconServerUrl.
 * When isPlanDownGrade is set, the icon is shown only at selectedPosition and at position 2.
 * getItem and getItemId return fixed values, so callers look roles up in parseObject by position.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.datatables.UserRoleDataTable
import co.jp.quarorix.idas.utility.Utility

import com.bumptech.glide.Glide

class SpinnerAdapter(val context: Context, var parseObject: List<UserRoleDataTable>,
                     private var selectedPosition: Int,
                     private var isPlanDownGrade: Boolean) : BaseAdapter() {
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun getCount(): Int {
        return parseObject.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var holder: ItemRowHolder? = null
        var row = convertView
        // A new row is inflated and given a holder only when there is no recycled view. Otherwise
        // the holder saved in the tag is reused, so findViewById is not called again.
        if (row == null) {

            row = mInflater.inflate(R.layout.spinner_value_layout, parent, false)
            holder = ItemRowHolder(row)
            row!!.tag = holder
        } else {
            holder = row.tag as ItemRowHolder
        }

        if (parseObject[position].name == null) {
            holder.allText.visibility = (View.VISIBLE)
        } else {
            holder.allText.visibility = (View.GONE)
        }

        if (isPlanDownGrade) {
            // For example, with selectedPosition 0, positions 0 and 2 show the image and positions
            // 1 and 3 hide it.
            if (position == selectedPosition || position == 2) {
                holder.label.visibility = View.VISIBLE
            } else {
                holder.label.visibility = View.GONE
            }
        }

        if (position < parseObject.size) {

            // A null URL becomes an empty Uri for Glide. When a URL exists,
            // Utility.loadImageFromUrl also loads it into the same ImageView.
            Glide.with(context).load(Uri.parse(parseObject[position].iconServerUrl ?: "")).into(holder.label)
            parseObject[position].iconServerUrl?.apply {
                Utility.loadImageFromUrl(context, holder.label, this)
            }
        }

        return row
    }

    private class ItemRowHolder(row: View?) {

        val label: ImageView = row?.findViewById(R.id.user_image) as ImageView
        val allText: TextView = row?.findViewById(R.id.all_text) as TextView

    }
}
