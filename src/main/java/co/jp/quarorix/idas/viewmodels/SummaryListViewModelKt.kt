/*
 * Holds the Prefs key for the last summary sync time.
 */
@file:JvmName("SummaryListViewModelKt")

package co.jp.quarorix.idas.viewmodels

const val SUMMARY_SYNC_LAST_UPDATED = "summarySyncLastUpdated"
