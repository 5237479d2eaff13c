package co.jp.quarorix.idas.ui.groups.add

/**
 * Lives in the groups.add package, so it does not clash with groups' TAG.
 */
const val TAG = "AddGroupActivity"
