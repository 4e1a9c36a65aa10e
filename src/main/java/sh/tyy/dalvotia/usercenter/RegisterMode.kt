/*
 * Defines two register modes, NEW and OLD, as plain enum constants.
 */
package sh.tyy.dalvotia.usercenter

enum class RegisterMode {
    NEW, OLD
}
