// Stand-in for Evernote's EDAMErrorCode (com.evernote.edam), a cloud service's SDK.
package com.evernote.edam.error;

public enum EDAMErrorCode {
    INVALID_AUTH, AUTH_EXPIRED
}
