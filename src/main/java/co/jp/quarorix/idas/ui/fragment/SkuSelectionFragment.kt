/*
 * Edits a grid of colors and sizes for SKUs, in which every color holds its own size entries in
 * the same positions as sizeList. onViewCreated ends each list with a blank row whose cudStatus is
 * "NONE", which is the slot that the next addItemInList fills, so many loops skip the last index.
 * Each entry carries a create/update/delete status: SKUs from the arguments are cloned in
 * initVars, and removing an "update" entry only marks it "delete", while any other entry is
 * removed outright. The adapter callbacks addItemInList, refreshList and removeItemFromList keep
 * every color's sizes aligned with sizeList and push colorsList to the display adapter. On submit,
 * isDataValid checks and numbers the data, and the colors go to the host listener, which onAttach
 * requires.
 */
package co.jp.quarorix.idas.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.SkuAddItemAdapter
import co.jp.quarorix.idas.common.adapter.SkuItemDisplayAdapter
import co.jp.quarorix.idas.model.internal.SizeModel
import co.jp.quarorix.idas.model.internal.SkuItemDisplayModel
import com.hypertrack.hyperlog.HyperLog
import kotlinx.android.synthetic.main.fragment_sku_selection.view.*

const val CUD_STATUS_CREATE = "create"

const val CUD_STATUS_UPDATE = "update"

const val CUD_STATUS_DELETE = "delete"

const val CUD_STATUS_NONE = "NONE"


class SkuSelectionFragment : BaseFragment(), SkuAddItemAdapter.OnAddItemTrigger {

    private var listener: OnFragmentInteractionListener? = null
    private var colorsList = ArrayList<SkuItemDisplayModel>()
    private var sizeList = ArrayList<SizeModel>()

    private lateinit var skuItemDisplayAdapter: SkuItemDisplayAdapter

    /**
     * Holds the clone() of each incoming SKU, with its sizes list rebuilt from cloned sizes;
     * colorsList starts with these same objects.
     */
    var skusClone = ArrayList<SkuItemDisplayModel>()

    private lateinit var colorsEditAdapter: SkuAddItemAdapter
    private lateinit var sizeEditAdapter: SkuAddItemAdapter

    /**
     * Read from the arguments with "add" as the fallback, and passed unchanged to both edit
     * adapters.
     */
    var mode = "add"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val skus = arguments?.getParcelableArrayList<SkuItemDisplayModel>("skuList")
        mode = arguments?.getString("mode") ?: "add"

