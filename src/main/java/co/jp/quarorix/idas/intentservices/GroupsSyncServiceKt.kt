/*
 * Defines group sync page sizes, log tag, notification IDs and channel names, plus public string
 * constants for completion, last update and group count.
 */
@file:JvmName("GroupsSyncServiceKt")

package co.jp.quarorix.idas.intentservices

/**
 * Public, unlike TEMPLATE_PAGE_SIZE, so other files can page with it.
 */
const val GROUP_SYNC_PAGE_SIZE = 100
private const val TEMPLATE_PAGE_SIZE = 25
private const val GROUP_SYNC_LOG_TAG = "Group Sync"
const val ACTION_GROUP_SYNC_COMPLETE = "syncCompleted"
private const val SERVICE_NOTIFICATION_ID = 1000
private const val DEFAULT_SERVICE_NOTIFICATION_ID = 1001
private const val CHANNEL_ID = "GroupSync"
private const val NOTF_CHANNEL_ID = "notfGroupSyncChannel"
const val GROUP_SYNC_LAST_UPDATED = "groupSyncLastUpdated"
const val TOTAL_GROUP_COUNT_USER = "totalGroupsForCurrentUser"
