/*
 * Builds NamakAbroud repository results as LiveData streams of Resource values by wrapping each
 * data-source call in a network-bound resource and returning build().getResult(). Sledge line
 * config and home data use inline anonymous resources that turn remote models into domain models,
 * filling null fields with defaults. Home data asks for config and main tickets as a pair of
 * Deferred requests and merges both answers into one domain object. Voucher creation and telecabin
 * lines hand off to named resource classes, and every resource receives the same ErrorHandler.
 */
package com.prisalin.repository.namakabroud

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseBadgeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseDetailConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseFetchVoucherPayDetailDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseMenuItemsDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudHomeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudMainTicketDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudSledgeDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudTelecabinLineDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseServiceMenusDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseVoucherDetailDomain
import com.prisalin.mini_domain.model.namakAbroud.ServiceDomain
import com.prisalin.mini_domain.model.namakAbroud.StatusMenuItem
import com.prisalin.mini_domain.model.namakAbroud.StatusMenuItemActivation
import com.prisalin.mini_domain.model.namakAbroud.TicketItemStatus
import com.prisalin.mini_domain.model.namakAbroud.TicketItemType
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.namakabroud.ResponseLineConfigRemote
import com.prisalin.remote.model.namakabroud.ResponseNamakAbroudConfigRemote
import com.prisalin.remote.model.namakabroud.ResponseNamakAbroudMainTicketsRemote
import com.prisalin.repository.utils.NetworkAsyncBoundResource
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import datasource.NamakAbroudDataSource
import io.NamakAbroudRepository
import kotlinx.coroutines.Deferred
import networkresource.CreateVoucherNetworkResource
import networkresource.TelecabinLinesNetworkResource

/**
 * Keeps no state between calls beyond the injected data source and error handler, so each method
 * builds a fresh resource.
 */
class NamakAbroudRepositoryImpl(private val dataSource: NamakAbroudDataSource, private val errorHandler: ErrorHandler) : NamakAbroudRepository {
    override suspend fun getSledgeLinesConfig(lineId: String, businessId: String, terminalId: String): LiveData<Resource<ResponseNamakAbroudSledgeDomain>> {
        // The first type argument is the domain result and the second is the remote response that
        // mapResult converts from.
        val networkResource = object : NetworkBoundResourceWithoutCatch<ResponseNamakAbroudSledgeDomain, ResponseLineConfigRemote>(errorHandler) {
            override fun createRequest(): Deferred<ResponseLineConfigRemote> {
                // The three ids reach getLineConfig in the order lineId, businessId, terminalId,
                // matching this method's own parameters.
                return dataSource.getLineConfig(lineId, businessId, terminalId)
            }

            // Colors, the terms URL and the description box pass through unchanged, while a null
            // terms title becomes an empty string.
            override fun mapResult(response: ResponseLineConfigRemote): ResponseNamakAbroudSledgeDomain {
                return ResponseNamakAbroudSledgeDomain(
                        colors = response.colors,
                        tacUrl = response.tac,
                        tacTitle = response.tacTitle ?: "",
                        messageBox = response.descriptionBox,
                        services = response.services.map {
                            // Missing prices become 0 and a missing maxPerson becomes
                            // Int.MAX_VALUE rather than 0; for example price null and payablePrice
                            // 5000 yield price 0 and payablePrice 5000.
                            ResponseServiceMenusDomain(uid = it.uid, imageUrl = it.imageId, title = it.title ?: "", descp = it.description, price = it.price
                                    ?: 0, payablePrice = it.payablePrice ?: 0, maxPerson = it.maxPerson ?: Int.MAX_VALUE)
                        },
                        payDetail = ResponseFetchVoucherPayDetailDomain(payDescription = response.payDetail?.payDescription
                                ?: "", details = response.payDetail?.details ?: listOf())
                )
            }

        }
        // The returned LiveData comes from the built resource, so callers observe the request's
        // Resource states instead of getting a value directly.
        return networkResource.build().getResult()
    }

    override suspend fun createVoucher(domain: RequestCreateVoucherDomain): LiveData<Resource<ResponseCreateVoucherDomain>> {
        // The request domain object goes straight to the resource class, which owns both the call
        // and the mapping.
        val networkResource = CreateVoucherNetworkResource(dataSource, domain, errorHandler)
        return networkResource.build().getResult()
    }

