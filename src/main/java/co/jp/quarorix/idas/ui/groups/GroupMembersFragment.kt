package co.jp.quarorix.idas.ui.groups

/**
 * Top-level constant shared across the groups package.
 */
const val MAX_PAGE_SIZE = 100
