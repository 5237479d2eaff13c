/*
 * Defines the view and presenter pair for the inspection screen. The presenter starts loads, adds
 * and updates of inspection settings and quantity lookups, and the view gets each outcome through
 * its matching handler. Queries whose results change over time return LiveData, so callers observe
 * them rather than waiting for a view callback. StateView ties the view to this Presenter type,
 * and the presenter hands itself to the view through it.
 */
package co.jp.quarorix.idas.presenter.inspection

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList

object InspectionContract {

    interface MVPView : StateView<Presenter> {
        /**
         * The setting is nullable here, so implementations must handle a null result.
         */
        fun onInspectionSettingReceived(inspectionSetting: InspectionSetting?)

        fun onInspectionSettingWithHistorySuccess(inspectionAndHistoryList: InspectionAndHistoryList?)

        fun onUpdateInspectionSuccess(message: String, inspectionSetting: InspectionSetting?)

        fun onAddInspectionSuccess(message: String, inspectionSetting: InspectionSetting?)

        fun onProductionQuantity(value: String)

        /**
         * The loading quantity comes with a second string for the saved inspection value, and both
         * are passed as text rather than numbers.
         */
        fun onLoadingQuantity(value: String, inspectionSave: String)

        fun dataNotAvailable()
    }


    interface Presenter : BasePresenter {
        /**
         * Callers that leave out fetchFromServer pass true. Kotlin keeps this default on
         * overriding implementations, which cannot declare their own.
         */
        fun getInspectionSetting(
            hashMap: HashMap<String, Any>,
            fetchFromServer: Boolean = true
        )

        fun getInspectionSettingWithHistory(hashMap: HashMap<String, Any>)

        /**
         * The count is scoped by all four identifiers, so a change to any of them needs a new
         * observation.
         */
        fun getLiveInlineInspectionSaveCount(
            settingTempId: String, checkType: String, skuId: String, factoryLinesId: String
        ): LiveData<Int>

        fun getLiveInlineInspectionSaveCountRecords(
            settingTempId: String, checkType: String, skuId: String, factoryLinesId: String
        ): LiveData<List<InlineInspectionSaveCountDataTable>>

        fun getLiveHistoryWithSkuAndFactory(
            settingTempId: String, reportType: String, checkType: String, skuId: String,
            factoryLinesId: String
        ): LiveData<List<InspectionHistoryDataTable>>

        /**
         * The caller decides connectivity for adds, while updateInspection takes no such flag and
         * leaves the check to the implementation.
         */
        fun addInspection(inspectionSetting: InspectionSetting, isOnline: Boolean)

        fun updateInspection(inspectionSetting: InspectionSetting)

        fun getLoadingQuantity(hashMap: HashMap<String, Any>)

        fun getProductionQuantity(hashMap: HashMap<String, Any>)
    }
}
