package cool.domo.avatar.model

import android.net.Uri

import com.google.gson.annotations.SerializedName

import kotlin.ranges.ClosedRange

/**
 * Represents a static asset contributing its layers to the avatar
 * @param imageUri URI, preferably to an SVG, of the image
 * @param layer the integer or a range (if the assets contributes multiple layers) occupied by the asset
 *              starting from background (layer 0) to foreground (the last layer)
 */
data class AvatarAsset(@SerializedName("image_url") val imageUri: Uri, val layer: ClosedRange<Int>) {
  /**
   * A single layer becomes a one-element range, e.g. 3 becomes 3..3. Conflicts include shared
   * endpoints, so 0..2 and 2..4 conflict.
   */
  constructor(imageUri: Uri, layer: Int): this(imageUri, layer..layer)

  /**
   * Two assets are *layer conflict* if any of their layers is replaceable by each other.
   * @param other the other instance of assets
   */
  fun isLayerConflict(other: AvatarAsset): Boolean {
    // other: |------|
    // ours:      |------|
    // or:
    // ours: |------|
    // other:      |------|
    // or:
    // ours:      |--|
    // other: |------|
    // or:
    // other:      |--|
    // ours: |------|
    // or:
    // ours:     |----|
    // other: |--------|
    //
    // or:
    // ours: |----|
    // other:     |----|
    // all of which can be simplified by the following, which includes equality as well
    return layer.overlaps(other.layer)
  }
}
