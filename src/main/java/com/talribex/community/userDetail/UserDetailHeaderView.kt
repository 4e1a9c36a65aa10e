/*
 * Shows the header of a user profile: avatar, prefixed username, description, how long ago the
 * user joined and a compact count, with buttons whose taps go to an OnActionListener. setListener
 * stores the listener and the edit-mode flag. setData fills the views from a UserProfileOut and
 * decides which buttons appear. setFollowed switches the follow button between its two looks. The
 * followed flag is shared between setFollowed and the follow click handler, which asks for
 * confirmation before it reports an unfollow. The companion functions build styled text that draws
 * numbers large and unit labels small and bold.
 */
package com.talribex.community.userDetail

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.ui.binding2.UserDetailHeaderViewBinding
import com.bumptech.glide.Glide
import com.talribex.community.R
import com.talribex.community.common.showUnfollowDialog
import com.talribex.community.common.withUPrefix
import com.talribex.community.communityDetail.CommunityActionButton
import com.talribex.community.service.model.UserDetail
import com.talribex.community.service.model.UserProfileOut
import com.talribex.community.usercenter.UserCenter
import com.talribex.uikit.DialogStyleFactory
import com.talribex.uikit.view.clipToRoundedOutline
import platform.DimensionUtils
import sh.tyy.tycore.common.setDebouncedClickListener
import java.math.RoundingMode
import java.text.DecimalFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.Period
import java.time.ZoneId
import java.util.Calendar
import java.util.Date

@StabilityInferred(parameters = 0)
class UserDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {


    /**
     * The binding is inflated with this view as parent. It is declared above the init block
     * because Kotlin runs property initializers and init blocks in source order, and setupView
     * reads the binding.
     */
    private val binding = UserDetailHeaderViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Null until setListener is called. Every handler uses a safe call, so taps before then do
     * nothing.
     */
    private var listener: OnActionListener? = null

    /**
     * Read by setData. setListener must come before setData for the message and follow buttons to
     * be hidden in edit mode.
     */
    private var editMode: Boolean = false

    /**
     * Written only by setFollowed and read by the follow handler when the tap happens, so the
     * handler acts on the latest state.
     */
    private var followed: Boolean = false

    /**
     * Callbacks for header taps. The view does not change its own state after any of them: after
     * onFollowClick the host must call setFollowed to update the button.
     */
    interface OnActionListener {
        fun onEditInfoClick()
        fun onMoItemClick()
        fun onAvatarClick()
        fun onSendMessageClick()
        fun onVipIconClick()
        fun onFollowClick(follow: Boolean)
    }

    /**
     * Runs once, from init. Every handler is debounced, and both the avatar button and the avatar
     * image report onAvatarClick.
     */
    private fun setupView() {
        // Set up click listeners
        binding.editInformationButton.clipToRoundedOutline(DimensionUtils.dpToPx(16))
        binding.editInformationButton.setDebouncedClickListener {
            listener?.onEditInfoClick()
        }

        binding.moItemView.setDebouncedClickListener {
            listener?.onMoItemClick()
        }

        binding.avatarButton.setDebouncedClickListener {
            listener?.onAvatarClick()
        }
        binding.avatarImageView.setDebouncedClickListener {
            listener?.onAvatarClick()
        }

        binding.sendMessageButton.setDebouncedClickListener {
            listener?.onSendMessageClick()
        }
        binding.vipIconView.setDebouncedClickListener {
            listener?.onVipIconClick()
        }


        binding.followButton.setDebouncedClickListener {
            // An unfollow is reported as false only from the lambda passed to the confirmation
            // dialog. A follow is reported as true at once, with no dialog.
            if (followed) {
                // Ask before unfollowing
                DialogStyleFactory.showUnfollowDialog(it.context) {
                    listener?.onFollowClick(false)
                }
            } else {
                listener?.onFollowClick(true)
            }

        }

    }

    /**
     * The edit-info and avatar buttons change at once. The effect on the message and follow
     * buttons waits until the next setData call.
     */
    fun setListener(listener: OnActionListener?, editMode: Boolean = false) {
        this.listener = listener
        this.editMode = editMode
        binding.editInformationButton.visibility = if (editMode) VISIBLE else GONE
        binding.avatarButton.visibility = if (editMode) VISIBLE else GONE
    }

