/*
 * Names the user-centre API's numeric result codes, with 0 as SUCCESS. The value 1000 also appears
 * in InvitationErrorCode, so a code has meaning only together with its call's enum.
 */
package sh.tyy.dalvotia.usercenter.service

enum class UserCenterErrorCode(val code: Int) {
    SUCCESS(0),
    VERIFICATION_CODE_ERROR(1000),
    BINDING_TARGET_ALWAYS_USED(1002),
    PHONE_REQUIRED(1003),
    USER_NOT_FOUND(1004),
    TARGET_USER_AUTH_FAILED(1005),
    TARGET_USER_MERGED_WECHAT(1006),
    NEW_WECHAT_BINDING_NOT_FOUND(1007),
    PHONE_IS_ERROR(9100),
    PHONE_IS_LIMIT(9101)
}
