/*
 * Shows a book's catalogs as a pickable list and returns the chosen catalog's uuid to the caller
 * as the activity result. Input arrives as intent extras read in onCreate, and onStart then builds
 * a CatalogPicker presenter, passing this activity. Catalog lists reach onCatalogsLoaded, which
 * forwards them with the current selection to the adapter. The adapter puts a toolbar at position
 * 0, whose edit action opens the catalog manager, and below it rows that finish the activity when
 * tapped. PickerContract wraps the launch intent and the parsing of the result for callers.
 */
package sh.tyy.dalvotia.catalog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.NavigationBar
import sh.tyy.dalvotia.R
import sh.tyy.dalvotia.bookdetail.CatalogListToolBar
import sh.tyy.dalvotia.bookdetail.ToolBarViewHolder
import sh.tyy.dalvotia.common.OutlineViewHolder
import sh.tyy.dalvotia.database.DatabaseActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import platform.DimensionUtils
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

class CatalogPickerActivity : DatabaseActivity<CatalogPicker>(), CatalogListLoader.Listener, CatalogListToolBar.ToolBarListener {

    private val adapter: CatalogAdapter = CatalogAdapter(this)

    private lateinit var bookUUID: String

    /**
     * Uuid of the catalog selected at launch, or null when the caller passed none; the adapter
     * uses it to tick the matching row.
     */
    private var selectedCatalogUuid: String? = null

    companion object {
        const val EXTRA_BOOK_UUID = "bookUUID"
        const val EXTRA_SELECTED_CATALOG_UUID = "selectedCatalogUUID"
    }

