/*
 * Pairs a sort type with an optional time period, and hand-writes destructuring, copying, equality
 * and toString so the mutable pair can be used much like a data class.
 */
package com.talribex.community.cache

import com.talribex.community.popMenu.SortType
import com.talribex.community.popMenu.TimePeriodOption

class TimelineSortCacheData<ST: SortType>(
    var sortType: ST,
    var topSortType: TimePeriodOption?,
) {

    operator fun component1() : ST {
        return sortType
    }

    operator fun component2() : TimePeriodOption? {
        return topSortType
    }

    /**
     * Returns a new instance, and any argument left out keeps the current value;
     * copyWith(topSortType = null) keeps sortType and clears only the period.
     */
    fun copyWith(
        sortType: ST = this.sortType,
        topSortType: TimePeriodOption? = this.topSortType,
    ): TimelineSortCacheData<ST> {
        return TimelineSortCacheData(
            sortType = sortType,
            topSortType = topSortType,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The type argument is erased at runtime, so equality depends only on the two stored
        // values.
        if (other !is TimelineSortCacheData<*>) return false
        if (sortType != other.sortType) return false
        if (topSortType != other.topSortType) return false
        return true
    }

    override fun hashCode(): Int {
        var result = sortType.hashCode()
        // A null period contributes 0, so the hash is then 31 times the sortType hash.
        result = 31 * result + (topSortType?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TimelineSortCacheData(sortType=$sortType, topSortType=$topSortType)"
    }
}
