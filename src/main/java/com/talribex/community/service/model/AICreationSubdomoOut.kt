/*
 * Wraps a list of AICreationSubdomo entries into a single object.
 */
package com.talribex.community.service.model

data class AICreationSubdomoOut(val subdomos: List<AICreationSubdomo>)
