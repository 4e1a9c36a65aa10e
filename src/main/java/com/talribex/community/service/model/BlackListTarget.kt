/*
 * Marker interface that lets user and subdomo targets share one list in BlackListIn.
 */
package com.talribex.community.service.model

interface BlackListTarget
