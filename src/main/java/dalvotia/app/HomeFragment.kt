/*
 * Drives the home bookshelf screen: it shows the book grid through a ShelfHeaderAdapter, applies
 * book lists pushed by HomePresenter, and handles the banner, the sort and group menu, selection
 * mode and pull-to-sync. Presenter updates arrive in onBookshelfChanged and are posted onto the
 * RecyclerView's queue before reaching the adapter. Selection state is kept in the shared
 * BookshelfEditSession object: clicks in edit mode toggle it, the adapter's selection predicate
 * reads it, and refreshList shows its count. Local broadcasts, registered in onResume and
 * unregistered in onPause, reload the banner, the book activity and the sync title.
 * bookGridAdapter is created in onViewCreated, so every method that touches it needs the view to
 * exist first.
 */
package dalvotia.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.ToastBuilder
import com.talribex.uikit.fragmentCameraRequest
import com.talribex.uikit.web.WebActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.realm.ObjectChangeSet
import app.build.MenuData
import app.build.PopMenuWindow
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import settings.RefreshSettings
import sh.tyy.dalvotia.activity.ActivityManager
import sh.tyy.dalvotia.bookdetail.BookDetailActivity
import sh.tyy.dalvotia.bookshelf.BookGroupActivity
import sh.tyy.dalvotia.bookshelf.BookShelfFragment
import sh.tyy.dalvotia.bookshelf.BookshelfEditSession
import sh.tyy.dalvotia.bookshelf.BookshelfItem
import sh.tyy.dalvotia.camera.ISBNScanActivity
import sh.tyy.dalvotia.choosegroup.CreateGroupDialog
import sh.tyy.dalvotia.clipboard.ClipboardContainerView
import sh.tyy.dalvotia.service.model.BookActivityInfo
import sh.tyy.dalvotia.storage.AppSettings
import sh.tyy.dalvotia.storage.GuideStorage
import sh.tyy.dalvotia.sync.SyncManager
import sh.tyy.dalvotia.sync.SyncStateMonitor
import sh.tyy.dalvotia.tab.HomeStatisticsFooter
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.tycore.common.setDebouncedClickListener
import sh.tyy.tycore.recyclerview.AttractionsRecyclerView

/**
 * 首页书架 Fragment：管理书籍网格、Banner 广告、分组、选择模式及同步刷新的 UI 逻辑。
 */
