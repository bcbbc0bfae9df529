/*
 * Receives a clocked flag and a task id from a status check.
 */
package sylatro.ua.tgoclocker.activity

interface CheckStatusCallback {
    fun statusCallback(isClocked: Boolean, taskId: Int)
}
