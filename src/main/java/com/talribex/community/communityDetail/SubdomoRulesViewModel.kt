/*
 * Holds an observable rule list plus a parallel list of their ids, and each edit updates both.
 * setRules must run first: before it, upsertRule does nothing, the id list stays null, and
 * removeRule or refreshRules publish an empty list.
 */
package com.talribex.community.communityDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talribex.community.service.model.SubdomoRuleOut

class SubdomoRulesViewModel : ViewModel() {
    private val _rules = MutableLiveData<List<SubdomoRuleOut>?>(null)
    val rules: LiveData<List<SubdomoRuleOut>?> get() = _rules
    private var ruleIds: MutableList<String>? = null

    fun setRules(newRules: List<SubdomoRuleOut>) {
        _rules.value = newRules
        ruleIds = newRules.map { it.id }.toMutableList()
    }

    fun getRuleIds(): List<String>? {
        return ruleIds
    }

    fun upsertRule(rule: SubdomoRuleOut) {
        val currentRules = _rules.value ?: return
        val ruleToUpdate = currentRules.find { it.id == rule.id }

        // Rules are matched by id only; an unmatched rule is appended to a fresh copy of the list.
        if (ruleToUpdate == null) {
            // Insert
            val latestRules = currentRules.toMutableList()
            latestRules.add(rule)
            _rules.value = latestRules.toList()

            ruleIds?.add(rule.id)
        } else {
            // Update
            ruleToUpdate.title = rule.title
            ruleToUpdate.description = rule.description
            ruleToUpdate.reasonForReporting = rule.reasonForReporting
            ruleToUpdate.reportingAllowed = rule.reportingAllowed
            // The list reference is unchanged, but assigning value still notifies observers, which
            // is what pushes the in-place field edits out.
            _rules.value = currentRules
        }
    }

    fun removeRule(ruleId: String) {
        val currentRules = _rules.value?.toMutableList() ?: mutableListOf()
        val ruleToRemove = currentRules.filter {
            it.id == ruleId
        }
        currentRules.removeAll(ruleToRemove)
        _rules.value = currentRules.toList()
        this.ruleIds?.removeAll(ruleToRemove.map { it.id })
    }

    fun refreshRules(ids: List<String>?, order: List<String>?) {
        val currentRules = _rules.value?.toMutableList() ?: mutableListOf()

        // Remove
        if (ids != null) {
            currentRules.removeAll { ids.contains(it.id) }
            ruleIds?.removeAll(ids)
        }

        // Reorder
        if (order != null) {
            // Ids missing from order get indexOf -1 and sort ahead of listed ones, so order [b, a]
            // on rules [a, b, c] gives [c, b, a].
            val sortedRules = currentRules.sortedBy { order.indexOf(it.id) }
            _rules.value = sortedRules
            // The same sort key keeps the id list aligned with the rule list.
            ruleIds?.sortBy { order.indexOf(it) }
        } else {
            _rules.value = currentRules.toList()
        }
    }
}
