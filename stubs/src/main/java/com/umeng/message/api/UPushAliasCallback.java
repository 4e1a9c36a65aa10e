// Stand-in for Umeng Push's alias callback (com.umeng.message), a push service's SDK.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
