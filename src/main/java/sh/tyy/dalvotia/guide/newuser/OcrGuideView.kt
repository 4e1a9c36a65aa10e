/*
 * A full-screen overlay for the OCR part of the new-user guide: it tints the bottom panel, cuts
 * transparent rounded holes over target areas, and lets touches inside those holes fall through to
 * views beneath. The host calls setCropAreas with rectangles in this view's coordinates and then
 * advances step. Each step assignment rearranges the bottom text, arrow and image and invalidates
 * the view, and onDraw and dispatchTouchEvent both read step to choose which holes apply.
 * TAKE_PHOTO and CROP_DONE use takePhotoRect, while the two crop steps use leftRect and rightRect.
 */
package sh.tyy.dalvotia.guide.newuser

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import dalvotia.app.R
import platform.DimensionUtils

class OcrGuideView @kotlin.jvm.JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

	interface CompleteListener {
		fun onComplete()
	}

	enum class OcrGuideStep {
		TAKE_PHOTO,
		CROP_1,
		CROP_2,
		CROP_DONE
	}

	/**
	 * The initial value does not run the setter, so until the first assignment the child views
	 * keep their inflated layout even though step reads TAKE_PHOTO.
	 */
	var step: OcrGuideStep = OcrGuideStep.TAKE_PHOTO
	set(value) {
		field = value
		// invalidate makes onDraw cut the holes for the new step.
		invalidate()
		when (field) {
			OcrGuideStep.TAKE_PHOTO -> {
				findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.INVISIBLE
				bottomText.setText(R.string.guide_ocr_capture)
				// The text must leave bottom_view before it can be added again; index 0 makes it
				// the first child, and scaleY -1 flips the arrow vertically.
				findViewById<LinearLayout>(R.id.bottom_view).removeView(bottomText)
				findViewById<LinearLayout>(R.id.bottom_view).addView(bottomText, 0)
				findViewById<ImageView>(R.id.arrow_view).scaleY = -1F
			}
			OcrGuideStep.CROP_1 -> {
				findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.VISIBLE
				findViewById<SimpleDraweeView>(R.id.image_view).apply {
					val layoutParams = (this.layoutParams as LayoutParams)
					// Moves the image to a top margin of 139 through DimensionUtils.toPx;
					// reassigning layoutParams makes the new margin take effect.
					layoutParams.topMargin = DimensionUtils.toPx(139)
					this.layoutParams = layoutParams
				}

				bottomText.setText(R.string.guide_select)
				findViewById<LinearLayout>(R.id.bottom_view).removeView(bottomText)
				findViewById<LinearLayout>(R.id.bottom_view).addView(bottomText)
				findViewById<ImageView>(R.id.arrow_view).scaleY = 1F
			}
			OcrGuideStep.CROP_2 -> {
				findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.VISIBLE
				findViewById<SimpleDraweeView>(R.id.image_view).apply {
					val layoutParams = (this.layoutParams as LayoutParams)
					// Same as CROP_1 but lower, at 223, and the text is appended as the last child
					// of bottom_view.
					layoutParams.topMargin = DimensionUtils.toPx(223)
					this.layoutParams = layoutParams
				}

				bottomText.setText(R.string.guide_select_continue)
				findViewById<LinearLayout>(R.id.bottom_view).removeView(bottomText)
				findViewById<LinearLayout>(R.id.bottom_view).addView(bottomText)
				findViewById<ImageView>(R.id.arrow_view).scaleY = 1F
			}
			OcrGuideStep.CROP_DONE -> {
				findViewById<SimpleDraweeView>(R.id.image_view).visibility = View.INVISIBLE
				bottomText.setText(R.string.guide_crop_done)
				findViewById<LinearLayout>(R.id.bottom_view).removeView(bottomText)
				findViewById<LinearLayout>(R.id.bottom_view).addView(bottomText, 0)
				findViewById<ImageView>(R.id.arrow_view).scaleY = -1F
			}
		}
	}

	private var completeListener: CompleteListener? = null

	/**
	 * Reused on every draw to hold bottom_view's bounds, which avoids an allocation per frame.
	 */
	private val bottomBounds = RectF()
	/**
	 * Hole rectangles from setCropAreas; they start empty, so no hole is cut and no touch falls
	 * through until the host supplies them.
	 */
	private var takePhotoRect: RectF = RectF()
	private var leftRect: RectF = RectF()
	private var rightRect: RectF = RectF()
	private val fillPaint: Paint
	private val clearPaint: Paint
	private val bottomText: TextView

	private fun onSkipClick(v: View) {
		// Clearing makes isStepDone false for every step; the listener is optional and is skipped
		// when unset.
		NewUserGuide.clearSteps()
		completeListener?.onComplete()
	}

	init {
		LayoutInflater.from(context).inflate(R.layout.guide_ocr, this, true)
		bottomText = findViewById<TextView>(R.id.bottom_text_view)
		findViewById<View>(R.id.skip_btn).setOnClickListener { onSkipClick(it) }
		fillPaint = Paint()
		fillPaint.style = Paint.Style.FILL
		fillPaint.color = resources.getColor(R.color.new_user_guide_bg)

		clearPaint = Paint(Paint.ANTI_ALIAS_FLAG)
		clearPaint.alpha = 0xFF
		clearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

		// 使用软件层绘制，CLEAR 模式才能擦出透明区域
		setLayerType(View.LAYER_TYPE_SOFTWARE, null)

		// 启用 onDraw()
		setWillNotDraw(false)

		// Fresco loads image_view's content from a res-scheme URI and plays it automatically if it
		// is animated.
		val uri = Uri.Builder()
			.scheme("res")
			.path("2131231836")
			.build()
		val draweeController = Fresco.newDraweeControllerBuilder()
			.setUri(uri)
			.setAutoPlayAnimations(true)
			.build()
		findViewById<SimpleDraweeView>(R.id.image_view).controller = draweeController
	}

	/**
	 * 引导高亮区域内的触摸事件不处理，交给下层视图；其余区域按正常流程分发
	 */
	override fun dispatchTouchEvent(event: MotionEvent): Boolean {
		// event.x and event.y are local to this view, so the rectangles given to setCropAreas must
		// use this view's coordinates.
		return when (step) {
			OcrGuideStep.TAKE_PHOTO -> {
				if (takePhotoRect.contains(event.x, event.y)) {
					false
				} else {
					super.dispatchTouchEvent(event)
				}
			}
			OcrGuideStep.CROP_1 -> {
				if (leftRect.contains(event.x, event.y) || rightRect.contains(event.x, event.y)) {
					false
				} else {
					super.dispatchTouchEvent(event)
				}
			}
			OcrGuideStep.CROP_2 -> {
				if (leftRect.contains(event.x, event.y) || rightRect.contains(event.x, event.y)) {
					false
				} else {
					super.dispatchTouchEvent(event)
				}
			}
			OcrGuideStep.CROP_DONE -> {
				if (takePhotoRect.contains(event.x, event.y)) {
					false
				} else {
					super.dispatchTouchEvent(event)
				}
			}
		}
	}

	fun setCropAreas(takePhoto: RectF, leftView: RectF, rightView: RectF) {
		// The caller's RectF objects are stored without copying, so changing them later also moves
		// the holes and touch areas.
		takePhotoRect = takePhoto
		leftRect = leftView
		rightRect = rightView
		invalidate()
	}

	override fun onDraw(canvas: Canvas?) {
		canvas?.save()
		// Only bottom_view's rectangle is tinted with new_user_guide_bg; the clear paint below
		// erases both this tint and the background drawn before onDraw.
		bottomBounds.set(findViewById<LinearLayout>(R.id.bottom_view).left.toFloat(),
		                 findViewById<LinearLayout>(R.id.bottom_view).top.toFloat(),
		                 findViewById<LinearLayout>(R.id.bottom_view).right.toFloat(),
		                 findViewById<LinearLayout>(R.id.bottom_view).bottom.toFloat()
		                )

			canvas?.drawRect(bottomBounds, fillPaint)

		when (step) {
			OcrGuideStep.TAKE_PHOTO -> {
					// The radius is half the width, so a 100 by 100 rect becomes a circle of
					// radius 50.
					canvas?.drawRoundRect(takePhotoRect,
				                          takePhotoRect.width() / 2,
				                          takePhotoRect.width() / 2,
				                          clearPaint
				                         )
			}
			OcrGuideStep.CROP_1 -> {
				run {
					// The radius is half the height, which gives pill ends: a 200 by 60 rect gets
					// a radius of 30.
					canvas?.drawRoundRect(leftRect,
					                      leftRect.height() / 2,
					                      leftRect.height() / 2,
					                      clearPaint
						                 )
				}
				run {
					canvas?.drawRoundRect(rightRect,
					                      rightRect.height() / 2,
					                      rightRect.height() / 2,
					                      clearPaint
						                 )
				}
			}
			OcrGuideStep.CROP_2 -> {
				run {
					canvas?.drawRoundRect(leftRect,
					                      leftRect.height() / 2,
					                      leftRect.height() / 2,
					                      clearPaint
					                     )
				}
				run {
					canvas?.drawRoundRect(rightRect,
					                      rightRect.height() / 2,
					                      rightRect.height() / 2,
					                      clearPaint
					                     )
				}
			}
			OcrGuideStep.CROP_DONE -> {
				canvas?.drawRoundRect(takePhotoRect,
				                      takePhotoRect.width() / 2,
				                      takePhotoRect.width() / 2,
				                      clearPaint
				                     )
			}
		}

		canvas?.restore()
		// Child views are drawn after onDraw, so they appear on top of the tint and the holes.
		super.onDraw(canvas)
	}

	fun setCompleteListener(listener: CompleteListener) {
		this.completeListener = listener
	}

}
