/*
 * Reads and writes the signed-in user's token and user rows through Room's writable SQLite handle,
 * using raw queries and ContentValues. Each read takes one row of its table and maps columns by
 * name, or returns null when the table is empty. Each insert replaces any row whose key conflicts,
 * and each delete empties a whole table. No method opens a transaction, so a read, an insert and a
 * delete called one after another are separate statements, not one atomic step.
 */
package dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.prisalin.app.android.data.database.ModelEncryptedUserToken
import com.prisalin.app.android.data.database.ModelUser
import com.prisalin.app.android.data.database.ModelUserToken

/** [TokenDao] over AppDatabase's tables, as AppDatabase_Impl creates it. */
class TokenDaoImpl(private val database: RoomDatabase) : TokenDao {
    /**
     * A getter, so each use asks the open helper for the writable database again rather than
     * keeping one handle.
     */
    private val db get() = database.openHelper.writableDatabase

    /**
     * Returns null for an SQL NULL and the column's text otherwise; a column name not in the
     * result throws IllegalArgumentException.
     */
    private fun Cursor.text(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

    /**
     * LIMIT 1 with no ORDER BY returns whichever row SQLite gives first. A null userId throws
     * NullPointerException. lastRefreshTokenTime is read as text and then parsed, so a non-numeric
     * value throws NumberFormatException.
     */
    override fun getUserToken(): ModelEncryptedUserToken? =
        db.query("SELECT * FROM encryptedUserToken LIMIT 1").use { c ->
            if (!c.moveToFirst()) null else ModelEncryptedUserToken(
                c.getInt(c.getColumnIndexOrThrow("id")), c.text("userId")!!, c.text("accessToken"),
                c.text("refreshToken"), c.text("tokenType"), c.text("expiresIn"),
                c.text("lastRefreshTokenTime")?.toLong(),
            )
        }

    override fun getLegacyUserToken(): ModelUserToken? =
        db.query("SELECT * FROM userToken LIMIT 1").use { c ->
            if (!c.moveToFirst()) null else ModelUserToken(
                c.getInt(c.getColumnIndexOrThrow("id")), c.text("userId")!!, c.text("accessToken"),
                c.text("refreshToken"), c.text("tokenType"), c.text("expiresIn"),
            )
        }

    /**
     * CONFLICT_REPLACE overwrites an existing row with the same id rather than failing, so saving
     * a refreshed token again keeps one row.
     */
    override fun insertUserToken(token: ModelEncryptedUserToken) {
        db.insert("encryptedUserToken", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("id", token.id)
            put("userId", token.userId)
            put("accessToken", token.accessToken)
            put("refreshToken", token.refreshToken)
            put("tokenType", token.tokenType)
            put("expiresIn", token.expiresIn)
            put("lastRefreshTokenTime", token.lastRefreshTokenTime)
        })
    }

    override fun insertUser(user: ModelUser) {
        db.insert("user", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
            put("id", user.id)
            put("userIdToken", user.userIdToken)
        })
    }

    /**
     * A null where clause deletes every row of the table.
     */
    override fun deleteLegacyUserToken() {
        db.delete("userToken", null, null)
    }

    override fun deleteUserToken() {
        db.delete("encryptedUserToken", null, null)
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
