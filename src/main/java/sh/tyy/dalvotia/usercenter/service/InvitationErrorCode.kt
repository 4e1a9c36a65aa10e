/*
 * Names the invitation API's numeric error codes; 1000 is INVITATION_CODE_INVALID.
 */
package sh.tyy.dalvotia.usercenter.service

enum class InvitationErrorCode(val code: Int) {
    INVITATION_CODE_INVALID(1000)
}
