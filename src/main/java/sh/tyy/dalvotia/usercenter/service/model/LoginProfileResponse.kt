/*
 * Wraps a LoginProfile under the profile key of a login reply.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class LoginProfileResponse(
    val profile: LoginProfile
)
