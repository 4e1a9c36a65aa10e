/*
 * Shows a share screen for one text card. The card content comes either from a JSON extra or from
 * a Note looked up in Realm by uuid, and it is wrapped in a ShareCardManager. The card is drawn
 * into an off-screen TextCardView 414dp wide, and that view is captured as a bitmap into the
 * visible ImageView. A two-page pager holds the style menu (category and style lists) and the
 * platform picker. Both list adapters read the presenter's currentItem (the style being browsed)
 * and selectedItem (the style that is applied), so the presenter must exist before the adapters
 * and menu are built.
 */
package dalvotia.share

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.google.gson.Gson
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.activityStorageRequest
import com.squareup.picasso.Target
import com.suke.widget.SwitchButton
import jp.wasabeef.blurry.Blurry
import permissions.dispatcher.ktx.PermissionsRequester
import platform.DimensionUtils
import sh.dimo.textcard.TextCardView
import dalvotia.app.AuthorFormatter
import dalvotia.app.R
import sh.tyy.dalvotia.alertdialog.showTextCardStyleLockAlert
import sh.tyy.dalvotia.database.DatabaseProvider
import sh.tyy.dalvotia.database.Note
import dalvotia.app.getImageUri
import sh.tyy.dalvotia.product.ProductLauncher
import sh.tyy.dalvotia.settings.InvitationWebActivity
import sh.tyy.dalvotia.trdsdk.StatisticsTracker
import sh.tyy.dalvotia.util.GestureClickHolder
import sh.tyy.tycore.viewpager.NonSwipeableViewPager

/**
 * 分享页
 */
class ShareActivity : BaseShareActivity() {

    /**
     * Lateinit, assigned in onCreate only when card content was found; otherwise the activity
     * finishes before anything reads it.
     */
    private lateinit var presenter: ShareCardManager
    private lateinit var styleAdapter: RecyclerView.Adapter<StyleViewHolder>
    private lateinit var categoryAdapter: RecyclerView.Adapter<CategoryViewHolder>
    /**
     * Flipped on every refreshPreviewImage call so that only every other call captures a bitmap.
     */
    private var drawToggle = false
    /**
     * Never given a parent here: updatePreview measures and lays it out by hand so that
     * captureView has a size to draw.
     */
    private lateinit var previewView: TextCardView
    private var drawListener: ViewTreeObserver.OnDrawListener? = null

    private lateinit var menuView: ShareMenuView
    private lateinit var menuPlatformView: SharePlatformView

    private var permissionsRequester: PermissionsRequester? = null

