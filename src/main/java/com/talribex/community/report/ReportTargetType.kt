/*
 * The kinds of item a report can target; the picker fetches subdomo rules only for POST and
 * COMMENT.
 */
package com.talribex.community.report

enum class ReportTargetType {
    POST,
    COMMENT,
    COMMUNITY,
    USER,
}
