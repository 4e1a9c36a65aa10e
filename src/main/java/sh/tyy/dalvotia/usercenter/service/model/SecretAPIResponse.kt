/*
 * Contract for response models that carry a signature string, such as Profile.
 */
package sh.tyy.dalvotia.usercenter.service.model

interface SecretAPIResponse {
    val signature: String
}
