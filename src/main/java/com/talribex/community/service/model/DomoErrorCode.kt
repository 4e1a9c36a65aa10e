/*
 * Enum error codes that carry raw integer values and localized descriptions.
 */
package com.talribex.community.service.model

import android.content.Context

interface DomoErrorCode {

    val raw: Int

    fun localizedDescription(context: Context): String

}

/**
 * Scans the enum's constants for an equal raw, so a null or unknown raw returns null.
 */
inline fun <reified T> domoErrorCodeFromRaw(raw: Int?): T? where T : Enum<T>, T : DomoErrorCode =
    T::class.java.enumConstants?.find { it.raw == raw }
