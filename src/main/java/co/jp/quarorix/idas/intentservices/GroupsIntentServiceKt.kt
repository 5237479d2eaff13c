/*
 * Defines the intent action, extra key, log tag, notification channel and notification ID
 * constants; JvmMultifileClass merges these with same-named files into one JVM facade class.
 */
@file:JvmMultifileClass
@file:JvmName("GroupsIntentServiceKt")

package co.jp.quarorix.idas.intentservices

private const val ACTION_STYLES = "co.jp.quarorix.idas.intentservices.action.STYLES"

private const val EXTRA_PARAM1 = "co.jp.quarorix.idas.intentservices.extra.PARAM1"
private const val STYLE_SYNC_LOG_TAG = "Group Sync"
/**
 * Public, unlike its neighbours, so code outside this file can match this action.
 */
const val ACTION_STYLES_SYNC_COMPLETE = "syncCompleted"
private const val STYLE_SYNC_ERROR = "Style Sync Error"
private const val CHANNEL_ID = "groupIntentServiceChannel"
private const val NOTF_CHANNEL_ID = "notfGroupIntentServiceChannel"
private const val DEFAULT_SERVICE_NOTIFICATION_ID = 101
private const val SERVICE_NOTIFICATION_ID = 100
