/*
 * Caches role permissions: written one role at a time with replace-on-conflict, read all at once
 * as LiveData or blocking, or singly by id.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.UserRoleDataTable

@Dao
interface UserRolesDataDao {

    @Query("SELECT * FROM role_permissions_table")
    fun getUserRoles(): LiveData<List<UserRoleDataTable>>

    /**
     * Runs on the calling thread and returns null when no role has the id.
     */
    @Query("SELECT * FROM role_permissions_table WHERE id =:id")
    fun getUserRoleById(id: String): UserRoleDataTable?

    @Query("SELECT * FROM role_permissions_table")
    fun getAllUserRoles(): List<UserRoleDataTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserRoles(roles: UserRoleDataTable)

    @Query("DELETE FROM role_permissions_table")
    fun deleteUserRoles()


}
