/*
 * Stand-in for Realm's configuration (see Realm.kt in this folder): the name, schema version and
 * migration rule of one database.
 */
package io.realm

class RealmConfiguration private constructor(
    val name: String,
    val schemaVersion: Long,
    val deleteRealmIfMigrationNeeded: Boolean
) {
    /**
     * This Builder builds without Realm.init having been called, unlike Realm's, which throws
     * IllegalStateException in that case.
     */
    class Builder {
        private var name = "default.realm"
        private var schemaVersion = 0L
        private var deleteRealmIfMigrationNeeded = false

        fun name(name: String) = apply { this.name = name }

        fun schemaVersion(schemaVersion: Long) = apply { this.schemaVersion = schemaVersion }

        fun deleteRealmIfMigrationNeeded() = apply { deleteRealmIfMigrationNeeded = true }

        fun build() = RealmConfiguration(name, schemaVersion, deleteRealmIfMigrationNeeded)
    }
}
