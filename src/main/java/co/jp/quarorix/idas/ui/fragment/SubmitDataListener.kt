/*
 * Lets a host receive the list of factory lines that was selected.
 */
package co.jp.quarorix.idas.ui.fragment

import co.jp.quarorix.idas.common.adapter.AddFactoryLineModel

interface SubmitDataListener {
    fun onFactoryLinesSelection(factoryLines: ArrayList<AddFactoryLineModel>)
}
