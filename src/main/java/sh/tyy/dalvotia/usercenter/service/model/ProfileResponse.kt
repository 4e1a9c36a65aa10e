/*
 * Wraps a single Profile, which is read from the profile key.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class ProfileResponse(val profile: Profile)
