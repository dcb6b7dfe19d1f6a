/*
 * Sets up SQLite connections. configureDatabase runs on a database's first open: it picks journal
 * mode and sync level from the configuration, does the per-connection setup, then marks the
 * manager configured. configureConnection holds the setting every connection needs.
 */
package persistence

import android.content.Context
import dbdriver.DatabaseConnection
import sqlutil.SqlStatements

class DatabaseConfiguration(@JvmField val context: Context, @JvmField val journalMode: JournalingMode)

fun interface OpenCallback {
    fun onOpen(db: DatabaseConnection)
}

// The state of one database's connections: configured once, then each connection on open.
class ConnectionManager(@JvmField val configuration: DatabaseConfiguration, @JvmField val callback: OpenCallback) {
    /**
     * Volatile so a flag set on one thread is seen by others without a lock.
     */
    @Volatile
    var configured = false

    @Volatile
    var initializing = false

    companion object {
        // First open: journal mode and sync level for the database, then the connection.
        @JvmStatic
        fun configureDatabase(m: ConnectionManager, db: DatabaseConnection) {
            if (m.configuration.journalMode == JournalingMode.WRITE_AHEAD_LOGGING) {
                SqlStatements.execSql(db, "PRAGMA journal_mode = WAL")
                SqlStatements.execSql(db, "PRAGMA synchronous = NORMAL")
            } else {
                SqlStatements.execSql(db, "PRAGMA journal_mode = TRUNCATE")
                SqlStatements.execSql(db, "PRAGMA synchronous = FULL")
            }
            configureConnection(db)
            // Set last, so configured stays false if any statement above throws.
            m.configured = true
        }

        @JvmStatic
        fun configureConnection(db: DatabaseConnection) {
            SqlStatements.execSql(db, "PRAGMA foreign_keys = ON")
        }
    }
}
