/*
 * Declares the Retrofit endpoints for the community backend. These include orders, login and phone
 * codes, posting, post feeds, joining and favoriting subdomos, rankings, votes, block lists,
 * discovery collections, avatars and user details. CommunityApi extends the other API interfaces,
 * so one implementation of it also carries their endpoints. Each method only describes a request.
 * Nothing is sent until the returned Call is executed or enqueued, and a Call runs once, so a
 * retry needs clone(). Every path starts with a slash, so Retrofit resolves it against the host of
 * the base URL rather than appending it to any base path.
 */
package com.talribex.community.service

import com.talribex.community.service.model.AvatarMall
import com.talribex.community.service.model.BlackListIn
import com.talribex.community.service.model.BlackListItem
import com.talribex.community.service.model.BlackListSubdomoTarget
import com.talribex.community.service.model.BlackListUserTarget
import com.talribex.community.service.model.BulkJoinSubdomoBody
import com.talribex.community.service.model.CheckNameAvailableBody
import com.talribex.community.service.model.CheckNameAvailableResult
import com.talribex.community.service.model.DiscoverCommunityCollectionOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteSubdomoBody
import com.talribex.community.service.model.JoinSubdomoBody
import com.talribex.community.service.model.LoginResult
import com.talribex.community.service.model.OrderDetailOut
import com.talribex.community.service.model.OrdersDataOut
import com.talribex.community.service.model.PostDelete
import com.talribex.community.service.model.PostTimeline
import com.talribex.community.service.model.PostToBody
import com.talribex.community.service.model.PostToSubdomosV2
import com.talribex.community.service.model.PostVote
import com.talribex.community.service.model.SaveAvatarIn
import com.talribex.community.service.model.SelfInitInfo
import com.talribex.community.service.model.SendSMSBody
import com.talribex.community.service.model.SendSMSBodyV2
import com.talribex.community.service.model.Subdomo
import com.talribex.community.service.model.SubdomoFavoriteOut
import com.talribex.community.service.model.SubdomoPostTimeline
import com.talribex.community.service.model.UserDetail
import com.talribex.community.service.model.UserSubdomo
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface CommunityApi : PostApi, TimelineApi, ReportApi, ModeratorApi, EventApi, UserApi, SearchApi, CommentApi, SubdomoApi,AIArtworkService {

    /**
     * Pages with offset and limit. The type string is passed through as given, with no check on
     * the client side.
     */
    @GET("/order/orders")
    fun getOrders(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("type") type: String,
    ): Call<DomoResult<OrdersDataOut>>

    /**
     * Retrofit URL-encodes the order id into its path segment, so a character such as a slash
     * cannot split it into extra segments.
     */
    @GET("/order/detail/{order_id}")
    fun getOrderDetail(
        @Path("order_id") orderId: String,
    ): Call<DomoResult<OrderDetailOut>>

    /**
     * The response is parsed as a bare DomoCodeResult with no payload type. The DomoResult
     * endpoints parse a typed payload instead.
     */
    @POST("/sms/app/send-login-verification-code")
    fun sendLoginCode(@Body body: SendSMSBodyV2): Call<DomoCodeResult>

    @POST("/user/post-to/v2")
    fun postToSubdomosV2(
        @Body body: PostToBody,
    ): Call<DomoResult<PostToSubdomosV2>>

    /**
     * Retrofit leaves null query arguments out of the URL. Passing null for the dates, since_id or
     * tag therefore sends no such filter, while offset, limit and sort are always sent.
     */
    @GET("/subdomo/posts")
    fun getSubdomoPosts(
        @Query("id") subdomoId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
        @Query("since_id") sinceId: String?,
        @Query("tag") tag: String?,
    ): Call<DomoResult<List<SubdomoPostTimeline>>>

    /**
     * Lists the caller's own posts and takes no uid. Category and view are required strings, and
     * the date bounds are optional.
     */
    @GET("/user/self-postings")
    fun getSelfPostings(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("category") category: String,
        @Query("view") view: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    /**
     * Takes the same query set as getSelfPostings plus a required uid that chooses whose posts are
     * listed.
     */
    @GET("/user/postings")
    fun getUserPostings(
        @Query("uid") uid: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("category") category: String,
        @Query("view") view: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    /**
     * Has the same parameters as getSelfPostings; only the path differs.
     */
    @GET("/user/private-postings")
    fun getPrivatePostings(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String,
        @Query("category") category: String,
        @Query("view") view: String,
        @Query("gte_date") gteDate: String?,
        @Query("lte_date") lteDate: String?,
    ): Call<DomoResult<List<PostTimeline>>>

    @POST("/user/init-info")
    fun initSelfInfo(@Body params: SelfInitInfo): Call<DomoResult<LoginResult>>

    @POST("/sms/send-bind-phone-verification-code")
    fun sendBindPhoneCode(@Body body: SendSMSBody): Call<DomoCodeResult>

    /**
     * The user name check and the subdomo name check share the same body and result types, and
     * only the path chooses which kind of name is checked.
     */
    @POST("/user/name-available")
    fun checkUserNameAvailable(@Body auth: CheckNameAvailableBody): Call<DomoResult<CheckNameAvailableResult>>

    @POST("/subdomo/name-available")
    fun checkSubdomoNameAvailable(@Body auth: CheckNameAvailableBody): Call<DomoResult<CheckNameAvailableResult>>

    @POST("/user/join")
    fun joinSubdomo(@Body params: JoinSubdomoBody): Call<DomoCodeResult>

    /**
     * Like joinSubdomo, this answers with only a code result and no payload.
     */
    @POST("/user/bulk-join")
    fun bulkJoinSubdomo(@Body params: BulkJoinSubdomoBody): Call<DomoCodeResult>

    @POST("/user/favorite")
    fun favoriteSubdomo(@Body params: FavoriteSubdomoBody): Call<DomoResult<SubdomoFavoriteOut>>

    /**
     * The rank type fills a path segment, while a null topic is left out of the query.
     */
    @GET("/subdomo/rank/{rank_type}")
    fun getSubdomoRank(
        @Path("rank_type") rankType: String,
        @Query("topic") topic: Int?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<Subdomo>>>

    @POST("/vote/post")
    fun votePost(@Body vote: PostVote): Call<DomoCodeResult>

    @POST("/user/add-black-list")
    fun addBlackList(@Body body: BlackListIn): Call<DomoCodeResult>

    /**
     * The subdomo_count_per_collection value is sent as its own query parameter, alongside the
     * offset and limit used for paging.
     */
    @GET("/subdomo/discover/v2/collections")
    fun getDiscoverCollections(
        @Query("subdomo_count_per_collection") subdomoCountPerCollection: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<DiscoverCommunityCollectionOut>>>

    @GET("/subdomo/discover/v2/collection/{id}")
    fun getDiscoverCollection(
        @Path("id") id: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<DiscoverCommunityCollectionOut>>

    @POST("/user/delete-post")
    fun deletePost(@Body target: PostDelete): Call<DomoCodeResult>

    /**
     * This call and deleteUserBlackList post to the same path. Only the body type differs, so
     * which entry is removed depends on the body that is sent.
     */
    @POST("/user/delete-black-list")
    fun deleteSubdomoBlackList(@Body subdomo: BlackListSubdomoTarget): Call<DomoCodeResult>

    @POST("/user/delete-black-list")
    fun deleteUserBlackList(@Body user: BlackListUserTarget): Call<DomoCodeResult>

    /**
     * Despite its path, the response is parsed as a list of UserSubdomo, paged with offset and
     * limit.
     */
    @GET("/user/post-to-favorites")
    fun getFavoriteSubdomos(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<UserSubdomo>>>

    @GET("/user/black-list")
    fun getBlackList(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
    ): Call<DomoResult<List<BlackListItem>>>

    @GET("/avatar/mall")
    fun getAvatarMall(): Call<DomoResult<AvatarMall>>

    /**
     * Returns the same AvatarMall type that getAvatarMall returns.
     */
    @POST("/avatar/save")
    fun saveAvatar(@Body body: SaveAvatarIn): Call<DomoResult<AvatarMall>>

    @GET("/user/detail")
    fun getUserDetail(
        @Query("uid") uid: Int
    ): Call<DomoResult<UserDetail>>

    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>
}
