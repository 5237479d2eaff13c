package co.jp.quarorix.idas.model.response

import co.jp.quarorix.idas.model.internal.GroupStyle

/**
 * This class is POJO class for Group Style List response
 */
class GroupStylesListData(var styles: List<GroupStyle>, var total: Int)
