/*
 * Builds a shipment quantity holder from an optional string-keyed map. The private constructor
 * makes createFromDataMap the only way to create one. defaultPosition is never set there, so it
 * stays 0.
 */
package co.jp.quarorix.idas.model.internal

import java.util.HashMap

/**
 * データマップから出荷数量情報を生成・管理するモデルクラス.
 * @property default 出荷数量のデフォルト値.
 * @property min 出荷数量の最小値.
 * @property max 出荷数量の最大値.
 * @property step 出荷数量の刻み幅.
 * @property defaultPosition 出荷数量のデフォルト位置.
 */
class ShipmentQuantityPopulationModel private constructor() {
    lateinit var default: Number
    lateinit var min: Number
    lateinit var max: Number
    lateinit var step: Number
    var defaultPosition: Int = 0

    companion object{
        fun createFromDataMap(dataMap: HashMap<String, Any>?): ShipmentQuantityPopulationModel {
            return ShipmentQuantityPopulationModel().apply {
                // With a null map the four lateinit fields stay unset, and reading any of them
                // throws.
                dataMap?.let {
                    // A missing key or a non-Number value makes its cast throw.
                    default = dataMap["default"] as Number
                    min = dataMap["min"] as Number
                    max = dataMap["max"] as Number
                    step = dataMap["step"] as Number
                }
            }
        }
    }
}
