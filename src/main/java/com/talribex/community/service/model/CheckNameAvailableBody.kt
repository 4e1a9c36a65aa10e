/*
 * Request body carrying the single name whose availability is checked.
 */
package com.talribex.community.service.model

data class CheckNameAvailableBody(val name: String)
