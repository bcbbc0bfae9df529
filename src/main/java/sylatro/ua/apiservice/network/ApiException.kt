package sylatro.ua.apiservice.network

/**
 * An HTTP error's status and message, from the server's JSON body ([Base]) when it has one.
 */
class ApiException(val status: Int?, override val message: String?) : Exception()
