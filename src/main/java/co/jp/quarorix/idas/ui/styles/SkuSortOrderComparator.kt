/*
 * Orders items by SKUItem sortOrder; both arguments are cast, so other types throw.
 */
package co.jp.quarorix.idas.ui.styles

import co.jp.quarorix.idas.model.internal.SKUItem

class SkuSortOrderComparator<T>:Comparator<T>  {
    override fun compare(o1: T, o2: T): Int {
        return  compareValues((o1 as SKUItem).sortOrder, (o2 as SKUItem).sortOrder)
    }
}
