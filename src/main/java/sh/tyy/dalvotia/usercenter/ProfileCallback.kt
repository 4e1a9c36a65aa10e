/*
 * Lets a caller receive the SyncState once a profile has loaded.
 */
package sh.tyy.dalvotia.usercenter

interface ProfileCallback {
    fun onProfileLoaded(state: SyncState)
}
