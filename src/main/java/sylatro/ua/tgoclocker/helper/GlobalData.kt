/*
 * Process-wide mutable state: a nullable User, an API client, flags, intervals in milliseconds and
 * two sets of three integers, plus observers that internetStateChanged notifies.
 */
package sylatro.ua.tgoclocker.helper

import sylatro.ua.tgoclocker.network.Api
import sylatro.ua.tgoclocker.network.response.User

object GlobalData {
    var user: User?
    var apiService: Api? = null
    var isFacialRec: Boolean

    var smallestDistance: Float

    var isInternetAccess: Boolean = true
    var internetObservables: ArrayList<InternetObserver> = ArrayList()

    var locationToggle: Boolean = true
    /**
     * 5000 ms; uploadingInterval below is 10000 ms.
     */
    var locationTrackingInterval = (5 * 1000).toLong()
    var uploadingInterval = (10 * 1000).toLong()

    var finalGRed = 96
    var finalGGreen = 216
    var finalGBlue = 136

    var finalRRed = 222
    var finalRGreen = 84
    var finalRBlue = 69

    init {
        user = null
        isFacialRec = false
        smallestDistance = 0f
    }

    fun internetStateChanged() {
        if (internetObservables != null) {
            // Observers run in list order on the caller's thread, and one that throws stops the
            // rest.
            for (observer in internetObservables) {
                observer.internetStateChanged()
            }
        }
    }
}
