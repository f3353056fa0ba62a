package dao

import com.prisalin.app.android.data.database.ModelEncryptedUserToken
import com.prisalin.app.android.data.database.ModelUser
import com.prisalin.app.android.data.database.ModelUserToken

/** The signed-in user's token and user rows of AppDatabase (tables encryptedUserToken, userToken, user). */
interface TokenDao {
    fun getUserToken(): ModelEncryptedUserToken?
    fun getLegacyUserToken(): ModelUserToken?
    fun insertUserToken(token: ModelEncryptedUserToken)
    fun insertUser(user: ModelUser)
    fun deleteLegacyUserToken()
    fun deleteUserToken()
}
