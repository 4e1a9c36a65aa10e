/*
 * Builds Retrofit clients for the Branchcn host. Each call to branchcnService creates a new OkHttp
 * client and Retrofit instance; nothing is cached. Requests carry the constant apiKey as their
 * Bearer token instead of the current user's token.
 */
package com.talribex.community.service

import com.google.gson.GsonBuilder
import service.ServiceHost
import service.ServiceType

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object BranchcnServiceProvider {

  private fun retrofit(): Retrofit {
    val builder = OkHttpClient.Builder()
    builder.readTimeout(30, TimeUnit.SECONDS)
    // Because apiKey is non-null, the interceptor never falls back to the signed-in user's token.
    builder.addInterceptor(BearerTokenInterceptor(apiKey))
    val client = builder.build()
    val gson = GsonBuilder().create()
    val retrofit = Retrofit.Builder()
      .client(client)
      .baseUrl(ServiceHost[ServiceType.Branchcn]!!)
      .addConverterFactory(GsonConverterFactory.create(gson))
      .build()
    return retrofit
  }

  fun branchcnService(): BranchcnService {
    return retrofit().create(BranchcnService::class.java)
  }

  /**
   * Sent in the Authorization header as "Bearer " followed by this value on every Branchcn
   * request.
   */
  private const val apiKey = "YOUR_BRANCHCN_API_KEY"
}
