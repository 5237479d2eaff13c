package co.jp.quarorix.idas.base

/**
 * Writer and reader must use these same key strings.
 */
const val PRIVACY_POLICY_TITLE = "privacyPolicyTitle"
const val PRIVACY_POLICY_DATA = "privacyPolicyData"
const val TERMS_OF_SERVICE_TITLE = "termsOfServiceTitle"
const val TERMS_OF_SERVICE_URL = "termsOfServiceUrl"
const val SHOW_TOOLBAR_ON_NAVIGATION = "showToolbarOnNavigation"
