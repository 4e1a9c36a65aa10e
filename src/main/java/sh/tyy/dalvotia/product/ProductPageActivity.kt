/*
 * Abstract base for the product purchase page. It loads the product list and any active sale from
 * a UserProductStore. When auto-open is on, a sale exists and the user is not a permanent VIP, it
 * leaves for the sale page instead of rendering. Otherwise it shows either the sale activity card
 * or the buy card, swapping them in animateCards. The scroll view's bottom margin follows the
 * visible floating card and the window's bottom inset, and is recomputed from layout and inset
 * callbacks. onUserInfoChanged sets the header for the VIP state, night-mode changes recolor the
 * cards, subclasses do the actual payment in startPayment, and the nested ProductAdapter binds
 * product cells whose prices are integer hundredths of the currency unit.
 */
package sh.tyy.dalvotia.product

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Outline
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.talribex.dimo.logo.DimoLogoView
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.web.WebActivity
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import platform.DimensionUtils
import dalvotia.app.ProductActivityCardView
import dalvotia.app.ProductBuyCardView
import dalvotia.app.ProductHeaderView
import dalvotia.app.R
import dalvotia.app.RedeemActivity
import sh.tyy.dalvotia.product.picker.PayWay
import sh.tyy.dalvotia.service.model.BookingSale
import sh.tyy.dalvotia.service.model.FlashSale
import sh.tyy.dalvotia.service.model.Product
import sh.tyy.dalvotia.usercenter.R as UserCenterR
import sh.tyy.dalvotia.usercenter.UserCenterManager
import sh.tyy.dalvotia.usercenter.model.Gender
import sh.tyy.dalvotia.usercenter.model.VIPType
import sh.tyy.tycore.common.dismissSafely
import sh.tyy.tycore.common.showSafely

/**
 * ProductPageActivity 产品页通用基类
 */
abstract class ProductPageActivity<T : BasePayProvider> : BaseProductActivity<T>() {
    companion object {
        /**
         * Intent extra keys read in onCreate. When an extra is absent, getBooleanExtra falls back
         * to true for both flags.
         */
        const val EXTRA_IS_PRESENT = "isPresent"

        const val EXTRA_AUTO_OPEN_SALE_ACTIVITY = "isAutoOpenSaleActivity"

        const val TAG = "Product"

    }

    /**
     * Set from EXTRA_IS_PRESENT in onCreate. When true, both the back key and the close button
     * follow finish() with the dismiss exit animation.
     */
    private var presentAnimationEnabled: Boolean = true

    /**
     * Set from EXTRA_AUTO_OPEN_SALE_ACTIVITY. When true, fetchProducts hands off to the sale page
     * for non-permanent VIPs, and shouldAutoOpenSale always answers false.
     */
    private var autoOpenSaleActivity: Boolean = true
    /**
     * Holds both the fetched product response and the active sale. Several methods call
     * getActiveSale again after the fetch has completed, so they all read the same stored sale.
     */
    private val saleActivityStore = UserProductStore()
    /**
     * Ids of sales the user closed or saw expire on this page. The set lives only in memory, so a
     * new instance of the activity starts empty and shows the card again.
     */
    private val dismissedActivityIds = mutableSetOf<String>()

