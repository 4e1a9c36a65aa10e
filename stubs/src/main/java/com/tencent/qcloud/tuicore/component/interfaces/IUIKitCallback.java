// Stand-in for TUIKit's IUIKitCallback (com.tencent.qcloud.tuicore), an IM service's UI kit: an
// error reported with its module is handed on to the form without it, so either override hears it.
package com.tencent.qcloud.tuicore.component.interfaces;

public abstract class IUIKitCallback<T> {
    public void onSuccess(T data) {
    }

    public void onError(String module, int errCode, String errMsg) {
        onError(errCode, errMsg, null);
    }

    public void onError(int errCode, String errMsg, T data) {
    }
}
