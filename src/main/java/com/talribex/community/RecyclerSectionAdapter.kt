/*
 * Flattens a list of sections, each with an optional header and some rows, into the single run of
 * positions that RecyclerView expects. elementAt turns a flat position into an Elem naming a
 * header or a row, and getItemViewType and onBindViewHolder pass that Elem on to the subclass's
 * abstract methods. positionOf maps an Elem back to a flat position. Nothing is cached, so every
 * call recounts through getSectionCount, hasHeader and getRowCount, and these must agree with the
 * notify calls the subclass makes.
 */
package com.talribex.community

import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerSectionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface Callback {
        fun onIndexChanged(index: Int)
        fun onMessage(msg: String)
    }

    enum class ElemType {
        ROW,
        SECTION
    }

    data class Elem(
        val type: ElemType, val section: Int, val row: Int
    ) {
        companion object ElemFactory {
            fun rowOf(section: Int, row: Int): Elem =
                Elem(ElemType.ROW, section, row)

            fun sectionOf(section: Int): Elem =
                Elem(ElemType.SECTION, section, -1)
        }
    }

    abstract fun getRowViewType(section: Int, row: Int): Int
    abstract fun getSectionViewType(section: Int): Int

    abstract fun hasHeader(section: Int): Boolean
    abstract fun getRowCount(section: Int): Int
    abstract fun getSectionCount(): Int

    abstract fun bindRow(holder: RecyclerView.ViewHolder, section: Int, row: Int)
    abstract fun bindSection(holder: RecyclerView.ViewHolder, section: Int)

    final override fun getItemCount(): Int {
        val sc = getSectionCount()
        // Each section that has a header adds one item. For example, two sections with headers
        // true and false and with 3 and 2 rows give 3 + 2 + 1 = 6.
        val hc = List(sc) { hasHeader(it) }.count { it }
        return List(sc) { getRowCount(it) }.sum() + hc
    }

    final override fun getItemViewType(position: Int): Int {
        val elem = elementAt(position)
        when (elem.type) {
            ElemType.ROW ->
                return getRowViewType(elem.section, elem.row)

            ElemType.SECTION ->
                return getSectionViewType(elem.section)
        }
    }

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val elem = elementAt(position)

        when (elem.type) {
            ElemType.ROW ->
                bindRow(holder, elem.section, elem.row)

            ElemType.SECTION ->
                bindSection(holder, elem.section)
        }
    }

    /**
     * Counts the headers and rows of every earlier section, then steps past this section's header
     * if it has one. For a SECTION Elem the final decrement steps back onto the header.
     */
    fun positionOf(elem: Elem): Int? {
        var p = 0

        for (i in 0.until(elem.section)) {
            if (hasHeader(i)) p++
            p += getRowCount(i)
        }

        if (hasHeader(elem.section)) p++

        when (elem.type) {
            ElemType.ROW -> p += elem.row
            ElemType.SECTION -> p--
        }

        // This is null, for example, for the section Elem of section 0 when that section has no
        // header.
        if (p < 0) return null
        return p
    }

    /**
     * Walks the sections, moving base past each header and its rows. With headers on both sections
     * and 2 and 3 rows, position 0 is sectionOf(0), 1 is rowOf(0, 0), 3 is sectionOf(1) and 5 is
     * rowOf(1, 1).
     */
    fun elementAt(position: Int): Elem {
        val sectionCount = getSectionCount()
        var base = 0

        for (i in 0.until(sectionCount)) {
            if (hasHeader(i)) {
                if (position == base) return Elem.sectionOf(i)

                base++
            }

            val next = base + getRowCount(i)
            if (position < next)
                return Elem.rowOf(i, position - base)
            base = next
        }
        // positions past the end are reported as rows of the last section
        return Elem.rowOf(sectionCount - 1, position - base)
    }
}
