/*
 * The actions the rich text popup menu reports to its listener.
 */
package com.talribex.community.richtext

enum class MenuItemType {
    ADD_ABOVE,
    ADD_BELOW,
    REFRESH,
    DELETE,
}