    override suspend fun getHomeData(id: String): LiveData<Resource<ResponseNamakAbroudHomeDomain>> {
        // The two remote type arguments follow the order of the Pair from createRequests and of
        // the parameters of combineResults.
        val networkResource = object : NetworkAsyncBoundResource<ResponseNamakAbroudHomeDomain, ResponseNamakAbroudConfigRemote, ResponseNamakAbroudMainTicketsRemote>(errorHandler) {
            override fun createRequests(): Pair<Deferred<ResponseNamakAbroudConfigRemote>, Deferred<ResponseNamakAbroudMainTicketsRemote>> {
                // getMainTickets takes no argument, so only the config request depends on id.
                return Pair(dataSource.getConfig(id), dataSource.getMainTickets())
            }

            // response1 is the config and response2 is the ticket list, as fixed by the type
            // arguments above.
            override fun combineResults(response1: ResponseNamakAbroudConfigRemote, response2: ResponseNamakAbroudMainTicketsRemote): ResponseNamakAbroudHomeDomain {
                return ResponseNamakAbroudHomeDomain(
                        config = ResponseNamakAbroudConfigDomain(
                                businessId = response1.businessId ?: "",
                                title = response1.title ?: "",
                                bannerUrl = response1.bannerUrl ?: "",
                                detail = response1.detail?.let {
                                    // detail stays null when the remote detail is absent; when it
                                    // is present, its missing title or url becomes an empty
                                    // string.
                                    ResponseDetailConfigDomain(
                                            title = it.title ?: "",
                                            url = it.url ?: ""
                                    )
                                },
                                menuItems = response1.menuItems.filterNotNull().map {
                                    // Null menu items are dropped by filterNotNull before this
                                    // mapping, but null entries in services are kept and become a
                                    // ServiceDomain with empty title and uid. A status whose code
                                    // is null is looked up as 0, and a code that fromInt does not
                                    // recognise falls back to DEACTIVE. A missing badge background
                                    // becomes 0L and a missing type becomes 0.
                                    ResponseMenuItemsDomain(
                                            uid = it.uid ?: "",
                                            imageUrl = it.imageUrl,
                                            index = it.index,
                                            title = it.title,
                                            status = it.status?.let { status -> StatusMenuItem(status = StatusMenuItemActivation.fromInt(status.status
                                                    ?: 0) ?: StatusMenuItemActivation.DEACTIVE, message = status.message
                                                    ?: "") },
                                            services = it.services.map { domain ->
                                                ServiceDomain(
                                                        title = domain?.title ?: "",
                                                        uid = domain?.uid ?: ""
                                                )
                                            },
                                            supportSubMenu = it.supportsSubMenu ?: false,
                                            badge = it.badge?.let { badgeRemote ->
                                                ResponseBadgeDomain(
                                                        text = badgeRemote.text ?: "",
                                                        background = badgeRemote.background ?: 0L,
                                                        borderColor = badgeRemote.borderColor ?: 0,
                                                        textColor = badgeRemote.textColor ?: 0,

                                                        )
                                            },
                                            type = it.type ?: 0
                                    )
                                },
                                icon = response1.icon
                        ),
                        tickets = response2.items.filterNotNull().map {
                            // Null tickets are removed first. Type and status are converted with
                            // toInt before lookup, and a missing or unrecognised value falls back
                            // to UNSUPPORTED or EXPIRED; for example, a status of null gives
                            // EXPIRED. A null detail stays null.
                            ResponseNamakAbroudMainTicketDomain(trackingCode = it.trackingCode, title = it.title, imageUrl = it.imageId,
                                    type = it.type?.let { type -> TicketItemType.fromInt(type.toInt()) ?: TicketItemType.UNSUPPORTED }
                                            ?: TicketItemType.UNSUPPORTED,
                                    status = it.status?.let { status -> TicketItemStatus.fromInt(status.toInt()) ?: TicketItemStatus.EXPIRED }
                                            ?: TicketItemStatus.EXPIRED,
                                    color = it.color, date = it.date, detail = it.detail?.let { detail -> ResponseVoucherDetailDomain(plateNo = detail.plateNo, imageId = detail.imageId, text = detail.text) })
                        }
                )
            }
        }
        // Both requests are fed to one resource, so the caller gets a single Resource for the
        // combined home data.
        return networkResource.build().getResult()
    }

    override suspend fun getTelecabinLinesConfig(lineId: String, businessId: String, terminalId: String): LiveData<Resource<List<ResponseNamakAbroudTelecabinLineDomain>>> {
        // The constructor takes terminalId before lineId and businessId, which is a different
        // order from this method's parameters, so the arguments must stay in this order.
        val networkResource = TelecabinLinesNetworkResource(dataSource, terminalId, lineId, businessId, errorHandler)
        return networkResource.build().getResult()
    }
}
