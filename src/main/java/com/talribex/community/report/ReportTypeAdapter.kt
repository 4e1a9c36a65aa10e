/*
 * Shows a two-section report picker. Section 0 lists the report content of each rule in
 * subdomoRules, and section 1 lists every ReportType value. The section base class asks this
 * adapter for counts, view types and bindings. Headers are bound through SectionHeaderViewHolder
 * and rows through ReportTypeViewHolder. A row click maps the clicked adapter position back to a
 * section row through elementAt, then passes either the rule's content or the chosen ReportType to
 * the listener.
 */
package com.talribex.community.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.ReportListItemBinding
import app.ui.binding2.ReportTypeSectionHeaderBinding
import com.talribex.community.R
import com.talribex.community.RecyclerSectionAdapter
import com.talribex.community.common.withDPrefix
import com.talribex.community.service.model.SubdomoRulesOut
import platform.DimensionUtils

class ReportTypeAdapter(private val listener: ReportTypeListener) : RecyclerSectionAdapter() {

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_ITEM = 1
        const val TYPE_ITEM_ALT = TYPE_ITEM
        const val TYPE_HEADER = 2

    }

    /**
     * Both the rule row count and whether headers appear depend on this value, so any assignment,
     * even of null, redraws the whole list.
     */
    var subdomoRules: SubdomoRulesOut? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface ReportTypeListener {
        fun submitReport(reportType: ReportType)
        fun onReportContentSelected(reportContent: String)
    }

    class ReportTypeViewHolder(val binding: ReportListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        private val cornerRadius = DimensionUtils.dp(16)
        /**
         * bindText hides the arrow first, so the arrow line here must run after it; only
         * INFRINGEMENT and OTHER show the arrow.
         */
        fun bindType(reportType: ReportType, side: ReportPickerFragment.OutlineSide?, onClick: (position: Int) -> Unit) {
            bindText(reportType.getLabel(itemView.context), side, onClick)
            binding.arrowsImageView.visibility = if (
                reportType == ReportType.INFRINGEMENT ||
                reportType == ReportType.OTHER
            ) View.VISIBLE else View.GONE
        }

        fun bindText(text: String, side: ReportPickerFragment.OutlineSide?, onClick: (position: Int) -> Unit) {
            binding.arrowsImageView.visibility = View.GONE
            binding.reportName.text = text
            // An edge row gets rounded corners on the given side and is clipped to them. The
            // bottom row hides its separator with INVISIBLE, so the separator's space is kept.
            if (side != null) {
                itemView.outlineProvider = side.createOutline(cornerRadius)
                binding.root.clipToOutline = true
                binding.separatorView.visibility =
                    if (side != ReportPickerFragment.OutlineSide.BOTTOM) View.VISIBLE
                    else View.INVISIBLE
            } else {
                // Holders are reused across positions, so clipping left over from an edge row must
                // be turned off here.
                binding.root.clipToOutline = false
                binding.separatorView.visibility = View.VISIBLE
            }
            // The position is read when the click happens, not at bind time, so the callback
            // follows the row if it has moved since binding.
            itemView.setOnClickListener {
                onClick(absoluteAdapterPosition)
            }
        }
    }

    class SectionHeaderViewHolder(private val binding: ReportTypeSectionHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindTitle(text: String) {
            binding.root.text = text
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            SectionHeaderViewHolder(
                ReportTypeSectionHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        } else {
            ReportTypeViewHolder(
                ReportListItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getRowViewType(section: Int, row: Int): Int {
        return TYPE_ITEM
    }


    override fun getSectionViewType(section: Int): Int {
        return TYPE_HEADER
    }


    /**
     * The header for every section depends only on the rule count, so with no rules neither
     * section shows a header.
     */
    override fun hasHeader(section: Int): Boolean {
        return getRowCount(0) > 0
    }

    override fun getRowCount(section: Int): Int {
        return when (section) {
            0 -> subdomoRules?.rules?.size ?: 0
            else -> ReportType.values().size
        }
    }

    override fun getSectionCount(): Int {
        return 2
    }

    override fun bindRow(holder: RecyclerView.ViewHolder, section: Int, row: Int) {
        val outlineSide = when {
            // Picks the rounded sides from the row position. With 3 rows, row 0 gets TOP, row 1
            // gets none and row 2 gets BOTTOM. A single row matches this first case and gets ALL.
            row == 0 && row == getRowCount(section) - 1 ->
                ReportPickerFragment.OutlineSide.ALL
            row == 0 -> ReportPickerFragment.OutlineSide.TOP
            row == getRowCount(section) - 1 ->
                ReportPickerFragment.OutlineSide.BOTTOM
            else -> null
        }

        if (section == 0) {
            val rule = subdomoRules?.rules?.getOrNull(row)
            // A missing rule or null content shows an empty label.
            val reportContent = if (rule != null) rule.reportContent ?: "" else ""
            if (holder is ReportTypeViewHolder) {
                holder.bindText(reportContent, outlineSide) {
                    // The rule is looked up again at click time, so the click reads the current
                    // subdomoRules, and a rule with null content sends nothing.
                    val ruleRow = elementAt(it).row
                    val content = subdomoRules?.rules?.getOrNull(ruleRow)?.reportContent
                    if (content != null) {
                        listener.onReportContentSelected(content)
                    }
                }
            }
        } else {
            // This section's row count is ReportType.values().size, so the lookup stays in range
            // for every bound row.
            val value: ReportType = ReportType.values().getOrNull(row) ?: return
            if (holder is ReportTypeViewHolder) {
                holder.bindType(value, outlineSide) {
                    val reportType = ReportType.values().getOrNull(elementAt(it).row)
                    if (reportType != null) {
                        listener.submitReport(reportType)
                    }
                }
            }
        }
    }

    override fun bindSection(holder: RecyclerView.ViewHolder, section: Int) {

        // 具备 Header 的项一定不为空
        // 因此这里不处理 rowCount 为 0 的情况

        if (section == 0) {
            // With a name, the title is the formatted string built from the name passed through
            // withDPrefix; without one, it falls back to the SUBDOMO_RULE category label.
            val subdomoName = subdomoRules?.subdomoName
            val sectionTitle = subdomoName?.let {
                holder.itemView.context.getString(
                    R.string.report_type_subdomo_rule_section_title,
                    it.withDPrefix()
                )
            } ?: ReportCategory.SUBDOMO_RULE.getLabel(holder.itemView.context)
            if (holder is SectionHeaderViewHolder) {
                holder.bindTitle(sectionTitle)
            }
        } else {
            if (holder is SectionHeaderViewHolder) {
                holder.bindTitle(
                    holder.itemView.context.getString(R.string.domo_other)
                )
            }
        }
    }
}
