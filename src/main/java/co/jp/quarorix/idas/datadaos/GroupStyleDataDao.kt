/*
 * Stores styles per group and serves a filtered LiveData list, single lookups, counts and deletes
 * at group, style or table scope.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.GroupStylesDataTable

@Dao
interface GroupStyleDataDao {

    /**
     * Keeps a group's styles whose style_info contains query and whose created_at is at least
     * date; an empty query matches all, while a null query turns the pattern into NULL and matches
     * none.
     */
    @Query("SELECT * FROM group_styles_table WHERE group_id = :groupId AND style_info LIKE '%' || :query || '%' AND created_at >= :date ORDER BY group_styles_table.id DESC")
    fun getStyles(groupId: String, query: String?, date: String): LiveData<List<GroupStylesDataTable>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertStyles(styles: GroupStylesDataTable)

    @Query("DELETE FROM group_styles_table WHERE group_id = :groupId")
    fun deleteGroupStyles(groupId: String)

    @Query("DELETE FROM group_styles_table")
    fun deleteStyles()

    @Query("DELETE FROM group_styles_table where id = :id")
    fun deleteStyle(id: String)

    @Query("SELECT * FROM group_styles_table WHERE id = :id")
    fun getStyleById(id: String): GroupStylesDataTable?

    @Query("UPDATE group_styles_table SET role_name =:access WHERE id = :styleId")
    fun updateStyleAccess(access: String, styleId: String)

    @Query("SELECT * FROM group_styles_table WHERE group_id = :groupId")
    fun getStylesByGroupId(groupId: String): List<GroupStylesDataTable>

    /**
     * Counts the group's rows without loading them; 0 when none.
     */
    @Query("SELECT COUNT(id) FROM group_styles_table WHERE group_id = :groupId")
    fun getStylesCountByGroupId(groupId: String):Int


}