    /**
     * When followed, the button is grey and shows text only. When not followed, it uses the normal
     * style with the join icon.
     */
    fun setFollowed(followed: Boolean) {
        this.followed = followed

        if (followed) {
            binding.followButton.setContent(
                context.getString(R.string.domo_followed),
                null,
                CommunityActionButton.ButtonStyle.GREY
            )
        } else {
            binding.followButton.setContent(
                context.getString(R.string.domo_follow),
                ContextCompat.getDrawable(context, R.drawable.button_icon_join),
                CommunityActionButton.ButtonStyle.NORMAL
            )
        }
    }


    /**
     * A null profile is accepted because every field is read through a safe call. Most text and
     * value views then get null, the description gets its fallback text, and the uid check below
     * decides the buttons.
     */
    fun setData(userProfile: UserProfileOut?) {
        Glide.with(context)
            .load(userProfile?.avatar?.imageURL)
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.default_avatar)
            .into(binding.avatarImageView)

        binding.userName.text = userProfile?.username?.withUPrefix()

        // Fall back to a default text when the user has no description
        binding.expandableTextView.text = (userProfile?.description.takeIf { !it.isNullOrEmpty() }
            ?: context.getString(R.string.not_exit_user_description))

        // With no createdAt, the joined-date item gets a null value.
        val joinedDate = userProfile?.createdAt?.let {
            formatDate(context, it)
        }
        binding.joinedDateItemView.value = joinedDate

        val moCount = userProfile?.mo?.let { formatCount(context, it) }
        binding.moItemView.value = moCount

        // Only UserDetail carries a followed flag. For any other profile the current flag is
        // applied again, so the button still gets its text and style.
        if (userProfile is UserDetail) {
            setFollowed(userProfile.followed)
        } else {
            setFollowed(followed)
        }

        // Hide the message and follow buttons in edit mode and on the current user's own profile
        if (!editMode) {
            // Both uids may be null. With no profile and no signed-in user the two sides match and
            // the buttons hide. With no profile but a signed-in user the buttons show.
            if (userProfile?.uid != UserCenter.instance.user?.uid) {
                binding.sendMessageButton.visibility = VISIBLE
                binding.followButton.visibility = VISIBLE
            } else{
                binding.sendMessageButton.visibility = GONE
                binding.followButton.visibility = GONE
            }
        } else {
            binding.sendMessageButton.visibility = GONE
            binding.followButton.visibility = GONE
        }

