/*
 * Wraps the remote calls for choosing an AI artwork model: adding a favourite, paging through five
 * model lists, and loading extra categories. Each public method enqueues one request on the
 * service from DomoServiceProvider and hands it a small private callback. That callback turns the
 * DomoResult body into the value the caller's success lambda expects, or passes the Throwable on
 * to failure. The class keeps no state between calls beyond the PAGE_SIZE constant, so the methods
 * can be called in any order. Paging is driven wholly by the page argument the caller passes.
 */
package com.talribex.community.createPost.aiArtwork

import com.talribex.community.service.DomoBaseApiCallback
import com.talribex.community.service.DomoServiceProvider
import com.talribex.community.service.model.AIArtworkAdditionCategory
import com.talribex.community.service.model.AIArtworkCollectionsOut
import com.talribex.community.service.model.AIArtworkModelGroup
import com.talribex.community.service.model.AIArtworkModelsOut
import com.talribex.community.service.model.DomoCodeResult
import com.talribex.community.service.model.DomoResult
import com.talribex.community.service.model.FavoriteAIArtworkModelBodyV2
import com.talribex.community.usercenter.UserCenter

class AIArtworkModelPreselectPresenter {

    companion object {
        /**
         * Sent as the page size argument by all five paged fetch methods, so each page request
         * asks for 18 entries; the favourite and category calls do not use it.
         */
        const val PAGE_SIZE = 18
    }

    fun addFavoriteArtwork(
        body: FavoriteAIArtworkModelBodyV2,
        success: () -> Unit,
        failure: Function1<Throwable, Unit>,
    ) {
        // The success lambda takes no arguments because DomoCodeCallback discards the
        // DomoCodeResult body once the call succeeds.
        DomoServiceProvider.domoService().favoriteModel(body).enqueue(DomoCodeCallback(success, failure))
    }

    fun fetchAcgModels(page: Int, cat: String, success: Function1<List<AIArtworkModelGroup>, Unit>, failure: Function1<Throwable, Unit>) {
        DomoServiceProvider.domoService().listAiArtworkAcgModels(page, PAGE_SIZE, cat).enqueue(
            AcgModelsCallback(success, failure)
        )
    }

    fun fetchAvaModels(page: Int, cat: String, success: Function1<List<AIArtworkModelGroup>, Unit>, failure: Function1<Throwable, Unit>) {
        DomoServiceProvider.domoService().getAvaModels(page, PAGE_SIZE, cat).enqueue(
            AvaModelsCallback(success, failure)
        )
    }

    fun fetchCosModels(page: Int, cat: String, success: Function1<List<AIArtworkModelGroup>, Unit>, failure: Function1<Throwable, Unit>) {
        DomoServiceProvider.domoService().getCosModels(page, PAGE_SIZE, cat).enqueue(
            CosModelsCallback(success, failure)
        )
    }

    fun fetchHairstylistModels(page: Int, cat: String, success: Function1<List<AIArtworkModelGroup>, Unit>, failure: Function1<Throwable, Unit>) {
        DomoServiceProvider.domoService().getHairstylistModels(page, PAGE_SIZE, cat).enqueue(
            HairstylistModelsCallback(success, failure)
        )
    }

    fun fetchCollectionModels(page: Int, cat: String, success: Function1<List<AIArtworkModelGroup>, Unit>, failure: Function1<Throwable, Unit>) {
        // Unlike the other fetches, this one calls getPhotographerModels and decodes into
        // AIArtworkCollectionsOut, whose models already arrive as AIArtworkModelGroup values.
        DomoServiceProvider.domoService().getPhotographerModels(page, PAGE_SIZE, cat).enqueue(
            CollectionModelsCallback(success, failure)
        )
    }

    fun fetchAdditionCategories(
        subdomoId: String,
        success: Function1<List<AIArtworkAdditionCategory>, Unit>,
        failure: Function1<Throwable, Unit>,
    ) {
        // Only requested for a signed-in user with a token
        UserCenter.instance.user?.token?.let {
            // The token is passed to domoService here, unlike the other calls. When there is no
            // user or no token, nothing is enqueued and neither success nor failure is ever
            // invoked, so a caller waiting for one of them gets no signal.
            DomoServiceProvider.domoService(it).getModelCategories(subdomoId).enqueue(
                AdditionCategoriesCallback(success, failure)
            )
        }
    }

    /**
     * Hands body.data to success unchanged, without any mapping, so an empty category list reaches
     * the caller as an empty list.
     */
    private class AdditionCategoriesCallback(
        private val success: Function1<List<AIArtworkAdditionCategory>, Unit>,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoResult<List<AIArtworkAdditionCategory>>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<List<AIArtworkAdditionCategory>>) {
            success(body.data)
        }
    }

    /**
     * Acg, Ava, Cos and Hairstylist callbacks share this same logic: each decodes
     * AIArtworkModelsOut and converts every model with toAIArtworkModelGroup.
     */
    private class AcgModelsCallback(
        private val success: Function1<List<AIArtworkModelGroup>, Unit>,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
            // map keeps the order and count of the models, so a page of 18 models yields 18
            // groups, and an empty page gives success an empty list.
            val groups = body.data.models.map { it.toAIArtworkModelGroup() }
            success(groups)
        }
    }

    private class AvaModelsCallback(
        private val success: Function1<List<AIArtworkModelGroup>, Unit>,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
            val groups = body.data.models.map { it.toAIArtworkModelGroup() }
            success(groups)
        }
    }

    private class CosModelsCallback(
        private val success: Function1<List<AIArtworkModelGroup>, Unit>,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
            val groups = body.data.models.map { it.toAIArtworkModelGroup() }
            success(groups)
        }
    }

    private class HairstylistModelsCallback(
        private val success: Function1<List<AIArtworkModelGroup>, Unit>,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoResult<AIArtworkModelsOut>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<AIArtworkModelsOut>) {
            val groups = body.data.models.map { it.toAIArtworkModelGroup() }
            success(groups)
        }
    }

    /**
     * No conversion step is needed here, because the collection response already holds
     * AIArtworkModelGroup items.
     */
    private class CollectionModelsCallback(
        private val success: Function1<List<AIArtworkModelGroup>, Unit>,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoResult<AIArtworkCollectionsOut>>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoResult<AIArtworkCollectionsOut>) {
            success(body.data.models)
        }
    }

    /**
     * Serves calls whose reply carries only a result code: onSuccess ignores the body and just
     * signals completion.
     */
    private class DomoCodeCallback(
        private val success: () -> Unit,
        private val failure: Function1<Throwable, Unit>,
    ): DomoBaseApiCallback<DomoCodeResult>() {

        override fun onError(t: Throwable) {
            failure(t)
        }

        override fun onSuccess(body: DomoCodeResult) {
            success()
        }
    }
}
