package co.jp.quarorix.idas.ui.activity

/**
 * Top-level and public, so any file here can log with it.
 */
const val TAG = "ReportSettingsActivity"
