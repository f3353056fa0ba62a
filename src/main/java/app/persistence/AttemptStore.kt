package app.persistence

import app.snapshot.AttemptSnapshot

/** Keeps one AttemptSnapshot a network key ("type:name"). */
interface AttemptStore {
    fun exists(key: String): Boolean
    fun load(key: String): AttemptSnapshot
    fun save(key: String, snapshot: AttemptSnapshot)
    fun remove(key: String)
}
