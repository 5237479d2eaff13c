package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.GroupDetailDataTable

@Dao
interface GroupDetailDataDao {

    /**
     * id is compared for equality, so the ORDER BY only matters if ids repeat. The LiveData emits
     * null when no row exists.
     */
    @Query("SELECT * FROM group_detail_table WHERE id = :groupId ORDER BY group_detail_table.id DESC")
    fun getGroupDetail(groupId: String): LiveData<GroupDetailDataTable>

    @Query("SELECT * FROM group_detail_table WHERE id = :id ORDER BY group_detail_table.id DESC")
    fun getGroupDetailById(id: String): GroupDetailDataTable

    /**
     * A detail with a clashing key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertgroupdetail(groupdetail: GroupDetailDataTable)

    /**
     * Clears the stored details of every group.
     */
    @Query("DELETE FROM group_detail_table")
    fun deleteGroupDetails()


}
