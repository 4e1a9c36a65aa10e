/*
 * Wraps an UploadProfile under the profile key for serialization.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class UploadProfileBody (
    val profile: UploadProfile
)
