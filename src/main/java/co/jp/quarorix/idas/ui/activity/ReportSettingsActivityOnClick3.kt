/*
 * Binds a mutable property reference to one ReportSettingsActivity; get and set go to that
 * activity's aqlConfigModel.
 */
package co.jp.quarorix.idas.ui.activity

import co.jp.quarorix.idas.model.internal.AqlConfigModel

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class ReportSettingsActivityOnClick3(activity: ReportSettingsActivity) : MutablePropertyReference0(activity) {
    override fun get(): Any? = (receiver as ReportSettingsActivity).aqlConfigModel
    override fun set(value: Any?) { (receiver as ReportSettingsActivity).aqlConfigModel = value as AqlConfigModel }
    /**
     * The name and the getter signature both identify aqlConfigModel, which set assigns after a
     * cast to AqlConfigModel.
     */
    override val name: String get() = "aqlConfigModel"
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(ReportSettingsActivity::class.java)
    override fun getSignature(): String = "getAqlConfigModel()Lco/jp/quarorix/idas/model/internal/AqlConfigModel;"
}
