// Stand-in for TUIKit's IFriendProfileLayout (com.tencent.qcloud.tuikit), an IM service's UI kit.
package com.tencent.qcloud.tuikit.tuicontact.interfaces

import com.tencent.qcloud.tuikit.tuicontact.bean.ContactItemBean

interface IFriendProfileLayout {
    fun onDataSourceChanged(dataSource: ContactItemBean?)
}
