package co.jp.quarorix.idas.sync

private const val ACTION_SYNC = "co.jp.quarorix.idas.intentservices.action.SYNC"
private const val CHANNEL_ID = "GlobalSyncChannel"
private const val DEFAULT_SERVICE_NOTIFICATION_ID = 101
/**
 * Same value as SyncService.TAG, which shadows this one inside that class.
 */
const val TAG = "SyncService"
