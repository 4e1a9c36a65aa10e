/*
 * A RelativeLayout that inflates its own layout into itself and exposes the cancel, confirm and
 * invite buttons so callers can attach handlers, plus a title property backed by a TextView. The
 * four child views are looked up once in init and held as fields. Any other child can be fetched
 * through findCachedView, which keeps hits in viewCache until clearViewCache empties it.
 */
package sh.tyy.dalvotia.alertdialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import dalvotia.app.R

/**
 * VipRequiredAlertDialog
 * 需要会员时显示的提示视图，包含标题、取消按钮、确认按钮和邀请按钮
 */
class VipRequiredAlertDialog @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView

    /**
     * 取消按钮
     */
    val cancelButton: TextView
    /**
     * 确认按钮
     */
    val confirmButton: TextView
    /**
     * 邀请按钮
     */
    val inviteButton: TextView

    // 视图缓存，避免重复 findViewById
    val viewCache = mutableMapOf<Int, View>()

    /**
     * 加载布局并获取控件引用
     */
    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can resolve them.
        inflater.inflate(R.layout.vip_required_alert_dialog, this, true)

        // 在初始化时就缓存常用控件引用，避免重复查找
        titleView = findViewById(com.caldroid.R.id.title)
        cancelButton = findViewById(com.talribex.community.R.id.cancel_btn)
        confirmButton = findViewById(com.talribex.community.R.id.confirm_btn)
        inviteButton = findViewById(R.id.invitation_button)
    }

    /**
     * 标题文本
     */
    var title: String?
        get() = titleView.text?.toString() ?: ""
        set(value) {
            // A null is written as an empty string, so the getter returns "" rather than null
            // afterwards.
            titleView.text = value ?: ""
        }

    /**
     * 清除视图缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * 获取指定 ID 的视图（带缓存）
     * 如果需要访问其他未在初始化时缓存的视图，可以使用此方法
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            // A miss is not stored, so an id absent from the hierarchy is searched again on every
            // call.
            view = findViewById(id)
            // 只缓存找到的视图
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
