/*
 * Declares one suspending callback that takes a component as a String.
 */
package co.jp.quarorix.idas.intentservices

interface ComponentSyncCompleteCallback {
    suspend fun onComponentSyncComplete(component: String)
}
