// Stand-in for Alibaba OSS's OSSProgressCallback (com.alibaba.sdk.android.oss).
package com.alibaba.sdk.android.oss.callback;

public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
