/*
 * Keeps factory lines grouped by group_id, offering a LiveData list per group plus deletes at
 * three scopes: all rows, one group or one line.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.FactoryLineDataTable

@Dao
interface FactoryLinesDataDao {

    /**
     * A null groupId makes the comparison NULL in SQL, so the list is empty.
     */
    @Query("SELECT * FROM factory_lines_table WHERE group_id = :groupId ORDER BY factory_lines_table.id DESC")
    fun getFactoryLines(groupId: String?): LiveData<List<FactoryLineDataTable>>


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertfactorylines(styles: FactoryLineDataTable)


    @Query("DELETE from factory_lines_table")
    fun deleteFactoryLines()

    @Query("DELETE from factory_lines_table where group_id = :groupId")
    fun deleteGroupFactoryLines(groupId: String)

    @Query("DELETE from factory_lines_table where id = :id")
    fun deleteFactoryLine(id: String)

    /**
     * Returns null when no line has that id; runs on the calling thread.
     */
    @Query("SELECT * from factory_lines_table WHERE id = :id")
    fun getFactoryLineById(id: String): FactoryLineDataTable?

}
