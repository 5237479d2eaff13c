/*
 * Caches groups: LiveData lists for screens, blocking reads and counts, and single-column updates
 * for role, name, sync time and style count. The style count can be set outright or moved by one
 * with SQL arithmetic, so it changes without reading the row first.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.GroupsDataTable

@Dao
interface GroupDataDao {

    /**
     * Leaves out the rows whose id is 'All Styles' or 'repair'; getPagedGroups and getrepoGroups
     * do not.
     */
    @Query("SELECT * FROM groups_table WHERE id != 'All Styles' and id != 'repair' ORDER BY groups_table.id DESC")
    fun getGroups(): LiveData<List<GroupsDataTable>>

    /**
     * Offset counts rows, not pages: offset 20 with limit 10 yields the 21st to 30th rows by id
     * descending.
     */
    @Query("SELECT * FROM groups_table ORDER BY groups_table.id DESC LIMIT :limit OFFSET :offset")
    fun getPagedGroups(offset: Int, limit: Int): LiveData<List<GroupsDataTable>>


    @Query("SELECT * FROM groups_table WHERE group_name LIKE '%' || :query || '%' OR id LIKE '%' || :query || '%' ORDER BY groups_table.id DESC LIMIT  :limit")
    fun getSearchedGroups(query: String, limit: Int = 30): List<GroupsDataTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGroups(groups: GroupsDataTable)

    @Query("SELECT COUNT(id) FROM groups_table")
    fun getSaveGroupCount(): Int

    @Query("DELETE from groups_table where id = :id")
    fun deleteGroupById(id: String)

    @Query("DELETE from groups_table")
    fun deleteGroups()

    @Query("SELECT * FROM groups_table WHERE id =:id")
    fun getGroupById(id: String): GroupsDataTable?

    @Query("SELECT * FROM groups_table")
    fun getrepoGroups(): List<GroupsDataTable>

    @Query("UPDATE groups_table SET role_name = :roleName WHERE id = :id")
    fun updateGroup(roleName: String, id: String): Int

    @Query("UPDATE groups_table SET role_name =:access WHERE id = :groupId")
    fun updateGroupAccess(access: String, groupId: String)

    /**
     * Matches rows by total_style_count and styles_synced_count rather than by id, so every group
     * whose two counts equal limit and offset gets the time.
     */
    @Query("UPDATE groups_table SET last_synced_at =:lastUpdatedAt WHERE total_style_count = :limit AND styles_synced_count = :offset")
    fun updateGroupSyncTime(lastUpdatedAt: String, limit: Int, offset: Int)

    @Query("UPDATE groups_table SET group_name = :name where id = :id")
    fun updateGroupName(id: String, name: String)

    @Query("UPDATE groups_table SET style_count = :count WHERE id = :id")
    fun updateGroupStyleCount(id: String, count: Int)

    /**
     * Arithmetic runs in SQL with no lower bound; an unknown id changes nothing.
     */
    @Query("UPDATE groups_table set style_count = style_count - 1 WHERE id = :id")
    fun decrementGroupStyleCount(id: String)

    @Query("UPDATE groups_table set style_count = style_count + 1 WHERE id = :id")
    fun incrementGroupStyleCount(id: String)


}
