/*
 * Callbacks for login success, login failure and changes in loading state.
 */
package sh.tyy.dalvotia.usercenter

interface UserCenterCallback {

    fun onLoginSuccess(profile: ProfileCallback)
    fun onLoginFailed(profile: ProfileCallback)

    fun onLoadingChanged(isLoading: Boolean)
}
