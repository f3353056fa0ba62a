/*
 * Two network-bound resources for the telecabin feature, both built on NamakAbroudDataSource. The
 * first fetches a line's configuration and turns each service into a ticket kind the user can
 * pick. The second sends a voucher order and maps the payment ticket that comes back. Each
 * resource supplies createRequest for the data source's deferred call and mapResult to turn that
 * call's response into domain models, and each hands its ErrorHandler to the base class.
 */
package networkresource

import com.prisalin.mini_domain.model.namakAbroud.RequestCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseCreateVoucherDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseFetchVoucherPayDetailDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudTelecabinLineDomain
import com.prisalin.remote.ErrorHandler
import com.prisalin.remote.model.namakabroud.RequestCreateVoucher
import com.prisalin.remote.model.namakabroud.RequestCreateVoucherDetail
import com.prisalin.remote.model.namakabroud.ResponseCreateVoucher
import com.prisalin.remote.model.namakabroud.ResponseLineConfigRemote
import com.prisalin.repository.utils.NetworkBoundResourceWithoutCatch
import datasource.NamakAbroudDataSource
import kotlinx.coroutines.Deferred

/** A telecabin line's services, each a ticket kind with its price and seats (none chosen yet). */
class TelecabinLinesNetworkResource(
    private val dataSource: NamakAbroudDataSource,
    private val terminalId: String,
    private val lineId: String,
    private val businessId: String,
    errorHandler: ErrorHandler
) : NetworkBoundResourceWithoutCatch<List<ResponseNamakAbroudTelecabinLineDomain>, ResponseLineConfigRemote>(errorHandler) {
    /**
     * The arguments go in the data source's order (line, business, then terminal), not in the
     * order the constructor takes them.
     */
    override fun createRequest(): Deferred<ResponseLineConfigRemote> = dataSource.getLineConfig(lineId, businessId, terminalId)

    /**
     * Services map one to one and keep their order, so an empty services list gives an empty list.
     */
    override fun mapResult(response: ResponseLineConfigRemote) = response.services.map {
        // personCount starts at 0. A missing price or payable price becomes 0, and a missing
        // maxPerson becomes Int.MAX_VALUE, so there is no cap. The colors, terms and pay detail
        // belong to the line and are repeated in every item, so three services give three items
        // that share one colors value.
        ResponseNamakAbroudTelecabinLineDomain(
            imageId = it.imageId, personCount = 0, amount = it.price ?: 0, payablePrice = it.payablePrice ?: 0,
            title = it.title ?: "", maxPerson = it.maxPerson ?: Int.MAX_VALUE, uid = it.uid ?: "",
            colors = response.colors, tacUrl = response.tac, tacTitle = response.tacTitle ?: "",
            payDetail = ResponseFetchVoucherPayDetailDomain(response.payDetail?.payDescription ?: "", response.payDetail?.details ?: listOf())
        )
    }
}

/** A voucher bought for the named services and quantities: its payment ticket. */
class CreateVoucherNetworkResource(
    private val dataSource: NamakAbroudDataSource,
    private val domain: RequestCreateVoucherDomain,
    errorHandler: ErrorHandler
) : NetworkBoundResourceWithoutCatch<ResponseCreateVoucherDomain, ResponseCreateVoucher>(errorHandler) {
    /**
     * Each detail keeps its quantity and uid, and the name and phone go out as the request holds
     * them.
     */
    override fun createRequest(): Deferred<ResponseCreateVoucher> = dataSource.createVoucher(
        RequestCreateVoucher(domain.cellNumber, domain.details.map { RequestCreateVoucherDetail(it.quanitity, it.uid) }, domain.firstName, domain.lastName)
    )

    /**
     * A missing URL or ticket becomes an empty string, so the domain model never holds null.
     */
    override fun mapResult(response: ResponseCreateVoucher) =
        ResponseCreateVoucherDomain(response.fallbackUrl ?: "", response.payUrl ?: "", response.ticket ?: "")
}
