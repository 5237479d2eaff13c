package co.jp.quarorix.idas.utility

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Calls onLoadMore once the last visible position comes within visibleThreshold of the item count,
 * then stays quiet until the count grows. It starts in the loading state, so the caller must load
 * the first page itself.
 */
abstract class EndlessRecyclerViewScrollListener : RecyclerView.OnScrollListener {
    private var visibleThreshold = 2

    private var currentPage = 0
    private var previousTotalItemCount = 0
    private var loading = true
    private var isLoadMore:Boolean=true
    private val startingPageIndex = 0

    internal var mLayoutManager: RecyclerView.LayoutManager

    constructor(layoutManager: GridLayoutManager) {
        mLayoutManager = layoutManager
        // The threshold counts rows, so with 3 spans the 2 becomes 6 items.
        visibleThreshold *= layoutManager.spanCount
    }

    constructor(layoutManager: LinearLayoutManager) {
        mLayoutManager = layoutManager
    }

    constructor(layoutManager: StaggeredGridLayoutManager) {
        mLayoutManager = layoutManager
        visibleThreshold *= layoutManager.spanCount
    }

    /**
     * Returns the largest of the per-span last positions. An empty array gives 0.
     */
    fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        val len=lastVisibleItemPositions.size
        for (i in 0 until len) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        var lastVisibleItemPosition = 0
        val totalItemCount = mLayoutManager.itemCount

        if (mLayoutManager is StaggeredGridLayoutManager) {
            val lastVisibleItemPositions = (mLayoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
            lastVisibleItemPosition=getLastVisibleItem(lastVisibleItemPositions)
        } else if (mLayoutManager is GridLayoutManager) {
            lastVisibleItemPosition = (mLayoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (mLayoutManager is LinearLayoutManager) {
            lastVisibleItemPosition = (mLayoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // If the total item count has dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
          // If it's still loading, we check to see if the dataset count has
          // changed, if so we conclude it has finished loading and update the
          // total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn't currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        // threshold should reflect how many total columns there are too
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount && isLoadMore) {
            // With 15 items and a threshold of 2, this fires once position 14 is visible (14 + 2 >
            // 15), not at 13.
            currentPage++
            onLoadMore(currentPage, totalItemCount, view)
            // Stays true until the item count rises above the recorded total, even if the load
            // added nothing.
            loading = true
        }
    }

    //Update isLoadMore

    fun setIfLoadMore(isLoadMore:Boolean){
      // Passing false stops all further onLoadMore calls, and resetState does not turn it back on.
      this.isLoadMore=isLoadMore
    }


    // Reset the internal tracking state
    // This should be called whenever the adapter changes out the dataset to reset the scroll listener

    fun resetState() {
        this.currentPage = this.startingPageIndex
        this.previousTotalItemCount = 0
        this.loading = true
    }

    // Defines the process for actually loading more data based on page
    abstract fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView)

    //Decrement current page
    fun decrementPage() {
        // Lets a caller undo the page step after a failed load. It never goes below
        // startingPageIndex and leaves the loading flag as it is.
        if (currentPage > startingPageIndex) {
            currentPage--
        }
    }

}
