/*
 * Holds the navigation arguments for the post detail screen and converts them to and from a Bundle
 * or a SavedStateHandle using the same string keys. post_id is required and must be non-null. The
 * other four fields default to false, null, null and RecEventScene.UNDEFINED when their key is
 * absent. When writing, a runtime check on whether RecEventScene is Parcelable or Serializable
 * decides how scene is stored. When reading, a missing or null required value, or a null scene,
 * raises an exception.
 */
package com.talribex.community.post.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.talribex.community.model.RecEventScene
import java.io.Serializable

data class PostDetailFragmentArgs(
    val postId: String,
    val autoOpenKeyboard: Boolean = false,
    val traceId: String? = null,
    val traceInfo: String? = null,
    val scene: RecEventScene = RecEventScene.UNDEFINED
) : NavArgs {
    /**
     * Nullable trace values are written even when null. fromBundle then finds the key present,
     * reads null and ends up with the same value the default would give.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("post_id", this.postId)
        result.putBoolean("auto_open_keyboard", this.autoOpenKeyboard)
        result.putString("trace_id", this.traceId)
        result.putString("trace_info", this.traceInfo)
        // Parcelable is checked first. If RecEventScene is neither Parcelable nor Serializable,
        // scene is not written, and readers fall back to UNDEFINED.
        if (Parcelable::class.java.isAssignableFrom(RecEventScene::class.java)) {
            result.putParcelable("scene", this.scene as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RecEventScene::class.java)) {
            result.putSerializable("scene", this.scene as Serializable)
        }
        return result
    }

    /**
     * Uses the same keys and the same scene type check as toBundle, but stores the values in a
     * SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["post_id"] = this.postId
        result["auto_open_keyboard"] = this.autoOpenKeyboard
        result["trace_id"] = this.traceId
        result["trace_info"] = this.traceInfo
        if (Parcelable::class.java.isAssignableFrom(RecEventScene::class.java)) {
            result["scene"] = this.scene as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(RecEventScene::class.java)) {
            result["scene"] = this.scene as Serializable
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PostDetailFragmentArgs {
            val autoOpenKeyboard: Boolean
            val traceId: String?
            val traceInfo: String?
            val scene: RecEventScene
            // The class loader is set before any read so that a Parcelable or Serializable scene
            // can be unmarshalled with this class's loader.
            bundle.classLoader = PostDetailFragmentArgs::class.java.classLoader
            // A missing key and a present-but-null post_id both raise IllegalArgumentException,
            // each with its own message.
            if (bundle.containsKey("post_id")) {
                val postId = bundle.getString("post_id")
                if (postId != null) {
                    if (bundle.containsKey("auto_open_keyboard")) {
                        // getBoolean returns false for a null or non-boolean stored value instead
                        // of throwing.
                        autoOpenKeyboard = bundle.getBoolean("auto_open_keyboard")
                    } else {
                        autoOpenKeyboard = false
                    }
                    if (bundle.containsKey("trace_id")) {
                        traceId = bundle.getString("trace_id")
                    } else {
                        traceId = null
                    }
                    if (bundle.containsKey("trace_info")) {
                        traceInfo = bundle.getString("trace_info")
                    } else {
                        traceInfo = null
                    }
                    // UNDEFINED is used only when the key is absent. A present key holding null
                    // throws.
                    if (bundle.containsKey("scene")) {
                        if (Parcelable::class.java.isAssignableFrom(RecEventScene::class.java) ||
                            Serializable::class.java.isAssignableFrom(RecEventScene::class.java)
                        ) {
                            // A stored value of some other type makes this cast throw
                            // ClassCastException.
                            scene = bundle.get("scene") as RecEventScene?
                                ?: throw IllegalArgumentException("Argument \"scene\" is marked as non-null but was passed a null value.")
                        } else {
                            // Reached only when RecEventScene is neither Parcelable nor
                            // Serializable, so any present scene key then fails.
                            throw UnsupportedOperationException(
                                RecEventScene::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                            )
                        }
                    } else {
                        scene = RecEventScene.UNDEFINED
                    }
                    return PostDetailFragmentArgs(
                        postId,
                        autoOpenKeyboard,
                        traceId,
                        traceInfo,
                        scene
                    )
                } else {
                    throw IllegalArgumentException(
                        "Argument \"post_id\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"post_id\" is missing and does not have an android:defaultValue"
                )
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PostDetailFragmentArgs {
            val traceId: String?
            val traceInfo: String?
            val scene: RecEventScene
            // Checks the same required post_id as fromBundle, reading from the handle's stored
            // map.
            if (savedStateHandle.contains("post_id")) {
                val postId = savedStateHandle.get<String?>("post_id")
                    ?: throw IllegalArgumentException(
                        "Argument \"post_id\" is marked as non-null but was passed a null value"
                    )
                // Unlike fromBundle, where getBoolean turns null into false, a present but null
                // auto_open_keyboard throws here.
                val autoOpenKeyboard =
                    if (savedStateHandle.contains("auto_open_keyboard")) {
                        (savedStateHandle.get<Boolean?>("auto_open_keyboard") ?: throw IllegalArgumentException(
                            "Argument \"auto_open_keyboard\" of type boolean does not support null values"
                        ))
                    } else {
                        false
                    }
                if (savedStateHandle.contains("trace_id")) {
                    traceId = savedStateHandle.get<String?>("trace_id")
                } else {
                    traceId = null
                }
                if (savedStateHandle.contains("trace_info")) {
                    traceInfo = savedStateHandle.get<String?>("trace_info")
                } else {
                    traceInfo = null
                }
                if (savedStateHandle.contains("scene")) {
                    if (Parcelable::class.java.isAssignableFrom(RecEventScene::class.java) ||
                        Serializable::class.java.isAssignableFrom(RecEventScene::class.java)
                    ) {
                        // The typed get does not check the stored type at this point, so a
                        // mismatched value only fails later when it is used as a RecEventScene.
                        scene = savedStateHandle.get<RecEventScene?>("scene")
                            ?: throw IllegalArgumentException(
                                "Argument \"scene\" is marked as non-null but was passed a null value"
                            )
                    } else {
                        throw UnsupportedOperationException(
                            RecEventScene::class.java.name +
                                    " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                } else {
                    scene = RecEventScene.UNDEFINED
                }
                // Arguments are passed in constructor order: postId, autoOpenKeyboard, traceId,
                // traceInfo, scene.
                return PostDetailFragmentArgs(postId, autoOpenKeyboard, traceId, traceInfo, scene)
            } else {
                throw IllegalArgumentException(
                    "Required argument \"post_id\" is missing and does not have an android:defaultValue"
                )
            }
        }
    }
}
