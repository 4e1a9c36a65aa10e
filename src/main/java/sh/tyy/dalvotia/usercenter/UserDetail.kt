/*
 * Holds a user's profile fields and converts nickname, avatar, gender and birthday into an
 * UploadProfileBody.
 */
package sh.tyy.dalvotia.usercenter

import sh.tyy.dalvotia.usercenter.model.Gender
import sh.tyy.dalvotia.usercenter.service.model.UploadProfile
import sh.tyy.dalvotia.usercenter.service.model.UploadProfileBody
import java.util.Date

data class UserDetail(
    val dimoID: String,
    var nickname: String?=null,
    var avatar: String?=null,
    var gender: Gender?=null,
    var birthday: Date?=null,
    val boundNewWechat: Boolean?=null,
    val newWechatNickname: String?=null,
    val phone: String?=null
){
    val dimoIdValue get() = dimoID
    val nicknameValue get() = nickname

    fun toUploadProfileBody() : UploadProfileBody {
        // Date.time is in milliseconds, so dividing by 1000 gives epoch seconds: 1500000000000 ms
        // becomes 1500000000. A null birthday stays null.
        val birthday = this.birthday?.time?.div(1000)
        val gender = this.gender?.raw
        // dimoID, phone and the Wechat fields are left out of the upload, and null fields are
        // passed on as null.
        val profile = UploadProfile(
            name= this.nickname,
            birthday= birthday,
            gender = gender,
            avatarURL = this.avatar
        )
        return UploadProfileBody(profile)
    }

    /**
     * Prints every field under the label UserDetail.
     */
    override fun toString(): String {
        return "UserDetail(dimoID=$dimoID, nickname=$nickname, avatar=$avatar, gender=$gender, birthday=$birthday, boundNewWechat=$boundNewWechat, newWechatNickname=$newWechatNickname, phone=$phone)"
    }
}
