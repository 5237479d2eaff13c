/*
 * Connects the inspection view to InspectionRepository. Each request method forwards to the
 * repository along with one shared callback object, and that callback relays repository results
 * back to the view. Add, update and quantity requests put the view into loading first. The
 * callback's add and update success branches, its no-data branch and its error branches turn
 * loading off before they report. The LiveData methods return the repository's streams directly
 * and never touch the view's loading state.
 */
package co.jp.quarorix.idas.presenter.inspection

import android.content.Context

import androidx.lifecycle.LiveData

import co.jp.quarorix.idas.data.repository.InspectionRepository
import co.jp.quarorix.idas.data.source.InspectionDataSource
import co.jp.quarorix.idas.datatables.InlineInspectionSaveCountDataTable
import co.jp.quarorix.idas.datatables.InspectionHistoryDataTable
import co.jp.quarorix.idas.model.internal.InspectionSetting
import co.jp.quarorix.idas.model.relationdata.InspectionAndHistoryList
import co.jp.quarorix.idas.utility.Utility

/**
 * The context is kept so that updateInspection can check network availability when it is called.
 */
class InspectionPresenter(
    var context: Context,
    private val repository: InspectionRepository,
    private val mvpView: InspectionContract.MVPView
) : InspectionContract.Presenter {

    init {
        // The view gets its presenter reference during construction, so no separate wiring call is
        // needed.
        mvpView.setPresenter(this)
    }

    override fun start() {

    }

    /**
     * One callback instance serves every repository call. Results from overlapping requests
     * therefore arrive at the same handlers and cannot be told apart by the request that started
     * them.
     */
    val callback = object : InspectionDataSource.OnInspectionCallback {
        override fun onProductionQuantity(value: String) {

        }

        override fun onLoadingQuantity(value: String, inspectionSave: String) {

        }

        override fun onInspectionSettingReceived(inspectionSetting: InspectionSetting?) {
            // This is forwarded without clearing loading, because getInspectionSetting never sets
            // it.
            mvpView.onInspectionSettingReceived(inspectionSetting)
        }

        override fun onInspectionSettingWithHistorySuccess(inspectionAndHistoryList: InspectionAndHistoryList) {
            mvpView.onInspectionSettingWithHistorySuccess(inspectionAndHistoryList)
        }

        override fun onUpdateInspectionSuccess(
            message: String,
            inspectionSetting: InspectionSetting
        ) {
            // Loading is turned off before the success handler runs, so the view handles the
            // result outside the loading state.
            mvpView.loading(false)
            mvpView.onUpdateInspectionSuccess(message, inspectionSetting)
        }

        override fun onAddInspectionSuccess(message: String, inspectionSetting: InspectionSetting) {
            mvpView.loading(false)
            mvpView.onAddInspectionSuccess(message, inspectionSetting)
        }

        override fun onInspectionSettingRejected(
            inspectionSetting: InspectionSetting,
            reasonForRejection: HashMap<String, Boolean>
        ) {

        }

        override fun onDataNotAvailable() {
            mvpView.loading(false)
            mvpView.dataNotAvailable()
        }

        override fun onErrorCode(code: Int) {
            mvpView.loading(false)
            // A numeric code becomes generic text; for example, code 404 reaches the view as
            // "error 404".
            mvpView.error("error $code")
        }

        override fun onApiError(message: String) {
            mvpView.loading(false)
            mvpView.error(message)
        }

        override fun onApiError(stringRes: Int) {
            mvpView.loading(false)
            // This overload passes a string resource id on, so the view resolves the localized
            // text itself.
            mvpView.error(stringRes)
        }
    }

    override fun getInspectionSetting(
        hashMap: HashMap<String, Any>,
        fetchFromServer: Boolean
    ) {
        // The fetchFromServer flag passes through unchanged, so whether to use the server or local
        // data is decided in the repository.
        repository.getInspectionSetting(hashMap, callback, fetchFromServer)
    }

    override fun getInspectionSettingWithHistory(hashMap: HashMap<String, Any>) {
        repository.getInspectionSettingWithHistory(hashMap, callback)
    }

    override fun getLiveInlineInspectionSaveCount(
        settingTempId: String, checkType: String, skuId: String, factoryLinesId: String
    ): LiveData<Int> {
        // This is a pure pass-through: observers receive updates straight from the repository's
        // LiveData.
        return repository.getLiveInlineInspectionSaveCount(
            settingTempId, checkType, skuId, factoryLinesId
        )
    }

    override fun getLiveInlineInspectionSaveCountRecords(
        settingTempId: String, checkType: String, skuId: String, factoryLinesId: String
    ): LiveData<List<InlineInspectionSaveCountDataTable>> {
        return repository.getLiveInlineInspectionSaveCountRecords(
            settingTempId, checkType, skuId, factoryLinesId
        )
    }

    override fun getLiveHistoryWithSkuAndFactory(
        settingTempId: String,
        reportType: String,
        checkType: String,
        skuId: String,
        factoryLinesId: String
    ): LiveData<List<InspectionHistoryDataTable>> {
        return repository.getLiveHistoryWithSkuAndFactory(
            settingTempId, reportType, checkType, skuId, factoryLinesId
        )
    }

    override fun addInspection(inspectionSetting: InspectionSetting, isOnline: Boolean) {
        // Loading is shown before the repository call, in case the repository answers
        // synchronously through the callback.
        mvpView.loading(true)
        repository.addInspectionSettings(inspectionSetting, callback, isOnline)
    }

    override fun updateInspection(inspectionSetting: InspectionSetting) {
        mvpView.loading(true)
        // Connectivity is sampled at request time, so a network change after this point does not
        // alter the flag the repository already received.
        repository.updateInspectionSettings(
            inspectionSetting, callback,
            Utility.isNetworkAvailable(context)
        )
    }

    override fun getLoadingQuantity(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        // The repository gets the shared callback, whose error and no-data branches end the
        // loading state started here.
        repository.getLoadingQuantity(hashMap, callback)
    }

    override fun getProductionQuantity(hashMap: HashMap<String, Any>) {
        mvpView.loading(true)
        repository.getProductionQuantity(hashMap, callback)
    }
}
