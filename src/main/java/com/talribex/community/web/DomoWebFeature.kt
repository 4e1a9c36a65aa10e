/*
 * Maps each web feature to the raw string that identifies it.
 */
package com.talribex.community.web

enum class DomoWebFeature(val raw: String) {
    SHARABLE(raw = "domo-share"),
    DISABLE_BOTTOM_NAV(raw = "domo-dis-bottom-nav"),
    DISABLE_INAPP(raw = "domo-dis-inapp"),
}
