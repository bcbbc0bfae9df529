/*
 * Stand-in for Realm's Android database (io.realm), whose native library and byte-code transformer
 * cannot run on the JVM. It keeps only what the app calls: the default configuration, and one
 * database file per configuration in the app's files folder, holding its schema version.
 */
package io.realm

import android.content.Context
import java.io.File

class Realm private constructor() {

    companion object {
        private var context: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null

        fun init(context: Context) {
            this.context = context.applicationContext
        }

        /**
         * Opens the database file of [configuration], creating it if missing. A file of another
         * schema version is recreated when the configuration allows it, else refused.
         */
        fun getInstance(configuration: RealmConfiguration): Realm {
            val dir = context?.filesDir ?: throw IllegalStateException("Call Realm.init(Context) first")
            val file = File(dir, configuration.name)
            val version = configuration.schemaVersion.toString()
            if (file.exists() && file.readText() != version) {
                if (!configuration.deleteRealmIfMigrationNeeded)
                    throw IllegalStateException("Migration is required: ${file.name}")
                file.delete()
            }
            if (!file.exists()) file.writeText(version)
            // Each call gives a new, empty Realm with no stored objects, unlike Realm, which
            // returns a cached instance per thread and configuration that must be closed.
            return Realm()
        }

        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }
    }
}
