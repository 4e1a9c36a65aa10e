/*
 * Contract for anything whose collapsed state can be read and set.
 */
package com.talribex.uikit

interface Collapsible {

    fun isCollapsed(): Boolean

    fun setCollapsed(isCollapsed: Boolean)
}
