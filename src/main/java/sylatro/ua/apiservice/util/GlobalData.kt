/*
 * Process-wide mutable store for the base URL and auth header.
 */
package sylatro.ua.apiservice.util

object GlobalData {
    var token: String = ""
    var tokenLabel: String = ""
    var baseUrl: String = ""
}
