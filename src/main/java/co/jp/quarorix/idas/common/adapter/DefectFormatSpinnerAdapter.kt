/*
 * Feeds a spinner with one row per defect format, showing each format's label. getView inflates a
 * row only when no recycled view is passed in. It keeps an ItemRowHolder in the view's tag, so a
 * recycled row is relabelled without looking up its TextView again.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.DefectFormat

class DefectFormatSpinnerAdapter(
    val context: Context,
    var defectFormats: ArrayList<DefectFormat>,
    var selectedPosition: Int
) : BaseAdapter() {
    val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: ItemRowHolder

        if (convertView == null) {
            view = mInflater.inflate(R.layout.layout_defect_format_item, parent, false)
            holder = ItemRowHolder(view)
            // Storing the holder here is what lets the else branch cast convertView.tag back to
            // ItemRowHolder.
            view?.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ItemRowHolder
        }
        // Position must lie within defectFormats, whose size getCount reports to the spinner.
        holder.label.text=defectFormats[position].label
        return view
    }

    private class ItemRowHolder(row: View?) {
        val label: TextView

        init {
            label = row?.findViewById(R.id.defect_format_name) as TextView
        }
    }

    override fun getCount(): Int {
        return defectFormats.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
