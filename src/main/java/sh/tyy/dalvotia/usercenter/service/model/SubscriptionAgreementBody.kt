/*
 * Request body naming a product id; the empty default gives the class a no-argument constructor.
 */
package sh.tyy.dalvotia.usercenter.service.model

import com.google.gson.annotations.SerializedName

data class SubscriptionAgreementBody(
    @SerializedName("product_id") var productId: String = ""
)
