/*
 * Edits a list of factory lines in a RecyclerView and hands the result to the host activity. Lines
 * from the "factoryLines" argument are copied into the adapter, and then one blank row is appended
 * at the end. Submitting keeps only named rows, needs at least one of them not marked "delete",
 * renumbers sortOrder, calls SubmitDataListener and navigates back. Remove-all marks or drops the
 * "rw" rows and then adds a new blank row.
 */
package co.jp.quarorix.idas.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.AddFactoryLineModel
import co.jp.quarorix.idas.common.adapter.AddFactoryLinesAdapter

class AddFactoryLinesFragment : BaseFragment() {

    lateinit var adapter: AddFactoryLinesAdapter
    lateinit var mode: String
    lateinit var submitDataListener: SubmitDataListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Falls back to "groupAdd" when no mode argument was supplied; the value is passed to the
        // adapter.
        mode = arguments?.getString("mode")?:"groupAdd"

        return inflater.inflate(R.layout.fragment_add_factory_lines, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement SubmitDataListener, or attaching the fragment throws
        // ClassCastException.
        submitDataListener = if (context is SubmitDataListener) {
            context
        } else {
            throw ClassCastException(context.javaClass.toString() + " cannot be cast to SubmitDataListener")
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rv_factory_lines).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
        adapter =
            AddFactoryLinesAdapter(mode = mode)
        val lable = getString(R.string.factory_lines)
        setActionTitle(lable)

        requireView().findViewById<ImageButton>(R.id.remove_all_btn).setOnClickListener {
            removeAllItems()
        }

        requireView().findViewById<ImageButton>(R.id.submit_skus).setOnClickListener {
            val dataVaild = isDataValid()
            if (dataVaild.first){
                // The second value of the pair is non-null whenever the first is true.
                submitData(dataVaild.second!!)
            }
        }

        // Existing lines are loaded before the blank row is appended, so the blank row is always
        // last.
        populateFields(arguments?.getParcelableArrayList("factoryLines"))

        addEmptyItemToList()
        requireView().findViewById<RecyclerView>(R.id.rv_factory_lines).layoutManager =
            LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.rv_factory_lines).adapter = adapter
    }

    private fun submitData(itemsListNew : ArrayList<AddFactoryLineModel>) {
        // Sets sortOrder to the list position, so three rows get 0, 1 and 2; rows marked "delete"
        // are numbered too.
        for (index in itemsListNew.withIndex()){
            index.value.sortOrder = index.index
        }
        submitDataListener.onFactoryLinesSelection(itemsListNew)
        activity!!.onBackPressed()
    }

    /**
     * Blank-named rows are left out of the result, but rows marked "delete" stay in it so their
     * deletion reaches the listener. Example: ["A" delete, "" create] gives ["A"] with count 0, so
     * validation fails.
     */
    private fun isDataValid() : Pair<Boolean,ArrayList<AddFactoryLineModel>?>{
        if(adapter.itemsList.isEmpty()){
            val text = getString(R.string.add_atleast_one_item)
            showToast(text)
            return Pair(false, null)
        }
        val itemsListNew  = ArrayList<AddFactoryLineModel>()
        var count = 0
        for (item in adapter.itemsList){
            if (item.name.isNotEmpty()){
                itemsListNew.add(item)
                if (item.cudStatus != "delete"){
                    count++
                }
            }
        }
        if (count == 0){
            val text = getString(R.string.add_atleast_one_item)
            showToast(text)
            return Pair(false, null)
        }
        return Pair(true, itemsListNew)
    }

    fun removeAllItems() {
        val alertMessage = getString(R.string.delete_factory_lines_warning)
        super.showConfirmationAlert(
            title = "",
            message = alertMessage,
            listener = { dialog, _ ->
                dialog.dismiss()
                // Existing lines are only marked deleted; new ones are dropped from the list
                val indexToRemove = ArrayList<Int>()
                for (index in adapter.itemsList.withIndex()){
                    // Rows whose access is not "rw" are neither marked nor removed.
                    if (index.value.access == "rw") {
                        // "update" and "delete" rows are marked "delete" so that deletion is submitted.
                        // Rows with any other status are removed from the list.
                        if (index.value.cudStatus == "update" || index.value.cudStatus == "delete") {
                            index.value.cudStatus = "delete"
                        }else{
                            indexToRemove.add(index.index)
                        }
                    }
                }
                indexToRemove.reverse()
                for (index in indexToRemove){
                    // The indexes were collected in ascending order and then reversed, so each
                    // removal leaves the lower indexes still to be removed in place; for indexes 1
                    // and 3, index 3 is removed first.
                    adapter.itemsList.removeAt(index)
                }
                addEmptyItemToList()
                adapter.notifyDataSetChanged()
            },
            negativelistener = { dialog, _ ->
                dialog.dismiss()
            }
        )
    }

    private fun addEmptyItemToList() {
        // The blank row is "create"/"rw", so isDataValid skips it while its name is empty and
        // remove-all drops it.
        val addFactoryLineModel = AddFactoryLineModel(name = "", status = true, cudStatus = "create", sortOrder = 0, access = "rw")
        adapter.itemsList.add(addFactoryLineModel)
    }

    private fun populateFields(list : ArrayList<AddFactoryLineModel>?){
        list?.let {
            for (item in it){
                // Each argument item is copied into a new model, so edits in the adapter change
                // these copies rather than the passed-in objects.
                val model = AddFactoryLineModel(item.id, item.name, item.status, item.cudStatus, item.sortOrder, item.access)
                adapter.itemsList.add(model)
            }
        }
    }

    companion object {
        /**
         * Stores the list and mode under "factoryLines" and "mode", the keys read in onViewCreated
         * and onCreateView.
         */
        fun newInstance(factoryLinesModel: ArrayList<AddFactoryLineModel>, mode: String): AddFactoryLinesFragment {
            val args = Bundle()
            args.putParcelableArrayList("factoryLines", factoryLinesModel)
            args.putString("mode", mode)
            val fragment = AddFactoryLinesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
