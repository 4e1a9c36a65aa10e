/*
 * Single-field body holding a code string; its JSON key defaults to code.
 */
package sh.tyy.dalvotia.usercenter.service.model

data class CancelAccountTokenBody(val code: String)
