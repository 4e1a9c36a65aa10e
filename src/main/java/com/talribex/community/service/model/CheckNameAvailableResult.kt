/*
 * Name availability response; type is nullable and can be reassigned.
 */
package com.talribex.community.service.model

data class CheckNameAvailableResult(
	val available: Boolean,
	var type: CheckNameAvailableType?
)
