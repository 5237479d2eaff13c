/*
 * Holds a list of choices and a default choice taken from a map with "default" and "data" entries.
 * It also keeps the default's index in a one-element array that falls back to 0.
 */
package co.jp.quarorix.idas.model.internal

class InspectionLevelPopulationModel private constructor() {
    /** Default Selected Item */
    lateinit var default: String

    /** Data List including Default Item */
    lateinit var data: Array<String>

    /** Detect Default Item Position */
    var defaultPosition = intArrayOf(0)

    /**
     * data must already be set. defaultPosition moves to the first matching index, and with no
     * match the previous position stays. For example, data ["A","B","B"] with "B" gives [1].
     */
    fun setDefaultValue (value: String) {
        default = value
        data.forEachIndexed { index, item ->
            if (item == default) {
                defaultPosition = intArrayOf(index)
                return
            }
        }
    }

    companion object {
        /**
         * A null map leaves default and data uninitialized, so reading them later throws. A
         * missing "data" entry leaves data uninitialized in the same way.
         */
        fun createFromDataMap(dataMap: HashMap<String, Any>?): InspectionLevelPopulationModel {
            val result = InspectionLevelPopulationModel()
            if (dataMap != null) {
                result.default = dataMap["default"] as String
                val data =  dataMap["data"] as ArrayList<String>?
                if (data != null) {
                    result.data = data.toTypedArray()
                    data.forEachIndexed { index, value ->
                        if (value == result.default) {
                            result.defaultPosition = intArrayOf(index)
                            return result
                        }
                    }
                }
            }
            return result
        }
    }
}
