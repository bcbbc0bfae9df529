/*
 * Stand-ins for Realm's model annotations (see Realm.kt in io.realm).
 */
package io.realm.annotations

@Target(AnnotationTarget.CLASS)
annotation class RealmClass

@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class PrimaryKey
