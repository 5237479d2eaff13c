package co.jp.quarorix.idas.ui.groups

/**
 * Modes are compared as strings, so each value must stay distinct.
 */
const val MODE_ADD = "add"
const val MODE_EDIT = "edit"
const val MODE_CLONE = "clone"
const val MODE_READ_ONLY = "read"
