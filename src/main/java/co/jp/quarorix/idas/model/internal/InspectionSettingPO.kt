/*
 * Exposes one Parse "InspectionReportSetting" record as read-only typed properties, each reading
 * its field from the underlying object on every access, so nothing is cached. Most getters
 * substitute a fixed fallback when the field is absent, while inspectionDate asserts presence and
 * throws if it is missing.
 */
package co.jp.quarorix.idas.model.internal

import com.parse.ParseClassName
import com.parse.ParseObject

import java.util.Date

@ParseClassName("InspectionReportSetting")
class InspectionSettingPO : ParseObject() {
    /**
     * The !! turns a missing inspectionDate into a NullPointerException on access.
     */
    val inspectionDate: Date get() = getDate("inspectionDate")!!
    val checkType: String get() = getString("checkType") ?: "None"
    val startTime: String get() = getString("startTime") ?: "2019/01/01 00:00"
    val endTime: String get() = getString("endTime") ?: "2019/01/01 00:00"
    val numberOfInspector: Int get() = getInt("numberOfInspector")
    val extractionRate: Double? get() = getDouble("extractionRate")
    val acceptableLevel: Double? get() = getDouble("acceptableLevel")
    val reportTag: Int get() = getInt("reportTag")
    val inspectionType: InspectionTypePO? get() = get("inspectionType") as InspectionTypePO?
    val inspectionStyle: InspectionStylePO? get() = get("style") as InspectionStylePO?
    val styleSku: StyleSkuPO? get() = get("sku") as StyleSkuPO?

    val aqlType: String get() = get("aqlType") as String? ?: ""
    val aqlAc: Int get() = get("aqlAc") as Int? ?: 0
    val aqlRe: Int get() = get("aqlRe") as Int? ?: 0
    val aqlRate: Number get() = get("aqlRate") as Number? ?: 0

    /**
     * Any stored Number type is widened here, so a stored Int 3 reads as 3.0; the Int getters
     * above instead accept only values that cast to Int.
     */
    val conversionValue: Double get() = (get("conversionValue") as Number?)?.toDouble() ?: 0.0
    val acceptanceLevel: String get() = get("acceptanceLevel") as String? ?: ""
    val shipmentQty: Int get() = get("shipmentQty") as Int? ?: 0
    val inspectionLevel: String get() = get("inspectionLevel") as String? ?: ""
}
