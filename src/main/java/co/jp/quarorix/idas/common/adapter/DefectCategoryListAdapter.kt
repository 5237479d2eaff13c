/*
 * Shows defect categories in a RecyclerView, one row per category, labelled with the category name
 * in the saved app language, and passes a tapped row's category to onCategoryClick. The language
 * code is read from preferences once, when the adapter is built, and every bind then uses that
 * code.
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
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.utility.Utility

import com.google.gson.Gson
import com.pixplicity.easyprefs.library.Prefs

class DefectCategoryListAdapter(
    private var context: Context?,
    private var defectCategoryList: ArrayList<DefectCategory>,
    private var onAdpaterClick: onCategoryClick
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Default that is kept unless init finds a saved language.
     */
    private var langCode: String = "en"

    interface onCategoryClick {
        fun onCategoryClick(defectCategory: DefectCategory)
    }

    init {
        val gson = Gson()
        // When no language was stored, Prefs returns the empty default and Gson yields null for
        // it, so the let block is skipped and langCode stays "en".
        val savedLanguageJson = Prefs.getString("selectedLanguage", "")

        val lang = gson.fromJson(savedLanguageJson, AppLanguage::class.java)
        lang?.let {
            langCode = it.code
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.defect_category_adapter, parent, false)

        return DefectCategoryViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return defectCategoryList.size
    }

    inner class DefectCategoryViewHolder(view: View) : RecyclerView.ViewHolder(view){
         var title = view.findViewById(R.id.defect_category_name) as TextView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates DefectCategoryViewHolder.
        val itemHolder = holder as DefectCategoryListAdapter.DefectCategoryViewHolder
        val data = defectCategoryList[position]

        itemHolder.title.text = Utility.getDefectCategoryNameText(data, langCode)

        itemHolder.itemView.setOnClickListener {
            onAdpaterClick.onCategoryClick(data)
        }

    }

}
