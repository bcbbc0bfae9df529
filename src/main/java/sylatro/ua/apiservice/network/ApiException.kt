package sylatro.ua.apiservice.network

/**
 * An HTTP error as the server reported it in its JSON body ([Base]).
 */
class ApiException(val status: Int?, override val message: String?) : Exception()
