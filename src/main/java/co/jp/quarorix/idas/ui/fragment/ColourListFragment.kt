/*
 * Groups a list of SKUItem by colour and shows one ColorCategory per colour in a vertical
 * RecyclerView. The list stays empty until a caller passes SKUs to updateColorsList, which
 * rebuilds the adapter data. Tapping a category that has colours adds SKUListFragment over the
 * list, on the back stack. The GroupStyle comes from the arguments written by newInstance.
 */
package co.jp.quarorix.idas.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.common.adapter.ColorCategoryListAdapter
import co.jp.quarorix.idas.model.internal.ColorCategory
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.internal.SKUItem

class ColourListFragment : BaseFragment(), ColorCategoryListAdapter.OnColorsCategoryItemClickListener {

    private lateinit var groupStyle: GroupStyle
    /**
     * Created empty with this fragment as its click listener; updateColorsList later replaces its
     * colours.
     */
    val adapter = ColorCategoryListAdapter(ArrayList(), this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws if the fragment was not built through newInstance, since the "groupStyle"
        // argument is then missing.
        groupStyle = arguments?.getParcelable("groupStyle")!!

        return inflater.inflate(R.layout.fragment_colour_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.colors_list).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.colors_list).adapter = adapter
    }

    fun updateColorsList(skuList: List<SKUItem>) {
        // Calls made before the fragment is attached are dropped, not queued.
        if (isAdded) {
            adapter.colors = getColorsCategories(skuList)
            adapter.notifyDataSetChanged()
        }
    }

    private fun getColorsCategories(skuList: List<SKUItem>): List<ColorCategory> {
        val colorsCategories = ArrayList<ColorCategory>()

        // LinkedHashMap keeps colours in order of first appearance, e.g. SKUs Red, Blue, Red give
        // [Red (2 items), Blue (1 item)].
        val skuListOrderedByColor = LinkedHashMap<String, ArrayList<SKUItem>>()

        skuList.forEach {
            if (skuListOrderedByColor.containsKey(it.color)) {
                skuListOrderedByColor[it.color]?.add(it)
            } else {
                skuListOrderedByColor[it.color] = ArrayList<SKUItem>().apply { add(it) }
            }
        }

        // Each colour's items are sorted by ascending sortOrder, and sortedBy keeps equal values
        // in input order.
        skuListOrderedByColor.keys.forEach { colorCategoryName ->
            val sortedColorSkuItems = skuListOrderedByColor[colorCategoryName]
                ?.sortedBy { skuItem -> skuItem.sortOrder }
                ?.toCollection(ArrayList())
            colorsCategories.add(ColorCategory(colorCategoryName, sortedColorSkuItems!!))
        }

        return colorsCategories
    }

    companion object {

        /**
         * The "groupStyle" key must match the one read in onCreateView.
         */
        fun newInstance(groupStyle: GroupStyle): ColourListFragment {
            return ColourListFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable("groupStyle", groupStyle)
                arguments = bundle
            }
        }

    }

    override fun onColorsItemClick(colorCategory: ColorCategory) {
        if (colorCategory.colors.isNotEmpty()) {
            // add, not replace, keeps this list under the SKU list, so Back returns to it.
            fragmentManager!!.beginTransaction().apply {
                add(
                    R.id.color_container, SKUListFragment.newInstance(
                        groupStyle,
                        null,
                        false,
                        colorCategory.colors
                    ), ""
                )
                addToBackStack(null)
                commit()
            }
        }
    }
}
