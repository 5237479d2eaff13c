/*
 * Lists factory lines by name, one inflated row each, from a list that may itself be null or
 * contain null entries.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.FactoryLinesModel

class GroupDetailAdapter(
    private var context: Context?,
    private var factoryLines: MutableList<FactoryLinesModel?>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.group_detail_adapter, parent, false)
        return GroupDetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return factoryLines?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds GroupDetailViewHolder.
        val groupDetailViewHolder = holder as GroupDetailViewHolder
        factoryLines?.let {
            val data = it[position]
            // A null entry leaves the row's text as it is rather than clearing it.
            if (data != null) {
                groupDetailViewHolder.factory_line_name.text = data.name
            }
        }
    }

    inner class GroupDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so binding does not search the view tree again.
         */
        var factory_line_name: TextView = view.findViewById(R.id.factory_line_name)
    }
}
