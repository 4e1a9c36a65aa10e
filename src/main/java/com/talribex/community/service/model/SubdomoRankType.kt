/*
 * Ranking criteria, each holding the raw string for it.
 */
package com.talribex.community.service.model

enum class SubdomoRankType(val raw: String) {
    MEMBERS("MEMBERS"),
    RECENT_ACTIVITY("RECENT_ACTIVITY")
}
