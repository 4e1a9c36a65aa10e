/*
 * Builds a user record from a string map of third-party login data, or returns null. Only the uid
 * and accessToken keys are required; every other key is optional.
 */
package sh.tyy.dalvotia.usercenter.service.model

import sh.tyy.dalvotia.usercenter.model.Gender

data class ThirdPartUser(
    val userID: String,
    val name: String?,
    val accessToken: String,
    val openID: String?,
    val gender: Gender?,
    val avatar: String?
) {
    companion object {
        fun parse(data: Map<String, String>?): ThirdPartUser? {
            if (data == null) {
                return null
            }
            // If uid or accessToken is missing, the result is null rather than a partial user, so
            // callers must treat null as a failed parse.
            val userID = data["uid"] ?: return null
            val accessToken = data["accessToken"] ?: return null
            val name = data["name"]
            val openID = data["openid"]
            val avatar = data["iconurl"]
            val genderName = data["gender"]
            val gender = Gender.genderFromName(genderName)
            
            return ThirdPartUser(userID, name, accessToken, openID, gender, avatar)
        }
    }
}
