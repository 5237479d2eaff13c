package co.jp.quarorix.idas.common.adapter

import android.os.Handler
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.model.internal.SizeModel
import co.jp.quarorix.idas.model.internal.SkuItemDisplayModel

const val VIEWTYPE_COLOR = 0
const val VIEWTYPE_SIZE = 1
const val VIEW_TYPE_SIZE_VIEW_ONLY = 2

/**
 * Holds color or size rows in one list. viewType and mode apply to the whole adapter, not to each
 * row; mode is compared with "add", "edit" and "read".
 */
class SkuAddItemAdapter(
    var list: ArrayList<Any> = ArrayList<Any>(),
    var viewType: Int,
    var addItemTrigger: SkuAddItemAdapter.OnAddItemTrigger? = null,
    var mode: String = "add"
) : RecyclerView.Adapter<SkuAddItemAdapter.SkuAddItemViewHolder>() {

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkuAddItemViewHolder {
        // getItemViewType is not overridden, so the viewType parameter is always 0; the layout is
        // chosen from this.viewType instead.
        return if (this.viewType == VIEW_TYPE_SIZE_VIEW_ONLY) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.read_only_sku_item_layout, parent, false)
            SkuAddItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.edit_sku_item_layout, parent, false)
            SkuAddItemViewHolder(view)
        }

    }

    override fun onBindViewHolder(holder: SkuAddItemViewHolder, position: Int) {

        //remove listeners to view-holder on updating view
        if (viewType != VIEW_TYPE_SIZE_VIEW_ONLY) {
            // Detach the listeners before updateViews calls setText, so rebinding a recycled
            // holder does not fire the text watcher and send add or refresh callbacks for the
            // wrong row.
            holder.removeListeners()
        }

        val item = list[position]
        holder.updateViews(item)

        //add remove and add listener
        // not to add listener if in read mode.
        if (viewType != VIEW_TYPE_SIZE_VIEW_ONLY && mode != "read") {
            // The position is captured at bind time and used later by the remove click handler.
            holder.initListeners(position)
        }
    }

    fun setData(list: ArrayList<Any>) {
        // The list is kept by reference, not copied; every row is rebound.
        this.list = list
        notifyDataSetChanged()
    }

    //viewHolder class for RecyclerView
    inner class SkuAddItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun updateViews(item: Any) {
            //disable edit items in cases:
            //1. if mode is Edit and the item access is "r"
            //2. if mode is READ
            if (viewType != VIEW_TYPE_SIZE_VIEW_ONLY && mode == "edit") {
                // && binds tighter than ||, so a row is read-only when it is either model type
                // with access "r".
                if (item is SkuItemDisplayModel && item.access == "r" || item is SizeModel && item.access == "r") {
                    disableView()
                } else {
                    enableView()
                }
            } else if (mode == "read") {
                disableView()
            }

            val itemName: String
            when (item) {
                is SkuItemDisplayModel -> {
                    if (item.cudStatus != "delete") {
                        itemView.layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        itemName = item.color
                    } else {
                        // Deleted rows stay in the list but collapse to zero size, so list indices
                        // still match the positions sent to the callbacks.
                        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                        // An empty name also hides the remove button.
                        itemName = ""
                    }
                }
                is SizeModel -> {
                    if (item.cudStatus != "delete") {
                        itemView.layoutParams = RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        itemName = item.name
                    } else {
                        itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                        itemName = ""
                    }
                }
                else -> itemName = ""
            }
            itemView.findViewById<EditText>(R.id.txt_item_name).setText(itemName)
            setDeleteButtonVisibility(itemName)

        }

        //disable edit item view
        fun disableView() {
            itemView.findViewById<EditText>(R.id.txt_item_name).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.rounded_rectangle_solid_grey_stroke)
            // 0 is InputType.TYPE_NULL, so the field accepts no keyboard input.
            itemView.findViewById<EditText>(R.id.txt_item_name).inputType = 0
        }

        //enable edit item view
        fun enableView() {
            itemView.findViewById<EditText>(R.id.txt_item_name).background =
                ContextCompat.getDrawable(itemView.context, R.drawable.rounded_rectangle_shape_stroke)
            itemView.findViewById<EditText>(R.id.txt_item_name).inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }

        /**
         * Required: itemName
         * show the remove button when the item name is not blank,
         * hide it otherwise.
         */
        private fun setDeleteButtonVisibility(itemName: String) {
            if (viewType != VIEW_TYPE_SIZE_VIEW_ONLY) {
                // A blank name, such as the empty trailing input row, gets no remove button.
                if (itemName.isNotBlank()) {
                    itemView.findViewById<Button>(R.id.remove).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<Button>(R.id.remove).visibility = View.GONE
                }
            }
        }

        fun initListeners(position: Int) {

            //add click listener to remove button
            itemView.findViewById<Button>(R.id.remove).setOnClickListener {
                val item = list[position]

                //if mode is edit only remove when item access is "rw"
                if (mode == "edit") {
                    if (item is SkuItemDisplayModel && item.access == "rw" ||
                        item is SizeModel && item.access == "rw"
                    ) {
                        addItemTrigger?.removeItemFromList(position, viewType)
                    }
                } else {
                    addItemTrigger?.removeItemFromList(position, viewType)
                }
            }

            // Remove before adding, so a holder bound more than once never registers the same
            // watcher twice.
            itemView.findViewById<EditText>(R.id.txt_item_name).removeTextChangedListener(textWatcher)
            itemView.findViewById<EditText>(R.id.txt_item_name).addTextChangedListener(textWatcher)
        }

        fun removeListeners() {
            itemView.findViewById<Button>(R.id.remove).setOnClickListener(null)
            itemView.findViewById<EditText>(R.id.txt_item_name).removeTextChangedListener(textWatcher)
        }

        /**
         * There is one watcher instance per holder, so removeTextChangedListener always matches
         * what was added.
         */
        val textWatcher = object : TextWatcher {

            // Handler() binds to the looper of the thread that builds the holder, normally the UI
            // thread.
            var handler = Handler()

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the text neither hides the button nor notifies the listener.
                if (!s.isNullOrBlank()) {

                    setButtonVisibility(true)

                    //postpone the action
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed({

                        // adapterPosition is read when the delayed call runs. Typing in the last
                        // row adds a new item; typing in any other row updates that item.
                        if (adapterPosition == list.size - 1) {
                            addItemTrigger?.addItemInList(s.toString(), viewType, adapterPosition)
                        } else {
                            addItemTrigger?.refreshList(s.toString(), viewType, adapterPosition)
                        }

                    }, 20)
                }
            }
        }

        /**
         * input: needed state of the remove button:
         * true: visible
         * false: gone
         * check current state and change
         */
        internal fun setButtonVisibility(flag: Boolean) {
            //remove button state back to visible
            if (flag && itemView.findViewById<Button>(R.id.remove).visibility == View.GONE) {
                itemView.findViewById<Button>(R.id.remove).visibility = View.VISIBLE
            }

            //remove button state back to gone
            if (!flag && itemView.findViewById<Button>(R.id.remove).visibility == View.VISIBLE) {
                itemView.findViewById<Button>(R.id.remove).visibility = View.GONE
            }
        }
    }

    //Listener interface
    public interface OnAddItemTrigger {
        /**
         * This callback is called when user enters text in the last item of the list.
         * input : text ==> the text user entered in the edittext.
         * output: nil
         * mode: VIEWTYPE_COLOR or VIEWTYPE_SIZE
         * position: position of the item in the list
         */
        public fun addItemInList(text: String, mode: Int, adapterPosition: Int)

        /**
         * This callback is called when user presses remove button.
         * input : position ==> position of the item in the list
         * ouput: nil
         * mode: VIEWTYPE_COLOR or VIEWTYPE_SIZE
         */
        public fun removeItemFromList(position: Int, mode: Int)

        /**
         * This callback is called when user has edited item name
         */
        public fun refreshList(text: String, mode: Int, position: Int)
    }

}
