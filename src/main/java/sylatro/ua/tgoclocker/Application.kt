/*
 * On app start, sets Realm's default configuration, registers a receiver for connectivity changes,
 * and builds the Api service from the base_url resource. It then stores that service in the app's
 * GlobalData, where activities read it.
 */
package sylatro.ua.tgoclocker

import android.content.IntentFilter
import android.net.ConnectivityManager

import io.realm.Realm
import io.realm.RealmConfiguration

import sylatro.ua.apiservice.initializer.ApiServiceInitializer
import sylatro.ua.tgoclocker.helper.GlobalData
import sylatro.ua.tgoclocker.helper.LostInternetReceiver
import sylatro.ua.tgoclocker.network.Api

class Application : android.app.Application() {

    override fun onCreate() {
        super.onCreate()

        Realm.init(this)
        // A schemaVersion change with no migration deletes the stored database instead of failing.
        val config = RealmConfiguration.Builder()
            .name("net.thegreenestoffice")
            .schemaVersion(5)
            .deleteRealmIfMigrationNeeded()
            .build()
        Realm.getInstance(config)

        Realm.setDefaultConfiguration(config)

        this.registerReceiver(
            LostInternetReceiver(),
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )

        // init throws InitException when base_url is empty or invalid, which stops onCreate here.
        GlobalData.apiService =
            ApiServiceInitializer.init(getString(R.string.base_url)).create(Api::class.java)
    }
}
