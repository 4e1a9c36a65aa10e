/*
 * Builds Retrofit clients for the main community API and offers several names for the same
 * factory. Every call creates a new Gson, OkHttp client and Retrofit instance, with no caching.
 * The base URL is read from DimoCommunity each time. Passing a null token leaves the interceptor
 * to use the current user's token at request time.
 */
package com.talribex.community.service

import android.net.Uri

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.talribex.community.DimoCommunity

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DomoServiceProvider {

  fun retrofit(token: String? = null): Retrofit {
    // Called before apiBaseUri is read, so the base URL is taken only after this step has run.
    DimoCommunity.shared.ensureStarted()
    val baseUrl = DimoCommunity.shared.apiBaseUri.toString()

    // Dates are parsed and written in this pattern, where Z is a numeric zone offset such as
    // +0000. Uri fields go through UriSerializer as plain strings.
    val gson: Gson = GsonBuilder()
      .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
      .registerTypeAdapter(Uri::class.java, UriSerializer())
      .create()

    val builder = OkHttpClient.Builder()
    builder.readTimeout(30, TimeUnit.SECONDS)
    // OkHttp runs application interceptors in the order they are added, so DomoGlobalInterceptor
    // sees each request before the Authorization header is added.
    builder.addInterceptor(DomoGlobalInterceptor())
    builder.addInterceptor(BearerTokenInterceptor(token))
    val client = builder.build()
    val retrofit = Retrofit.Builder()
      .client(client)
      .baseUrl(baseUrl)
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
    return retrofit
  }

  /**
   * Builds a new client on every call, so a service obtained this way keeps the token it was
   * created with.
   */
  fun domoService(token: String? = null): CommunityApi {
    return retrofit(token).create(CommunityApi::class.java)
  }

  // The forms callers reach the service by.
  @get:JvmName("instanceValue")
  val instance: DomoServiceProvider get() = this
  /**
   * Returns the object itself, like the instance property. Each alias below simply forwards to
   * domoService, with the same token behavior.
   */
  fun getInstance(): DomoServiceProvider = this
  fun service(token: String? = null): CommunityApi = domoService(token)
  fun create(token: String? = null): CommunityApi = domoService(token)
  fun api(token: String? = null): CommunityApi = domoService(token)
  fun apiService(token: String? = null): CommunityApi = domoService(token)
  fun authorizedService(token: String?): CommunityApi = domoService(token)
  fun serviceWithToken(token: String?): CommunityApi = domoService(token)
}

/**
 * A second name for DomoServiceProvider; both refer to the same object.
 */
typealias DomoApi = DomoServiceProvider
