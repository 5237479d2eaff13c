package co.jp.quarorix.idas.ui.dialog

/**
 * Top-level constant, so every file in this package sees this TAG.
 */
const val TAG = "GroupSelectionDialog"
