/*
 * Card-to-card repository that turns each remote call into a cold Flow of Resource values: first a
 * loading state with no data, then either success with the mapped domain result or an error built
 * by ErrorHandler and ErrorInfoMapper. flowOn moves each flow body to Dispatchers.IO. catch comes
 * after flowOn, so it sees exceptions from that IO work and emits the error on the collector's
 * side. getCardProfile and verifyCard fetch a certificate from the data source and encrypt card
 * numbers with it before sending them. Nothing runs until a flow is collected, and each new
 * collection repeats the requests.
 */
package com.prisalin.repository.card2card

import com.google.gson.GsonBuilder
import com.prisalin.app.android.domain.model.cashout.card.PanType
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.card2card.RequestBodyCardProfileDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.RequestCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.RequestCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.RequestSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardProfileDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardActiveBanksDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardConfigDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardDeleteCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardUpdateCardDomain
import com.prisalin.mini_domain.model.card2card.ResponseCardToCardVerifyDomain
import com.prisalin.mini_domain.model.card2card.ResponseCheckSourceDomain
import com.prisalin.mini_domain.model.card2card.ResponseSourceCardsListDomain
import com.prisalin.mini_domain.model.card2card.ResponseTargetCardsListDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.datasource.RemoteDataSource
import com.prisalin.remote.model.card2card.RequestCard2CardVerifyPanRemote
import com.prisalin.remote.model.card2card.RequestBodyCardProfileRemote
import com.prisalin.remote.model.card2card.RequestCard2CardVerifyRemote
import com.prisalin.repository.card2card.mapper.ActiveBanksMapper
import com.prisalin.repository.card2card.mapper.CardProfileMapper
import com.prisalin.repository.card2card.mapper.CardsListMapper
import com.prisalin.repository.card2card.mapper.CheckSourceMapper
import com.prisalin.repository.card2card.mapper.ConfigMapper
import com.prisalin.repository.card2card.mapper.DeleteCardMapper
import com.prisalin.repository.card2card.mapper.RequestSourceCardsMapper
import com.prisalin.repository.card2card.mapper.UpdateCardMapper
import i10.ErrorInfoMapper

import app.domain.repository.card2card.Card2CardRepository

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

/**
 * Every method passes true as the second argument to handler.handle. handler is a public property,
 * unlike the other two dependencies.
 */
