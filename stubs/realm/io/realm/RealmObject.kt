/*
 * Stand-in for Realm's base class of stored models (see Realm.kt in this folder).
 */
package io.realm

/**
 * Empty, unlike Realm's RealmObject, which offers isValid and deleteFromRealm.
 */
abstract class RealmObject
