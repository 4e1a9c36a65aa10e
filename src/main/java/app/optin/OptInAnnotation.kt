/*
 * Deprecated marker that lists the opt-in requirement annotation classes a declaration accepts,
 * and points callers to the androidx OptIn.
 */
package app.optin

import kotlin.reflect.KClass

/**
 * Please use [OptIn] instead.
 *
 * @see OptInRequirement
 * @property markerClass An array of [OptInRequirement] annotation classes.
 */
@Deprecated(
    message = "This annotation has been replaced by `@OptIn`",
    replaceWith = ReplaceWith("OptIn", "androidx.annotation.OptIn")
)
/**
 * Usable on classes, members, parameters, locals, accessors, files and type aliases.
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FILE,
    AnnotationTarget.TYPEALIAS,
)
/**
 * Binary retention keeps the annotation in compiled classes but hides it from reflection.
 */
@Retention(AnnotationRetention.BINARY)
annotation class OptInAnnotation(
    val markerClass: Array<KClass<out Annotation>>
)
