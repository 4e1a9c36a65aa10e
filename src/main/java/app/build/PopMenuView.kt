/*
 * Shows grouped menus as one flat list in a vertical RecyclerView inside a LinearLayout. Callers
 * pass a list of groups through setData. MenuAdapter keeps both the grouped and flattened forms,
 * binds rows from the flat one and uses the groups to decide which rows show an in-row divider.
 * MenuDividerDecoration reads the same groups through getMenus to draw group dividers. Item clicks
 * go to a single listener held by the adapter.
 */
package app.build

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.popmenu.R
import com.talribex.popmenu.databinding.PopMenuBinding
import com.talribex.popmenu.databinding.PopMenuItemBinding

class PopMenuView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	private val binding: PopMenuBinding =
		PopMenuBinding.inflate(LayoutInflater.from(context), this, true)

	private val adapter = MenuAdapter()

	private val dividerDecoration = MenuDividerDecoration()

	init {
		binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
		binding.recyclerView.adapter = adapter
		dividerDecoration.divider = ContextCompat.getDrawable(context, R.drawable.pop_menu_divider)
		binding.recyclerView.addItemDecoration(dividerDecoration)
		background = ContextCompat.getDrawable(context, R.drawable.pop_menu_background)
	}

	/**
	 * Re-reads the divider and background drawables from resources and rebinds every row, so row
	 * colors are fetched again.
	 */
	fun refreshStyle() {
		dividerDecoration.divider = ContextCompat.getDrawable(context, R.drawable.pop_menu_divider)
		background = ContextCompat.getDrawable(context, R.drawable.pop_menu_background)
		adapter.notifyDataSetChanged()
	}

	/**
	 * Replaces the first item whose menuID matches by copying the outer and inner lists, then
	 * resets all data; if no menuID matches, nothing changes.
	 */
	fun updateItem(menu: MenuData) {
		val menus = adapter.getMenus().toMutableList()
		menus.forEachIndexed { index, list ->
			list.forEachIndexed { j, item ->
				if (item.menuID == menu.menuID) {
					val newList = list.toMutableList()
					newList[j] = menu
					menus[index] = newList
					setData(menus)
					binding.recyclerView.requestLayout()
					return
				}
			}
		}
	}

	fun setData(menus: List<List<MenuData>>) {
		adapter.setData(menus)
		binding.recyclerView.requestLayout()
	}

	fun setOnItemClickListener(listener: (MenuData) -> Unit) {
		adapter.setItemClickListener(listener)
	}

	class MenuAdapter() : RecyclerView.Adapter<MenuViewHolder>() {

		private var menus = emptyList<List<MenuData>>()
		private var flatMenus = emptyList<MenuData>()

		private var itemClickListener: ((MenuData) -> Unit)? = null

		// 获取menus字段值
		fun getMenus(): List<List<MenuData>> {
			return menus
		}

		/**
		 * Unlike the decoration's check, this covers every group: with groups of sizes [2,3],
		 * positions 1 and 4 are group ends, and rows 0, 2 and 3 get an in-row divider.
		 */
		private fun isLastInGroup(position: Int): Boolean {
			var start = 0
			for (i in 0 until menus.size) {
				val groupSize = menus.getOrNull(i)?.size ?: 0
				if (position == start + groupSize - 1) {
					return true
				}
				start += groupSize
				if (position < start) {
					break
				}
			}
			return false
		}

		override fun getItemCount(): Int {
			return flatMenus.size
		}

		fun setData(menus: List<List<MenuData>>) {
			this.menus = menus
			// flatMenus supplies adapter positions; the grouped list is kept for the group-end
			// checks.
			this.flatMenus = menus.flatten()
			notifyDataSetChanged()
		}

		override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
			val menuData = flatMenus.getOrNull(position) ?: return
			holder.bind(menuData, !isLastInGroup(position))
			// itemClickListener is read at click time, so a listener set after binding still
			// applies.
			holder.itemView.setOnClickListener {
				itemClickListener?.invoke(menuData)
			}
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
			val binding = PopMenuItemBinding.inflate(
				LayoutInflater.from(parent.context), parent, false
			)
			val layoutParams = LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
			)
			binding.root.layoutParams = layoutParams
			return MenuViewHolder(binding)
		}

		fun setItemClickListener(listener: (MenuData) -> Unit) {
			this.itemClickListener = listener
		}
	}
}
