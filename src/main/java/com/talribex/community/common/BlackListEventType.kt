/*
 * Names the two blacklist actions; each selects the blacklist dialog's title and message.
 */
package com.talribex.community.common

enum class BlackListEventType {
    ADD,
    DELETE
}
