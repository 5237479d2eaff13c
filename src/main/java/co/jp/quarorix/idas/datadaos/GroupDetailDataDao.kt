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
     * Looks the detail up by the id of its group, which callers pass. The LiveData emits null when
     * no row exists.
     */
    @Query("SELECT * FROM groupdetails WHERE groupId = :groupId")
    fun getGroupDetail(groupId: String): LiveData<GroupDetailDataTable>

    @Query("SELECT * FROM groupdetails WHERE id = :id")
    fun getGroupDetailById(id: String): GroupDetailDataTable?

    /**
     * A detail with a clashing key is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertgroupdetail(groupdetail: GroupDetailDataTable)

    /**
     * Clears the stored details of every group.
     */
    @Query("DELETE FROM groupdetails")
    fun deleteGroupDetails()


}
