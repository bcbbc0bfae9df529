/*
 * Declares one callback without arguments for listeners of connectivity changes.
 */
package sylatro.ua.tgoclocker.helper

/**
 * Told by GlobalData.internetStateChanged when connectivity changes; read
 * GlobalData.isInternetAccess for the new state.
 */
interface InternetObserver {
    fun internetStateChanged()
}
