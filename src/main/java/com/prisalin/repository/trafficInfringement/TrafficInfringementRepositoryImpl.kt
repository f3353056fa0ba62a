/*
 * Wraps each call to the traffic-infringement data source in a cold flow that reports progress,
 * then the mapped result or a mapped error, to the collector. Every method emits a loading
 * resource, calls the data source, passes the response through a mapper and emits a success
 * resource. The request and the mapping run on the IO dispatcher, and any exception they throw is
 * turned by the shared error handler and ErrorInfoMapper into an error resource. Nothing is
 * fetched until a flow is collected, and each new collection repeats the request.
 */
package com.prisalin.repository.trafficInfringement

import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.ResponseConfirmPaymentDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestInfringementImage
import com.prisalin.mini_domain.model.trafficInfringement.RequestPlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.RequestTrafficInfringementGetTicket
import com.prisalin.mini_domain.model.trafficInfringement.ResponseInfringementImageDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseMainTrafficInfringementPlateListDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponsePlateAuthDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementConfigDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoV2Domain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.trafficInfringement.RequestPlateAuthenticateRemote
import com.prisalin.remote.model.trafficInfringement.RequestTrafficInfringementGetTicketRemote
import com.prisalin.remote.model.trafficInfringement.RequestTrafficInfringementInquiryConfirmRemote
import cv.TrafficInfringementRepository
import d10.InfringementImageMapper
import d10.TrafficFinesMapper
import d10.TrafficInfringementMapper
import i10.ErrorInfoMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import l00.ConfirmPaymentMapper
import tz.TrafficInfringementDataSource

/**
 * The data source supplies the raw responses, and the one handler converts failures from every
 * method into error info.
 */
class TrafficInfringementRepositoryImpl(
    private val dataSource: TrafficInfringementDataSource,
    private val handler: ErrorHandler
) : TrafficInfringementRepository {

    override fun getConfig() = flow {
        // The loading resource reaches the collector before the request starts, so a screen can
        // show progress; a failure then arrives after it in place of the success.
        emit(Resource.loading(null))
        emit(Resource.success(TrafficInfringementMapper.config(dataSource.getConfig())))
    }.flowOn(Dispatchers.IO).catch {
        // Because catch is applied after flowOn, it runs in the collector's context and catches
        // exceptions from the data source call and the mapper upstream, emits one error resource
        // with null data and completes the flow; exceptions thrown by the collector itself are not
        // caught here.
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

    override suspend fun getTrafficFines(param: String) = flow {
        emit(Resource.loading(null))
        emit(Resource.success(TrafficFinesMapper.map(dataSource.getTrafficFines(param))))
    }.flowOn(Dispatchers.IO).catch {
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

    override suspend fun getInfringementImage(param: RequestInfringementImage) = flow {
        emit(Resource.loading(null))
        // Only the tracking code and violation id from the request object reach the data source.
        emit(Resource.success(InfringementImageMapper.map(dataSource.getInfringementImage(param.trackingCode, param.violationId))))
    }.flowOn(Dispatchers.IO).catch {
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

    /**
     * The response is mapped with the same plateAuth mapper that verifyPlateAuth uses, so
     * collectors receive one domain shape for either step.
     */
    override fun checkPlateAuth(
        plateNo: String?,
        firstPart: String?,
        secondPart: String?,
        thirdPart: String?,
    ) =
        flow {
            // A null plate number is sent as an empty string, while null plate parts go into the
            // request body unchanged.
            emit(Resource.loading(null))
            emit(
                Resource.success(
                    TrafficInfringementMapper.plateAuth(
                        dataSource.checkPlateAuth(
                            plateNo.orEmpty(),
                            RequestPlateAuthenticateRemote(firstPart, secondPart, thirdPart)
                        )
                    )
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            val error = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }

    override fun getTrafficInfringement(trackingCode: String) = flow {
        emit(Resource.loading(null))
        emit(
            Resource.success(
                TrafficInfringementMapper.trafficInfringementList(
                    dataSource.getTrafficInfringement(trackingCode)
                )
            )
        )
    }.flowOn(Dispatchers.IO).catch {
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

    override fun deletePlate(plateNo: String) = flow {
        emit(Resource.loading(null))
        // A missing result or status also fails the check below, since null compared with 0 is
        // false; the bare Exception thrown then takes the same handler path as a network error, so
        // the collector sees an error resource.
        val result = dataSource.deletePlate(plateNo)
        // A status of 0 means the plate was deleted; anything else is reported as an error
        if (result.result?.status == 0)
            emit(Resource.success(Unit))
        else throw Exception()
    }.flowOn(Dispatchers.IO).catch {
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

    override suspend fun getTrafficInfringementTicket(param: RequestTrafficInfringementGetTicket) =
        flow {
            emit(Resource.loading(null))
            // Only billId and payId go into the request, and the response is mapped with
            // ConfirmPaymentMapper, the same mapper used by inquiryConfirm.
            emit(Resource.success(ConfirmPaymentMapper.map(dataSource.getTrafficInfringementTicket(
                RequestTrafficInfringementGetTicketRemote(param.billId, param.payId)
            ))))
        }.flowOn(Dispatchers.IO).catch {
            val error = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }

    override fun verifyPlateAuth(param: RequestPlateAuthDomain) =
        flow {
            emit(Resource.loading(null))
            // The request body is built from the whole domain object by the mapper, while the
            // plate number falls back to an empty string when it is null.
            emit(
                Resource.success(
                    TrafficInfringementMapper.plateAuth(
                        dataSource.verifyPlateAuth(
                            param.plateNo.orEmpty(),
                            TrafficInfringementMapper.plateAuthRequest(param)
                        )
                    )
                )
            )
        }.flowOn(Dispatchers.IO).catch {
            val error = handler.handle(it, true)
            emit(Resource.error(ErrorInfoMapper.map(error), null))
        }

    override fun getPlates(vehicleType: String) = flow {
        emit(Resource.loading(null))
        emit(Resource.success(TrafficInfringementMapper.plates(dataSource.getPlates(vehicleType))))
    }.flowOn(Dispatchers.IO).catch {
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

    override fun inquiryConfirm(
        billId: String?,
        firstPart: Int?,
        secondPart: Int?,
        thirdPart: String?,
    ) = flow {
        emit(Resource.loading(null))
        // billId and the three plate parts are copied positionally into the request object, so
        // their order must follow its constructor; null values pass through unchanged.
        emit(
            Resource.success(
                ConfirmPaymentMapper.map(
                    dataSource.inquiryConfirm(
                        RequestTrafficInfringementInquiryConfirmRemote(
                            billId,
                            firstPart,
                            secondPart,
                            thirdPart
                        )
                    )
                )
            )
        )

    }.flowOn(Dispatchers.IO).catch {
        val error = handler.handle(it, true)
        emit(Resource.error(ErrorInfoMapper.map(error), null))
    }

}