class CardToCardRepositoryImpl(
        private val dataSource: RemoteDataSource,
        val handler: ErrorHandler,
        private val encryptor: Encryptor
) : Card2CardRepository {

    /**
     * The loading value reaches the collector before the request starts. If the request or the
     * mapper throws, the collector sees loading and then error, never success.
     */
    override fun getActiveBanks() = flow<Resource<ResponseCardToCardActiveBanksDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(ActiveBanksMapper.toDomain(dataSource.getActiveBanks())))
    }.flowOn(Dispatchers.IO).catch {
        // catch handles only upstream failures. An exception thrown inside the collector's own
        // code is not turned into an error Resource.
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    /**
     * Unlike getSourceCardsList, the target list request takes no parameters.
     */
    override fun getTargetCardsList() = flow<Resource<ResponseTargetCardsListDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(CardsListMapper.toTargetDomain(dataSource.getTargetCardsList())))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    override fun getCardProfile(param: RequestBodyCardProfileDomain) = flow<Resource<ResponseCardProfileDomain>> {
        emit(Resource.loading(null))
        // The bank certificate is looked up by certFile before encryption. The request then
        // carries only certFile and the encrypted pan, not the plain number.
        val encrypted = encryptor.encrypt(dataSource.getBankCertFile(param.certFile), param.pan)
        emit(Resource.success(CardProfileMapper.toDomain(dataSource.getCardProfile(RequestBodyCardProfileRemote.create(param.certFile, encrypted)))))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    override fun verifyCard(param: RequestCardToCardVerifyDomain) = flow<Resource<ResponseCardToCardVerifyDomain>> {
        emit(Resource.loading(null))

        // source
        // a plain card number is encrypted, an index is sent as is
        val sourcePan = when (param.pan.type) {
            // The certificate is fetched here, and again for the target card, so two PAN-type
            // cards cause two certificate requests. A type that is neither PAN nor INDEX yields an
            // empty string, and that empty value is still sent.
            PanType.PAN.panType -> encryptor.encrypt(dataSource.getCertificate(param.cert), param.pan.value)
            PanType.INDEX.panType -> param.pan.value
            else -> ""
        }
        // target pan
        // a plain card number is encrypted, an index is sent as is
        val targetPan = when (param.targetPan.type) {
            PanType.PAN.panType -> encryptor.encrypt(dataSource.getCertificate(param.cert), param.targetPan.value)
            PanType.INDEX.panType -> param.targetPan.value
            else -> ""
        }
        // request body
        val requestBody: RequestCard2CardVerifyRemote = GsonBuilder().create().fromJson(GsonBuilder().create().toJson(param), RequestCard2CardVerifyRemote::class.java).copy(
                pan = RequestCard2CardVerifyPanRemote(value = sourcePan, type = param.pan.type.toString(), postfix = param.pan.postfix, prefix = param.pan.prefix),
                targetPan = RequestCard2CardVerifyPanRemote(value = targetPan, type = param.targetPan.type.toString(), postfix = param.targetPan.postfix, prefix = param.targetPan.prefix)
        )
        // requestBody is made by serializing param to JSON and reading it back as
        // RequestCard2CardVerifyRemote, so fields whose JSON names match are carried over. pan and
        // targetPan are then replaced with the encrypted or index values, with type as its string
        // form and prefix and postfix kept.
        val result = dataSource.verifyCard(requestBody)
        // The response goes through the same JSON round trip into the domain type. status is read
        // from result.result, so a response without a result or without a status gets -1.
        val responseDomain = GsonBuilder().create().fromJson(GsonBuilder().create().toJson(result), ResponseCardToCardVerifyDomain::class.java).copy(
                status = result.result?.status ?: -1
        )
        emit(Resource.success(responseDomain))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    override fun getConfig() = flow<Resource<ResponseCardToCardConfigDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(ConfigMapper.toDomain(dataSource.getConfig())))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    /**
     * UpdateCardMapper.toRemote runs inside the flow, so a mapping failure also becomes an error
     * Resource rather than escaping to the caller.
     */
    override fun updateCard(param: RequestCardToCardUpdateCardDomain) = flow<Resource<ResponseCardToCardUpdateCardDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(UpdateCardMapper.toDomain(dataSource.updateCard(UpdateCardMapper.toRemote(param)))))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    /**
     * The request parameter is converted by RequestSourceCardsMapper, but the response goes
     * through CardsListMapper.toSourceDomain.
     */
    override fun getSourceCardsList(param: RequestSourceCardsListDomain) = flow<Resource<ResponseSourceCardsListDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(CardsListMapper.toSourceDomain(dataSource.getSourceCardsList(RequestSourceCardsMapper.toRemote(param)))))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    /**
     * CheckSourceMapper converts in both directions, domain to remote for the request and remote
     * to domain for the response.
     */
    override fun checkSource(param: RequestCheckSourceDomain) = flow<Resource<ResponseCheckSourceDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(CheckSourceMapper.toDomain(dataSource.checkSource(CheckSourceMapper.toRemote(param)))))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    /**
     * Returns the certificate string as received, with no mapping. This is the same lookup
     * getCardProfile makes internally before encrypting.
     */
    override fun getBankCertFile(param: String) = flow<Resource<String>> {
        emit(Resource.loading(null))
        emit(Resource.success(dataSource.getBankCertFile(param)))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

    /**
     * param is passed directly to the data source, and only the response is mapped.
     */
    override fun deleteCard(param: String) = flow<Resource<ResponseCardToCardDeleteCardDomain>> {
        emit(Resource.loading(null))
        emit(Resource.success(DeleteCardMapper.toDomain(dataSource.deleteCard(param))))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(handler.handle(it, true)), null))
    }

}
