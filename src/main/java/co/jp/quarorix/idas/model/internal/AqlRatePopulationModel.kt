/*
 * Builds an AQL-rate option list from a map holding a numeric "default" and a "data" list, and
 * stores the default's index so it can be preselected.
 */
package co.jp.quarorix.idas.model.internal

class AqlRatePopulationModel {

    private constructor()

    lateinit var data : Array<Number>
    lateinit var default : Number
    var defaultPosition : IntArray = intArrayOf(0)

    companion object {
        fun createFromDataMap(dataMap: HashMap<String, Any>?): AqlRatePopulationModel {
            val populationModel = AqlRatePopulationModel()
            dataMap?.let {
                populationModel.default = it["default"] as Number
                val data = it["data"] as ArrayList<Number>?
                data?.let { arrayList ->
                    populationModel.data = arrayList.toTypedArray()
                    for (i in arrayList.indices) {
                        // This compares boxed numbers with equals, so 1 and 1.0 differ: data
                        // [0.65, 1.0, 2.5] with default 1.0 gives [1], and no match keeps [0].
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