        // A null isVip hides the icon, the same as false.
        binding.vipIconView.visibility = if (userProfile?.isVip == true) VISIBLE else GONE

    }

    init {
        setupView()
    }

    companion object {

        /**
         * 1000 * 60 * 60 is computed as an Int (3,600,000), then multiplying by 24L gives
         * 86,400,000 as a Long.
         */
        const val MILLIS_PER_DAY = 1000 * 60 * 60 * 24L


        /**
         * Builds the elapsed time since date. Up to 365 whole days it shows a day count. Beyond
         * that it shows whole years plus either months, or days when the month part is zero.
         */
        fun formatDate(context: Context, date: Date): SpannableStringBuilder {
            val calendar = Calendar.getInstance()
            val builder = SpannableStringBuilder()
            calendar.time = Date()
            val now = calendar.timeInMillis
            calendar.time = date
            val dateTime = calendar.timeInMillis
            // Integer division truncates, so 36 hours ago gives 1. A date in the future gives zero
            // or a negative count, which still takes the day branch.
            val days = ((now - dateTime) / MILLIS_PER_DAY).toInt()
            if (days <= 365) {
                val dayStr = days.toString();
                val dayTxt = context.getString(R.string.day)
                builder.append(dayStr).append(dayTxt)
                // Span offsets index into the builder text. The digits cover [0, dayStr.length) at
                // 18dp, and the next dayTxt.length characters are the label at 10dp bold.
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                    0,
                    dayStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(10)),
                    dayStr.length,
                    dayStr.length + dayTxt.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    dayStr.length,
                    dayStr.length + dayTxt.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                // Resets the calendar to the same date, so dateMillis equals dateTime.
                calendar.time = date
                val dateMillis = calendar.timeInMillis

                val now = LocalDateTime.now()
                // Period.between compares calendar dates in the device's default time zone. It
                // counts whole calendar years, months and days, not blocks of 365 days.
                val timedelta = Period.between(
                    LocalDateTime.ofInstant(Instant.ofEpochMilli(dateMillis), ZoneId.systemDefault())
                        .toLocalDate(),
                    now.toLocalDate()
                )
                val yearStr = timedelta.years.toString()
                val yearTxt = context.getString(R.string.year)
                builder.append(timedelta.years.toString()).append(yearTxt)
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                    0,
                    yearStr.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(10)),
                    yearStr.length,
                    yearStr.length + yearTxt.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    yearStr.length,
                    yearStr.length + yearTxt.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // Only one unit follows the years. For example, 2 years, 3 months and 10 days
                // renders as "2", the year label, "3" and the month label, and the 10 days are
                // dropped.
                if (timedelta.months > 0) {
                    val monthStr = timedelta.months.toString()
                    val monthTxt = context.getString(R.string.month)
                    builder.append(timedelta.months.toString()).append(monthTxt)
                    // Offsets add up: the month digits start right after the year digits and their
                    // label, and the month label starts right after the month digits.
                    builder.setSpan(
                        AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                        yearStr.length + yearTxt.length,
                        yearStr.length + yearTxt.length + monthStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        AbsoluteSizeSpan(DimensionUtils.dpToPx(10)),
                        yearStr.length + yearTxt.length + monthStr.length,
                        yearStr.length + yearTxt.length + monthStr.length + monthTxt.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        yearStr.length + yearTxt.length + monthStr.length,
                        yearStr.length + yearTxt.length + monthStr.length + monthTxt.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // Reached only when months is 0. For example, 1 year, 0 months and 12 days
                    // renders the years, then "12" and the day label.
                    val dayStr = timedelta.days.toString()
                    val dayTxt = context.getString(R.string.day)
                    builder.append(timedelta.days.toString()).append(dayTxt)
                    builder.setSpan(
                        AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                        yearStr.length + yearTxt.length,
                        yearStr.length + yearTxt.length + dayStr.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        AbsoluteSizeSpan(DimensionUtils.dpToPx(10)),
                        yearStr.length + yearTxt.length + dayStr.length,
                        yearStr.length + yearTxt.length + dayStr.length + dayTxt.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        yearStr.length + yearTxt.length + dayStr.length,
                        yearStr.length + yearTxt.length + dayStr.length + dayTxt.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return builder
        }

        /**
         * Abbreviates a count. From 100,000,000 it divides by 100,000,000 and adds that unit
         * label. From 10,000 it divides by 10,000 and adds that label. Below that it shows the
         * plain number.
         */
        fun formatCount(context: Context, mo: Long): SpannableStringBuilder {
            val builder = SpannableStringBuilder()
            // The pattern always keeps one decimal, so 10,000 becomes "1.0". RoundingMode.DOWN
            // truncates, so 129,999 / 10,000 = 12.9999 shows as "12.9" and never "13.0". The
            // decimal separator follows the default locale.
            val df = DecimalFormat("0.0")
            df.roundingMode = RoundingMode.DOWN

            if (mo >= 100_000_000) {
                // 亿
                val count = df.format(mo / 100_000_000.0)
                builder.append(count).append(context.getString(R.string.hundred_million));
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                    0,
                    count.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // The small bold style covers only the one character right after the number,
                // whatever the length of the unit label.
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(10)),
                    count.length,
                    count.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    count.length,
                    count.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else if (mo >= 10_000) {
                // 万
                val count = df.format(mo / 10000.0)
                builder.append(count).append(context.getString(R.string.ten_thousand));
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                    0,
                    count.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                // Same offsets as the larger unit: the styled label span is one character long and
                // starts at count.length.
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(10)),
                    count.length,
                    count.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                builder.setSpan(
                    StyleSpan(Typeface.BOLD),
                    count.length,
                    count.length + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } else {
                // Counts below 10,000, including negative values, keep every digit and get no
                // label. For example, 9,999 stays "9999" and is drawn entirely at 18dp.
                builder.append(mo.toString())
                builder.setSpan(
                    AbsoluteSizeSpan(DimensionUtils.dpToPx(18)),
                    0,
                    mo.toString().length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            return builder
        }
    }
}
