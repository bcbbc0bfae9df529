/*
 * Error thrown during setup; it carries its own message text.
 */
package sylatro.ua.apiservice.exception

class InitException(override val message: String) : IllegalArgumentException()
