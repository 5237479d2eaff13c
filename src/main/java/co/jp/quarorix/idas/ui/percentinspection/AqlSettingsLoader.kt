/*
 * Looks up AQL acceptance numbers with two chained local-datastore queries, stores them in the
 * fragment's inspection settings, and then passes the settings to the presenter.
 */
package co.jp.quarorix.idas.ui.percentinspection

import co.jp.quarorix.idas.utility.Utility

import com.parse.ParseObject
import com.parse.ParseQuery

// Reads the AQL acceptance values for the shipment quantity from the local datastore into the inspection settings
fun PercentInspectionFragment.loadAqlSettings() {
    // Missing settings fall back to a quantity of 0, so the size range is matched against 0.
    val shipmentQty = inspectionSettings?.shipmentQty ?: 0
    var aql_sampleCharacter = ParseQuery.getQuery<ParseObject>("AqlSampleCharacter")
    aql_sampleCharacter.whereLessThanOrEqualTo("sizeFrom", shipmentQty)
    aql_sampleCharacter.whereGreaterThanOrEqualTo("sizeTo", shipmentQty)
    aql_sampleCharacter.whereEqualTo("inspectionLevel", inspectionSettings?.inspectionLevel)
    aql_sampleCharacter.fromLocalDatastore()
    try {
        // first throws when no row matches, which jumps to the catch and leaves the settings
        // unchanged.
        val result = aql_sampleCharacter.first
        aql_sampleCharacter = ParseQuery.getQuery("AqlInspectionResultMaster")
        aql_sampleCharacter.whereEqualTo("acceptanceLevel", inspectionSettings?.acceptanceLevel)
        aql_sampleCharacter.whereEqualTo("aqlRate", inspectionSettings?.aqlRate)
        aql_sampleCharacter.whereEqualTo("sampleCharacter", result.get("sampleCharacter"))
        aql_sampleCharacter.fromLocalDatastore()
        val result2 = aql_sampleCharacter.first
        // A failed cast also lands in the catch, so values set before it stay in memory but are
        // never passed to the presenter.
        inspectionSettings?.aqlAc = result2.get("ac") as Int
        inspectionSettings?.aqlRe = result2.get("re") as Int
        inspectionSettings?.sampleSize = result2.get("sampleSize") as Int
        if (inspectionSettings != null) {
            presenter.updateInspectionSetting(inspectionSettings!!)
        }
    } catch (e: Exception) {
        Utility.logError(e)
        e.printStackTrace()
    }
}
