/*
 * Receives a group picked from a search result list.
 */
package co.jp.quarorix.idas.ui.views

import co.jp.quarorix.idas.model.internal.Group

interface OnGroupSelectedListener {
    fun onGroupSelected(group: Group)
}
