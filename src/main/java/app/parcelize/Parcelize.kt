/*
 * Declares a repeatable, source-only marker annotation for classes and properties.
 */
package app.parcelize

@Repeatable
@Retention(value = AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class Parcelize
