/*
 * Fixes the response type to DomoCodeResult, so subclasses only choose their error-code enum.
 */
package com.talribex.community.service

import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoErrorCode

abstract class DomoCodeApiCallback<E>(codes: Array<E>) : DomoApiBaseCallback<DomoCodeResult, E> (codes) where E : Enum<E>, E : DomoErrorCode {
}
