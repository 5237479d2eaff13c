package co.jp.quarorix.idas.ui.fragment

/**
 * The keys match on these exact string values.
 */
const val COMPONENT_INSPECTION_TYPES = "inspectionTypes"
const val COMPONENT_CONTRACT = "contract"
const val COMPONENT_USER_ROLES = "userRoles"
