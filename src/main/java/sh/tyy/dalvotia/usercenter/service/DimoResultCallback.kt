/*
 * Fixes ErrorCodeCallback's result type to DimoResult<T>, leaving the payload type and the
 * error-code enum to choose.
 */
package sh.tyy.dalvotia.usercenter.service

import sh.tyy.dalvotia.usercenter.service.model.DimoErrorCode
import sh.tyy.dalvotia.usercenter.service.model.DimoResult

abstract class DimoResultCallback<T, E>(codes: Array<E>):
    ErrorCodeCallback<DimoResult<T>, E>(codes)
        where E: Enum<E>, E: DimoErrorCode
