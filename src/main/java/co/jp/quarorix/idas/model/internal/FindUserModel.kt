package co.jp.quarorix.idas.model.internal

/**
 * A user found by findUsers: value is the user's id, label the user name shown in lists.
 */
data class FindUserModel(
    var value: String,
    var label: String?,
    var displayName: String?
)
