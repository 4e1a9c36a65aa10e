/*
 * Loads pages of AI artwork models from the service for five model categories and sends favorite
 * requests, reporting each outcome through caller-supplied success and failure callbacks. Each
 * fetch call enqueues an asynchronous request for the given page and category with a fixed page
 * size. Every fetch result reaches the caller as a list of AIArtworkModelGroup. The collection
 * endpoint already returns groups, while the other four return models that are converted one by
 * one. The class holds no state, so calls can be made in any order, and results arrive only
 * through the callbacks.
 */
package com.talribex.community.createPost.aiArtwork.picker

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkCollectionsOut
import com.talribex.community.service.model.AIArtworkModelGroup
import com.talribex.community.service.model.AIArtworkModelsOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2

class AIArtworkModelFetcher {

    companion object {
        /**
         * Page size sent with every model-fetch request in this class.
         */
        const val PAGE_SIZE = 18
    }

    /**
     * Unlike the other fetchers, this passes the response's models straight through, because this
     * endpoint already returns AIArtworkModelGroup items.
     */
    fun fetchCollectionModels(
        page: Int,
        category: String,
        success: (List<AIArtworkModelGroup>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        DomoServiceProvider.domoService().getPhotographerModels(page, PAGE_SIZE, category).enqueue(object : DomoBaseApiCallback<DomoResult<AIArtworkCollectionsOut>>(){
            override fun onSuccess(body: DomoResult<AIArtworkCollectionsOut>) {
                success(body.data.models)
            }

            // Failures from the request go to the caller's failure callback unchanged.
            override fun onError(t: Throwable) {
                failure(t)
            }

        })
    }

    /**
     * Converts each returned model with toAIArtworkModelGroup so callers get the same list type as
     * fetchCollectionModels. The cos, ava and acg fetchers follow the same pattern against their
     * own endpoints.
     */
    fun fetchHairstylistModels(
        page: Int,
        category: String,
        success: (List<AIArtworkModelGroup>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        DomoServiceProvider.domoService().getHairstylistModels(page, PAGE_SIZE, category).enqueue(object : DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>(){
            override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
                success(body.data.models.map {
                    it.toAIArtworkModelGroup()
                })
            }

            override fun onError(t: Throwable) {
                failure(t)
            }

        })
    }

    fun fetchCosModels(
        page: Int,
        category: String,
        success: (List<AIArtworkModelGroup>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        DomoServiceProvider.domoService().getCosModels(page, PAGE_SIZE, category).enqueue(object : DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>(){
            override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
                success(body.data.models.map {
                    it.toAIArtworkModelGroup()
                })
            }

            override fun onError(t: Throwable) {
                failure(t)
            }

        })
    }

    fun fetchAvaModels(
        page: Int,
        category: String,
        success: (List<AIArtworkModelGroup>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        DomoServiceProvider.domoService().getAvaModels(page, PAGE_SIZE, category).enqueue(object : DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>(){
            override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
                success(body.data.models.map {
                    it.toAIArtworkModelGroup()
                })
            }

            override fun onError(t: Throwable) {
                failure(t)
            }

        })
    }

    fun fetchAcgModels(
        page: Int,
        category: String,
        success: (List<AIArtworkModelGroup>) -> Unit,
        failure: (Throwable) -> Unit
    ) {
        // The endpoint name differs from the other get…Models calls, but it takes the same page,
        // size and category arguments.
        DomoServiceProvider.domoService().listAiArtworkAcgModels(page, PAGE_SIZE, category).enqueue(object : DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>(){
            override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
                success(body.data.models.map {
                    it.toAIArtworkModelGroup()
                })
            }

            override fun onError(t: Throwable) {
                failure(t)
            }

        })
    }

    /**
     * Calls success without reading the response body, so any data in the DomoCodeResult is
     * discarded. Errors reported by the callback go to failure.
     */
    fun favoriteArtwork(
        body: FavoriteAIArtworkModelBodyV2,
        success: () -> Unit,
        failure: (Throwable) -> Unit
    ) {
        DomoServiceProvider.domoService().favoriteModel(body).enqueue(object : DomoBaseApiCallback<DomoCodeResult>(){
            override fun onSuccess(body: DomoCodeResult) {
                success()
            }

            override fun onError(t: Throwable) {
                failure(t)
            }

        })
    }
}
