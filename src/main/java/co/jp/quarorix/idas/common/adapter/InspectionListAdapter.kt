package co.jp.quarorix.idas.common.adapter

/**
 * Compile-time constants are inlined into callers, so a changed value needs those callers rebuilt.
 */
const val DEFAULT_ACCEPTABLE_VALUE = 0.1F
const val DEFAULT_EXTRACTION_RATE = 0.1F
