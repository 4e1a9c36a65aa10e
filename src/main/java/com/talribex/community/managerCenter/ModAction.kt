/*
 * Lists the four actions the moderation footer's click callback can report.
 */
package com.talribex.community.managerCenter

enum class ModAction {
    REMOVE,
    PASS,
    REPORT,
    TAG,
}
