/*
 * Builds NavDirections for three avatar destinations. Public factory functions in the companion
 * wrap private data classes, and each data class pairs a navigation action id with a Bundle
 * holding its one argument. The outer class has a private constructor and serves only as a
 * namespace for the factories.
 */
package com.talribex.community.avatar

import android.os.Bundle
import androidx.navigation.NavDirections
import com.talribex.community.R

class AvatarNavigationDirections private constructor() {
  private data class ToAvatarOutfitComponentsFragment(
    public val outfitId: String
  ) : NavDirections {
    public override val actionId: Int = R.id.to_avatar_outfit_components_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Bundle keys such as "outfit_id" must equal the argument names the destination reads; the
        // getter builds a fresh Bundle on every access.
        result.putString("outfit_id", this.outfitId)
        return result
      }
  }

  private data class ToAvatarHistoryComponentsFragment(
    public val index: Int
  ) : NavDirections {
    public override val actionId: Int = R.id.to_avatar_history_components_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Written under "index", the key that AvatarHistoryComponentsFragmentArgs.fromBundle
        // requires; with any other key that method would throw.
        result.putInt("index", this.index)
        return result
      }
  }

  private data class ToAvatarCustomPickerFragment(
    /**
     * The customizable class to pick
     */
    public val customizableClass: String
  ) : NavDirections {
    public override val actionId: Int = R.id.to_avatar_custom_picker_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("customizable_class", this.customizableClass)
        return result
      }
  }

  public companion object {
    /**
     * The data classes give value equality, so two directions built from equal arguments compare
     * equal.
     */
    public fun toAvatarOutfitComponents(outfitId: String): NavDirections =
        ToAvatarOutfitComponentsFragment(outfitId)

    public fun toAvatarHistoryComponents(index: Int): NavDirections =
        ToAvatarHistoryComponentsFragment(index)

    public fun toAvatarCustomPicker(customizableClass: String): NavDirections =
        ToAvatarCustomPickerFragment(customizableClass)
  }
}
