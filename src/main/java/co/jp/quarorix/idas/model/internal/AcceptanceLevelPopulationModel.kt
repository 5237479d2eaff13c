/*
 * Turns a raw map with a "default" string and a "data" string list into an option array plus the
 * default's index.
 */
package co.jp.quarorix.idas.model.internal

class AcceptanceLevelPopulationModel {

    private constructor()

    lateinit var data : Array<String>
    lateinit var default : String
    /**
     * A null map leaves data and default uninitialized, so reading either then throws.
     */
    var defaultPosition : IntArray = intArrayOf(0)

    companion object {
        fun createFromDataMap(dataMap: HashMap<String, Any>?): AcceptanceLevelPopulationModel {
            val populationModel = AcceptanceLevelPopulationModel()
            dataMap?.let {
                populationModel.default = it["default"] as String
                val data = it["data"] as ArrayList<String>?
                data?.let { arrayList ->
                    populationModel.data = arrayList.toTypedArray()
                    for (i in arrayList.indices) {
                        // The first equal entry wins: data ["I","II","II"] with default "II" gives
                        // defaultPosition [1], and no match keeps [0].
                        if (arrayList[i] == populationModel.default) {
                            populationModel.defaultPosition = intArrayOf(i)
                            break
                        }
                    }
                }
            }
            return populationModel
        }
    }
}
