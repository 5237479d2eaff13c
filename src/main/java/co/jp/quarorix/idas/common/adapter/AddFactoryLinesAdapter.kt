/*
 * Backs an editable RecyclerView list of factory lines. The last row holds a "+" button that
 * appends a blank row, and each other row holds a "-" button that removes it. Edits are written
 * straight into the models in itemsList. Rows marked delete stay in the list but are laid out at
 * zero size, so the list also records what to create, update and delete. Only rows with rw access
 * can be edited; the rest get a grey, non-editable field and no button action.
 */
package co.jp.quarorix.idas.common.adapter

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import kotlinx.android.synthetic.main.factory_lines_list_item.view.*
import java.util.ArrayList

class AddFactoryLinesAdapter(
    var itemsList: ArrayList<AddFactoryLineModel> = arrayListOf(),
   var mode : String) :
    RecyclerView.Adapter<AddFactoryLinesAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.factory_lines_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemsList[position]
        holder.bind(item)
    }

    fun setData(itemsList: ArrayList<AddFactoryLineModel>){
        this.itemsList = itemsList
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view){
        fun bind(addFactoryLineModel: AddFactoryLineModel) {
            if(addFactoryLineModel.cudStatus == "delete"){
                // A zero-by-zero layout hides the row while its model stays in itemsList, so the
                // delete mark is kept in the list.
                itemView.layoutParams = RecyclerView.LayoutParams(0,0)
            }else {
                itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                itemView.et_factory_line_name.setText(addFactoryLineModel.name)
                // The last position gets the add button and focus; with three items, position 2
                // shows "+" and positions 0 and 1 show "-".
                if (adapterPosition == itemsList.size - 1) {
                    itemView.action_btn.text = "+"
                    itemView.et_factory_line_name.requestFocus()
                    itemView.requestFocusFromTouch()
                } else {
                    itemView.action_btn.text = "-"
                }
                if(addFactoryLineModel.access == "rw"){
                    itemView.et_factory_line_name.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_rectangle_shape_stroke)
                    itemView.et_factory_line_name.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    // A blank last row gets no click handler, so no new row can be appended after
                    // an empty one; the text watcher below attaches the handler once text is
                    // typed.
                    if(adapterPosition == itemsList.size -1 && itemView.et_factory_line_name.text.isBlank()){
                        itemView.action_btn.setOnClickListener(null)
                    }else{
                        itemView.action_btn.setOnClickListener {
                            if(adapterPosition == itemsList.size -1){
                                addNewItem()
                            }else{
                                removeItem(adapterPosition)
                            }
                        }
                    }
                    itemView.et_factory_line_name.addTextChangedListener(object: TextWatcher{
                        override fun afterTextChanged(s: Editable?) {
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // NO_POSITION occurs while the row is being removed or is not yet laid
                            // out, and indexing itemsList with it would throw.
                            if(adapterPosition == RecyclerView.NO_POSITION) return
                            if(adapterPosition == itemsList.size -1 && !s.toString().isBlank()) {
                                itemView.action_btn.setOnClickListener {
                                    if(adapterPosition == itemsList.size -1){
                                        addNewItem()
                                    }else{
                                        removeItem(adapterPosition)
                                    }
                                }
                            }
                            val model = itemsList[adapterPosition]
                            // Names are stored trimmed, so the model can differ from the visible
                            // text by surrounding spaces.
                            model.name = s.toString().trim()
                        }

                    })
                }else{
                    itemView.et_factory_line_name.background = ContextCompat.getDrawable(itemView.context, R.drawable.rounded_rectangle_solid_grey_stroke)
                    itemView.et_factory_line_name.inputType = InputType.TYPE_NULL
                    itemView.action_btn.setOnClickListener(null)
                }

            }
        }

        /**
         * Rows with update status are only marked delete and stay in the list; any other row is
         * dropped outright. notifyDataSetChanged rebinds every row, which also moves the "+" to
         * the new last row.
         */
        fun removeItem(position: Int) {
            if(itemsList[position].cudStatus == "update") {
                itemsList[position].cudStatus = "delete"
            }else{
                itemsList.removeAt(position)
            }
            notifyDataSetChanged()
        }

        fun addNewItem(){
            // A new row starts with no id, an empty name, create status and rw access, so it binds
            // as editable with no button action until text is typed.
            val model = AddFactoryLineModel(
                id = null, name = "",
                cudStatus = "create", sortOrder = 0,
                access = "rw"
            )
            itemsList.add(model)
            notifyDataSetChanged()
        }

    }
}
