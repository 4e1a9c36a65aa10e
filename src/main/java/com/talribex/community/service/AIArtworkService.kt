/*
 * Declares the Retrofit endpoints for AI artwork creation, model browsing and related lookups.
 * Every method returns an unstarted Call, so the caller decides whether to run it with execute or
 * enqueue. Every response except favoriteModel's is wrapped in DomoResult. The paths start with
 * "/", so Retrofit resolves each one from the host root of the base URL and drops any path the
 * base URL carries.
 */
package com.talribex.community.service

import com.talribex.community.service.model.AIArtworkAdditionCategory
import com.talribex.community.service.model.AIArtworkCollectionsOut
import com.talribex.community.service.model.AIArtworkModelsOut
import com.talribex.community.service.model.AICreationExploreEvent
import com.talribex.community.service.model.AICreationSubdomoOut
import com.talribex.community.service.model.AIModelInfoOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2
import com.talribex.community.service.model.PostAIArtworkAvaOut
import com.talribex.community.service.model.PostAIParams
import com.talribex.community.service.model.PostCreateAIArtworkAnimator
import com.talribex.community.service.model.PostCreateAIArtworkAva
import com.talribex.community.service.model.PostCreateAIArtworkHairstylist
import com.talribex.community.service.model.PostCreateAIArtworkPhotographer
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostToAISubdomoOut

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AIArtworkService {
  /**
   * Each create endpoint posts a tool-specific body and gets back the resulting post as a
   * PostTimeline.
   */
  @POST("/post/ai-artwork-ava")
  fun createAva(@Body post: PostCreateAIArtworkAva): Call<DomoResult<PostTimeline>>

  @POST("/post/ai-artwork-animator")
  fun createAnimator(@Body post: PostCreateAIArtworkAnimator): Call<DomoResult<PostTimeline>>

  @POST("/post/ai-artwork-photographer")
  fun createPhotographer(@Body post: PostCreateAIArtworkPhotographer): Call<DomoResult<PostTimeline>>

  @POST("/post/ai-artwork-hairstylist")
  fun createHairstylist(@Body post: PostCreateAIArtworkHairstylist): Call<DomoResult<PostTimeline>>

  /**
   * The info endpoints all return PostAIArtworkAvaOut. When presetModelId is null, Retrofit leaves
   * preset_model_id out of the query string entirely.
   */
  @GET("/post/v3/post-ai-artwork-cos-info")
  fun getCosInfoV3(@Query("preset_model_id") presetModelId: Int?): Call<DomoResult<PostAIArtworkAvaOut>>

  @GET("/post/post-ai-artwork-ava-info")
  fun getAvaInfo(@Query("preset_model_id") presetModelId: Int?): Call<DomoResult<PostAIArtworkAvaOut>>

  @GET("/post/post-ai-artwork-hairstylist-info")
  fun getHairstylistInfo(@Query("preset_model_id") presetModelId: Int?): Call<DomoResult<PostAIArtworkAvaOut>>

  @GET("/post/post-ai-artwork-photographer-info")
  fun getPhotographerInfo(@Query("preset_model_id") presetModelId: Int?): Call<DomoResult<PostAIArtworkAvaOut>>

  @GET("/post/post-ai-artwork-animator-info")
  fun getAnimatorInfo(@Query("preset_model_id") presetModelId: Int?): Call<DomoResult<PostAIArtworkAvaOut>>

  /**
   * Returns only a code result with no payload, so callers can only tell success from failure.
   */
  @POST("/post/ai-artwork/favorite-ai-model")
  fun favoriteModel(@Body body: FavoriteAIArtworkModelBodyV2): Call<DomoCodeResult>

  /**
   * Both path segments are filled from the arguments. Offset and limit page through the timeline,
   * and sort is passed as given. A null sinceId leaves since_id out of the query.
   */
  @GET("/timeline/view/subdomo/{subdomo_id}/ai-model/{model_id}")
  fun getSubdomoModelTimeline(
    @Path("subdomo_id") subdomoId: String,
    @Path("model_id") modelId: Int,
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("sort") sort: String,
    @Query("since_id") sinceId: String?
  ): Call<DomoResult<List<PostTimeline>>>

  /**
   * The model-list endpoints share offset, limit and category paging. For example, offset 20 with
   * limit 20 requests the second page of 20.
   */
  @GET("/post/ai-artwork-cos-models")
  fun getCosModels(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("category") category: String
  ): Call<DomoResult<AIArtworkModelsOut>>

  @GET("/post/ai-artwork-ava-models")
  fun getAvaModels(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("category") category: String
  ): Call<DomoResult<AIArtworkModelsOut>>

  @GET("/post/ai-artwork-hairstylist-models")
  fun getHairstylistModels(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("category") category: String
  ): Call<DomoResult<AIArtworkModelsOut>>

  /**
   * Unlike the other model lists, the photographer list returns AIArtworkCollectionsOut rather
   * than AIArtworkModelsOut.
   */
  @GET("/post/ai-artwork-photographer-models")
  fun getPhotographerModels(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int,
    @Query("category") category: String
  ): Call<DomoResult<AIArtworkCollectionsOut>>

  /**
   * Returns the categories for one subdomo as a plain list, with no paging.
   */
  @GET("/post/model-categories/{subdomo_id}")
  fun getModelCategories(
    @Path("subdomo_id") subdomoId: String
  ): Call<DomoResult<List<AIArtworkAdditionCategory>>>

  /**
   * Pages through subdomos with offset and limit only, with no category filter.
   */
  @GET("/user/post-to-ai-subdomo")
  fun getPostToAISubdomos(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int
  ): Call<DomoResult<PostToAISubdomoOut>>

  /**
   * Looks up a single model within a subdomo, taking both ids as path segments.
   */
  @GET("/subdomo/{subdomo_id}/ai-model-info/{model_id}")
  fun getModelInfo(
    @Path("subdomo_id") subdomoId: String,
    @Path("model_id") modelId: Int
  ): Call<DomoResult<AIModelInfoOut>>

  /**
   * Fetches the AI parameters recorded for an existing post, keyed by its id.
   */
  @GET("/post/ai-params")
  fun getAiParams(@Query("post_id") postId: String): Call<DomoResult<PostAIParams>>

  /**
   * Explore events come back as a plain list that is paged by offset and limit.
   */
  @GET("/ai-creation/explore-events")
  fun getExploreEvents(
    @Query("offset") offset: Int,
    @Query("limit") limit: Int
  ): Call<DomoResult<List<AICreationExploreEvent>>>

  /**
   * Takes no arguments and returns the whole AICreationSubdomoOut in one response.
   */
  @GET("/ai-creation/subdomos")
  fun getAiCreationSubdomos(): Call<DomoResult<AICreationSubdomoOut>>
}
