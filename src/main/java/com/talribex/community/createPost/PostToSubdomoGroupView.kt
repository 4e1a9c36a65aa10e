/*
 * Shows a titled horizontal list of the user's subdomos and reports which one was tapped. setData
 * stores the list and the listener, then asks the inner adapter to rebind everything. The adapter
 * reads both straight from the outer view, so it always displays the view's current subdomos.
 */
package com.talribex.community.createPost

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.PostToSubdomoGroupBinding
import app.ui.binding2.RecentCreatePostSubdomoViewHolderBinding
import com.talribex.community.community.SubdomoSelectionListener
import com.talribex.community.service.model.UserSubdomo
import platform.DimensionUtils

class PostToSubdomoGroupView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = PostToSubdomoGroupBinding.inflate(LayoutInflater.from(context), this, true)

    var title: CharSequence?
        get() = binding.titleTextView.text
        set(value) {
            binding.titleTextView.text = value
        }

    /**
     * Publicly writable, but assigning it directly does not notify the adapter. setData does
     * notify it.
     */
    var subdomos: List<UserSubdomo> = emptyList()
    private var listener: SubdomoSelectionListener? = null

    private val adapter = SubdomoAdapter()

    init {
        binding.recyclerView.layoutManager =
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the last item gets a 16 dp offset on its right side. All other items keep
                // zero offsets.
                if (parent.getChildAdapterPosition(view) == adapter.itemCount - 1) {
                    outRect.right = DimensionUtils.dp(16)
                }
            }
        })
    }


    /**
     * Replaces the whole list and the listener together and rebinds every row, with no per-item
     * diffing.
     */
    fun setData(subdomos: List<UserSubdomo>, listener: SubdomoSelectionListener) {
        this.subdomos = subdomos
        this.listener = listener
        adapter.notifyDataSetChanged()
    }


    inner class SubdomoAdapter : RecyclerView.Adapter<SubdomoViewHolder>() {
        override fun getItemCount(): Int {
            return subdomos.size
        }

        override fun onBindViewHolder(holder: SubdomoViewHolder, position: Int) {
            // getOrNull skips a position that no longer exists in the list instead of throwing.
            val subdomo = subdomos.getOrNull(position) ?: return
            holder.bind(subdomo.originIcon, subdomo.name)
            // The tapped subdomo is captured at bind time, but the listener is looked up on click.
            // A listener replaced by a later setData therefore still receives the tap.
            holder.itemView.setOnClickListener {
                listener?.onSubdomoSelected(subdomo.id)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubdomoViewHolder {
            return SubdomoViewHolder(
                RecentCreatePostSubdomoViewHolderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
