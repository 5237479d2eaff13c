/*
 * Shows a list of app languages as rows with a name, a flag image and a selection mark, and keeps
 * the selection state inside the AppLanguage objects themselves. Binding reads each item's
 * isSelected to show or hide the mark. A row tap rewrites isSelected across the whole list so only
 * the tapped item is true, reports the choice through the listener, then asks for a full rebind so
 * every row's mark matches the new state.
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
import co.jp.quarorix.idas.model.internal.AppLanguage

class FlagListAdapter(
    var context: Context,
    var appLanguages: List<AppLanguage>,
    var itemClickListener: OnLanguageSelectedItemClickListener
) : RecyclerView.Adapter<FlagListAdapter.AppLanguageViewHolder>() {

    interface OnLanguageSelectedItemClickListener {
        fun onLanguageItemClick(language: AppLanguage, index: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppLanguageViewHolder {
        return AppLanguageViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_language_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return appLanguages.size
    }

    override fun onBindViewHolder(holder: AppLanguageViewHolder, position: Int) {
        holder.bindView(appLanguages[position], position)
    }

    inner class AppLanguageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindView(language: AppLanguage, index: Int) {

            // The handler captures this bind's language and index, and a recycled row gets a new
            // handler on each bind.
            itemView.setOnClickListener {

                appLanguages.forEach {
                    it.isSelected = false
                }

                appLanguages[index].isSelected = true

                // Shows the mark on the tapped row straight away; the full rebind below then hides
                // it on every other row through the isSelected check further down.
                itemView.findViewById<ImageView>(R.id.isSelectedLanguage).apply {
                    visibility = View.VISIBLE
                }

                itemClickListener.onLanguageItemClick(language, index)
                notifyDataSetChanged()
            }

            itemView.findViewById<TextView>(R.id.language_name).apply {
                text = language.name
            }

            itemView.findViewById<ImageView>(R.id.isSelectedLanguage).apply {
                visibility = if (language.isSelected) View.VISIBLE else View.GONE
            }

            // The flag is looked up by resource name, so language.flag must be the name of a
            // drawable in this app's package; getIdentifier returns 0 when no such resource
            // exists.
            val resourceId =
                context.resources.getIdentifier(
                    language.flag,
                    "drawable",
                    context.packageName
                )
            itemView.findViewById<ImageView>(R.id.flag_image)
                .apply {
                    setImageDrawable(context.getDrawable(resourceId))
                }

        }
    }
}
