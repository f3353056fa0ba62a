/*
 * Calls the cash-out remote API, turns each response into a domain model and hands it back wrapped
 * in Resource states. Every operation emits loading first, then either success with the mapped
 * value or an error built by passing the throwable through errorHandler.handle(…, true) and then
 * ErrorInfoMapper.map. Some operations return LiveData from a liveData builder guarded by
 * try/catch. Others return a Flow that runs upstream on Dispatchers.IO and is guarded by catch.
 * Responses are mapped by dedicated mapper objects, by direct construction, or by a Gson
 * serialize-and-parse round trip, and card numbers are passed through the encryptor before two of
 * the requests.
 */
package com.prisalin.repository.cashOut

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import mapper.CardProfileMapper
import mapper.CashOutInfoMapper
import mapper.CashOutRecommendationMapper
import mapper.CreateWalletTransferTicketMapper
import mapper.PostCardSourceMapper
import mapper.UserProfileMapper
import mapper.WalletsTransferConfigMapper
import com.prisalin.app.android.domain.usecase.card.profile.Encryptor
import com.google.gson.GsonBuilder
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.cardToCard.PanType
import com.prisalin.mini_domain.model.cashOut.RequestCashOutRecommendationsDomain
import com.prisalin.mini_domain.model.cashOut.RequestGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.RequestPostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.RequestRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.ResponseActiveBanksDomain
import com.prisalin.mini_domain.model.cashOut.ResponseCashOutRecommendationDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileConfigDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCardProfileDomain
import com.prisalin.mini_domain.model.cashOut.ResponseGetCashOutInfoDomain
import com.prisalin.mini_domain.model.cashOut.ResponsePostCardSourceDomain
import com.prisalin.mini_domain.model.cashOut.ResponseRegisterCardCashOutDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.RequestCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseCreateWalletTransferTicketDomain
import com.prisalin.mini_domain.model.cashOut.fromWallet.ResponseWalletsTransferConfigDomain
import com.prisalin.mini_domain.model.user.ResponseGetUserProfileDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.cashOutCard.RequestCashOutGetCardProfileRemote
import com.prisalin.remote.model.cashOutCard.RequestPostCardSourceRemote
import com.prisalin.remote.model.cashOutCard.RequestRegisterCardCashOutRemote
import com.prisalin.remote.model.cashOutCard.RequestRegisterCardCashOutTargetPanRemote
import repository.CashOutRepository
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import vy.ApiCashOut

/**
 * Holds no mutable state of its own: every call builds a fresh request from its arguments and the
 * three injected collaborators. The results are LiveData or Flow values that do nothing until
 * observed or collected.
 */
