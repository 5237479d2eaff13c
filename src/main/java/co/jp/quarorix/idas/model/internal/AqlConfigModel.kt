/*
 * Splits an AQL configuration map into five sub-maps, each read by a fixed key, and passes each
 * one to its own population model's factory. The results fill the five lateinit fields. A null map
 * leaves all five unset, so reading any of them then throws.
 */
package co.jp.quarorix.idas.model.internal

class AqlConfigModel {

    private constructor()

    lateinit var inspectionLevelPM : InspectionLevelPopulationModel
    lateinit var shipmentQuantityPM : ShipmentQuantityPopulationModel
    lateinit var acceptanceLevelPM : AcceptanceLevelPopulationModel
    lateinit var aqlRatePM : AqlRatePopulationModel
    lateinit var conversionValuePM : ConversionValuePopulationModel

    companion object {
        fun createFromDataMap(dataMap: HashMap<String, Any>?): AqlConfigModel {
            val aqlConfigModel = AqlConfigModel()
            dataMap?.let {
                val inspectionLevelDataMap = dataMap["inspectionLevel"] as HashMap<String, Any>?
                val shipmentQuantityDataMap = dataMap["shipmentQuantity"] as HashMap<String, Any>
                // The nullable cast lets a missing key pass null on to the factory instead of
                // throwing here.
                val acceptanceLevelDataMap = dataMap["acceptanceLevel"] as HashMap<String, Any>?
                val aqlRateDataMap = dataMap["aqlRate"] as HashMap<String, Any>?
                val conversionValueDataMap = dataMap["conversionValue"] as HashMap<String, Any>?

                aqlConfigModel.inspectionLevelPM = InspectionLevelPopulationModel.createFromDataMap(inspectionLevelDataMap)
                aqlConfigModel.shipmentQuantityPM = ShipmentQuantityPopulationModel.createFromDataMap(shipmentQuantityDataMap)
                // Given a null sub-map, this factory returns a model whose data and default stay
                // unset and whose defaultPosition is [0].
                aqlConfigModel.acceptanceLevelPM = AcceptanceLevelPopulationModel.createFromDataMap(acceptanceLevelDataMap)
                aqlConfigModel.aqlRatePM = AqlRatePopulationModel.createFromDataMap(aqlRateDataMap)
                aqlConfigModel.conversionValuePM = ConversionValuePopulationModel.createFromDataMap(conversionValueDataMap)
            }
            return aqlConfigModel
        }
    }
}
