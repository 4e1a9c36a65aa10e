/*
 * Four display states that StateViewSwitcher maps to views.
 */
package com.talribex.community

enum class LoadState {
    NORMAL, EMPTY, ERROR, LOADING
}
