/*
 * Caches templates by id, offered as LiveData for one or all, a blocking lookup, and deletes of
 * one or every template.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.TemplatesDataTable

@Dao
interface TemplatesDataDao {

    /**
     * Replaces a template with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplate(template: TemplatesDataTable?)

    /**
     * Emits null while no template has the id, and re-emits when the table changes.
     */
    @Query("SELECT * FROM templates_table where id = :id")
    fun getTemplate(id: String): LiveData<TemplatesDataTable>

    @Query("SELECT * FROM templates_table ORDER BY id DESC")
    fun getTemplates(): LiveData<List<TemplatesDataTable>>

    @Query("SELECT * FROM templates_table where id = :id")
    fun getTemplateById(id: String): TemplatesDataTable?

    @Query("DELETE FROM templates_table")
    fun deleteTemplates()

    @Query("DELETE FROM templates_table where id = :id")
    fun deleteTemplate(id: String)
}
