/*
 * Caches group members and reads them by group, row id or user_id.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.MembersDataTable

@Dao
interface MembersDataDao
{

    @Query("DELETE from members_table")
    fun deleteMembers()

    // Returns one row, not a list: Room takes the first row, so the member with the highest id in
    // the group is emitted, or null if the group has none.
    @Query("SELECT * FROM members_table where group_id = :groupId ORDER BY members_table.id DESC")
    fun getMembers(groupId: String): LiveData<MembersDataTable>

    @Query("SELECT * FROM members_table WHERE id =:id")
    fun getGroupById(id: String): MembersDataTable?

    @Query("SELECT * FROM members_table where user_id = :id limit 1")
    fun getMemberById(id: String): MembersDataTable?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertmembers(members: MembersDataTable?)

}
