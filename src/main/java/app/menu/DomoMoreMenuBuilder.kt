/*
 * Builds the grouped "more" menu entries for a post or a comment, choosing them from the viewing
 * user's roles. Callers configure the builder through chainable setters, each returning the same
 * instance, and then call buildMenu, which reads only the stored settings. The setters can be
 * called in any order, and buildMenu can be called again after changing them. The first role in
 * the list picks the branch, and an empty list counts as OTHER. The result always holds a normal
 * group, plus a management group only when a POSTER views a comment.
 */
package app.menu

import android.content.Context
import androidx.core.content.ContextCompat
import app.build.MenuData
import com.talribex.community.R

/**
 * The Context resolves every entry's text, drawable and color when buildMenu runs. The settings
 * below are mutable, so a reused instance keeps whatever was last set.
 */
class DomoMoreMenuBuilder(
    private val context: Context,
) {
    /**
     * Only the first element of userTypes picks the branch. A later MINE is checked only when
     * POSTER comes first on a comment.
     */
    enum class UserType { POSTER, MINE, OTHER }
    enum class TargetType { POST, COMMENT, }

    companion object {
        /**
         * Public, unlike the other menu IDs, which are written as string literals inside
         * buildMenu.
         */
        const val STICKY_MENU_ID = "menu_id_sticky"
        const val CANCEL_STICKY_MENU_ID = "menu_id_cancel_sticky"
    }

    /**
     * When true, buildMenu removes every copy entry after the normal group has been filled.
     */
    private var disableCopy: Boolean = false
    /**
     * The default single OTHER role yields report, copy and black-out entries.
     */
    private var userTypes: List<UserType> = listOf(UserType.OTHER)
    private var target: TargetType = TargetType.POST
    /**
     * Null adds no sticky entry, true adds a cancel-sticky entry and false adds a set-top entry.
     * It is read only for a comment whose first role is POSTER.
     */
    private var sticky: Boolean? = null

    fun setDisableCopy(isDisableCopy: Boolean): DomoMoreMenuBuilder {
        disableCopy = isDisableCopy
        return this
    }

    fun setUserTypes(userTypes: List<UserType>): DomoMoreMenuBuilder {
        this.userTypes = userTypes
        return this
    }

    fun setTarget(target: TargetType): DomoMoreMenuBuilder {
        this.target = target
        return this
    }

    /**
     * Passing null hides the sticky option entirely, rather than choosing between its two states.
     */
    fun setSticky(isSticky: Boolean?): DomoMoreMenuBuilder {
        this.sticky = isSticky
        return this
    }

    /**
     * Fills the normal group from the target and the first role, strips copy entries if disabled,
     * then adds management entries for a poster viewing a comment. Entries keep their insertion
     * order, so the order of the add calls is the order shown.
     */
    fun buildMenu(): List<List<MenuData>> {
        val result = mutableListOf<List<MenuData>>()

        val normalMenuDatas = mutableListOf<MenuData>()
        val managementMenuDatas = mutableListOf<MenuData>()

        when (target) {
            TargetType.POST -> {
                // The elvis fallback treats an empty list as OTHER. For example, listOf(MINE,
                // POSTER) on a post takes the MINE branch.
                when (userTypes.firstOrNull() ?: UserType.OTHER) {
                    // On a post, POSTER and MINE produce the same entries: delete, colored salmon,
                    // then copy.
                    UserType.POSTER -> {
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_delete",
                                text = context.getString(R.string.delete_text),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.delete),
                                textColor = ContextCompat.getColor(
                                    context,
                                    R.color.dimo_static_salmon
                                )
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_copy",
                                text = context.getString(R.string.copy),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                            )
                        )
                    }

                    UserType.MINE -> {
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_delete",
                                text = context.getString(R.string.delete_text),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.delete),
                                textColor = ContextCompat.getColor(
                                    context,
                                    R.color.dimo_static_salmon
                                )
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_copy",
                                text = context.getString(R.string.copy),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                            )
                        )
                    }

                    // A viewer with no ownership gets report, copy and black-out, in that order.
                    UserType.OTHER -> {
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_report",
                                text = context.getString(R.string.report_text),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.report)
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_copy",
                                text = context.getString(R.string.copy),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_black_out",
                                text = context.getString(R.string.domo_black_out),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_black_out)
                            )
                        )
                    }
                }
            }
            TargetType.COMMENT -> {
                // The same first-role rule applies as for posts, but here the result also decides
                // whether the management group is built below.
                when (userTypes.firstOrNull() ?: UserType.OTHER) {
                    UserType.POSTER -> {
                        // A poster viewing their own comment, for example listOf(POSTER, MINE),
                        // gets only copy here. Their delete entry lands in the management group
                        // instead.
                        if (userTypes.contains(UserType.MINE)) {
                            normalMenuDatas.add(
                                MenuData(
                                    menuID = "menu_id_copy",
                                    text = context.getString(R.string.copy),
                                    leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                                )
                            )
                        } else {
                            // A poster viewing someone else's comment gets the same three entries
                            // as OTHER; delete and sticky come from the management group.
                            normalMenuDatas.add(
                                MenuData(
                                    menuID = "menu_id_report",
                                    text = context.getString(R.string.report_text),
                                    leftImage = ContextCompat.getDrawable(context, R.drawable.report)
                                )
                            )
                            normalMenuDatas.add(
                                MenuData(
                                    menuID = "menu_id_copy",
                                    text = context.getString(R.string.copy),
                                    leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                                )
                            )
                            normalMenuDatas.add(
                                MenuData(
                                    menuID = "menu_id_black_out",
                                    text = context.getString(R.string.domo_black_out),
                                    leftImage = ContextCompat.getDrawable(context, R.drawable.domo_black_out)
                                )
                            )
                        }
                    }

                    // With MINE first, delete stays in the normal group. No management group is
                    // built, because the first role is not POSTER; listOf(MINE, POSTER) ends up
                    // here.
                    UserType.MINE -> {
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_delete",
                                text = context.getString(R.string.delete_text),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.delete),
                                textColor = ContextCompat.getColor(
                                    context,
                                    R.color.dimo_static_salmon
                                )
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_copy",
                                text = context.getString(R.string.copy),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                            )
                        )
                    }

                    // Same entries as OTHER on a post.
                    UserType.OTHER -> {
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_report",
                                text = context.getString(R.string.report_text),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.report)
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_copy",
                                text = context.getString(R.string.copy),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_copy)
                            )
                        )
                        normalMenuDatas.add(
                            MenuData(
                                menuID = "menu_id_black_out",
                                text = context.getString(R.string.domo_black_out),
                                leftImage = ContextCompat.getDrawable(context, R.drawable.domo_black_out)
                            )
                        )
                    }
                }
            }
        }

        // This runs after every branch, so it applies uniformly. For a POSTER-and-MINE comment it
        // empties the normal group completely.
        if (disableCopy) {
            normalMenuDatas.removeAll { it.menuID == "menu_id_copy" }
        }

        // The post author gets a second group with moderation actions on comments
        if (target == TargetType.COMMENT &&
            (userTypes.firstOrNull() ?: UserType.OTHER) == UserType.POSTER
        ) {
            // This condition always adds delete, so the management group is never empty once this
            // block runs.
            managementMenuDatas.add(
                MenuData(
                    menuID = "menu_id_delete",
                    text = context.getString(R.string.delete_text),
                    leftImage = ContextCompat.getDrawable(context, R.drawable.delete),
                    textColor = ContextCompat.getColor(
                        context,
                        R.color.dimo_static_salmon
                    )
                )
            )

            // Null skips both branches. The true and false checks together cover each non-null
            // value, so exactly one sticky entry is added.
            sticky?.let {
                if (it == true) {
                    managementMenuDatas.add(
                        MenuData(
                            menuID = CANCEL_STICKY_MENU_ID,
                            text = context.getString(R.string.cancel_sticky),
                            leftImage = ContextCompat.getDrawable(context, R.drawable.cancel_top)
                        )
                    )
                } else if (it == false) {
                    managementMenuDatas.add(
                        MenuData(
                            menuID = STICKY_MENU_ID,
                            text = context.getString(R.string.set_top),
                            leftImage = ContextCompat.getDrawable(context, R.drawable.top)
                        )
                    )
                }
            }
        }

        // The normal group is added even when empty. For example, a listOf(POSTER, MINE) comment
        // with copy disabled returns [[], [delete, ...]].
        result.add(normalMenuDatas)
        // In practice this is non-empty only for a comment whose first role is POSTER, because
        // delete is always added there.
        if (managementMenuDatas.isNotEmpty()) {
            result.add(managementMenuDatas)
        }

        // The outer list holds one or two groups, normal first and management second.
        return result
    }
}
