/*
 * Fixes ErrorCodeCallback's result type to DimoCodeResult, so only the error-code enum is left to
 * choose.
 */
package sh.tyy.dalvotia.usercenter.service

import sh.tyy.dalvotia.usercenter.service.model.DimoCodeResult
import sh.tyy.dalvotia.usercenter.service.model.DimoErrorCode

abstract class DimoCodeResultCallback<E>(codes: Array<E>):
    ErrorCodeCallback<DimoCodeResult, E>(codes)
        where E: Enum<E>, E: DimoErrorCode
