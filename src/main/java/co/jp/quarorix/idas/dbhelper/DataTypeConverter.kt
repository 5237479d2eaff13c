/*
 * Lets Room store a List<MemberModel> in one TEXT column by converting it to and from Gson JSON.
 */
package co.jp.quarorix.idas.dbhelper

import androidx.room.TypeConverter
import co.jp.quarorix.idas.model.response.MemberModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DataTypeConverter {
    companion object {
        @JvmStatic
        @TypeConverter
        fun fromMemberDataList(list: List<MemberModel>): String {
            val gson = Gson()
            return gson.toJson(list)
        }

        @JvmStatic
        @TypeConverter
        fun fromListString(value: String): List<MemberModel> {
            // TypeToken keeps the generic element type, so Gson builds MemberModel objects rather
            // than maps.
            val listType = object : TypeToken<List<MemberModel>>() {

            }.type
            return Gson().fromJson<List<MemberModel>>(value, listType)
        }
    }
}
