/*
 * Base activity for a single-choice list, whose options come from the subclass through getOptions.
 * onCreate builds one CheckableOptionCell per option and adds it to the linear layout. A click on
 * a cell sets selectedIndex, and its setter moves the check mark. The up button closes the screen.
 */
package dalvotia.app

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.talribex.uikit.NavigationBar
import platform.DimensionUtils
import sh.tyy.dalvotia.common.BaseActivity

abstract class OptionListActivity : BaseActivity(), View.OnClickListener {

	data class Option(
		val id: String,
		val text: String,
	)

	/**
	 * The setter unchecks the old cell before checking the new one. getOrNull skips indexes with
	 * no cell, but the value is still stored, so a value set before onCreate checks no cell.
	 */
	protected var selectedIndex: Int? = null
		set(value) {
			field?.let {
				optionCells.getOrNull(it)?.isChecked = false
			}

			value?.let {
				optionCells.getOrNull(it)?.isChecked = true
			}

			field = value
		}

	private var optionCells = emptyList<CheckableOptionCell>()

	protected abstract fun getOptions(): List<Option>

	protected fun getTitleText(): String? {
		val appBar: NavigationBar = findViewById(R.id.app_bar)

		return appBar.text
	}

	protected fun setTitleText(value: String?) {
		val appBar: NavigationBar = findViewById(R.id.app_bar)

		appBar.text = value
	}

	/**
	 * indexOfFirst gives -1 for a view that is not an option cell, and such clicks are ignored.
	 */
	override fun onClick(v: View) {
		this.optionCells.indexOfFirst {
			it == v
		}.let {
			if (it != -1) {
				this.selectedIndex = it
			}
		}
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		DimensionUtils.setStatusBarColor(
			this,
			R.color.dimo_white_bg
		)

		setContentView(R.layout.activity_settings_option)

		val rootView: RelativeLayout = findViewById(R.id.root_view)

		applyNavigationBarColor(
			rootView,
			resources.getColor(R.color.dimoWhite)
		)

		val navigationBar = findViewById<NavigationBar>(R.id.app_bar)

		navigationBar.toolbar.title = ""

		setSupportActionBar(navigationBar.toolbar)

		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			setDisplayShowHomeEnabled(true)
		}

		// Only the last cell hides its separator, so with 3 options cells 0 and 1 show one.
		this.optionCells = List(this.getOptions().size) {
			CheckableOptionCell(this)
		}.also {
			it.forEachIndexed { index, item ->
				item.isShowArrow = false
				item.text = getOptions()[index].text
				item.isShowSeparator = index != this.getOptions().size - 1

				findViewById<LinearLayout>(R.id.linear_layout).let { linearLayout ->
					linearLayout.addView(
						item,
						LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							resources.getDimension(R.dimen.next_ui_cell_height).toInt()
						)
					)
				}

				item.setOnClickListener(this)
			}
		}.toList()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			android.R.id.home -> {
				finish()
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

}
