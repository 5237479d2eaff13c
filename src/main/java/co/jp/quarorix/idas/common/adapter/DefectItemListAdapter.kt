/*
 * Lists defect items in a RecyclerView, each row showing the item's name in the saved app language
 * and its defect item number, and passes a tapped item to onDefectItemClick. The language code is
 * loaded once from preferences at construction and defaults to "en". Every bind looks that code up
 * in the item's translations map.
 */
package co.jp.quarorix.idas.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.AppLanguage
import co.jp.quarorix.idas.model.internal.DefectItemModel

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

class DefectItemListAdapter(
    private var context: Context?,
    private var defectItemList: ArrayList<DefectItemModel>,
    private var onAdpaterClick: onItemClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var langCode: String = "en"

    interface onItemClick {
        fun onDefectItemClick(defectItemModel: DefectItemModel)
    }

    init {
        val gson = Gson()
        // With no stored language, Prefs gives the empty default and Gson returns null for it, so
        // langCode keeps "en".
        val savedLanguageJson = Prefs.getString("selectedLanguage", "")

        val lang = gson.fromJson(savedLanguageJson, AppLanguage::class.java)
        lang?.let {
            langCode = it.code
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.defect_item_adapter, parent, false)

        return DefectItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return defectItemList.size
    }

    inner class DefectItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title = view.findViewById(R.id.defect_category_name) as TextView
        var defect_number = view.findViewById(co.jp.quarorix.itohen.idas.R.id.defect_number) as TextView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as DefectItemListAdapter.DefectItemViewHolder
        val data = defectItemList[position]

        // Use the translated name for the current language, falling back to the default name
        val hashMap = data.translations
        // The row falls back to data.name when there is no translations map, when the map lacks
        // langCode, or when the matching entry or its name is null. For example, with langCode
        // "ja" and translations holding only "en", the row shows data.name.
        if (hashMap != null && hashMap.containsKey(langCode)) {
            val translations = data.translations
            if (translations != null) {
                itemHolder.title.text = translations[langCode]?.name ?: data.name
            } else {
                itemHolder.title.text = data.name
            }
        } else {
            itemHolder.title.text = data.name
        }

        // The string template turns the number into text for the TextView.
        itemHolder.defect_number.text = "${data.defectItemNumber}"

        itemHolder.itemView.setOnClickListener {
            onAdpaterClick.onDefectItemClick(data)
        }

    }

}
