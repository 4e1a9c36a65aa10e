// Stand-in for Umeng Push's IUmengRegisterCallback (com.umeng.message), a push service's SDK.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
