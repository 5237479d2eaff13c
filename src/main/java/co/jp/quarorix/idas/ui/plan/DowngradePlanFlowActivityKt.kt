/*
 * Intent action and extra keys for the downgrade screen's group-count broadcast.
 */
package co.jp.quarorix.idas.ui.plan

const val CURRENT_TOTAL_GROUPS = "UPDATE_COUNT"
const val UPDATE_GROUP_COUNT_ACTION = "UPDATE_COUNT"
const val EXTRA_GROUPS = "EXTRA_GROUPS"
