/*
 * Picks which journal and sync statements configureDatabase runs.
 */
package persistence

enum class JournalingMode { TRUNCATE, WRITE_AHEAD_LOGGING }
