package co.jp.quarorix.idas.model.response

import com.parse.ParseObject

/**
 * This class is model class/POJO for the response of Member List.
 */

data class MemberListResponse(
        var total: Int,
        var superUsersCount: Int,
        var generalUsersCount: Int,
        var users: List<MemberModel>
) : ParseObject()
