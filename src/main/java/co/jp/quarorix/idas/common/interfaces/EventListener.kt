/*
 * Declares the operations a screen can ask of its host: progress and alert dialogs, toolbar and
 * drawer state, the soft keyboard, activity launches with an optional bundle, flags or request
 * code, fragment adding and navigation, empty-state and no-connection views, and toasts.
 * setFragment passes a FragmentListener to the implementer.
 */
package co.jp.quarorix.idas.common.interfaces

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.fragment.app.Fragment

interface EventListener {

    fun showProgressDialog()

    fun hideProgressDialog()

    fun setToolBarLogo(url: String?)

    fun setActionTitle(title: String?)

    fun hideSoftKeyBoard()

    fun launchActivity(bundle: Bundle, newClass: Class<*>)

    fun launchActivityWithFlags(bundle: Bundle, newClass: Class<*>, flag: Int)

    fun launchActivity(newClass: Class<*>)

    fun launchActivityForResult(newClass: Class<*>, requestCode: Int)

    /**
     * The request code is what identifies this launch when its result comes back, so each kind of
     * launch needs its own code.
     */
    fun launchActivityForResult(bundle: Bundle, newClass: Class<*>, requestCode: Int)

    fun addFragment(fragment: Fragment, tag: String?)

    fun navigateToFragment(fragment: Fragment, tag: String?)

    fun navigateToFragment(fragment: Fragment, tag: String?, clearTop: Boolean)

    fun setDrawerIndicatorEnabled(isDrawerIndicatorEnabled: Boolean)

    fun lockActionBarDrawer(lock: Boolean)

    fun showToolBar(isShow: Boolean)

    fun showBackButton(showHomeButton: Boolean)

    fun showAlert(message: String?, listener: DialogInterface.OnClickListener)

    fun showAlertWithTitle(title: String?, message: String?, listener: DialogInterface.OnClickListener?)

    fun showConfirmationAlert(title: String?, message: String?, okTitle: String?, cancelTitle: String?, okListener: DialogInterface.OnClickListener, cancelListener: DialogInterface.OnClickListener)

    /**
     * onRetry may be null here, as may the listener of showAlertWithTitle; the listeners of
     * showAlert and showConfirmationAlert are non-null.
     */
    fun showNoInternetView(isVisible: Boolean, onRetry: View.OnClickListener?)

    fun hideNoInternetView()

    fun showNoDataView(isVisible: Boolean)

    fun hideNoDataView()

    fun setNoDataViewText(string_id: Int?)

    fun setFragment(fragmentListener: FragmentListener)

    fun showDowngradeGroupSelection()

    fun showSoftKeyBoard(editText: EditText)

    fun showToast(message: String)

}
