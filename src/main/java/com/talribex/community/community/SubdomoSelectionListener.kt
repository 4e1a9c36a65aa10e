/*
 * Callback through which a tapped subdomo row reports its id.
 */
package com.talribex.community.community

interface SubdomoSelectionListener {
    fun onSubdomoSelected(id: String)
}
