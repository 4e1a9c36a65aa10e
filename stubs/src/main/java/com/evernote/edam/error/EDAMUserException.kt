// Stand-in for Evernote's EDAMUserException (com.evernote.edam), a cloud service's SDK: the service
// refused the user's sign-in.
package com.evernote.edam.error

class EDAMUserException(val errorCode: EDAMErrorCode) : Exception(errorCode.name)
