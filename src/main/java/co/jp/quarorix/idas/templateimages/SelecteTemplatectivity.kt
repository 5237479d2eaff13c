/*
 * Activity that shows one PlaceholderFragment built from the style and template extras, under the
 * select_template title.
 */
package co.jp.quarorix.idas.templateimages

import android.os.Bundle

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.model.internal.GroupStyle
import co.jp.quarorix.idas.model.response.TemplateMainResponse
import co.jp.quarorix.idas.templateimages.ui.main.PlaceholderFragment

class SelecteTemplatectivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selecte_templatectivity)
        initLayout()
        setActionTitle(getString(R.string.select_template))
        // getParcelableExtra returns null for a missing extra, and both values are passed to
        // newInstance unchecked.
        val groupStyle = intent.getParcelableExtra<GroupStyle>("style")
        val template = intent.getParcelableExtra<TemplateMainResponse>("template");
        addFragmentToContainer(PlaceholderFragment.newInstance(groupStyle,template)
        ) }
    }
