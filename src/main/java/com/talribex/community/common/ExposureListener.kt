/*
 * Callback an ExposureHandler fires once a view counts as exposed.
 */
package com.talribex.community.common

interface ExposureListener {
    /**
     * 视图被曝光
     */
    fun onExposed()
}
