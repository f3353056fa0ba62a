/*
 * Maps the registration form into the repository's verify-user parameter and returns the
 * repository's flow unchanged; invoke swaps each null text field for an empty string, so the
 * repository gets non-null text.
 */
package usecase

import aw.VerifyUserParam
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.digitalSign.ResponseVerifyDigitalSignDomain
import cv.DigitalSignRepository
import kotlinx.coroutines.flow.Flow

/**
 * The digital sign's registration: the form's identity
 * verified for the device, answered with its tracking code and the page that goes on with it.
 */
class UseCaseRegisterDigitalSign(
    private val repository: DigitalSignRepository
) : UseCase<UseCaseRegisterDigitalSign.Params, ResponseVerifyDigitalSignDomain>() {

    /**
     * birthday and deviceId are non-null, so callers must supply them; every other field may be
     * null.
     */
    data class Params(
        val name: String?,
        val lastName: String?,
        val englishName: String?,
        val englishLastName: String?,
        val nationalCode: String?,
        val serialNationalCard: String?,
        val birthday: Long,
        val postalCode: String?,
        val deviceId: String
    )

    /**
     * Arguments are passed by position and most are Strings, so a swapped pair would still
     * compile; keep this order matched to VerifyUserParam's constructor.
     */
    override suspend fun invoke(param: Params): Flow<Resource<ResponseVerifyDigitalSignDomain>> =
        repository.verifyUser(
            VerifyUserParam(
                param.name.orEmpty(), param.lastName.orEmpty(), param.englishName.orEmpty(), param.englishLastName.orEmpty(),
                param.nationalCode.orEmpty(), param.serialNationalCard.orEmpty(), param.birthday, param.postalCode.orEmpty(),
                param.deviceId
            )
        )
}
