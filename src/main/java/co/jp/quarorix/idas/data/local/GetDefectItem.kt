/*
 * Loads defect rows by category, or otherwise by id, turns them through a string form into defect
 * models, and passes them with the original map to the callback.
 */
package co.jp.quarorix.idas.data.local

import co.jp.quarorix.idas.data.source.PercentageDefectDataSource
import co.jp.quarorix.idas.dbhelper.Converters
import co.jp.quarorix.idas.model.internal.DefectItemModel
import java.util.ArrayList
import java.util.HashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

suspend fun PercentageLocalDataSource.getDefectItem(hashMap: HashMap<String, String>, callback: PercentageDefectDataSource.OnPercentDefectCallback) {
    // Reusing the caller's own context switches no dispatcher, so the DAO calls run on the calling
    // thread.
    withContext(coroutineContext) {
        val category = hashMap["category"] as String?
        val defectString = if (category.isNullOrBlank()) {
            val dataResult = defectDao.getAllDefectItems(hashMap["id"].toString())
            Converters.fromDataTableToString(dataResult)
        } else {
            val dataResult = defectDao.getDefectItemsInCategory(category)
            Converters.fromDataTableToString(dataResult)
        }
        val defects = Converters.fromStringToDefectItems(defectString) as ArrayList<DefectItemModel>
        callback.onGetDefectItemSuccess(defects, hashMap)
    }
}