    private var previewJob: Target? = null
    /**
     * Rebinds every style cell on the user-info broadcast, so each cell re-reads
     * presenter.isLocked; it is registered in onResume and unregistered in onPause.
     */
    private val userInfoReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "sh.tyy.dalvotia.broadcast.userinfo.changed" -> {
                    styleAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Closes with the same fade transition as the close button.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        // Must run before the dpToPx calls below.
        DimensionUtils.init(this)
        applyNavigationBarColor(
            findCachedView(R.id.root_view) as RelativeLayout,
            ContextCompat.getColor(this, R.color.dimoDetailBackground)
        )

        previewView = TextCardView(this).apply {
            visibility = View.INVISIBLE
            layoutParams = ViewGroup.LayoutParams(
                DimensionUtils.dpToPx(414),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        drawListener = ViewTreeObserver.OnDrawListener {
            refreshPreviewImage()
        }

        // A non-empty JSON payload takes precedence; only without it is the note uuid used, and a
        // missing uuid becomes an empty string.
        val payload = intent.getStringExtra(CARD_CONTENT_EXTRA) ?: ""
        if (payload.isNotEmpty()) {
            // 直接传过来的content内容
            val content = Gson().fromJson(payload, CardContent::class.java)
            presenter = ShareCardManager(content, this)
        } else {
            // 根据Note的uuid查出Note并转换为content
            val noteUUID = intent.getStringExtra(NOTE_UUID_EXTRA) ?: ""
            // The note is read inside use, while the Realm instance is open, and the instance is
            // closed when the block ends.
            DatabaseProvider.openRealm().use { realm ->
                val note: Note? = realm.where(Note::class.java).equalTo(Note::uuid.name, noteUUID).findFirst()
                if (note != null) {
                    // Names of the first book's authors, with null names turned into empty strings
                    // and then formatted; the result is null when the note has no book.
                    val author = note.books?.first(null)?.peekAuthors()?.map {
                        it.name ?: ""
                    }?.let {
                        AuthorFormatter.formatAuthors(it)
                    }

                    // Arguments in order: the note text, its experience text, the first book's
                    // title, the formatted authors and the image uri as a string.
                    val card = CardContent(
                        note.content,
                        note.experience,
                        note.books?.first(null)?.peekTitle(),
                        author,
                        note.getImageUri()?.toString()
                    )
                    presenter = ShareCardManager(card, this)
                }
            }
        }

        // Reached without a presenter when the payload is empty and no note matches the uuid;
        // everything below depends on the presenter.
        if (!::presenter.isInitialized) {
            finish()
            return
        }

        // 卡片的各个分类
        categoryAdapter = object : RecyclerView.Adapter<CategoryViewHolder>() {
            override fun getItemCount(): Int {
                return presenter.getCategoryCount()
            }

            override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
                holder.text = TextCardStyle.styles[position].getDisplayName(this@ShareActivity)
                holder.isSelected = presenter.currentItem.category == position
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
                val itemView = LayoutInflater.from(this@ShareActivity)
                    .inflate(R.layout.share_textcard_item_category, parent, false)
                return CategoryViewHolder(itemView, resources)
            }
        }

        // 分享某类卡片的各个样式
        styleAdapter = object : RecyclerView.Adapter<StyleViewHolder>() {
            override fun getItemCount(): Int {
                return presenter.getStyleCount(presenter.currentItem.category)
            }

            override fun onBindViewHolder(holder: StyleViewHolder, position: Int) {
                val item = ShareCardManager.ShareItem(presenter.currentItem.category, position)
                val card = presenter.findCard(item)
                holder.bindImage(card?.style?.getIconResourceId(this@ShareActivity))
                holder.isSelected = (presenter.selectedItem.category == presenter.currentItem.category) &&
                    (presenter.currentItem.style == position)
                holder.isLocked = presenter.isLocked(item)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StyleViewHolder {
                val itemView = LayoutInflater.from(this@ShareActivity)
                    .inflate(R.layout.share_textcard_item_style, parent, false)
                return StyleViewHolder(itemView, resources)
            }
        }

        // Needs both adapters, which were created just above.
        setupMenu()

        // Uses a blurred copy of the companion's cachedBitmap as the background when one is set
        // (radius 8, sampling 8, tinted, built asynchronously); otherwise the default drawable is
        // used.
        var defaultBlur = false
        cachedBitmap?.let {
            Blurry.with(this)
                .radius(8)
                .sampling(8)
                .color(ContextCompat.getColor(this, R.color.share_activity_blur_color))
                .async()
                .from(it)
                .into(findCachedView(R.id.background_image_view) as ImageView)
            defaultBlur = true
        }

        if (!defaultBlur) {
            (findCachedView(R.id.background_image_view) as ImageView).let { iv ->
                iv.setImageDrawable(resources.getDrawable(R.drawable.share_activity_default_bg))
            }
        }

        (findCachedView(R.id.close_button) as ImageView).setOnClickListener(::onCloseClicked)
        // First render of the preview, using the initial selectedItem.
        updatePreview()
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver)
        super.onPause()
    }

    override fun onResume() {
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(
            userInfoReceiver, IntentFilter("sh.tyy.dalvotia.broadcast.userinfo.changed")
        )
        super.onResume()
    }

    /**
     * Builds the two pager pages: the style menu at position 0 and the platform picker at position
     * 1.
     */
    private fun setupMenu() {
        menuView = ShareMenuView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            setCategoryAdapter(categoryAdapter)
            setStyleAdapter(styleAdapter)

            // 留白卡片有开关
            setEnabledExperienceSwitch(presenter.isContentEmpty())
            if (presenter.isContentEmpty()) {
                setCheckedExperienceSwitch(previewView.experienceEnable)
            } else {
                setCheckedExperienceSwitch(false)
            }
            setExperienceSwitchCheckedListener(::onExperienceSwitchChanged)

            setCategoryItemClickListener(object : GestureClickHolder.OnItemClickListener {
                override fun onItemClick(v: View, position: Int, x: Float, y: Float) {
                    // Tapping the category already being browsed does nothing. Otherwise the style
                    // index carries over into the new category, but selectedItem and the preview
                    // stay unchanged until a style is tapped.
                    if (presenter.currentItem.category == position) {
                        return
                    }
                    val style = presenter.currentItem.style
                    presenter.currentItem = ShareCardManager.ShareItem(position, style)
                    categoryAdapter.notifyDataSetChanged()
                    styleAdapter.notifyDataSetChanged()
                    if (presenter.selectedItem.category == presenter.currentItem.category) {
                        // 已选样式属于当前分类时滚动到该样式
                        menuView.scrollStyleTo(presenter.selectedItem.style)
                    } else {
                        menuView.scrollStyleToTop()
                    }

                    menuView.currentMenu = ShareMenuView.ShareMenuTab.STYLE
                }

                override fun onItemLongClick(v: View?, position: Int) {}
            })
            setStyleItemClickListener(object : GestureClickHolder.OnItemClickListener {
                override fun onItemClick(v: View, position: Int, x: Float, y: Float) {
                    // The tap is ignored only when it repeats the current style inside the
                    // selected category. For example, with the selection at (0,3), browsing
                    // category 1 carries currentItem to (1,3), and tapping 3 still selects (1,3).
                    if (presenter.currentItem.style == position) {
                        if (presenter.currentItem.category == presenter.selectedItem.category) {
                            return
                        }
                    }

                    presenter.currentItem = ShareCardManager.ShareItem(presenter.currentItem.category, position)
                    // Browsing and selection become the same item, and the preview is rebuilt from
                    // the new selection.
                    presenter.selectedItem = presenter.currentItem
                    styleAdapter.notifyDataSetChanged()
                    refreshPreview()
                }

                override fun onItemLongClick(v: View?, position: Int) {}
            })
            setShareButtonClickListener(this@ShareActivity::onShareClicked)
        }

        menuPlatformView = SharePlatformView(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }.apply {
            setOnCancelClickListener(::onCancelClicked)
            setPlatformClickListener(object : SharePlatformView.PlatformClickListener {
                override fun onPlatformClick(platform: SharePlatformView.Platform) {
                    // Every listed platform takes the same permission-then-share path; any other
                    // value is ignored.
                    when (platform) {
                        SharePlatformView.Platform.WECHAT_FRIEND,
                        SharePlatformView.Platform.WECHAT_TIMELINE,
                        SharePlatformView.Platform.WEIBO -> {
                            launchPlatformShare(platform)
                        }

                        SharePlatformView.Platform.PHOTO_LIBRARY -> {
                            launchPlatformShare(platform)
                        }

                        SharePlatformView.Platform.QQ -> {
                            launchPlatformShare(platform)
                        }

                        SharePlatformView.Platform.OTHER -> {
                            launchPlatformShare(platform)
                        }

                        else -> {
                        }
                    }
                }
            })
        }

        (this@ShareActivity.findCachedView(R.id.menu_group_view) as NonSwipeableViewPager)
            .setAdapter(object : PagerAdapter() {
                override fun getCount(): Int {
                    return 2
                }

                override fun isViewFromObject(view: View, `object`: Any): Boolean {
                    return view == `object`
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    val view = when (position) {
                        1 -> menuPlatformView
                        else -> menuView
                    }
                    container.addView(view)
                    return view
                }

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    container.removeView(`object` as View)
                }
            })
    }

    /**
     * A locked selection opens the lock alert instead of the platform page. Its first callback
     * does nothing, its second opens the product screen, and its third reports the event and opens
     * the invitation page.
     */
    private fun onShareClicked(v: View) = with(presenter) {
        if (isLocked(selectedItem)) {
            DialogStyleFactory.showTextCardStyleLockAlert(this@ShareActivity, {}, {
                ProductLauncher.start(this@ShareActivity, isPresent = true)
            }, {
                StatisticsTracker.reportIntoInvitation()
                val intent = Intent(this@ShareActivity, InvitationWebActivity::class.java)
                startActivity(intent)
            })
        } else {
            with(findCachedView(R.id.menu_group_view) as NonSwipeableViewPager) {
                // Animates to the platform picker page.
                setCurrentItem(1, true)
            }
        }
    }

    private fun onCancelClicked(v: View) {
        with(findCachedView(R.id.menu_group_view) as NonSwipeableViewPager) {
            // Returns to the style menu page.
            setCurrentItem(0, true)
        }
    }

    /**
     * Sets the preview's experience flag and gives haptic feedback even when the system setting
     * turns it off. The preview is re-rendered only for empty content, the only case where the
     * switch is enabled.
     */
    private fun onExperienceSwitchChanged(switchButton: SwitchButton, isChecked: Boolean) {
        previewView.experienceEnable = isChecked
        switchButton.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        if (presenter.isContentEmpty()) {
            updatePreview()
        }
    }

    /**
     * Only the third callback shares; the other two are empty, so a declined permission ends
     * silently. The requester is kept in a field and then launched.
     */
    private fun requestPermissionThenShare(platform: SharePlatformView.Platform) {
        permissionsRequester = activityStorageRequest(
            getString(R.string.talribex_permission_usage_save_share_images),
            { },
            { },
            {
                sharePlatform(platform)
            }
        )
        permissionsRequester?.launch()
    }

    private fun launchPlatformShare(platform: SharePlatformView.Platform) {
        requestPermissionThenShare(platform)
    }

    private fun sharePlatform(platform: SharePlatformView.Platform) {
        shareToPlatform(platform)
    }

    /**
     * Captures the off-screen preview as it currently stands, reports the platform with the
     * selected style's identifier (null if no card is found), and hands the bitmap to the base
     * class's shareImage.
     */
    private fun shareToPlatform(platform: SharePlatformView.Platform) {
        val bitmap = captureView(previewView)
        val styleIdentifier = presenter.findCard(presenter.selectedItem)?.style?.identifier
        StatisticsTracker.reportShare(platform, styleIdentifier)
        super.shareImage(bitmap, platform)
    }

    private fun refreshPreview() = updatePreview()

    /**
     * Example: for calls 1, 2, 3 and 4, the bitmap is captured on calls 1 and 3, and calls 2 and 4
     * only reset the toggle.
     */
    private fun refreshPreviewImage() {
        // 每两次绘制只刷新一次预览图
        if (drawToggle) {
            drawToggle = false
            return
        }
        drawToggle = true

        (findCachedView(R.id.image_view) as ImageView).setImageBitmap(captureView(previewView))
    }

    private fun onCloseClicked(v: View) {
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Applies the selected card's style, then binds the content. Once binding reports back, the
     * view is measured at exactly 414dp wide with an unbounded height, laid out at the origin and
     * captured into the visible ImageView. The Picasso Target returned by bindContent is stored in
     * previewJob.
     */
    private fun updatePreview() {
        previewView.style = presenter.findCard(presenter.selectedItem)
        previewJob = previewView.bindContent(presenter.pickContent()) {
            val widthSpec = View.MeasureSpec.makeMeasureSpec(DimensionUtils.dpToPx(414), View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            previewView.measure(widthSpec, heightSpec)
            previewView.layout(0, 0, previewView.measuredWidth, previewView.measuredHeight)

            (findCachedView(R.id.image_view) as ImageView).setImageBitmap(captureView(previewView))
        }
    }

    /**
     * cachedBitmap lives in the companion, so it is shared by every instance and read in onCreate
     * to build the blurred background.
     */
    companion object {
        const val TAG = "ShareActivity"
        const val CARD_CONTENT_EXTRA = "CardContent"
        const val NOTE_UUID_EXTRA = "NoteUUID"

        /** 预设模糊背景用 */
        var cachedBitmap: Bitmap? = null
    }

    /**
     * Caches view lookups by id for findCachedView.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Only non-null results are stored, so an id that is not found is looked up again on every
     * call.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }

    /**
     * Empties the cache, so later calls look the views up again.
     */
    fun clearViewCache() {
        viewCache.clear()
    }
}
