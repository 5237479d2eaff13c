/*
 * Pairs a view interface with a presenter interface for defect categories, defect items,
 * inspection reports and their history, and two quantity lookups. Each Presenter request has a
 * matching MVPView callback that receives its result. dataNotAvailable and the inherited error
 * handling are shared by every request. Several requests take an isOnline flag, which the
 * presenter passes on unchanged. incrementSaveCount and updateInspectionSetting have no matching
 * view callback.
 */
package co.jp.quarorix.idas.presenter.PercentageDefect

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.DefectCategory
import co.jp.quarorix.idas.model.internal.DefectItemModel
import co.jp.quarorix.idas.model.internal.InspectionHistory
import co.jp.quarorix.idas.model.internal.InspectionSetting

import com.parse.ParseObject

import java.util.ArrayList
import java.util.HashMap

/**
 * This specifies the contract between the view and the presenter.
 */
class PercentageDefectContract {

    /**
     * Extends StateView, so implementations also receive the presenter and handle the loading and
     * error calls that the presenter makes.
     */
    interface MVPView : StateView<Presenter>{
        fun onGetDefectItemSuccess(defectItemModel: ArrayList<DefectItemModel>)
        fun onGetDefectCategorySuccess(defectCategory: ArrayList<DefectCategory>)
        /**
         * inspectionHistory is nullable here, so implementations must handle a missing history.
         */
        fun onAddInspectionReportSuccess(msgResId: Int, inspectionHistory: InspectionHistory?)
        fun onInspectionHistorySuccess(inspectionReportHistory: List<InspectionHistory>)
        fun onDeleteInspectionHistorySuccess(messageResId : Int)
        fun onAddInspectionSave(inspectionCount: Int)
        /**
         * Shared outcome for every request kind when nothing comes back.
         */
        fun dataNotAvailable()
        fun onAGradeQuantity(value : String)
        fun onProductionQuantity(value : String)
        fun onInspectionHistoryRejected(message: String, inspectionHistory: InspectionHistory)
        fun onAddHistoryComplete()
        fun onAddInspectionReportObject(msg : String, inspection: InspectionHistory?)
        /**
         * Takes a non-null object, so the presenter must resolve null before calling it.
         */
        fun onTemplateById(parseObject: ParseObject)
    }

    interface Presenter : BasePresenter {

        /**
         * The map holds string query values only. Compare the history and quantity requests, which
         * take Any values.
         */
        fun getDefectCategory(hashMap: HashMap<String, String>, isOnline: Boolean)
        fun getDefectItem(hashMap: HashMap<String, String>, isOnline: Boolean)
        fun addInspectionReport(inspectionHistory: InspectionHistory, isOnline: Boolean)
        fun getInspectionReportHistory(hashMap: HashMap<String, Any>, isOnline: Boolean)
        fun deleteInspectionHistory(inspectionHistory: InspectionHistory, isOnline: Boolean)
        fun getAGradeQuantity(hashMap: HashMap<String,Any>)
        fun getProductionQuantity(hashMap: HashMap<String,Any>)


        /**
         * Its result arrives through onAddInspectionSave as a count.
         */
        fun addInspectionSave(hashMap: HashMap<String, Any>)
        fun getTemplateById(hashMap: HashMap<String, Any>)
        fun incrementSaveCount(settingTempId: String, checkType: String, skuId: String, factoryLineId: String, count: Int, reportIds: List<String>)
        fun updateInspectionSetting(inspectionSetting: InspectionSetting)
        /**
         * Its completion arrives through onAddHistoryComplete.
         */
        fun saveHistory(historyList : ArrayList<InspectionHistory>)
    }
}
