package co.jp.quarorix.idas.ui.groups

/**
 * Top-level constant, visible to every file in the groups package.
 */
const val TAG = "GroupDetailsFragment"
