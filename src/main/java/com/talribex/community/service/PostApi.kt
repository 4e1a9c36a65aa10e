/*
 * Declares Retrofit endpoints to create posts, including AI artwork posts, read post detail,
 * change visibility and fetch AI model, pose and generation data. Each method builds a Call
 * without sending it; the creation and visibility calls all return a PostTimeline inside a
 * DomoResult.
 */
package com.talribex.community.service

import com.talribex.community.service.model.AIArtworkModelData
import com.talribex.community.service.model.AIArtworkModelsOut
import com.talribex.community.service.model.AIGenerateInfoIn
import com.talribex.community.service.model.AIGenerateInfoOut
import com.talribex.community.service.model.AIOpenPosePresetsOut
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.PostAIArtworkAcgOutV2
import com.talribex.community.service.model.PostCreate
import com.talribex.community.service.model.PostCreateAIArtworkAcgV2
import com.talribex.community.service.model.PostCreateAIArtworkCosV3
import com.talribex.community.service.model.PostDetail
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostUpdateVisibility
import com.talribex.community.service.model.TimelinePostsIn
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PostApi {

    @POST("/post/create")
    fun createPost(@Body post: PostCreate): Call<DomoResult<PostTimeline>>

    @GET("/post/detail")
    fun getPostDetail(@Query("id") id: String): Call<DomoResult<PostDetail>>

    /**
     * A null presetModelId leaves preset_model_id out of the URL entirely.
     */
    @GET("/post/v3/post-ai-artwork-acg-info")
    fun getPostAiArtworkAcgInfoV2(@Query("preset_model_id") presetModelId: Int?): Call<DomoResult<PostAIArtworkAcgOutV2>>

    @GET("/post/ai-artwork-acg-model")
    fun getAiArtworkAcgModel(@Query("id") modelId: Int): Call<DomoResult<AIArtworkModelData>>

    /**
     * All three query values are required here, so category cannot be left off.
     */
    @GET("/post/ai-artwork-acg-models")
    fun listAiArtworkAcgModels(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("category") category: String
    ): Call<DomoResult<AIArtworkModelsOut>>

    /**
     * Pages pose presets with offset and limit only; there is no category or sort.
     */
    @GET("/post/ai-control-poses")
    fun listAiControlPoses(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Call<DomoResult<AIOpenPosePresetsOut>>

    /**
     * The two AI creation calls take different body types and paths, ai-artwork/v2 and
     * ai-artwork-cos/v3, so a body for one cannot be sent to the other.
     */
    @POST("/post/ai-artwork/v2")
    fun createAiArtworkAcgV2(@Body post: PostCreateAIArtworkAcgV2): Call<DomoResult<PostTimeline>>

    @POST("/post/ai-artwork-cos/v3")
    fun createAiArtworkCosV3(@Body post: PostCreateAIArtworkCosV3): Call<DomoResult<PostTimeline>>

    @POST("/post/visibility")
    fun updatePostVisibility(@Body postUpdateVisibility: PostUpdateVisibility): Call<DomoResult<PostTimeline>>

    /**
     * Fetches generation info with a POST body rather than query parameters.
     */
    @POST("/post/posts-generate-info")
    fun getAiGenerateInfo(@Body body: AIGenerateInfoIn): Call<DomoResult<AIGenerateInfoOut>>

    /**
     * Lives under /timeline though declared here; any paging or filtering must travel in the
     * TimelinePostsIn body, since no query parameters are declared.
     */
    @POST("/timeline/ai-artwork-posts")
    fun listAiArtworkPostsTimeline(@Body body: TimelinePostsIn): Call<DomoResult<List<PostTimeline>>>
}
