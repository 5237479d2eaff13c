/*
 * Shows an HTML string, passed in under the "privacyurl" argument, inside a WebView with a given
 * title. newInstance stores both values in the fragment arguments and onCreate reads them back.
 * onCreateView sets the title, back button and toolbar, and onViewCreated configures the WebView
 * and loads the content.
 */
package co.jp.quarorix.idas.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.base.BaseFragment

/**
 * Displays HTML content in a WebView
 */
class WebViewFragment : BaseFragment() {
    internal var privacyURL: String? = null
    internal var title: String? = null
    private val ARG_URL = "url"
    private val ARG_TITLE = "title"

    companion object {
        /**
         * The value under this key is passed to loadData as HTML markup and is not fetched as an
         * address.
         */
        val ARG_PRIVACYURL = "privacyurl"
        val ARG_TITLE = "title"

        fun newInstance(privacyHTML: String?, title: String?): WebViewFragment {
            val fragment = WebViewFragment()
            val args = Bundle()

            // A null title is stored as well, and setActionTitle later receives the text "null".
            args.putString(ARG_PRIVACYURL, privacyHTML)
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            privacyURL = arguments?.getString(ARG_PRIVACYURL)
            title = arguments?.getString(ARG_TITLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        initProgress(view)
        setActionTitle(title.toString())
        setHasOptionsMenu(true)
        showBackButton(true)
        showToolBar(true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the top view when the host's showToolbarOnNavigation is false; the cast requires
        // the host to be a BaseActivity.
        if (!(activity as BaseActivity).showToolbarOnNavigation)
            requireView().findViewById<View>(R.id.top).visibility = View.GONE
        setWebView()
    }

    private fun setWebView() {
        val privacyPolicySetting = requireView().findViewById<WebView>(R.id.webview).settings
        privacyPolicySetting.setGeolocationEnabled(true)
        privacyPolicySetting.setJavaScriptEnabled(true)
        privacyPolicySetting.setSupportZoom(true)
        privacyPolicySetting.setBuiltInZoomControls(true)
        privacyPolicySetting.useWideViewPort = false
        // loadData renders the string itself as the page, so a null value loads a page with no
        // content.
        requireView().findViewById<WebView>(R.id.webview).loadData(privacyURL
                ?: "", "text/html; charset=utf-8", "UTF-8")
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // With the menu cleared, no options-menu items appear on this screen.
        menu.clear()
    }
}
