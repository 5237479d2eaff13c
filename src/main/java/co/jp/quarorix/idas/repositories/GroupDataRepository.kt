package co.jp.quarorix.idas.repositories

/**
 * Highest number of groups in one page of the group list.
 */
const val GROUP_LIST_PAGE_SIZE = 100
