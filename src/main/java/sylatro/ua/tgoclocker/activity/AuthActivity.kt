/*
 * Login screen: checks the username and password fields, sends them as a Basic Authorization
 * header to login, then switches the header to the returned token. It saves the user and fetches
 * pins before opening MainActivity. While alive it is registered as an internet observer, and both
 * requests are held in one CompositeSubscription that is cleared on destroy.
 */
package sylatro.ua.tgoclocker.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.google.gson.Gson

import java.util.HashSet

import sylatro.ua.apiservice.initializer.ApiServiceInitializer
import sylatro.ua.apiservice.network.ApiException
import sylatro.ua.apiservice.network.Base
import sylatro.ua.apiservice.network.RetrofitSubscriber
import sylatro.ua.tgoclocker.R
import sylatro.ua.tgoclocker.helper.GlobalData
import sylatro.ua.tgoclocker.helper.InternetObserver
import sylatro.ua.tgoclocker.helper.PrefManager
import sylatro.ua.tgoclocker.network.response.User

import retrofit2.adapter.rxjava.HttpException

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class AuthActivity : AppCompatActivity(), InternetObserver {

    /**
     * These are assigned by ButterKnife.bind in onCreate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    @BindView(R.id.username) lateinit var username: EditText
    @BindView(R.id.password) lateinit var password: EditText
    @BindView(R.id.editUsername) lateinit var editUsername: TextView
    @BindView(R.id.editPassword) lateinit var editPassword: TextView
    @BindView(R.id.buttonLogin) lateinit var buttonLogin: Button
    @BindView(R.id.loginButtonView) lateinit var loginButtonView: View
    @BindView(R.id.progress) lateinit var progress: ProgressBar

    /**
     * clear unsubscribes the held requests but leaves the composite usable for new ones.
     */
    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        ButterKnife.bind(this)

        val textVersion: TextView = findViewById(R.id.textVersion)
        textVersion.text = getString(R.string.format_version_s, "6.1.8 (618)")
        // Subscribes to connectivity changes; onDestroy removes this entry so the shared list does
        // not keep a finished activity.
        GlobalData.internetObservables.add(this)
    }

    override fun onDestroy() {
        GlobalData.internetObservables.remove(this)
        // Unsubscribing stops any pending onNext or onError, so no toast or navigation runs after
        // destroy.
        subscriptions.clear()
        super.onDestroy()
    }

    override fun internetStateChanged() {
        // Only a loss of access shows a toast; regaining it does nothing.
        if (!GlobalData.isInternetAccess)
            Toast.makeText(this, getString(R.string.check_inet_connection), Toast.LENGTH_LONG).show()
    }

    @OnClick(R.id.buttonLogin, R.id.loginButtonView)
    fun buttonLogin() {
        // An empty field puts the error on its label view and stops; a null text skips the check.
        if (username?.text != null && username?.text?.length == 0) {
            editUsername?.error = getString(R.string.field_empty)
            return
        }
        if (password?.text != null && password?.text?.length == 0) {
            editPassword?.error = getString(R.string.field_empty)
            return
        }

        // The flag is kept by the connectivity handling; while it is false no request is sent.
        if (!GlobalData.isInternetAccess) {
            Toast.makeText(
                this@AuthActivity,
                getString(R.string.check_inet_connection),
                Toast.LENGTH_LONG
            )
                .show()
            return
        }
        // Must run before login(), since the interceptor reads the header when the call is sent.
        // For user u and password p, "u:p" encodes to "dTpw", sending "Basic dTpw".
        ApiServiceInitializer.setToken(
            "Authorization", "Basic " + Base64Encoder().encode(
                "${username.text?.toString()}:${password.text?.toString()}"
            )
        )

        // Work runs on the io scheduler and results arrive on the main thread, so callbacks may
        // touch views. showLoading runs on the clicking thread at subscribe time; if apiService is
        // null nothing is sent.
        GlobalData.apiService
            ?.login()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.unsubscribeOn(Schedulers.io())
            ?.doOnSubscribe { showLoading() }
            ?.doOnCompleted { hideLoading() }
            ?.subscribe(object : RetrofitSubscriber<User>() {
                override fun onNext(user: User) {
                    // Replaces the Basic header under the name "Token", so getPins sends the
                    // token; a null token leaves the Basic header in place.
                    user.token?.let { ApiServiceInitializer.setToken("Token", it) }
                    PrefManager.saveUser(this@AuthActivity, user)
                    GlobalData.user = user
                    getPins()
                }

                override fun onError(e: Throwable) {
                    hideLoading()

                    if (e is HttpException) {
                        // Read once into a string, so both the parse and the fallback can use the
                        // same text.
                        val errorBody: String? = e.response().errorBody()?.string()
                        try {
                            val errorData = Gson().getAdapter(Base::class.java)
                                .fromJson(errorBody)
                            apiException(
                                ApiException(
                                    errorData?.status,
                                    errorData?.message
                                )
                            )
                        } catch (e1: Exception) {
                            // Body is not a Base object: status 0 and the raw text with double
                            // quotes removed, so a JSON string body "Invalid" shows as Invalid.
                            apiException(
                                ApiException(
                                    0,
                                    errorBody?.replace(
                                        "\"",
                                        ""
                                    )
                                )
                            )
                        }
                    } else {
                        // Other errors use the base routing; retry is not overridden here, so a
                        // timeout gives no feedback.
                        super.onError(e)
                    }
                }

                override fun noInternet() {
                    Toast.makeText(
                        this@AuthActivity,
                        getString(R.string.check_inet_connection),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }

                override fun apiException(apiException: ApiException) {
                    Toast.makeText(this@AuthActivity, apiException.message, Toast.LENGTH_LONG)
                        .show()
                }
            })?.let { subscriptions.add(it) }
    }

    /**
     * Disables both click targets so a second login cannot start while one is pending.
     */
    private fun showLoading() {
        buttonLogin?.isEnabled = false
        loginButtonView?.isEnabled = false
        buttonLogin?.visibility = View.GONE
        progress?.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        buttonLogin?.visibility = View.VISIBLE
        progress?.visibility = View.GONE
        buttonLogin?.isEnabled = true
        loginButtonView?.isEnabled = true
    }

    /**
     * Runs after onNext has set the Token header; the dialog is indeterminate and is dismissed on
     * success or error.
     */
    private fun getPins() {
        val progress =
            ProgressDialog.show(this, "", getString(R.string.sync_data), true)
        GlobalData.apiService
            ?.getAllPins()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.unsubscribeOn(Schedulers.io())
            ?.subscribe(object : RetrofitSubscriber<LinkedHashMap<String, HashSet<String>>>() {
                override fun onNext(map: LinkedHashMap<String, HashSet<String>>) {
                    // Only the "pins" entry is saved; if it is missing the flow still opens
                    // MainActivity, and finish removes this screen from the back stack.
                    map["pins"]?.let { PrefManager.savePins(this@AuthActivity, it) }
                    progress?.dismiss()
                    startActivity(Intent(this@AuthActivity, MainActivity::class.java))
                    finish()
                }

                override fun onError(e: Throwable) {
                    // The hooks are not overridden in this subscriber, so the generic toast is the
                    // only feedback; an exception from dismiss or the base handling is printed and
                    // the toast is skipped.
                    try {
                        progress?.dismiss()
                        super.onError(e)
                        Toast.makeText(
                            this@AuthActivity,
                            "Something happened, try again later",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })?.let { subscriptions.add(it) }
    }
}
