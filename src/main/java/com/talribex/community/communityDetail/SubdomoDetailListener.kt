/*
 * Callbacks for an add click, a sort tag choice and a rule pick, added to the manager menu's
 * actions.
 */
package com.talribex.community.communityDetail

import com.talribex.community.managerCenter.TimelineBottomManagerMenu

interface SubdomoDetailListener : TimelineBottomManagerMenu.ActionListener {
    fun onAddClick()
    fun onSortTagSelected(tag: String?)
    fun onRuleSelected(ruleId: String, ruleTitle: String)
}