class HomeFragment : BookShelfFragment<HomePresenter>(), ShelfHeaderAdapter.ActionListener,
    HomePresenter.Listener {

    /**
     * 书架选择状态监听器：进入/退出选择模式或选中数量变化时回调。
     */
    interface BookshelfSelectionListener {
        /**
         * Called from onEditModeChanged with the current isEditMode value after the base class has
         * handled the change.
         */
        fun onSelectModeChanged(isSelectMode: Boolean)
        /**
         * count is BookshelfEditSession's selection count, and canSelectAll is
         * presenter.isSelectable(), which falls back to false while there is no presenter.
         */
        fun onSelectionCountChanged(count: Int, canSelectAll: Boolean)
    }

    private var rootView: ViewGroup? = null
    /**
     * Kept so that presenter updates can be posted onto the list's message queue; while it is
     * still null, onBookshelfChanged skips the list update.
     */
    private var shelfRecyclerView: RecyclerView? = null
    /**
     * Assigned in onViewCreated; any use before that, such as a presenter callback arriving early,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bookGridAdapter: ShelfHeaderAdapter
    /**
     * Stays false until the first list has been applied, so the empty-state view is not shown
     * while the shelf is still loading.
     */
    private var dataLoaded = false
    private var listener: BookshelfSelectionListener? = null

    /**
     * Uses the application context when the fragment is not attached, so the presenter always gets
     * a non-null context.
     */
    override fun createPresenter(): HomePresenter {
        return HomePresenter(
            context ?: DimoApplication.sharedApplicationContext,
            this,
        )
    }

    override fun canEdit(): Boolean = false

    /**
     * 将 Presenter 回调的最新书架列表应用到 RecyclerView 的适配器。
     */
    private fun applyBookList(books: List<BookshelfItem>) {
        // Set before setBooks so that the empty-view predicate in onViewCreated already sees the
        // data as loaded when the adapter reports an empty list.
        dataLoaded = true
        bookGridAdapter.setBooks(books)
    }

    /**
     * 书架右上角更多菜单（选择 / 新建分组）。
     */
    private fun buildMainMenuItems(): List<MenuData> {
        // Menu IDs are the MenuAction labels; bindTooltipAnchor matches clicks against these
        // strings, so a changed label must change in both places.
        val selectItem = MenuData(
            MenuAction.SELECT.label,
            requireContext().resources.getString(R.string.pop_menu_select),
            ContextCompat.getDrawable(requireContext(), R.drawable.select)
        )

        val createGroup = MenuData(
            MenuAction.CREATE_GROUP.label,
            requireContext().resources.getString(R.string.pop_menu_create_group),
            ContextCompat.getDrawable(requireContext(), R.drawable.group)
        )

        return listOf(selectItem, createGroup)
    }

    /**
     * 构建更多菜单：主菜单一组，排序菜单（编号、创建时间、最后更新时间）一组。
     */
    private fun buildSortMenu(context: Context) {
        // Reads the stored sort type on every rebuild, so after each sort click the check mark and
        // arrow follow whatever value AppSettings then holds.
        val sortType = AppSettings.bookShelfSortType
        // One check drawable is shared by the three items. takeIf passes it only to the item whose
        // sort family matches, so at most one item is checked.
        val check = ContextCompat.getDrawable(context, R.drawable.next_menu_selected)
        // The order-number item never gets a direction arrow, because its fourth argument is
        // always null.
        val orderNumItem = MenuData(
            MenuAction.SORT_ORDER_NUM.label,
            context.resources.getString(R.string.pop_menu_sort_order_num),
            check.takeIf { sortType == BookshelfSortOrder.ORDER_NUMBER },
            null
        )

        val createTimeItem = MenuData(
            MenuAction.SORT_CREATE_TIME.label,
            context.resources.getString(R.string.pop_menu_sort_create_time),
            check.takeIf {
                // Both directions check this item, and the when picks the arrow. For example,
                // CREATE_TIME_DESC gives a check and the descending arrow here, and a null check
                // and null arrow on the last-update item.
                sortType == BookshelfSortOrder.CREATE_TIME_ASC ||
                        sortType == BookshelfSortOrder.CREATE_TIME_DESC
            },
            when (sortType) {
                BookshelfSortOrder.CREATE_TIME_ASC -> ContextCompat.getDrawable(
                    context,
                    R.drawable.sort_type_asc
                )

                BookshelfSortOrder.CREATE_TIME_DESC -> ContextCompat.getDrawable(
                    context,
                    R.drawable.sort_type_desc
                )

                else -> null
            }
        )

        val lastTimeItem = MenuData(
            MenuAction.SORT_LAST_TIME.label,
            context.resources.getString(R.string.pop_menu_sort_last_time),
            check.takeIf {
                sortType == BookshelfSortOrder.LAST_UPDATE_TIME_ASC ||
                        sortType == BookshelfSortOrder.LAST_UPDATE_TIME_DESC
            },
            when (sortType) {
                BookshelfSortOrder.LAST_UPDATE_TIME_ASC -> ContextCompat.getDrawable(
                    context,
                    R.drawable.sort_type_asc
                )

                BookshelfSortOrder.LAST_UPDATE_TIME_DESC -> ContextCompat.getDrawable(
                    context,
                    R.drawable.sort_type_desc
                )

                else -> null
            }
        )
        // The sort items are kept as their own group, after the main group, in the two-group list
        // passed to setMenus.
        val menuData = listOf(orderNumItem, createTimeItem, lastTimeItem)
        // Does nothing while tooltip is null. The click handler calls this again after each sort
        // change so the marks move.
        tooltip?.setMenus(listOf(buildMainMenuItems(), menuData))
    }

    /**
     * 取消按钮的点击：只关闭对话框。
     */
    private fun ignoreDialogClick(dialog: DialogInterface, which: Int) {
    }

    /**
     * 下拉刷新：触发同步，未能开始同步时立即结束刷新。
     */
    private fun onSyncRefresh() {
        // sync(true) returning false means no sync started, so the spinner is stopped here.
        // Otherwise syncReceiver stops it when the state broadcast reports that syncing has ended.
        if (!SyncManager.instance.sync(true)) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        }
    }

    private fun onSyncLoadMore() {
        // There is no paging, so a load-more gesture is finished at once.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * 加载当前活动 Banner 的图片，没有活动时隐藏 Banner。
     */
    private fun loadBannerImage() {
        // Without an active banner the row is hidden at once. With one, the adapter is only
        // updated later, from bannerTarget's callbacks.
        val activity = ActivityManager.instance.findActiveBanner()
        if (activity == null) {
            bookGridAdapter.setBanner(null)
            return
        }

        // bannerTarget is kept in a field because Picasso holds a Target only weakly, and a local
        // object could be collected before the load completes.
        Picasso.get().load(activity.imageURL).into(bannerTarget)
    }

    /**
     * 刷新书籍活动信息。
     */
    private fun refreshBookActivity() {
        // Passes whatever findActiveBook returns, including null, straight to the adapter.
        bookGridAdapter.setActivityInfo(ActivityManager.instance.findActiveBook())
    }

    override fun onResume() {
        context?.let {
            val manager = LocalBroadcastManager.getInstance(it)
            // All four actions share syncReceiver. The single unregisterReceiver call in onPause
            // removes every one of these filters together.
            manager.registerReceiver(syncReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.banners.changed"))
            manager.registerReceiver(syncReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.books.changed"))
            manager.registerReceiver(syncReceiver, IntentFilter("sh.tyy.sync.monitor.state.changed"))
            manager.registerReceiver(syncReceiver, IntentFilter("sh.tyy.sync.broadcast.state.changed"))
        }

        // The reloads below run after super and rely on the view and adapter already existing,
        // because onViewCreated runs before onResume.
        super.onResume()
        loadBannerImage()
        refreshBookActivity()
        updateSyncState()
        // The status bar is only recolored while the fragment is shown; onHiddenChanged does the
        // same when a hidden fragment becomes visible again.
        if (isVisible) {
            activity?.let {
                DimensionUtils.setStatusBarColor(it, android.R.color.transparent)
            }
        }
    }

    override fun onPause() {
        context?.let {
            // Broadcasts sent while paused are missed, which is why onResume reloads the banner,
            // book activity and sync state instead of waiting for the next broadcast.
            LocalBroadcastManager.getInstance(it)
                .unregisterReceiver(syncReceiver)
        }

        super.onPause()
    }

    /**
     * Opens search with multi-scan enabled; with no context, the builder call returns before
     * anything is started.
     */
    private fun openSearch() {
        startActivity(
            SearchBookActivity.IntentBuilder(context ?: return)
                .setMultiScanEnabled(true).build(),
        )
    }

    // ===== BannerClickListener =====

    /**
     * 点击回调：记录统计并打开链接。
     */
    override fun onBannerClick(identifier: String, name: String, url: String) {
        // The click is reported before the link opens, so it is still reported when there is no
        // activity and nothing opens.
        StatisticsTracker.reportClickBanner(identifier, name)
        TaobaoLinkOpener.open(activity ?: return, Uri.parse(url))
    }

    /**
     * 关闭回调：弹窗确认后关闭该活动。
     */
    override fun onBannerClose(identifier: String) {
        // Nothing is closed until the user confirms; the positive button hands off to
        // confirmCloseActivity and the negative one does nothing beyond the button press.
        val ctx = context ?: return
        DialogStyleFactory.createBuilder(ctx).apply {
            setMessage(getString(R.string.alert_activity_close))
            setPositiveButton(getString(R.string.activity_close)) { dialog, which ->
                confirmCloseActivity(identifier, dialog, which)
            }
            setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                ignoreDialogClick(dialog, which)
            }
        }.create().show()
    }

    override fun onBannerChanged() {
        loadBannerImage()
    }

    /**
     * 书籍活动点击：选择模式下切换其选中状态，否则记录统计并打开活动链接。
     */
    override fun onBookActivityClick(bookActivity: BookActivityInfo) {
        if (isEditMode) {
            // In edit mode this flips the shared isSortChanged flag. The adapter's selection
            // predicate reads that flag, so the Unit-payload notify redraws the item's checked
            // state.
            BookshelfEditSession.isSortChanged = !BookshelfEditSession.isSortChanged
            bookGridAdapter.getBookActivityPosition()?.let {
                bookGridAdapter.notifyItemChanged(it, Unit)
            }
            // Updates the selected-count title and the listener after the toggle.
            refreshList()
            return
        }
        StatisticsTracker.reportClickBanner(bookActivity.identifier, bookActivity.name)
        TaobaoLinkOpener.open(activity ?: return, Uri.parse(bookActivity.url))
    }

    override fun onAddBookClick() {
        // Adding books is ignored while in selection mode.
        if (isEditMode) {
            return
        }
        openSearch()
    }

    override fun onSearchBarClick() {
        val context = context ?: return
        startActivity(Intent(context, MainSearchBookActivity::class.java))
    }

    /**
     * 用户确认关闭活动后的处置：
     * 1. [bookGridAdapter] 立即隐藏 Banner（[setBanner]`(null)`）
     * 2. 发送统计事件 [StatisticsTracker.reportClickCloseBanner]
     * 3. [ActivityManager.ignoreActivity] 忽略该活动。
     */
    private fun confirmCloseActivity(
        activityIdentifier: String,
        dialog: DialogInterface,
        which: Int,
    ) {
        // The banner is hidden right away rather than waiting for a banners-changed broadcast.
        // ignoreActivity then keeps the banner from coming back.
        bookGridAdapter.setBanner(null)
        StatisticsTracker.reportClickCloseBanner(activityIdentifier)
        ActivityManager.instance.ignoreActivity(activityIdentifier)
    }

    override fun onGuideClick() {
        if (isEditMode) {
            // 选择模式下切换引导项的选中状态。
            BookshelfEditSession.isGroupChanged = !BookshelfEditSession.isGroupChanged
            // getGuidePosition can return null; then no item is notified, but the flag is still
            // flipped and the count is refreshed.
            bookGridAdapter.getGuidePosition()?.let {
                bookGridAdapter.notifyItemChanged(it, Unit)
            }
            refreshList()
            return
        }
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("url", GuideStorage.bookGuideUri.toString())
        startActivity(intent)
        // The guide is marked as read once its page has been launched.
        GuideStorage.setReadGuideBook(true)
    }

    /**
     * Registered only between onResume and onPause, so requireView inside it finds the view.
     */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.banners.changed" -> loadBannerImage()
                "sh.tyy.dalvotia.broadcast.books.changed" -> refreshBookActivity()
                "sh.tyy.sync.monitor.state.changed" -> updateSyncState()
                "sh.tyy.sync.broadcast.state.changed" -> {
                    // Progress broadcasts are ignored; only the end of a sync is handled below.
                    val isSyncing = intent.getBooleanExtra("isSyncing", false)
                    if (isSyncing) {
                        return
                    }
                    Log.i("Sync", "Finish Sync...")
                    // Only a Throwable counts as an error; a missing extra or any other serialized
                    // value is treated as success.
                    val error = intent.getSerializableExtra("error")
                    val hasError = error is Throwable
                    val refreshLayout = requireView().findViewById<SmartRefreshLayout>(
                        R.id.refresh_layout
                    )
                    // A user-started pull shows the result, except that a cancelled sync without
                    // error shows no toast, and the spinner is finished in every case.
                    if (refreshLayout.state == RefreshState.Refreshing) {
                        if (hasError) {
                            ToastBuilder(context)
                                .setStyle(ToastBuilder.ToastStyle.ERROR)
                                .setText(getString(R.string.hud_sync_failed))
                                .show()
                        } else if (!intent.getBooleanExtra("isCancelled", false)) {
                            ToastBuilder(context)
                                .setStyle(ToastBuilder.ToastStyle.NORMAL)
                                .setText(getString(R.string.hud_sync_success))
                                .show()
                        }
                        refreshLayout.finishRefresh()
                    } else if (hasError) {
                        // For a background sync, success is silent, and a failure is shown only
                        // when the broadcast asks for it with remindOnFailure.
                        val remindOnFailure = intent.getBooleanExtra("remindOnFailure", false)
                        if (remindOnFailure) {
                            ToastBuilder(context)
                                .setStyle(ToastBuilder.ToastStyle.ERROR)
                                .setText(getString(R.string.hud_sync_failed))
                                .show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Built lazily on the first scan tap. Only the last callback acts, starting ISBNScanActivity;
     * the other two are empty.
     */
    private val permissionsRequesterLazy: PermissionsRequester by lazy {
        fragmentCameraRequest(
            getString(R.string.talribex_permission_usage_scan_isbn_qr_code),
            {},
            {},
            {
                context?.startActivity(Intent(context, ISBNScanActivity::class.java))
            })
    }

    override fun onGroupClick(position: Int) {
        // A null group ID, or a missing context, ends the method without starting anything.
        val item = bookGridAdapter.getGroupIdAt(position)
        val intent = Intent(context ?: return, BookGroupActivity::class.java)
        intent.putExtra("groupUUID", item ?: return)
        startActivity(intent)
    }

    private fun updateSyncState() {
        // Called from onViewCreated, onResume and the sync-monitor broadcast. It shows PROGRESS
        // while the monitor reports syncing and NORMAL otherwise.
        requireView().findViewById<SyncStateTitleView>(
            R.id.title_view
        ).status = (
            if (SyncStateMonitor.instance.syncing) {
                SyncStateTitleView.Status.PROGRESS
            } else {
                SyncStateTitleView.Status.NORMAL
            }
        )
    }

    private val bannerTarget: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            // The bitmap itself is not used. The active banner is looked up again, so it may be
            // null if the activity ended during the load.
            bookGridAdapter.setBanner(ActivityManager.instance.findActiveBanner())
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            // A failed image load hides the banner row instead of showing a broken image.
            bookGridAdapter.setBanner(null)
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
            Log.d("Home Fragment", "onPrepareLoad")
        }

    }

    /**
     * Each label is both the MenuData ID and the string compared in bindTooltipAnchor's click
     * handler.
     */
    enum class MenuAction(val label: String) {
        SELECT("select"),
        CREATE_GROUP("create_group"),
        SORT_ORDER_NUM("sort_order_num"),
        SORT_CREATE_TIME("sort_create_time"),
        SORT_LAST_TIME("sort_last_time");
    }

    /**
     * 书籍点击：选择模式下切换该书的选中状态并刷新该项，否则打开图书详情。
     */
    override fun onBookClick(position: Int, imageView: View) {
        val activity = activity ?: return
        // Positions with no book ID are ignored.
        val coverUUID = bookGridAdapter.getBookIdAt(position) ?: return
        if (isEditMode) {
            // Toggles membership in the shared selection: a selected UUID is deselected, and an
            // unselected one is selected.
            val selectedOps = BookshelfEditSession.getSelectedUuids()
            if (selectedOps.contains(coverUUID)) {
                BookshelfEditSession.deselect(coverUUID)
            } else {
                BookshelfEditSession.select(coverUUID)
            }
            // Update the position.
            bookGridAdapter.notifyItemChanged(position, Unit)
            refreshList()
        } else {
            // Outside selection mode, the book's UUID goes to the detail screen as the "uuid"
            // extra.
            val intent = Intent(activity, BookDetailActivity::class.java)
            intent.putExtra("uuid", coverUUID)
            startActivity(intent)
        }
    }

    override fun onSelectAll() {
        // Chooses between saveSyncState and restoreSyncState based on isSelectable. A full notify
        // follows because any number of items can change state.
        if (presenter?.isSelectable() ?: false) {
            presenter?.saveSyncState()
        } else {
            presenter?.restoreSyncState()
        }
        bookGridAdapter.notifyDataSetChanged()
        refreshList()
    }

    override fun onBookshelfChanged(bookshelfItems: List<BookshelfItem>) {
        // The list is applied later on the RecyclerView's queue, while the total text and
        // onDataChanged run right away, before the new list reaches the adapter.
        shelfRecyclerView?.post { applyBookList(bookshelfItems) }
        presenter?.totalCountText?.let { onTotalChanged(it) }
        onDataChanged(null)
    }

    /**
     * 更新选中数量标题并通知监听器。
     */
    override fun refreshList() {
        // The count fills the format argument of the selected-count string, such as 3 for three
        // selected books.
        val count = BookshelfEditSession.getSelectionCount()
        requireView().findViewById<TextView>(
            R.id.select_count_view
        ).text = getString(R.string.home_title_selected_count, count)
        // Sends the same count, plus isSelectable, so the host can update its select-all control.
        listener?.onSelectionCountChanged(count, presenter?.isSelectable() ?: false)
    }

    override fun refreshAfterDelete() {
        bookGridAdapter.notifyDataSetChanged()
    }

    /**
     * 选择模式切换后：通知监听器，切换标题栏与选中数量显示，并更新蒙层。
     */
    override fun onEditModeChanged() {
        super.onEditModeChanged()
        listener?.onSelectModeChanged(isEditMode)

        // For example, entering edit mode with 3 selected hides the sync title, shows the
        // formatted count 3, and sends (3, canSelectAll) to the listener.
        val count = BookshelfEditSession.getSelectionCount()
        val selectCountView = requireView().findViewById<TextView>(
            R.id.select_count_view
        )
        val titleView = requireView().findViewById<SyncStateTitleView>(
            R.id.title_view
        )
        val canSelectAll = presenter?.isSelectable() ?: false
        listener?.onSelectionCountChanged(count, canSelectAll)
        if (isEditMode) {
            titleView.visibility = View.GONE
            selectCountView.visibility = View.VISIBLE
            selectCountView.text = getString(R.string.home_title_selected_count, count)
        } else {
            titleView.visibility = View.VISIBLE
            selectCountView.visibility = View.GONE
        }
        // The adapter's mask follows edit mode on both entry and exit.
        bookGridAdapter.setMaskVisible(isEditMode)
    }

    /**
     * The sort menu is built before the click listener is installed, so the first popup already
     * shows the current marks.
     */
    override fun bindTooltipAnchor(tooltip: PopMenuWindow) {
        val context = requireContext()

        buildSortMenu(context)
        tooltip.setOnItemClickListener { menu ->
            val menuId = menu.menuID
            // SELECT toggles selection mode and closes the popup; CREATE_GROUP also closes it. The
            // sort entries keep it open so the moved check mark can be seen.
            if (menuId == MenuAction.SELECT.label) {
                isEditMode = !isEditMode
                tooltip.dismiss()
            } else if (menuId == MenuAction.CREATE_GROUP.label) {
                // The group dialog is opened with no books preselected.
                CreateGroupDialog.newInstance(emptyList()).show(childFragmentManager, "3")
                tooltip.dismiss()
            } else if (menuId == MenuAction.SORT_ORDER_NUM.label) {
                // Order-number sorting puts the adapter in its edit mode, the same as
                // initPresenter does when ORDER_NUMBER is stored.
                presenter?.sortMode = BookshelfSortOrder.ORDER_NUMBER
                bookGridAdapter.setEditMode(true)
                buildSortMenu(context)
            } else if (menuId == MenuAction.SORT_CREATE_TIME.label) {
                // Leaves selection mode, then toggles direction: DESC becomes ASC, and any other
                // value, including another sort family, becomes DESC. From ORDER_NUMBER, one tap
                // gives DESC and a second gives ASC.
                isEditMode = false
                val sortMode = presenter?.sortMode
                if (sortMode == BookshelfSortOrder.CREATE_TIME_DESC) {
                    presenter?.sortMode = BookshelfSortOrder.CREATE_TIME_ASC
                } else {
                    presenter?.sortMode = BookshelfSortOrder.CREATE_TIME_DESC
                }
                buildSortMenu(context)
                bookGridAdapter.setEditMode(false)
            } else if (menuId == MenuAction.SORT_LAST_TIME.label) {
                // Same toggle rule for last-update time, but unlike the create-time branch, this
                // one leaves isEditMode unchanged.
                val sortMode = presenter?.sortMode
                if (sortMode == BookshelfSortOrder.LAST_UPDATE_TIME_DESC) {
                    presenter?.sortMode = BookshelfSortOrder.LAST_UPDATE_TIME_ASC
                } else {
                    presenter?.sortMode = BookshelfSortOrder.LAST_UPDATE_TIME_DESC
                }
                buildSortMenu(context)
                bookGridAdapter.setEditMode(false)
            }
        }
    }

    /**
     * 列表为空时隐藏更多菜单按钮与完成按钮。
     */
    override fun updateViewVisibility() {
        // An empty shelf hides both toolbar buttons. A non-empty shelf, or a missing presenter,
        // defers to the base class.
        if (presenter?.isEmpty() == true) {
            view?.findViewById<ImageView>(R.id.more)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.complete_button)?.visibility = View.GONE
        } else {
            super.updateViewVisibility()
        }
    }

    /**
     * 重新应用主题颜色与图标，并刷新菜单。
     */
    fun applyThemeColors() {
        val context = requireContext()
        if (isVisible) {
            requireActivity().run {
                DimensionUtils.setStatusBarColor(this, android.R.color.transparent)
            }
        }
        requireView().findViewById<ImageView>(
            R.id.more
        ).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.more))
        requireView().findViewById<AttractionsRecyclerView>(
            R.id.recycler_view
        ).setBackgroundColor(ContextCompat.getColor(context, R.color.dimo_background))
        requireView().findViewById<Toolbar>(
            R.id.app_tool_bar
        ).setBackgroundColor(ContextCompat.getColor(context, R.color.dimo_background))
        requireView().findViewById<TextView>(
            R.id.select_count_view
        ).setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        requireView().findViewById<View>(
            R.id.empty_main
        ).findViewById<ImageView>(
            R.id.empty_image
        ).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.empty_main))

        requireView().findViewById<SyncStateTitleView>(R.id.title_view)
            .setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        requireView().findViewById<SyncStateTitleView>(R.id.title_view)
            .setSyncBackground(ContextCompat.getColor(context, R.color.dimo_gunmetal))
        // Passes the current night-mode result to the adapter so its items can switch their look.
        if (DimensionUtils.isNightMode(context)) {
            bookGridAdapter.setNightMode(true)
        } else {
            bookGridAdapter.setNightMode(false)
        }
        requireView().findViewById<TextView>(
            R.id.edit_button
        ).setTextColor(ContextCompat.getColor(context, R.color.dimo_gunmetal))

        /* 同步更新菜单颜色。 */
        tooltip?.let { tooltip ->
            tooltip.applyTheme()
            // Only the main menu items are re-sent through updateMenu; the sort group keeps its
            // drawables until buildSortMenu runs again.
            buildMainMenuItems().forEach { tooltip.updateMenu(it) }
        }
    }

    /**
     * 设置选择监听器，在选择状态变化时回调。
     *
     * @param listener 监听器实例
     */
    fun setSelectionListener(listener: BookshelfSelectionListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's returned view is discarded; this fragment's layout is fragment_main.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            activity?.let {
                DimensionUtils.setStatusBarColor(it, android.R.color.transparent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stored in a field but not read anywhere in this class.
        rootView = requireView().findViewById<RelativeLayout>(R.id.root_view)

        val mRecycleView = requireView().findViewById<AttractionsRecyclerView>(R.id.recycler_view)
        shelfRecyclerView = mRecycleView

        // Adapter callbacks: a move is handed to presenter.moveItem and then edit mode is entered,
        // the second callback only enters edit mode, and the third reloads the book activity.
        bookGridAdapter = ShelfHeaderAdapter(
            DimensionUtils.isNightMode(requireContext()),
            { fromPos, toPos ->
                presenter?.moveItem(fromPos, toPos)
                isEditMode = true
            },
            { isEditMode = true },
            { refreshBookActivity() })
        // 申请相机权限后打开 ISBN 扫描。
        bookGridAdapter.setSearchClickListener {
            // Scan taps go through the permission requester, which starts the scanner from its
            // last callback.
            permissionsRequesterLazy.launch()
        }

        // The same touchCallback is given to ItemTouchHelper and to setupRecyclerView.
        ItemTouchHelper(bookGridAdapter.touchCallback)
            .attachToRecyclerView(mRecycleView)

        // The lambda counts header rows each time it is called: 1 for search and 1 for the banner,
        // so both shown gives 2 and a hidden banner gives 1.
        setupRecyclerView(
            {
                (if (bookGridAdapter.shouldShowSearch()) 1 else 0) +
                        (if (bookGridAdapter.hasBanner()) 1 else 0)
            },
            mRecycleView,
            bookGridAdapter.touchCallback,
        )

        // Edit mode is restored from the session flag, so a recreated view comes back in the same
        // mode, and the mask is matched to it.
        isEditMode = BookshelfEditSession.isBookEdit
        bookGridAdapter.setMaskVisible(isEditMode)

        // Positions 11 and 12 return the session's isGroupChanged and isSortChanged flags; every
        // other position is checked when its entity is in the selected UUID set.
        bookGridAdapter.updateDataSource { cacheEntity, position ->
            when (position) {
                11 -> BookshelfEditSession.isGroupChanged
                12 -> BookshelfEditSession.isSortChanged
                else -> BookshelfEditSession.getSelectedUuids().contains(cacheEntity)
            }
        }

        bookGridAdapter.setListener(this)

        mRecycleView.setAdapter(bookGridAdapter)

        /* Use empty text view. */
        mRecycleView.setEmptyView(requireView().findViewById<View>(R.id.empty_main)) {
            // Empty only counts after the first load, so the placeholder stays hidden until data
            // has arrived.
            bookGridAdapter.isEmpty() && dataLoaded
        }

        (mRecycleView.layoutManager as? GridLayoutManager)?.let { manager ->
            val spanCount = manager.spanCount
            // spanCount is captured once and each position's span size comes from the adapter;
            // changing the layout's span count later would not update this value.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    bookGridAdapter.getSpanSize(position, spanCount)
            }
        }

        val clipboardView = requireView().findViewById<ClipboardContainerView>(R.id.clipboard_view)
        setClipboardView(clipboardView)

        requireView().findViewById<Toolbar>(R.id.app_tool_bar).title = ""

        val completeButton = requireView().findViewById<TextView>(R.id.complete_button)
        val moreButton = requireView().findViewById<ImageView>(R.id.more)
        bindCompleteAndMenu(completeButton, moreButton)
        view.findViewById<View>(R.id.create_book)
            .setDebouncedClickListener { openSearch() }

        // The timeout is set through the global RefreshSettings before the refresh listeners are
        // attached.
        RefreshSettings.get().setTimeout(10000L)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        // Pull-down starts a sync; pull-up is finished at once. Auto load-more is off and both
        // drag rates are capped at 1.
        refreshLayout.setOnRefreshListener { onSyncRefresh() }
        refreshLayout.setOnLoadMoreListener { onSyncLoadMore() }
        refreshLayout.setEnableOverScrollDrag(true)
        refreshLayout.setHeaderMaxDragRate(1f)
        refreshLayout.setFooterMaxDragRate(1f)
        refreshLayout.setEnableAutoLoadMore(false)
        // Sets the title's initial state, because the broadcast receiver is not registered until
        // onResume.
        updateSyncState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initPresenter() {
        super.initPresenter()
        refreshList()
        // The adapter's edit mode is on only when ORDER_NUMBER is the current sort, matching the
        // order-number branch of the menu handler.
        bookGridAdapter.setEditMode(presenter?.sortMode == BookshelfSortOrder.ORDER_NUMBER)
    }

    override fun onDataChanged(helper: ObjectChangeSet?) {
        // If the shelf becomes empty during edit mode, edit mode is exited only while the fragment
        // is visible; a hidden fragment keeps it.
        if (presenter?.isEmpty() == true && isEditMode) {
            if (isVisible) {
                // 列表为空时退出编辑模式.
                isEditMode = false
            }
        }
        super.onDataChanged(helper)
    }

    override fun onTotalChanged(text: String) {
        // A missing presenter counts as empty here (null != false), so the footer is hidden.
        if (presenter?.isEmpty() != false) {
            requireView().findViewById<HomeStatisticsFooter>(
                R.id.statistics_footer_view
            ).visibility = View.GONE
        } else {
            requireView().findViewById<HomeStatisticsFooter>(
                R.id.statistics_footer_view
            ).visibility = View.VISIBLE
        }
        // The text is updated even while the footer is hidden, so it is already current when the
        // footer is shown again.
        requireView().findViewById<HomeStatisticsFooter>(
            R.id.statistics_footer_view
        ).text = text
    }
}
