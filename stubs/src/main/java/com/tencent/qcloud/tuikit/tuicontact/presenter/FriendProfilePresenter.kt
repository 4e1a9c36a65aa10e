// Stand-in for TUIKit's FriendProfilePresenter (com.tencent.qcloud.tuikit), an IM service's UI kit:
// every answer about a contact comes from the IM service, which can't be reached here, so each call
// reports the SDK's network error and the profile is left unchanged.
package com.tencent.qcloud.tuikit.tuicontact.presenter

import android.os.Handler
import android.os.Looper
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean
import com.tencent.qcloud.tuikit.tuicontact.interfaces.IFriendProfileLayout

class FriendProfilePresenter {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var layout: IFriendProfileLayout? = null

    fun setFriendProfileLayout(layout: IFriendProfileLayout?) {
        this.layout = layout
    }

    private fun unreachable(callback: IUIKitCallback<*>?) {
        mainHandler.post { callback?.onError(MODULE, TUILogin.ERR_SDK_NET_DISCONNECT, "the IM service cannot be reached") }
    }

    /** Fills [bean] from the IM service and hands it to the layout; nothing to fill here. */
    fun getUsersInfo(id: String, bean: ContactItemBean) {}

    fun getC2CReceiveMessageOpt(userIds: List<String?>, callback: IUIKitCallback<Boolean>?) = unreachable(callback)

    fun setC2CReceiveMessageOpt(userIds: List<String?>, isReceiveMessage: Boolean, callback: IUIKitCallback<Void>?) = unreachable(callback)

    fun isTopConversation(chatId: String?): Boolean = false

    fun setConversationTop(chatId: String?, isTop: Boolean) {}

    fun addToBlackList(ids: List<String?>, callback: IUIKitCallback<Void>?) = unreachable(callback)

    fun deleteFromBlackList(ids: List<String?>, callback: IUIKitCallback<Void>?) = unreachable(callback)

    fun deleteFriend(ids: List<String?>, callback: IUIKitCallback<Void>?) = unreachable(callback)

    private companion object {
        const val MODULE = "TUIContact"
    }
}
