package co.jp.quarorix.idas.sync

/**
 * Broadcast action names; senders and receivers must use these exact strings.
 */
const val SYNC_ERROR_ACTION = "syncErrorBroadcastIntent"
const val SYNC_COMPLETE_ACTION = "syncCompleteBroadcastIntent"
