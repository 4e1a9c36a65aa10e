// Stand-in for Alibaba OSS's ClientException (com.alibaba.sdk.android.oss): the request could not
// be made (no network, unreachable host).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
