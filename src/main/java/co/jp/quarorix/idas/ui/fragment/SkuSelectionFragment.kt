package co.jp.quarorix.idas.ui.fragment

/**
 * Status strings compare case-sensitively, and NONE is upper case unlike the other three.
 */
const val CUD_STATUS_CREATE = "create"

const val CUD_STATUS_UPDATE = "update"

const val CUD_STATUS_DELETE = "delete"

const val CUD_STATUS_NONE = "NONE"
