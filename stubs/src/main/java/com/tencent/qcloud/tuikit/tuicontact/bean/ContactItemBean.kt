// Stand-in for TUIKit's ContactItemBean (com.tencent.qcloud.tuikit), an IM service's UI kit: one
// contact as the IM service describes it.
package com.tencent.qcloud.tuikit.tuicontact.bean

class ContactItemBean {
    var id: String? = null
    var nickName: String? = null
    var avatarUrl: String? = null
    var isBlackList = false
}
