/*
 * Builds a DoubanService on the fixed Douban v2 base URL with Retrofit's default client, so no
 * user-agent or auth interceptor applies.
 */
package sh.tyy.dalvotia.service

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DoubanServiceProvider {

    fun createDoubanService(): DoubanService {
        return Retrofit.Builder()
            .baseUrl("https://api.douban.com/v2/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DoubanService::class.java)
    }

}
