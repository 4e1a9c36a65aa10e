/*
 * Fixes the response type to DomoResult<T>, so subclasses read a typed data payload on success.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoErrorCode
import com.talribex.community.service.model.DomoResult

abstract class DomoResultApiCallback<T, E>(codes: Array<E>) : DomoApiBaseCallback<DomoResult<T>, E> (codes) where E : Enum<E>, E : DomoErrorCode {
}
