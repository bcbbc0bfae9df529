/*
 * On each broadcast, records in GlobalData whether the active network is connected, then notifies
 * GlobalData's observers.
 */
package sylatro.ua.tgoclocker.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

class LostInternetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val manager: ConnectivityManager = (context?.getSystemService(Context.CONNECTIVITY_SERVICE))
                as ConnectivityManager
        // With no active network, activeNetworkInfo is null and reading isConnected throws, so the
        // catch records no access.
        try {
            val activeNetwork = manager.activeNetworkInfo
            GlobalData.isInternetAccess = activeNetwork.isConnected
        } catch (e: Exception) {
            GlobalData.isInternetAccess = false
        }
        GlobalData.internetStateChanged()
    }
}