        // A null or empty list skips initVars, so both lists hold only their blank rows.
        if (skus?.isNullOrEmpty() == false) {
            initVars(skus)
        }
        return inflater.inflate(R.layout.fragment_sku_selection, container, false)
    }

    private fun initVars(skus: ArrayList<SkuItemDisplayModel>) {
        for (sku in skus) {
            val cn = sku.clone()
            cn.sizes = ArrayList()
            for (size in sku.sizes) {
                // A color gets access "r" if any of its sizes has it; otherwise it keeps the
                // access that came from clone().
                if (size.access == "r") {
                    cn.access = size.access
                }
                cn.sizes.add(size.clone())
            }
            skusClone.add(cn)
        }

        // sizeList becomes a new list holding the same SizeModel objects as the first color not
        // marked "delete", so changing one of those entries also changes that color's entry; if
        // every color is deleted, sizeList stays empty.
        colorsList = ArrayList(skusClone)
        for (color in skusClone) {
            if (color.cudStatus != "delete") {
                sizeList = ArrayList(color.sizes)
                break
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These blank rows with status "NONE" are skipped by isDataValid and by the loops that
        // stop before lastIndex.
        colorsList.add(SkuItemDisplayModel("", ArrayList(), "NONE"))
        sizeList.add(SizeModel("", -1, true, "NONE"))

        // Setup RecyclerView to show Added SKU's
        colorsEditAdapter = SkuAddItemAdapter(colorsList as ArrayList<Any>, 0, this, mode)
        // The cast does not copy, so the adapters work on the same lists; 0 and 1 are the mode
        // values that come back in the callbacks, where 0 means colors and 1 means sizes.
        sizeEditAdapter = SkuAddItemAdapter(sizeList as ArrayList<Any>, 1, this, mode)

        // The display adapter gets colorsList including its blank last row, and every later
        // setData passes the same list again.
        skuItemDisplayAdapter = SkuItemDisplayAdapter(colorsList)


        requireView().apply {
            rv_add_color.apply {
                // Vertical scrolling is turned off for each of the three lists.
                layoutManager = object : LinearLayoutManager(view.context) {
                    override fun canScrollVertically() = false
                }
            }
            rv_add_size.apply {
                layoutManager = object : LinearLayoutManager(view.context) {
                    override fun canScrollVertically() = false
                }
            }

            rv_sku_display_item.apply {
                layoutManager = object : LinearLayoutManager(view.context) {
                    override fun canScrollVertically() = false
                }
            }

            rv_add_color.adapter = colorsEditAdapter
            rv_add_size.adapter = sizeEditAdapter
            rv_sku_display_item.adapter = skuItemDisplayAdapter

            submit_skus.setOnClickListener {
                hideSoftKeyBoard()
                // isDataValid returns true with the list of colors, or false with a message
                // string, and the two casts below depend on that pairing.
                val validatedSkus = isDataValid()
                if (validatedSkus.first) {
                    listener?.onSkuSelected(validatedSkus.second as ArrayList<SkuItemDisplayModel>)
                    fragmentManager?.popBackStack()
                } else showToast(validatedSkus.second as String)
            }
        }
    }

    /**
     * Checks and prepares the data for submit, and it changes colorsList entries even when it then
     * returns false. Sizes and colors that are blank or "NONE" are skipped. Entries not marked
     * "delete" are counted and checked for duplicates with contains, while deleted entries are
     * still collected. The call fails if no live color or no live size is left.
     */
    private fun isDataValid(): Pair<Boolean, Any> {
        val colorList = ArrayList<SkuItemDisplayModel>()
        val sizes = ArrayList<SizeModel>()
        var colorCounter = 0
        // Sort order keeps counting across all colors
        var sizeIndex = 0
        var sizeCounter = 0
        for (item in sizeList) {
            if (item.name.isNotBlank() && item.cudStatus != "NONE") {
                if (item.cudStatus != "delete") {
                    // Duplicate checks use SizeModel equality and only look at entries that are
                    // not deleted.
                    if (sizes.contains(item)) {
                        return false to getString(R.string.duplicate_size_msg)
                    }
                    sizeCounter++
                }
                sizes.add(item)
            }
        }
        for (item in colorsList) {
            if (item.color.isNotBlank() && item.cudStatus != "NONE") {
                val deletedIndex = arrayListOf<Int>()
                item.sizes.forEachIndexed { index, sku ->
                    if (sku.cudStatus == "delete" || item.cudStatus == "delete") {
                        // A deleted size, or every size of a deleted color, gets sortOrder -1.
                        // Live sizes are numbered across colors, so two live colors with three
                        // live sizes each get 0,1,2 and 3,4,5.
                        sku.sortOrder = -1
                    } else {
                        sku.sortOrder = sizeIndex
                        sizeIndex++
                    }
                    if (item.cudStatus == "delete") {
                        // Sizes of a deleted color that were never saved ("create") are dropped,
                        // and the rest are replaced by clones marked "delete".
                        if (sku.cudStatus == "create") {
                            deletedIndex.add(index)
                        }
                        item.sizes[index] = sku.clone().also { it.cudStatus = "delete" }
                    }
                }
                // Indices are removed from last to first so that the indices still waiting to be
                // removed stay valid.
                for (i in deletedIndex.reversed()) {
                    item.sizes.removeAt(i)
                }
                if (item.cudStatus != "delete") {
                    if (colorList.contains(item)) {
                        return false to getString(R.string.duplicate_color_msg)
                    }
                    colorCounter++
                }
                colorList.add(item)
            }
        }
        // The color check comes first, so when both counts are zero the missing-color message is
        // shown.
        if (colorCounter == 0) return false to getString(R.string.color_not_provided_msg)
        if (sizeCounter == 0) return false to getString(R.string.size_not_provided_msg)

        return true to colorList
    }

    /**
     * Mode 0 removes a color; mode 1 removes a size from sizeList and from the same position in
     * every real color, so the columns stay aligned.
     */
    override fun removeItemFromList(position: Int, mode: Int) {
        if (mode == 0) {
            // When mode is 0, it removes complete color Object from list
            val color = colorsList[position]
            // A saved color ("update") stays in the list marked "delete"; any other color is taken
            // out of the list.
            if (color.cudStatus == "update") color.cudStatus = "delete" else colorsList.removeAt(position)
            colorsEditAdapter.notifyDataSetChanged()
        } else {
            // Removes the size from the size list and from every color
            val size = sizeList[position]
            if (size.cudStatus == "update") size.cudStatus = "delete" else sizeList.removeAt(position)
            // Removing the Size item from each color
            colorsList.forEachIndexed { colorIndex, color ->
                if (colorIndex != colorsList.lastIndex) {
                    if (position < color.sizes.size) {
                        val sizes = color.sizes[position]
                        // The entry is kept and marked "delete" if it was saved or already
                        // deleted, or if the size row itself was only marked; otherwise it is
                        // removed, the same way sizeList was changed.
                        if (sizes.cudStatus == "update" || sizes.cudStatus == "delete" || size.cudStatus == "delete") {
                            sizes.cudStatus = "delete"
                        } else {
                            color.sizes.removeAt(position)
                        }
                    }
                }
            }
            sizeEditAdapter.notifyDataSetChanged()
        }
        skuItemDisplayAdapter.setData(colorsList)
    }

    /**
     * Renames a color (mode 0), or renames a size in sizeList and at the same position in every
     * color except deleted ones and the blank last row.
     */
    override fun refreshList(str: String, mode: Int, position: Int) {
        if (mode == 0) colorsList[position].color = str else {
            sizeList[position].name = str
            colorsList.forEachIndexed { index, color ->
                if (colorsList.isNotEmpty() && index < colorsList.lastIndex) {
                    if (color.cudStatus != "delete") {
                        color.sizes[position].name = str
                    }
                }
            }
        }
        skuItemDisplayAdapter.setData(colorsList)
    }

    override fun addItemInList(str: String, mode: Int, adapterPosition: Int) {
        // Handler() uses the looper of the calling thread, so the change runs there about 20 ms
        // later.
        Handler().postDelayed({
            if (mode == 0) {
                val colorSizes = ArrayList<SizeModel>()
                // A new color gets an entry for each real size (the blank last row is left out),
                // marked "create" unless that size is already deleted.
                sizeList.forEachIndexed { index, size ->
                    if (index < sizeList.lastIndex) colorSizes.add(SizeModel(size, if (size.cudStatus == "delete") size.cudStatus else "create", true))
                }
                colorsList[adapterPosition].also {
                    it.color = str
                    it.sizes = colorSizes
                    it.access = "rw"
                    // A blank or deleted row becomes "create", while a saved "update" row keeps
                    // its status.
                    if (it.cudStatus == "NONE" || it.cudStatus == "delete") it.cudStatus = "create"
                }
                // A new blank row is appended after the filled slot, and only that insertion is
                // reported to the edit adapter.
                colorsList.add(SkuItemDisplayModel("", ArrayList(), "NONE"))
                colorsEditAdapter.notifyItemInserted(colorsList.size - 1)
            } else {
                sizeList[adapterPosition].also {
                    it.name = str
                    if (it.cudStatus == "NONE" || it.cudStatus == "delete") it.cudStatus = "create"
                }
                sizeList.add(SizeModel("", -1, true, "NONE", "rw", null))
                sizeList[adapterPosition].also {
                    it.name = str
                    it.sortOrder = 0
                    it.access = "rw"
                }
                // Example: if colors have 2 sizes and a size is added at position 2, it is
                // appended; at position 1 it replaces the entry there; a larger position is only
                // logged.
                colorsList.forEachIndexed { index, color ->
                    if (index < colorsList.lastIndex) {
                        val newSize = SizeModel(str, 0, true, "create", "rw", null)
                        when {
                            adapterPosition < color.sizes.size -> color.sizes[adapterPosition] = newSize
                            adapterPosition == color.sizes.size -> color.sizes.add(newSize)
                            else -> HyperLog.d("SkuSelectionFragment", "index error")
                        }
                    }
                }
                sizeEditAdapter.notifyItemInserted(sizeList.size - 1)
            }
            skuItemDisplayAdapter.setData(colorsList)
        }, 20)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // A host that does not implement the listener fails as soon as it attaches, so the
            // submit callback can rely on it.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onSkuSelected(skus: ArrayList<SkuItemDisplayModel>)
    }

    companion object {
        /**
         * skus may be null, and then the fragment starts with only the blank rows.
         */
        fun newInstance(skus: ArrayList<SkuItemDisplayModel>?, mode: String) =
                SkuSelectionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList("skuList", skus)
                        putString("mode", mode)
                    }
                }
    }
}
