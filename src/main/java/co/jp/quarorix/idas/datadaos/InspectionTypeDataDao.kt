/*
 * Caches inspection types, written singly or as a list with replace-on-conflict, read as LiveData
 * ordered by id descending or with blocking calls, and cleared as a whole.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.InspectionTypeDataTable

@Dao
interface InspectionTypeDataDao {

    @Query("DELETE FROM inspection_type_table")
    fun deleteInspection()

    @Query("SELECT * FROM inspection_type_table ORDER BY inspection_type_table.id DESC")
    fun getInspectionType(): LiveData<List<InspectionTypeDataTable>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInspectionType(types: InspectionTypeDataTable)

    /**
     * Room inserts the whole list in one transaction, so a failure leaves none of it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInspectionTypes(types: List<InspectionTypeDataTable>)

    /**
     * Returns null when no type has the id.
     */
    @Query("SELECT * FROM inspection_type_table WHERE id = :id")
    fun getInspectionById(id: String): InspectionTypeDataTable?

    @Query("SELECT * FROM inspection_type_table")
    fun getAllInspectionTypes(): List<InspectionTypeDataTable>


}
