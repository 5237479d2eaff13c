/*
 * Declares the two sides of the create-style screen: a Presenter whose methods start style, SKU,
 * inspection-type, defect-format and group requests, and an MVPView that receives their results.
 * Each request method returns nothing, and results come back later through the matching MVPView
 * method, through dataNotAvailable, or through the loading and error methods the view gets by way
 * of StateView.
 */
package co.jp.quarorix.idas.presenter.createstyle

import co.jp.quarorix.idas.base.presenter.BasePresenter
import co.jp.quarorix.idas.base.presenter.StateView
import co.jp.quarorix.idas.model.internal.DefectFormat
import co.jp.quarorix.idas.model.internal.Group
import co.jp.quarorix.idas.model.internal.InspectionType
import co.jp.quarorix.idas.model.internal.SKUItem

import java.util.ArrayList
import java.util.HashMap

class CreateStyleContract {
    interface Presenter : BasePresenter {
        fun getInspectionTypes()
        fun getDefectFormats( hashMap: HashMap<String, Any>)
        fun getStyle( hashMap: HashMap<String, Any>)
        fun addStyle( hashMap: HashMap<String, Any>)
        fun editStyle( hashMap: HashMap<String, Any>)
        fun getSkus(styleId: String)
        /**
         * Unlike the other map parameters, values in this map may be null.
         */
        fun getGroups(hashMap: HashMap<String, Any?>)
    }
    interface MVPView : StateView<Presenter> {

        fun dataNotAvailable()
        fun onInspectionTypesFetchSuccess(inspectionTypes: ArrayList<InspectionType>)
        fun onSKUListSuccess(skuList: List<SKUItem>)
        fun onDefectFormatsList(defectFormats: ArrayList<DefectFormat>)
        fun onAddStyleSuccess(msg: String, styleId: String)
        fun onAddStyleFail(msg: String)
        /**
         * The message may be null here, while onAddStyleSuccess always gets both a message and the
         * new style's id.
         */
        fun onEditStyleSuccess(msg: String?)
        fun onStyleSyncSuccess(hashMap: HashMap<String, Any>)
        fun onGroupsListSuccess(groups: ArrayList<Group>)
    }
}
