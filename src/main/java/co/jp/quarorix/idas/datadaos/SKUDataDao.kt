/*
 * Stores SKUs per style and reads them with two filters: processing_status = 0 for one list and
 * is_deleted = 0 for the display list.
 */
package co.jp.quarorix.idas.datadaos

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import co.jp.quarorix.idas.datatables.SKUDataTable

@Dao
interface SKUDataDao {

    @Query("SELECT * FROM sku_table")
    fun getSku(): LiveData<List<SKUDataTable>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSku(groups: SKUDataTable): Long

    @Query("DELETE FROM sku_table WHERE group_styles_id = :styleId")
    suspend fun deleteStyleSku(styleId: String)

    /**
     * Rows with a non-zero processing_status are left out even when is_deleted is 0.
     */
    @Query("SELECT * FROM sku_table WHERE group_styles_id = :groupStyleId AND processing_status = 0")
    suspend fun getSkuListByStyleId(groupStyleId: String): List<SKUDataTable>

    @Query("SELECT * FROM sku_table WHERE group_styles_id = :groupStyleId AND processing_status = 0")
    fun getLiveSkuListByStyleID(groupStyleId: String): LiveData<List<SKUDataTable>>

    /**
     * Filters on is_deleted only, so rows with any processing_status are included.
     */
    @Query("SELECT * FROM sku_table WHERE group_styles_id = :groupStyleId AND is_deleted = 0")
    suspend fun getSkuListByStyleIdForDisplay(groupStyleId: String): List<SKUDataTable>

    /**
     * Not suspend, unlike the other writes here, so it blocks the calling thread.
     */
    @Query("UPDATE sku_table SET role_name =:access WHERE id = :skuId")
    fun updateStyleAccess(access: String, skuId: String)

    @Query("DELETE FROM sku_table WHERE id = :skuId")
    suspend fun deleteStyleSkuById(skuId: String)


}
