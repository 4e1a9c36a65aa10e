package com.talribex.community.usercenter

import com.talribex.community.usercenter.model.LoginWay

/**
 * Implemented by callers of UserCenter.init. On each change, onUidChanged runs before
 * UserCenter.user is replaced, and onUserChanged runs after.
 */
interface UserChangeListener {
    /**
     * Uid and login way of the user just set.
     */
    data class NewUser(val uid: Int, val loginWay: LoginWay)

    /**
     * **Callback**: Invoked when the user ID is changed
     * @param uid the previous user ID
     * @param newUid the new user ID
     *
     * When `newUid == null`, the user represented by `uid` has been logged out.
     * When `uid = null`, the user with `newUid` has logged in.
     * If both `uid` and `newUid` are not `null`, it means the user has been changed.
     */
    fun onUidChanged(uid: Int?, newUid: Int?)

    /**
     * **Callback**: Invoked when the user is changed
     * @param oldUid the previous user ID
     * @param newUser the new user (when the user logged in) or null (when the user logged out)
     *
     * This function will be invoked after the onUidChanged(uid: Int?, newUid: Int?)
     */
    fun onUserChanged(oldUid: Int?, newUser: NewUser?)
}
