package com.prisalin.repository.cardToCard

import cardtocard.CardToCardApi
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.RequestBodyCardProfileDomainC2C
import com.prisalin.mini_domain.model.cardToCard.ResponseCardProfileC2CDomain
import com.prisalin.mini_domain.usecase.cardToCard.PanDtoDomain.PanTypeEnum
import com.prisalin.remote.model.card2card.RequestBodyCardProfileC2CRemote
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mapper.toDomain

class CardToCardRepositoryImpl(
    private val apiCardToCard: CardToCardApi,
    private val activeBanksCatch: ActiveBanksCatch,
    private val encryptor: Encryptor
) : CardToCardRepository {

    override fun getCardProfile(body: RequestBodyCardProfileDomainC2C): Flow<Resource<ResponseCardProfileC2CDomain>> {
        return flow {
            emit(Resource.loading())
            // A missing certFile ends the flow here, so collectors see only the loading state and
            // never a success or error.
            val certFile: String = body.certFile ?: return@flow

            // Any other type, or a null value, also emits nothing after loading.
            if (body.type == PanTypeEnum.ENCRYPTED && body.value != null) {
                // the PAN is encrypted with the key fetched for the certificate
                val cert = apiCardToCard.fetchPublicKey(certFile)
                // The fetched key goes to the encryptor as is, and certFile is sent again so the
                // server can match it to the same key.
                val publicKey: String = cert
                val response =
                    apiCardToCard.getCardProfile(
                        authorization = activeBanksCatch.token(),
                        body = RequestBodyCardProfileC2CRemote.create(
                            certFile = certFile,
                            value = encryptor.encrypt(publicKey, body.value!!),
                            type = body.type.type
                        )
                    )
                emit(Resource.success(response.toDomain()))
            } else if (body.type == PanTypeEnum.INDEX && body.value != null) {
                // An INDEX value is sent as received, without encryption.
                val response =
                    apiCardToCard.getCardProfile(
                        authorization = activeBanksCatch.token(),
                        body = RequestBodyCardProfileC2CRemote.create(
                            certFile = certFile,
                            value = body.value!!,
                            type = body.type.type
                        )
                    )
                emit(Resource.success(response.toDomain()))
            }
        }
    }

}