    /** 卡片阴影高度与阴影 Y 偏移之和, 计算底边距时从卡片高度中扣除 */
    private val bottomShadowOffset: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.product_bottom_view_shadow_height) +
            resources.getDimensionPixelSize(R.dimen.product_bottom_view_shadow_offset_y)
    }

    /**
     * Last night-mode value applied. It starts as null, so the first non-null value passed to
     * applyNightMode always triggers a recolor.
     */
    private var nightModeValue: Boolean? = null

    override val helpView: View
        get() = findViewById<TextView>(R.id.help_text_view)

    /**
     * The base request runs first, then products and sale state are reloaded. Each reload shows
     * its own HUD dialog.
     */
    override fun requestProduct(productId: String) {
        super.requestProduct(productId)
        fetchProducts()
    }

    /**
     * 重新计算 ScrollView 的底边距, 在卡片布局或窗口 insets 变化后调用
     *
     * 底边距 = 底部浮动卡片高度 - 卡片阴影偏移, 控制主内容区域滚动到卡片上方
     */
    private fun updateScrollViewMargin() {
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        val layoutParams = scrollView.layoutParams as ViewGroup.MarginLayoutParams
        // The activity card wins when both cards are visible. Example: activity card 300px high
        // and bottomShadowOffset 20px gives a 280px margin, whatever the buy card's height.
        val bottomMargin = if (findViewById<ProductActivityCardView>(R.id.product_activity_card_view).visibility == View.VISIBLE) {
            // 存在活动卡片, 使用活动卡片的高度作为底边距
            findViewById<ProductActivityCardView>(R.id.product_activity_card_view).height - bottomShadowOffset
        } else if (findViewById<ProductBuyCardView>(R.id.product_buy_card_view).visibility == View.VISIBLE) {
            // 存在购买卡片, 使用购买卡片的高度作为底边距
            findViewById<ProductBuyCardView>(R.id.product_buy_card_view).height - bottomShadowOffset
        } else {
            // 不存在任何浮动卡片, 如果存在底部嵌入虚拟键的 padding,则不需要额外的底边距
            if (bottomInset > 0) 0 else DimensionUtils.dpToPx(32)
        }
        // Setting layoutParams requests a layout, and that fires the global layout listeners added
        // in onCreate, which call this method again. This early return is what stops that cycle
        // once the margin is stable.
        if (layoutParams.bottomMargin == bottomMargin) {
            return
        }
        layoutParams.bottomMargin = bottomMargin
        scrollView.layoutParams = layoutParams
    }

    /** 请求产品商品信息并渲染商品卡片与活动卡片 */
    private fun fetchProducts() {
        val progressDialog = DimoLogoView.createHudDialog(this)
        progressDialog.showSafely()
        // The placeholder card stays visible and the real buy card stays hidden until the success
        // callback swaps them.
        findViewById<View>(R.id.empty_product_bug_card).visibility = View.VISIBLE
        findViewById<View>(R.id.product_bug_card).visibility = View.GONE
        // The first lambda handles a successful response and the second handles an error. Only one
        // of them dismisses the HUD on any given path.
        saleActivityStore.fetch({ fetchResponse ->
            val saleActivity = saleActivityStore.getActiveSale()
            // Permanent VIPs are never redirected. When the redirect happens, all card rendering
            // below is skipped.
            if (saleActivity != null && UserCenterManager.vipType != VIPType.PERMANENT && autoOpenSaleActivity) {
                // 启动指定活动
                progressDialog.dismissSafely()
                openSaleActivity()
                return@fetch
            }
            val products: List<Product> = fetchResponse.products

            // 活动提示卡片
            findViewById<ProductActivityCardView>(R.id.product_activity_card_view).saleActivity = saleActivity
            // A sale reaching this line means auto-open is off or the user is a permanent VIP, so
            // shouldAutoOpenSale decides whether the card appears. For a permanent VIP it always
            // returns false.
            animateCards(saleActivity != null && shouldAutoOpenSale())

            progressDialog.dismissSafely()
            findViewById<View>(R.id.empty_product_bug_card).visibility = View.GONE
            findViewById<View>(R.id.product_bug_card).visibility = View.VISIBLE

            // The log reads the ocrCount and availableDays fields of the response info, so both
            // must be present on every success response.
            Log.i(TAG, "fetch products: "+ fetchResponse+", ocrCount: "+ fetchResponse.info.ocrCount + ", availableDays: "+fetchResponse.info.availableDays )

            // 产品购买卡片
            val productBuyCardView = findViewById<ProductBuyCardView>(R.id.product_buy_card_view)
            // The list is assigned before onItemClick receives the response's default product id.
            productBuyCardView.products = products
            productBuyCardView.onItemClick(fetchResponse.defaultProductId)
        }, { error ->
            progressDialog.dismissSafely()
            // On failure only the HUD is dismissed. The placeholder card remains until a retry
            // succeeds.
            Log.e(TAG, "fetch products error: " + error.getLocalizedMessage())

            showNetworkErrorDialog()
        })
    }

    /** 判断是否可以展示活动提示卡片 */
    private fun shouldAutoOpenSale(): Boolean {
        // The checks run in order. A permanent VIP gets false. Auto-open on gets false. No active
        // sale gets true. Otherwise the result is true unless that sale's id is in
        // dismissedActivityIds. Example: auto-open off and sale "A" closed earlier gives false.
        if (UserCenterManager.vipType == VIPType.PERMANENT) {
            return false
        }
        // With auto-open, an active sale has already opened its page, so no card is shown.
        if (autoOpenSaleActivity) {
            return false
        }
        // 用户已关闭过的活动不再自动展示
        val latestActivity = saleActivityStore.getActiveSale() ?: return true
        return !dismissedActivityIds.contains(latestActivity.id)
    }

    /** 根据当前活动类型启动对应的活动页面并关闭当前产品页 */
    private fun openSaleActivity() {
        // Without an active sale nothing happens. Only FlashSale and BookingSale start a page, and
        // for those finish() removes this product page from the back stack.
        val saleActivity = saleActivityStore.getActiveSale() ?: return
        if (saleActivity is FlashSale) {
            FlashSaleActivity.start(this, saleActivity.id)
            finish()
        } else if (saleActivity is BookingSale) {
            BookingSaleActivity.start(this, saleActivity.id)
            finish()
        }
    }

    /**
     * 切换活动提示和产品购买的面板
     */
    private fun animateCards(present: Boolean) {
        // Both animations are loaded fresh on each call, so fillAfter changes never carry over
        // between calls.
        val presentAnimation = AnimationUtils.loadAnimation(this, R.anim.dimo_present)
        val dismissAnimation = AnimationUtils.loadAnimation(this, R.anim.dimo_dismiss)
        if (present) {
            // The visibility guard makes repeated calls with the same flag no-ops. Only the
            // activity card's visibility changes. The buy card keeps its visibility and relies on
            // fillAfter to stay in its animated end state, which is why updateScrollViewMargin
            // checks the activity card first.
            if (findViewById<ProductActivityCardView>(R.id.product_activity_card_view).visibility == View.GONE) {
                findViewById<View>(R.id.product_activity_card_view).startAnimation(presentAnimation)
                dismissAnimation.fillAfter = true
                findViewById<View>(R.id.product_buy_card_view).startAnimation(dismissAnimation)
                findViewById<View>(R.id.product_activity_card_view).visibility = View.VISIBLE
            }
        } else {
            if (findViewById<ProductActivityCardView>(R.id.product_activity_card_view).visibility == View.VISIBLE) {
                findViewById<View>(R.id.product_activity_card_view).startAnimation(dismissAnimation)
                presentAnimation.fillAfter = true
                findViewById<View>(R.id.product_buy_card_view).startAnimation(presentAnimation)
                findViewById<View>(R.id.product_activity_card_view).visibility = View.GONE
            }
        }
    }


    /** 网络错误时, 弹出提示框等待用户选择重试或退出 */
    private fun showNetworkErrorDialog() {
        val builder = DialogStyleFactory.createBuilder(this)
        builder.setMessage(getString(R.string.network_error))
        builder.setPositiveButton(getString(R.string.retry)) { dialog: DialogInterface?, which: Int -> this.fetchProducts() }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog: DialogInterface?, which: Int -> this.finish() }
        // The dialog is not cancelable, so the user must choose. Retry calls fetchProducts, which
        // shows a new HUD; cancel closes the page.
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.showSafely()
    }

    /** 用户信息变更：响应 VIP 状态更新头部样式和可见性 */
    override fun onUserInfoChanged() {
        // 当前用户是否为 VIP
        val isVip: Boolean = UserCenterManager.isVip
        // There are three layouts. A permanent VIP gets an image header and no cards. A
        // subscription VIP gets an image plus the expiry header. A non-VIP gets the plain product
        // header.
        if (isVip) {
            if (UserCenterManager.vipType == VIPType.PERMANENT) {
                // 终身会员
                findViewById<View>(R.id.product_header_image_view).visibility = View.VISIBLE
                // The header image height comes from the permanent-member dimension. The
                // subscription branch below uses its own height for the same view.
                findViewById<View>(R.id.product_header_image_view).layoutParams.height = resources.getDimension(R.dimen.product_header_image_view_permanent_member_height).toInt()
                val gender = UserCenterManager.getGender()
                val imageRes: Int = when (gender) {
                    Gender.MALE -> {
                        R.drawable.permanent_member_image_male
                    }

                    Gender.FEMALE -> {
                        R.drawable.permanent_member_image_female
                    }

                    // OTHER and an unknown gender both use the female image.
                    Gender.OTHER, null -> {
                        R.drawable.permanent_member_image_female
                    }
                }
                val imageView = findViewById<ImageView>(R.id.product_header_image_view)
                imageView.setImageDrawable(ContextCompat.getDrawable(this, imageRes))
                findViewById<View>(R.id.scroll_view_background).visibility = View.INVISIBLE
                findViewById<View>(R.id.vip_header).visibility = View.GONE
                findViewById<View>(R.id.product_header).visibility = View.VISIBLE
                // Both floating cards are hidden here. updateScrollViewMargin therefore falls back
                // to the inset rule at the end of this method.
                findViewById<View>(R.id.product_buy_card_view).visibility = View.GONE
                findViewById<View>(R.id.product_activity_card_view).visibility = View.GONE

                // 终身会员的头部标题
                val productHeaderView = findViewById<ProductHeaderView>(R.id.product_header)
                productHeaderView.mainTitle = getString(R.string.vip_permanent_header_title)
                productHeaderView.subTitle = getString(R.string.vip_permanent_header_subtitle)

                // 购买卡片已隐藏, 调整头部区域的内边距
                val rootView = findViewById<LinearLayout>(R.id.product_header_root_view)
                // The 60dp bottom padding replaces the space the hidden buy card would otherwise
                // leave.
                rootView.setPadding(
                    0, 0, 0, DimensionUtils.dpToPx(60)
                )
                val headerView = findViewById<ProductHeaderView>(R.id.product_header)
                headerView.setPadding(0, 0, 0, 0)

                // 根视图背景换为 vip_tint_bg
                val rootViewHost = findViewById<RelativeLayout>(R.id.root_view)
                val vipBgColor = ContextCompat.getColor(this, R.color.vip_tint_bg)
                // This is the same helper onCreate uses, here with the VIP tint color.
                // refreshCardColors later uses product_page_bg for this case.
                applyNavigationBarColor(rootViewHost, vipBgColor)
            } else {
                // This is the subscription VIP branch.
                findViewById<View>(R.id.scroll_view_background).visibility = View.VISIBLE

                // 订阅会员的头部内容
                val imageView = findViewById<ImageView>(R.id.product_header_image_view)
                imageView.visibility = View.VISIBLE
                imageView.layoutParams.height = resources.getDimension(R.dimen.product_header_image_view_subscription_member_height).toInt()
                imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.subscription_success_image))

                val vipHeaderView = findViewById<View>(R.id.vip_header)
                vipHeaderView.visibility = View.VISIBLE
                findViewById<ProductHeaderView>(R.id.product_header).visibility = View.GONE
                val user = UserCenterManager.user
                // vipExpire 以秒为单位
                val expireDate: Date? = user?.vipExpire?.let { timestamp -> Date(timestamp.toLong() * 1000) }
                if (expireDate != null) {
                    val expireDateText = vipHeaderView.findViewById<TextView>(R.id.expire_text_view)
                    // The date uses the device's default locale. If no expiry exists, the text
                    // view keeps its existing content.
                    expireDateText.setText(SimpleDateFormat("yyyy.MM.dd").format(expireDate))
                }

                // The cards are re-evaluated with the same rule as in fetchProducts, because a
                // user info change can arrive after the fetch.
                animateCards(saleActivityStore.getActiveSale() != null && shouldAutoOpenSale())
            }
        } else {
            // This is the non-VIP branch. Card visibility is left as fetchProducts and
            // animateCards set it.
            findViewById<View>(R.id.scroll_view_background).visibility = View.VISIBLE

            findViewById<View>(R.id.product_header).visibility = View.VISIBLE
            findViewById<View>(R.id.product_header_image_view).visibility = View.GONE
            findViewById<View>(R.id.vip_header).visibility = View.GONE
        }

        // The margin is recomputed right away after the visibility changes. The global layout
        // listeners also call it after the next layout pass.
        updateScrollViewMargin()
    }


    /** 退出键点击处 */
    override fun onBackPressed() {
        // The enter animation is 0 and the exit animation plays only when the page was presented.
        finish()
        if (presentAnimationEnabled) {
            overridePendingTransition(0, R.anim.dimo_dismiss)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // applyNightMode ignores unchanged values, so configuration changes that do not affect
        // night mode cause no recolor.
        applyNightMode(DimensionUtils.isNightMode(this))
    }

    /** 监听 appearance.changed 广播, 刷新夜间模式相关的配色 */
    private val appearanceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The receiver is registered with a filter for this action only. The check guards
            // against any other intent reaching onReceive.
            if (intent?.action == "sh.tyy.dalvotia.appearance.changed") {
                applyNightMode(DimensionUtils.isNightMode(this@ProductPageActivity))
            }
        }
    }

    /**
     * Bottom system window inset in pixels. It stays 0 until the first insets dispatch, so before
     * then a page with no card gets the 32dp margin.
     */
    private var bottomInset = 0

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置状态栏颜色与浅色状态栏
        DimensionUtils.setStatusBarColor(this, R.color.product_page_bg)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DimensionUtils.setLightStatusBar(this, true)
        }

        // The layout must be set before any findViewById below. Every later step in onCreate
        // depends on these views.
        setContentView(R.layout.activity_product)

        // The flag is read before fetchProducts starts, so the fetch callbacks see the intent's
        // value.
        autoOpenSaleActivity = getIntent().getBooleanExtra(EXTRA_AUTO_OPEN_SALE_ACTIVITY, true)

        // 设置根视图背景色
        val rootViewHost = findViewById<RelativeLayout>(R.id.root_view)
        val vipBgColor = ContextCompat.getColor(this, R.color.vip_bottom_pay_page_bg)
        applyNavigationBarColor(rootViewHost, vipBgColor)

        // 监听 appearance.changed 广播
        LocalBroadcastManager.getInstance(this).registerReceiver(appearanceReceiver, IntentFilter("sh.tyy.dalvotia.appearance.changed"))

        // 是否以 present 方式展示, 关闭时使用对应的退出动画
        presentAnimationEnabled = getIntent().getBooleanExtra(EXTRA_IS_PRESENT, true)

        // 绑定关闭按钮
        findViewById<View>(R.id.close_button).setOnClickListener(View.OnClickListener { v: View? ->
            finish()
            if (presentAnimationEnabled) {
                overridePendingTransition(0, R.anim.dimo_dismiss)
            }
        })

        // The redeem-code screen opens from here, where a user looks for VIP.
        findViewById<View>(R.id.redeem_text_view).setOnClickListener { startActivity(Intent(this, RedeemActivity::class.java)) }

        // 获取商品列表
        fetchProducts()

        // 产品购买卡片
        val buyCardView = findViewById<ProductBuyCardView>(R.id.product_buy_card_view)
        // The two links open WebActivity with a "url" extra. Payment confirmation goes only
        // through the abstract startPayment.
        buyCardView.setProductBuyCardViewListener(object : ProductBuyCardView.ProductBuyCardViewListener {
            override fun onCloseAutomaticSubscription() {
                val intent = Intent(this@ProductPageActivity, WebActivity::class.java)
                intent.putExtra("url", UserCenterManager.wechatArticleUri.toString())
                startActivity(intent)
            }

            override fun onSubscriptionServiceClick() {
                val intent = Intent(this@ProductPageActivity, WebActivity::class.java)
                intent.putExtra("url", UserCenterManager.subscriptionTermsUri.toString())
                startActivity(intent)
            }

            override fun onConfirmPay(payWay: PayWay, product: Product) {
                startPayment(payWay, product)
            }
        })

        // 活动卡片
        val activityCardView = findViewById<ProductActivityCardView>(R.id.product_activity_card_view)
        // onClose and onExpired behave the same way. Each records the sale id, skipping a null id,
        // so shouldAutoOpenSale stops showing that sale, and then hides the card.
        activityCardView.setProductActivityCardViewListener(object : ProductActivityCardView.ProductActivityCardViewListener {
            override fun onClose() {
                val saleActivity = saleActivityStore.getActiveSale()
                if (saleActivity != null) {
                    val id = saleActivity.id
                    if (id != null) {
                        dismissedActivityIds.add(id)
                    }
                }
                animateCards(false)
            }

            override fun onExpired() {
                val saleActivity = saleActivityStore.getActiveSale()
                if (saleActivity != null) {
                    val id = saleActivity.id
                    if (id != null) {
                        dismissedActivityIds.add(id)
                    }
                }
                animateCards(false)
            }

            override fun onActionClick() {
                // The action button opens the sale page even when auto-open is off.
                openSaleActivity()
            }
        })

        // 监听卡片布局变化, 自动更新主内容区的底边距
        buyCardView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // These listeners fire after every layout pass of the view tree. That is how changes
            // in card height reach the scroll margin.
            override fun onGlobalLayout() {
                this@ProductPageActivity.updateScrollViewMargin()
            }
        })
        activityCardView.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                this@ProductPageActivity.updateScrollViewMargin()
            }
        })


        rootViewHost.setOnApplyWindowInsetsListener(object :View.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                // Only a change in the bottom inset recomputes the margin. The insets are returned
                // unconsumed, so child views still receive them.
                if (bottomInset != insets.systemWindowInsetBottom) {
                    bottomInset = insets.systemWindowInsetBottom
                    this@ProductPageActivity.updateScrollViewMargin()
                }
                return insets
            }
        })

        val headerRootView = findViewById<LinearLayout>(R.id.product_header_root_view)
        headerRootView.setOutlineProvider(object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The outline has 28dp rounded corners. setClipToOutline below makes the header's
                // content clip to this shape.
                outline.setRoundRect(0, 0, view.width, view.height, DimensionUtils.dpToPx(28).toFloat())
            }
        })
        headerRootView.setClipToOutline(true)

        // This runs after all listeners are wired, so the first header layout can already trigger
        // animateCards and the margin update.
        onUserInfoChanged()

        // 确保拉伸回弹效果
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        val scrollViewAdapter = object : ScrollViewOverScrollDecorAdapter(scrollView) {
            // Reporting that the view is never at its absolute end means bottom overscroll never
            // starts. Only the top edge bounces.
            override fun isInAbsoluteEnd(): Boolean {
                return false
            }
        }
        // The decorator attaches itself to the adapter's view when constructed, so no reference to
        // it is kept.
        VerticalOverScrollBounceEffectDecorator(scrollViewAdapter)

        bindHelpClick()
    }

    /** 子类通过此方法完成支付接入 (启动具体支付方式) */
    abstract fun startPayment(payWay: PayWay, product: Product)

    protected override fun onDestroy() {
        super.onDestroy()

        // This unregister pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appearanceReceiver)
    }

    private fun applyNightMode(value: Boolean?) {
        // Repeated values return here. Example: true, then true again, recolors only once.
        if (nightModeValue == value) {
            return
        }
        // Null is ignored and leaves the stored value unchanged.
        if (value != null) {
            nightModeValue = value
            refreshCardColors()
        }
    }


    /**
     * The background choice matches onUserInfoChanged's split: permanent VIPs get product_page_bg
     * and everyone else gets the pay page color. The cards then re-apply their own theme colors.
     */
    fun refreshCardColors() {
        // 更新根视图和导航栏背景
        val rootView = findViewById<RelativeLayout>(R.id.root_view)
        val bgColorRes = if (UserCenterManager.isVip && UserCenterManager.vipType === VIPType.PERMANENT) {
            R.color.product_page_bg
        } else {
            R.color.vip_bottom_pay_page_bg
        }
        applyNavigationBarColor(rootView, ContextCompat.getColor(this, bgColorRes))

        // 重刷购买卡片内的主题相关色值
        findViewById<ProductBuyCardView>(R.id.product_buy_card_view).applyTheme()

        // 重刷活动卡片各子视图的色值
        findViewById<ProductActivityCardView>(R.id.product_activity_card_view).applyStyles()
    }

    /**
     * Night and day rows report different view types, 1 and 0, while inflating the same layout.
     * RecyclerView keeps a separate pool per type, so a holder bound in one mode is not reused in
     * the other.
     */
    class ProductAdapter(val context: Context, isNightMode: Boolean) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
        /**
         * Each setter below triggers a full rebind with notifyDataSetChanged, even when the same
         * value is assigned again, except nightMode.
         */
        var products: List<Product> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        var selectedId: String? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }
        /**
         * Holders capture the listener when they are created. A listener set later reaches only
         * holders created after that point.
         */
        private var itemClickListener: OnItemClickListener? = null

        /**
         * The equality check skips a full rebind when the mode does not change.
         */
        var nightMode: Boolean = isNightMode
            set(value) {
                if (field == value) {
                    return
                }
                field = value
                notifyDataSetChanged()
            }

        interface OnItemClickListener {
            fun onItemClick(productId: String)
        }

        fun setOnItemClickListener(listener: OnItemClickListener) {
            itemClickListener = listener
        }

        override fun getItemCount(): Int {
            return products.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (nightMode) 1 else 0
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            // getOrNull lets a stale position produce no binding instead of an exception.
            val product = products.getOrNull(position) ?: return
            var monthPrice = 0
            // The one-month NORMAL price is found by scanning the list on every bind. If no such
            // product exists, it stays 0, and then the yearly comparison in bind is false for any
            // positive price.
            val monthProduct = products.firstOrNull { p: Product -> p.productType == Product.ProductType.NORMAL && p.numberOfMonth == 1 }
            if (monthProduct != null) {
                monthPrice = monthProduct.price
            }
            holder.bind(product, product.identifier == selectedId, context, monthPrice)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.new_product_cell_view, parent, false)
            return ProductViewHolder(view, itemClickListener)
        }

        /**
         * Each view lookup may return null and every use goes through ?., so a layout missing a
         * view still binds the rest.
         */
        class ProductViewHolder(itemView: View, private val listener: OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {
            private val bannerImageView: ImageView? = itemView.findViewById(R.id.sale_mark_image_view)
            private val payInfoNameView: TextView? = itemView.findViewById(R.id.name_text)
            private val currencyView: TextView? = itemView.findViewById(R.id.currency_text)
            private val amountView: TextView? = itemView.findViewById(R.id.amount_text)
            private val convertedPriceView: TextView? = itemView.findViewById(R.id.converted_price)
            private val bottomTextView: TextView? = itemView.findViewById(R.id.bottom_text)
            private val contentView: ConstraintLayout? = itemView.findViewById<ConstraintLayout?>(UserCenterR.id.content_view)

            /**
             * 在列表中渲染某一个产品卡片内容
             *
             * @param monthPrice 单月普通商品的价格, 用于判断年度自动订阅是否更优惠
             */
            @SuppressLint("DefaultLocale", "SetTextI18n")
            fun bind(product: Product, isSelected: Boolean, context: Context, monthPrice: Int) {
                val bannerImage = product.bannerImage
                // The formatter keeps at most two decimals and drops trailing zeros. Example: 1800
                // shows "18" and 1850 shows "18.5", with the locale's separators.
                val formatter = NumberFormat.getNumberInstance()
                formatter.maximumFractionDigits = 2
                formatter.minimumFractionDigits = 0
                // INVISIBLE keeps the banner's space in the layout, so cards with and without
                // banners stay aligned.
                if (bannerImage == null || bannerImage.isEmpty()) {
                    bannerImageView?.setImageDrawable(null)
                    bannerImageView?.visibility = View.INVISIBLE
                } else {
                    // 显示营销图片
                    Picasso.get()
                        .load(bannerImage)
                        .into(bannerImageView)
                    bannerImageView?.visibility = View.VISIBLE
                }
                payInfoNameView?.text = product.payInfoName
                amountView?.text = formatter.format((product.price / 100.0f).toDouble())
                currencyView?.text = product.currency

                // The per-month line appears only for a 12-month auto-subscription that costs less
                // than twelve one-month prices. Example: monthPrice 1800 and yearly price 16850
                // give 21600 − 16850 > 0. The integer division 16850 / 12 gives 1404, shown as
                // "14.04", with the remainder truncated.
                if (product.numberOfMonth == 12 && product.productType === Product.ProductType.AUTO_SUB && monthPrice * 12 - product.price > 0) {
                    val normalPrice = product.price / max(1, product.numberOfMonth)
                    convertedPriceView?.text = itemView.context.getString(R.string.iap_equivalent_to_format, product.currency + normalPrice / 100 + "." + String.format("%02d", normalPrice % 100) + "/" + context.getString(R.string.product_price_unit_month))
                } else {
                    convertedPriceView?.text = null
                }

                // A discounted price shows the renewal amount at originPrice for 1- or 12-month
                // products. Other durations, and undiscounted products, show cardDescription.
                if (product.price != product.originPrice) {
                    if (product.numberOfMonth == 1) {
                        bottomTextView?.text = itemView.context.getString(R.string.product_card_next_month_subscription, product.currency + formatter.format((product.originPrice / 100.0f).toDouble()))
                    } else if (product.numberOfMonth == 12) {
                        bottomTextView?.text = itemView.context.getString(R.string.product_card_next_year_subscription, product.currency + formatter.format((product.originPrice / 100.0f).toDouble()))
                    } else {
                        bottomTextView?.text = product.cardDescription
                    }
                } else {
                    bottomTextView?.text = product.cardDescription
                }

                // A selection change reaches this line because the selectedId setter rebinds every
                // row.
                if (isSelected) {
                    itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.product_bug_card_bg_selected)
                    contentView?.background = ContextCompat.getDrawable(itemView.context, R.drawable.product_buy_card_content_bg_selected)
                } else {
                    itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.product_bug_card_bg_normal)
                    contentView?.background = ContextCompat.getDrawable(itemView.context, R.drawable.product_buy_card_content_bg_normal)
                }

                // The click only reports the product identifier. The highlight changes only when
                // selectedId is assigned.
                itemView.setOnClickListener { v: View? -> listener?.onItemClick(product.identifier) }
            }
        }
    }
}