    /**
     * Handler for the create button: after reporting the click, it creates a catalog for the book.
     * When the callback yields a uuid, that uuid is returned as an OK result and the picker
     * closes; a null uuid leaves the picker open.
     */
    override fun onCreate() {
        StatisticsTracker.reportClickAddCatalog("picker")
        CatalogActions.createCatalog(this, bookUUID) { catalogUuid ->
            if (catalogUuid == null) {
                return@createCatalog
            }
            val intent = Intent()
            intent.putExtra(EXTRA_SELECTED_CATALOG_UUID, catalogUuid)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun onCatalogsLoaded(items: List<CatalogManagerActivity.CatalogItemInfo>) {
        // The selection passed to the adapter comes from the presenter's selected catalog, and is
        // null while no presenter exists.
        val selectedId = this.presenter?.selectedCatalog?.id
        adapter.updateItems(items, selectedId)
    }

    override fun onEdit() {
        CatalogActions.openCatalogManager(this, bookUUID)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The first value of the pair decides whether to act, and the second becomes the extra
        // catalog names handed to the catalog manager, under the same "bookUUID" key the picker
        // itself reads.
        val result = CatalogActions.parseScanResult(requestCode, resultCode, data)
        if (result.first) {
            val intent = Intent(this, CatalogManagerActivity::class.java)
            intent.putExtra("bookUUID", bookUUID)
            intent.putStringArrayListExtra("additionCatalogNames",
                ArrayList(result.second))
            startActivity(intent)
            overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
        }
    }

    //////////////////////////////////////////////////////////
    // 生命周期：Activity
    //////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DimensionUtils.setStatusBarColor(this, R.color.dimo_white_bg)
        setContentView(R.layout.activity_catalog_picker)

        val appBar = findViewById<NavigationBar>(R.id.app_bar)
        setupNavigationBar(appBar)

        findViewById<AttractionsRecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<AttractionsRecyclerView>(R.id.recycler_view).adapter = adapter

        // The empty view depends on hasItems, which counts only catalogs and ignores the toolbar
        // row that getItemCount adds.
        findViewById<AttractionsRecyclerView>(R.id.recycler_view).setEmptyView(findViewById<LinearLayout>(R.id.empty_view)) {
            !adapter.hasItems()
        }

        findViewById<TextView>(R.id.create_button).setOnClickListener {
            onCreate()
        }

        // Falls back to an empty string when the extra is missing; it is read before onStart
        // builds the presenter with it.
        this.bookUUID = intent.getStringExtra(EXTRA_BOOK_UUID) ?: ""
        this.selectedCatalogUuid = intent.getStringExtra(EXTRA_SELECTED_CATALOG_UUID)
    }

    override fun onStart() {
        super.onStart()
        presenter = CatalogPicker(this, bookUUID, selectedCatalogUuid, this)
    }

    //////////////////////////////////////////////////////////
    // CatalogAdapter
    //////////////////////////////////////////////////////////

    inner class CatalogAdapter(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val viewTypeToolbar = 1
        private val viewTypeCell = 2

        private var items: List<CatalogManagerActivity.CatalogItemInfo> = emptyList()
        private var selectedCatalogUuid: String? = null

        /**
         * One extra slot holds the toolbar at position 0: with 3 catalogs there are 4 positions,
         * and position p shows items[p - 1].
         */
        override fun getItemCount(): Int = items.size + 1

        override fun getItemViewType(position: Int): Int {
            return if (position == 0) viewTypeToolbar else viewTypeCell
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ToolBarViewHolder) {
                holder.setListener(this@CatalogPickerActivity)
                return
            }

            val index = position - 1
            if (holder !is CatalogItemViewHolder) {
                return
            }
            // An index outside the list binds nothing rather than throwing.
            val item = items.getOrNull(index) ?: return

            holder.setText(item.text)
            // The tick follows the activity's launch-time selection, not the adapter's copy set in
            // updateItems.
            holder.setChecked(item.id == this@CatalogPickerActivity.selectedCatalogUuid)
            val selected = this@CatalogPickerActivity
            holder.itemView.setOnClickListener {
                val intent = Intent()
                // Inside the adapter this name refers to the adapter's own field from updateItems.
                // Tapping the row held there returns OK without the extra, which PickerContract
                // then reads as a null uuid.
                if (item.id != selectedCatalogUuid) {
                    intent.putExtra(EXTRA_SELECTED_CATALOG_UUID, item.id)
                }
                selected.setResult(RESULT_OK, intent)
                selected.finish()
            }

            // 按单元格在列表中的位置设置样式
            if (index == 0) {
                if (index == items.size - 1) {
                    holder.groupPosition = OutlineViewHolder.Position.ALL
                } else {
                    holder.groupPosition = OutlineViewHolder.Position.TOP
                }
            } else if (index == items.size - 1) {
                holder.groupPosition = OutlineViewHolder.Position.BOTTOM
            } else {
                holder.groupPosition = OutlineViewHolder.Position.CENTER
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = if (viewType == viewTypeToolbar) {
            val toolBarView = LayoutInflater.from(context).inflate(R.layout.view_catalog_list_tool_bar, parent, false)
            // Forces the toolbar's height from the dimension resource, replacing the height from
            // the inflated layout.
            toolBarView.layoutParams.height = context.resources.getDimension(R.dimen.catalog_list_tool_bar_height).toInt()
            ToolBarViewHolder(toolBarView)
        } else {
            val cellView = LayoutInflater.from(context).inflate(R.layout.cell_catalog_list, parent, false)
            CatalogItemViewHolder(cellView)
        }

        fun hasItems() = items.isNotEmpty()

        fun updateItems(items: List<CatalogManagerActivity.CatalogItemInfo>, selectedCatalogUuid: String?) {
            this.items = items
            this.selectedCatalogUuid = selectedCatalogUuid
            // Rebinds every row, since both the list and the selection may have changed.
            notifyDataSetChanged()
        }
    }

    //////////////////////////////////////////////////////////
    // Activity contract
    //////////////////////////////////////////////////////////

    class PickerContract : ActivityResultContract<PickerContract.Params, PickerContract.Result>() {

        data class Params(val bookUUID: String,
                          val selectedCatalogUUID: String?)

        data class Result(val isSuccess: Boolean,
                          val selectedCatalogUUID: String?)

        override fun createIntent(context: Context, input: Params): Intent {
            val intent = Intent(context, CatalogPickerActivity::class.java)
            intent.putExtra(EXTRA_BOOK_UUID, input.bookUUID)
            /**
             * The selected uuid extra is added only when it is non-null, so the picker then starts
             * with no row ticked.
             */
            input.selectedCatalogUUID?.let {
                intent.putExtra(EXTRA_SELECTED_CATALOG_UUID, it)
            }
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            // Any result code other than RESULT_OK gives a failure with no uuid. An OK result may
            // still carry a null uuid.
            if (resultCode != RESULT_OK) {
                return Result(false, null)
            }
            return Result(true, intent?.getStringExtra(EXTRA_SELECTED_CATALOG_UUID))
        }
    }

}
