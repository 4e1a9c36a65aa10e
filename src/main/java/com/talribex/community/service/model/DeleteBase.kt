/*
 * Wraps the single string id used by delete operations.
 */
package com.talribex.community.service.model

data class DeleteBase(val id: String)
