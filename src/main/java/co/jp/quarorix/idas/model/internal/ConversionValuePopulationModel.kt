/*
 * Holds a numeric range read from a key-value map, and keeps defaultPosition derived from default
 * by passing it through splitIntoArray with 3.
 */
package co.jp.quarorix.idas.model.internal

import co.jp.quarorix.idas.utility.splitIntoArray

import java.util.HashMap

class ConversionValuePopulationModel private constructor() {

    lateinit var min: Number

    lateinit var max: Number

    lateinit var default: Number

    lateinit var step: Number

    var defaultPosition: IntArray = intArrayOf(0)

    fun setDefaultValue(value: Number) {
        default = value
        defaultPosition = splitIntoArray(default.toFloat(), 3)
    }

    companion object {
        /**
         * With a null map the four lateinit fields stay unset, so reading min, max, default or
         * step later throws; with a map, max must be an Int and the other three Doubles, or the
         * casts throw.
         */
        fun createFromDataMap(dataMap: HashMap<String, Any>?): ConversionValuePopulationModel {
            val projectResult = ConversionValuePopulationModel()
            if (dataMap != null) {
                projectResult.min = dataMap["min"] as Double
                projectResult.max = (dataMap["max"] as Int).toDouble()
                projectResult.default = dataMap["default"] as Double
                projectResult.step = dataMap["step"] as Double
                projectResult.defaultPosition = splitIntoArray(projectResult.default.toFloat(), 3)
            }
            return projectResult
        }
    }
}