class CashOutRepositoryImpl(
    private val cashOutDataSource: ApiCashOut, private val errorHandler: ErrorHandler,
    private val encryptor: Encryptor
) : CashOutRepository {

    /**
     * Encrypts param.pan with the encryptor, using key as its first argument, and sends it with
     * certFile, which is placed in the request as given. The result is mapped with
     * CardProfileMapper.
     */
    override fun getCardProfile(
        param: RequestGetCardProfileDomain,
        key: String,
        certFile: String
    ): LiveData<Resource<ResponseGetCardProfileDomain>> = liveData {
        // The liveData block starts when the LiveData gains an active observer, so loading is the
        // first value that observer sees, before any network work.
        emit(Resource.loading(null))
        try {
            val response = cashOutDataSource.getCardProfile(
                RequestCashOutGetCardProfileRemote.create(
                    certFile,
                    encryptor.encrypt(
                        key,
                        param.pan
                    )
                )
            ).run {
                CardProfileMapper.toDomain(this)
            }
            emit(Resource.success(response))
        } catch (throwable: Throwable) {
            // Any failure from encryption, the call or the mapping ends here as an error Resource
            // with null data. No success value follows it.
            emit(
                Resource.error(
                    ErrorInfoMapper.map(
                        errorHandler.handle(
                            throwable,
                            true
                        )
                    ), null
                )
            )
        }
    }

    override fun getCardProfileConfig(): LiveData<Resource<ResponseGetCardProfileConfigDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                // The remote model is mapped to the domain model through a JSON round trip
                val response: ResponseGetCardProfileConfigDomain = cashOutDataSource.getCardProfileConfig().let { remote ->
                    GsonBuilder().create().run {
                        // A new Gson instance copies only the fields whose JSON names match
                        // between the remote and domain classes. Gson fills domain fields that are
                        // absent from the JSON without running Kotlin constructors, so they can
                        // stay null even where the type is declared non-null.
                        fromJson(toJson(remote), ResponseGetCardProfileConfigDomain::class.java)
                    }
                }
                emit(Resource.success(response))
            } catch (throwable: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                throwable,
                                true
                            )
                        ), null
                    )
                )
            }
        }

    /**
     * The target card value is encrypted with certFile as the encryptor's first argument. The pan
     * type is looked up through PanType.panTypeOf and sent as the string form of its panType. No
     * birth date is passed to the request.
     */
    override fun registerCardCashOutWithPan(
        certFile: String, param: RequestRegisterCardCashOutDomain
    ): LiveData<Resource<ResponseRegisterCardCashOutDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val response = cashOutDataSource.registerCardCashOut(
                    RequestRegisterCardCashOutRemote(
                        param.amount,
                        param.nationalCode,
                        RequestRegisterCardCashOutTargetPanRemote(
                            param.targetPan.prefix,
                            param.targetPan.expireDate,
                            param.targetPan.postfix,
                            PanType.panTypeOf(param.targetPan.type.panType).panType.toString(),
                            encryptor.encrypt(
                                certFile,
                                param.targetPan.value
                            )
                        ),
                        param.cashoutType.cashoutType
                    )
                ).run {
                    // Null description, tacUrl or detailUrl become empty strings, so the domain
                    // response always carries three non-null strings.
                    ResponseRegisterCardCashOutDomain(
                        this.description ?: "",
                        this.tacUrl ?: "",
                        this.detailUrl ?: ""
                    )
                }
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
        }

    /**
     * Builds the same request as registerCardCashOutWithPan with two differences. targetPan.value
     * is sent unencrypted, and param.birthDate is passed as an extra constructor argument.
     */
    override fun registerCardCashOutWithIndex(param: RequestRegisterCardCashOutDomain):
            LiveData<Resource<ResponseRegisterCardCashOutDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val response = cashOutDataSource.registerCardCashOut(
                    RequestRegisterCardCashOutRemote(
                        param.amount,
                        param.nationalCode,
                        RequestRegisterCardCashOutTargetPanRemote(
                            param.targetPan.prefix,
                            param.targetPan.expireDate,
                            param.targetPan.postfix,
                            PanType.panTypeOf(param.targetPan.type.panType).panType.toString(),
                            param.targetPan.value
                        ),
                        param.cashoutType.cashoutType,
                        param.birthDate
                    )
                ).run {
                    ResponseRegisterCardCashOutDomain(
                        this.description ?: "",
                        this.tacUrl ?: "",
                        this.detailUrl ?: ""
                    )
                }
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
        }

    /**
     * Fetches the active banks and converts them with the same Gson round trip as
     * getCardProfileConfig, so only fields with matching JSON names are carried over.
     */
    override fun getActiveBanks(): LiveData<Resource<ResponseActiveBanksDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                // The remote model is mapped to the domain model through a JSON round trip
                val response: ResponseActiveBanksDomain = cashOutDataSource.getActiveBanks().let { remote ->
                    GsonBuilder().create().run {
                        fromJson(toJson(remote), ResponseActiveBanksDomain::class.java)
                    }
                }
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
        }

    override fun getCashoutCardInfo(): LiveData<Resource<ResponseGetCashOutInfoDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                // CashOutInfoMapper alone decides the shape of the domain result, and any
                // exception it throws is reported as an error like a network failure.
                val response = cashOutDataSource.getCashoutCardInfo().run {
                    CashOutInfoMapper
                        .toDomain(this)
                }
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
        }

    /**
     * The request and the response are converted in different ways. The domain param is turned
     * into the remote request by a Gson round trip, so only its JSON-matching fields reach the
     * server, while the response goes through PostCardSourceMapper.
     */
    override fun postCardSource(param: RequestPostCardSourceDomain): LiveData<Resource<ResponsePostCardSourceDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val response = cashOutDataSource.postCardSource(
                    GsonBuilder().create().run {
                        fromJson(
                            toJson(param),
                            RequestPostCardSourceRemote::class.java
                        )
                    }
                ).run { PostCardSourceMapper.toDomain(this) }
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(
                    Resource.error(
                        ErrorInfoMapper.map(
                            errorHandler.handle(
                                e,
                                true
                            )
                        ), null
                    )
                )
            }
        }


    /**
     * param.billType is optional: when it is null, null is passed as the second query argument;
     * otherwise its name is passed. The recommendation type's type value is always sent.
     */
    override fun getRecommendation(
        param: RequestCashOutRecommendationsDomain
    ): Flow<Resource<ResponseCashOutRecommendationDomain>> = flow {
        // The loading emission and the network call both run on Dispatchers.IO because of the
        // flowOn below. The collector still receives them in its own context.
        emit(Resource.loading(null))
        val response = cashOutDataSource.getRecommendation(
            param.recommendationType.type, param.billType?.name
        )
            .run { CashOutRecommendationMapper.toDomain(this) }
        emit(Resource.success(response))
    }.flowOn(Dispatchers.IO).catch {
        emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null))
    }

    /**
     * Uses the same Flow pattern as getRecommendation: loading, then the config mapped by
     * WalletsTransferConfigMapper, with failures turned into an error Resource by the trailing
     * catch.
     */
    override fun getWalletTransferConfig(): Flow<Resource<ResponseWalletsTransferConfigDomain>> =
        flow {
            emit(Resource.loading(null))
            val response = cashOutDataSource.getWalletTransferConfig().run {
                WalletsTransferConfigMapper.toDomain(this)
            }
            emit(Resource.success(response))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null))
        }

    /**
     * The string returned by getBankCertFile is passed on unchanged, with no mapping step. It is
     * the kind of value the other methods take as certFile, though nothing here links the calls.
     */
    override fun bankCertFile(param: String): LiveData<Resource<String>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val response = cashOutDataSource.getBankCertFile(param)
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(e, true)), null))
            }
        }

    /**
     * Looks up a user profile by the given cell number string and maps it with UserProfileMapper.
     * It runs on Dispatchers.IO with the same catch-based error path as the other Flow methods.
     */
    override fun getProfileByCellNumber(param: String): Flow<Resource<ResponseGetUserProfileDomain>> =
        flow {
            emit(Resource.loading(null))
            val response = cashOutDataSource.getProfileByCellNumber(param).run {
                UserProfileMapper.toDomain(this)
            }
            emit(Resource.success(response))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null))
        }

    /**
     * Mirrors bankCertFile but calls getCashOutCertFile, again emitting the raw string on success.
     */
    override fun cashOutCertFile(param: String): LiveData<Resource<String>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val response = cashOutDataSource.getCashOutCertFile(param)
                emit(Resource.success(response))
            } catch (e: Throwable) {
                emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(e, true)), null))
            }
        }

    /**
     * CreateWalletTransferTicketMapper converts in both directions, first building the remote
     * request from the domain param and then turning the response into the domain model. A failure
     * in either conversion reaches the trailing catch as an error Resource.
     */
    override fun createWalletTransferTicket(param: RequestCreateWalletTransferTicketDomain): Flow<Resource<ResponseCreateWalletTransferTicketDomain>> =
        flow {
            emit(Resource.loading(null))
            val response =
                cashOutDataSource.createWalletTransferTicket(CreateWalletTransferTicketMapper.toRemote(param))
                    .run {
                        CreateWalletTransferTicketMapper.toDomain(this)
                    }
            emit(Resource.success(response))
        }.flowOn(Dispatchers.IO).catch {
            emit(Resource.error(ErrorInfoMapper.map(errorHandler.handle(it, true)), null))
        }
}
