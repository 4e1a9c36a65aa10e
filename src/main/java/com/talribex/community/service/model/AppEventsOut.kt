/*
 * Groups event banner lists under string keys, read from the home_view_events field.
 */
package com.talribex.community.service.model

import com.google.gson.annotations.SerializedName

data class AppEventsOut(@SerializedName("home_view_events") val homeViewEvents: Map<String, List<AppEventBannerOut>>)
