/*
 * Lets a dialog pick report languages from a list and hand them back in sort order. The
 * constructor wraps an inflated RecyclerView layout in a vertical LinearLayout and attaches a
 * ReportLanguagesAdapter fed from the Builder. The adapter owns the live selection: it seeds the
 * selection from each model's isSelected flag, and each tap toggles it. value and displayText both
 * read that selection and sort it by sortOrder first, so the dialog gets ids and a comma-joined
 * label in one consistent order.
 */
package co.jp.quarorix.idas.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.ReportLanguageModel

class ReportLanguageSelectionView :
    BaseDialogChildView<ArrayList<String>>
{
    /**
     * Outer container returned by view; its MATCH_PARENT/WRAP_CONTENT params are ConstraintLayout
     * params, so it expects a ConstraintLayout host.
     */
    private val layout: LinearLayout
    private val pickerView: View
    private val rvReportLanguages: RecyclerView
    private val adapter: ReportLanguagesAdapter
    var builder: Builder

    constructor(builder: Builder) : super()
    {
        this.builder = builder
        layout = LinearLayout(this.builder.context)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        layout.orientation = LinearLayout.VERTICAL
        layout.layoutParams = params

        // Inflated with a null parent, so the root's own layout_* attributes are dropped; sizing
        // comes from the wrapping LinearLayout instead.
        pickerView = LayoutInflater.from(this.builder.context).inflate(R.layout
                .layout_report_languages_dialog, null)
        rvReportLanguages = pickerView.findViewById(R.id.rv_report_languages)
        // The adapter receives the same model objects, so taps change isSelected on the caller's
        // list too.
        adapter = ReportLanguagesAdapter(this.builder.languages)
        rvReportLanguages.adapter = adapter
        rvReportLanguages.addItemDecoration(DividerItemDecoration(builder.context, DividerItemDecoration.VERTICAL))
        layout.addView(pickerView)
    }

    /**
     * Sorts the adapter's own selection list in place, then copies each id out; an empty selection
     * yields an empty list.
     */
    override val value: ArrayList<String> get()
    {
        var languages = adapter.getSelectedIds()

        if (languages.size > 1)
            languages.sortBy {
                it.sortOrder
            }

        var ids = ArrayList<String>()
        for(language in languages)
            ids.add(language.id)

        return ids
    }

    override val displayText: String get()
    {
        // Reads the same list as value, so both present languages in one order.
        var languages = adapter.selectedLanguages
        if (languages.size > 1)
            languages.sortBy {
                it.sortOrder
            }

        var langs = ""
        // Example: selected A (sortOrder 1) and B (sortOrder 2) give "A, B"; no selection gives an
        // empty string.
        languages.forEachIndexed { index, language -> langs = langs + if(index == 0) language.name else ", " + language.name  }

        return  langs
    }

    override val view: View get()
    {
        return layout
    }

    /**
     * Any selection, including none, is accepted.
     */
    override fun isDataValid(): Boolean
    {
        return true
    }

    class Builder(context: Context)
    {
        var context: Context
        /**
         * Must be set through setInputArray before build(), or the constructor's read of this
         * lateinit field throws.
         */
        lateinit var languages: List<ReportLanguageModel>

        init
        {
            this.context = context
        }

        fun setInputArray(languages: ArrayList<ReportLanguageModel>): Builder
        {
            this.languages = languages
            return this
        }

        fun build(): ReportLanguageSelectionView
        {
            return ReportLanguageSelectionView(this)
        }
    }

    class ReportLanguagesAdapter(var languages: List<ReportLanguageModel>) : RecyclerView.Adapter<ReportLanguagesAdapter.ViewHolder>()
    {

        /**
         * Holds the same instances as languages, so remove() matches by equality against the
         * tapped model.
         */
        val selectedLanguages: ArrayList<ReportLanguageModel>

        init
        {
            selectedLanguages = ArrayList()
            languages.forEach {
                if (it.isSelected)
                    selectedLanguages.add(it)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
        {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.report_language_list_item, parent, false)
            return ViewHolder(v)
        }

        override fun getItemCount(): Int
        {
            return languages.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int)
        {
            holder.bind(languages[position])
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
        {

            private lateinit var languageModel: ReportLanguageModel

            fun bind(languageModel: ReportLanguageModel)
            {
                this.languageModel = languageModel
                val title: TextView = itemView.findViewById(R.id.title)
                title.text = languageModel.name
                if (languageModel.isSelected)
                    itemView.findViewById<ImageView>(R.id.check_image).visibility = View.VISIBLE
                else
                    itemView.findViewById<ImageView>(R.id.check_image).visibility = View.INVISIBLE

                // The listener captures the bound model, so a recycled row acts on whichever
                // language it was last bound to.
                itemView.setOnClickListener {
                    if (languageModel.isSelected)
                    {
                        selectedLanguages.remove(languageModel)
                        languageModel.isSelected = !languageModel.isSelected
                        itemView.findViewById<ImageView>(R.id.check_image).visibility = View.INVISIBLE
                    }

                    else
                    {
                        // A tap adds only while fewer than three are selected; beyond that, taps
                        // on unchecked rows do nothing.
                        if (selectedLanguages.size < 3)
                        {
                            selectedLanguages.add(languageModel)
                            languageModel.isSelected = !languageModel.isSelected
                            itemView.findViewById<ImageView>(R.id.check_image).visibility = View.VISIBLE
                        }
                    }
                }
            }

        }

        /**
         * Returns the live list rather than a copy, so callers that sort it also reorder
         * selectedLanguages.
         */
        fun getSelectedIds(): ArrayList<ReportLanguageModel>
        {
            return selectedLanguages
        }
    }

}
