/*
 * Pairs each content kind with a fixed integer value: POST is 0 and COMMENT is 1.
 */
package com.talribex.community.common

enum class ContentType(val value: Int) {
    POST(0),
    COMMENT(1)
}
