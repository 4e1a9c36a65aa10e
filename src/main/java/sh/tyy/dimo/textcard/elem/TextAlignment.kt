/*
 * Text alignment values read from JSON strings, with a mapping to Android Gravity flags.
 */
package sh.tyy.dimo.textcard.elem

import android.view.Gravity
import com.google.gson.annotations.SerializedName

enum class TextAlignment(val raw: String) {
  @SerializedName("left")
  LEFT("left"),
  @SerializedName("center")
  CENTER("center"),
  @SerializedName("right")
  RIGHT("right"),
  @SerializedName("justified")
  JUSTIFIED("justified"),
  @SerializedName("natural")
  NATURAL("natural");

  /**
   * RIGHT maps to END, so it follows layout direction; LEFT, NATURAL and JUSTIFIED all map to
   * START.
   */
  fun toGravity(): Int {
    return when (this) {
      LEFT -> Gravity.START
      NATURAL -> Gravity.START
      CENTER -> Gravity.CENTER
      RIGHT -> Gravity.END
      JUSTIFIED -> Gravity.START
    }
  }
}
