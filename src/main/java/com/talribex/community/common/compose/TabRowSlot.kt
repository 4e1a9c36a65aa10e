/*
 * Identifies the tab, divider and indicator slots of a tab row layout.
 */
package com.talribex.community.common.compose

enum class TabRowSlot {
    Tabs,
    Divider,
    Indicator,
}
