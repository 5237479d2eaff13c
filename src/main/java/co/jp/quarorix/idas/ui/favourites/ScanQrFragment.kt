/*
 * Scans QR codes with the camera and lets the user add the scanned account as a favourite. The
 * barcode view decodes continuously; each hit pauses it, vibrates, splits the text into an id and
 * a name, and either shows the confirmation panel or rejects the code. Pressing the add button
 * sends that id to the presenter, whose callbacks (loading, error, onAddFavouriteSuccess) hide the
 * panel and restart scanning. Scanning is resumed in onResume and paused in onPause, and any
 * restart first requests the camera permission if it is not yet granted.
 */
package co.jp.quarorix.idas.ui.favourites

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.App
import co.jp.quarorix.idas.base.BaseFragment
import co.jp.quarorix.idas.data.remote.FavouriteRemoteDataSource
import co.jp.quarorix.idas.data.repository.FavouriteUserRepository
import co.jp.quarorix.idas.model.internal.FavouriteUser
import co.jp.quarorix.idas.model.internal.FindUserModel
import co.jp.quarorix.idas.presenter.favourites.FavouriteContract
import co.jp.quarorix.idas.presenter.favourites.FavouritePresenter
import co.jp.quarorix.idas.utility.Utility
import com.google.zxing.ResultPoint
import com.hypertrack.hyperlog.HyperLog
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.parse.ParseUser

class ScanQrFragment : BaseFragment(), FavouriteContract.MVPView {

    /**
     * Id taken from the last scanned code, kept between the scan callback and the add button; it
     * is empty until a code with at least one dot has been read.
     */
    var userId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wires a FavouritePresenter to this view; the returned object is not kept here, and the
        // presenter field is filled only through setPresenter.
        val remoteDataSource = FavouriteRemoteDataSource.getInstance()
        val favouriteUserRepository = FavouriteUserRepository(remoteDataSource)
        FavouritePresenter(
            favouriteUserRepository, this
        )
        val view = inflater.inflate(R.layout.fragment_scan_qr, container, false)
        initProgress(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the request body {"users": [userId]}, always a one-element list.
        view.findViewById<Button>(R.id.add_fav_user).setOnClickListener {
            val users = ArrayList<String>()
            users.add(userId)
            val params = HashMap<String, Any>()
            params["users"] = users
            presenter.addFavouriteUsers(params)
        }
        // decodeContinuous keeps calling barcodeResult for every decoded frame until the view is
        // paused.
        view.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).decodeContinuous(object : BarcodeCallback {
            @SuppressLint("StringFormatInvalid")
            override fun barcodeResult(result: BarcodeResult?) {
                // Drops results that arrive after the fragment has been detached from its
                // activity.
                if (isAdded && activity != null) {
                    if (result != null) {
                        // Pausing stops the same code from being handled again while the
                        // confirmation panel is open.
                        view.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).pause()
                        val v = ContextCompat.getSystemService(view.context, Vibrator::class.java)
                        // API 26 and newer use VibrationEffect; both branches vibrate for 100 ms.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v!!.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
                        } else {
                            @Suppress("DEPRECATION") v!!.vibrate(100)
                        }
                        // QR text holds "<userId>.<userName>"
                        val resultText = result.result.text
                        // Example: "abc123.Taro" gives id "abc123" and name "Taro"; "abc123" has
                        // no dot, so the id is "" and the code is rejected; "a.b.c" gives id "a"
                        // and name "b".
                        val userData = resultText.split(".")
                        userId = if (userData.size > 1) userData[0] else ""
                        val userName = userData.getOrElse(1) { "" }

                        val parseUser = ParseUser.getCurrentUser()
                        val userIdForAccCheck = parseUser.objectId

                        // Rejects codes without an id and codes carrying the signed-in user's own
                        // objectId; only this branch restarts scanning.
                        if (userId.isNotEmpty() && userId != userIdForAccCheck) {
                            // When offline, only a toast is shown and the scanner stays paused
                            // until the next onResume.
                            if (Utility.isNetworkAvailable(view.context)) {
                                view.findViewById<ConstraintLayout>(R.id.confirm_view).visibility = View.VISIBLE
                                view.findViewById<TextView>(R.id.name).text = userName
                            } else {
                                showToast(R.string.no_internet_msg)
                            }
                        } else {
                            showToast(R.string.unable_to_add_fav_user)
                            enableQrSCanning(activity!!)
                        }
                    }
                }
            }

            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
            }
        })
    }

    override fun onResume() {
        super.onResume()
        enableQrSCanning(activity!!)
    }

    /**
     * Requests the camera permission with request code 1001 if it is missing; otherwise resumes
     * decoding. It needs the fragment's view, so it must run after onCreateView.
     */
    internal fun enableQrSCanning(ctx: Context){
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 1001)
        } else {
            view!!.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).resume()
        }
    }

    override fun onPause() {
        super.onPause()
        view!!.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner).pause()
    }

    override fun content() {
    }

    override fun loading(active: Boolean) {
        if (active){
            showProgressDialog()
        }else{
            hideProgressDialog()
        }
    }

    override fun dataNotAvailable() {
    }

    /**
     * A failed request is ignored once the fragment is detached; otherwise it is logged and shown,
     * the panel is closed and scanning restarts so another code can be tried.
     */
    override fun error(error: String) {
        if (!isAdded){
            return
        }
        HyperLog.d("ScanQrFragment", "Request error: $error}")
        showToast(error)
        view!!.findViewById<ConstraintLayout>(R.id.confirm_view).visibility = View.GONE
        enableQrSCanning(activity!!)
    }

    /**
     * Does the same as the String overload, but resolves the message from a string resource for
     * logging.
     */
    override fun error(res: Int) {
        if (!isAdded){
            return
        }
        HyperLog.d("ScanQRFragment", "Request error: ${App.context.getString(res)}")
        showToast(res)
        view!!.findViewById<ConstraintLayout>(R.id.confirm_view).visibility = View.GONE
        enableQrSCanning(activity!!)
    }

    override fun onFavouriteListSuccess(favouriteUsers: ArrayList<FavouriteUser>, isLoadOnScroll: Boolean) {
    }

    override fun onFindUserSuccess(findUserModel: ArrayList<FindUserModel>) {
    }

    @SuppressLint("StringFormatInvalid")
    override fun onAddFavouriteSuccess(message: String) {
        // Shows a fixed success string rather than the message passed in, then closes the panel
        // and resumes scanning.
        if (activity == null){
            return
        }
        val customToast = getString(R.string.fav_user_add_success)
        showToast(customToast)
        view!!.findViewById<ConstraintLayout>(R.id.confirm_view).visibility = View.GONE
        enableQrSCanning(activity!!)
    }

    override fun onRemoveFavouriteSuccess(message: String) {
    }

    override fun onUpdateNicknameSuccess(message: String?) {
    }

    /**
     * Reading this before setPresenter has run throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: FavouriteContract.Presenter
    override fun setPresenter(presenter: FavouriteContract.Presenter) {
        this.presenter = presenter
    }


    companion object {
        fun newInstance() = ScanQrFragment()
    }
}
