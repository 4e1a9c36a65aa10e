/*
 * Describes one AI artwork model as Gson maps it from snake_case JSON, and as a Parcelable that
 * @Parcelize implements so it can be passed between Android components. It carries the coin costs
 * for reference images, pose control and color filling, along with per-steps prices, per-sampler
 * prices, tags and defaults. Colors arrive as optional strings and are turned into color ints each
 * time they are read. The record can also be reshaped into a group form or a simple-model form.
 */
package com.talribex.community.service.model

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import cool.domo.avatar.DomoColorUtils
import kotlinx.parcelize.Parcelize

@Parcelize
data class AIArtworkModelData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_url")
    val imageURL: Uri,
    @SerializedName("name")
    val name: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("favorite")
    val favorite: Boolean,
    @SerializedName("defaults")
    val defaults: AIArtworkModelDefaults,
    @SerializedName("reference_image_domo_coins_cost")
    val referenceImageDomoCoinsCost: Int,
    @SerializedName("control_pose_domo_coins_cost")
    val controlPoseDomoCoinsCost: Int,
    @SerializedName("control_color_filling_domo_coins_cost")
    val controlColorFillingDomoCoinsCost: Int,
    @SerializedName("steps_prices")
    val stepsPrices: List<PostAIArtworkConfigParamPrice>,
    @SerializedName("tags")
    val tags: List<AIArtworkPostTag>,
    @SerializedName("sampler_prices_multi")
    val samplerPricesMulti: Map<AIArtworkSampler, Int>,
    @SerializedName("selected_color")
    val selectedColor: String? = null,
    @SerializedName("footer_color")
    val footerColor: String? = null,
    @SerializedName("control_pose_enabled")
    val controlPoseEnabled: Boolean = true,
    @SerializedName("control_color_filling_enabled")
    val controlColorFillingEnabled: Boolean = true
) :Parcelable {

    /**
     * This getter parses the string again on every read. It returns null when footerColor is
     * absent or when DomoColorUtils throws, so a malformed color never reaches the caller.
     */
    val footerColorRes: Int?
        get() = try { footerColor?.let { DomoColorUtils.parseColor(it) } } catch (e: Exception) { null }

    val selectedColorRes: Int?
        get() = try { selectedColor?.let { DomoColorUtils.parseColor(it) } } catch (e: Exception) { null }

    /**
     * Wraps this model as a group whose only member is the model itself, and copies its id, image,
     * name, description and favorite flag into the group.
     */
    fun toAIArtworkModelGroup(): AIArtworkModelGroup = AIArtworkModelGroup(
        id,
        imageURL,
        name,
        description,
        favorite,
        listOf(this)
    )

    /**
     * Copies the id, image URL, name and favorite flag; the other three arguments are always an
     * empty list and two nulls.
     */
    fun toSimpleAIModel(): SimpleAIModel = SimpleAIModel(
        id,
        imageURL,
        emptyList(),
        name,
        favorite,
        null,
        null
    )

    companion object {

        // A fixed sample with zero costs and empty prices, tags and sampler map. The fields left
        // out keep their defaults: both colors are null and both control flags are true.
        val PREVIEW =
            AIArtworkModelData(
                id = 0,
                imageURL = Uri.parse(""),
                name = "name",
                description = "description",
                favorite = false,
                defaults = AIArtworkModelDefaults.PREVIEW,
                referenceImageDomoCoinsCost = 0,
                controlPoseDomoCoinsCost = 0,
                controlColorFillingDomoCoinsCost = 0,
                stepsPrices = listOf(),
                tags = listOf(),
                samplerPricesMulti = mapOf()
            )

    }

}
