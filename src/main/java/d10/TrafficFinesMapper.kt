/*
 * Converts a fines inquiry response into its version-two domain form, field by field, without
 * filling in defaults: a value missing on the service side stays null on the domain side. The
 * single map entry point unwraps the nullable fines DTO once. It builds the nested alert, total,
 * plate and fine objects from it, and reuses the private description helper for both the report
 * alert and each fine's alert. The object holds no state, so calls are independent and may run in
 * any order.
 */
package d10

import com.prisalin.mini_domain.model.trafficInfringement.AlertDescriptionDomain
import com.prisalin.mini_domain.model.trafficInfringement.AlertDtoV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.FineDetailV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.FineV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.ReportAlertDomain
import com.prisalin.mini_domain.model.trafficInfringement.TotalAmountV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficFinesDtoV2Domain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayV2Status
import com.prisalin.mini_domain.model.trafficInfringement.makePlatesParts
import com.prisalin.remote.model.trafficInfringement.AlertDescriptionRemote
import com.prisalin.remote.model.trafficInfringement.ResponseTrafficFinesRemote

/** An inquiry's fines (the second version of the list), as the domain holds them. */
object TrafficFinesMapper {
    /**
     * Copies the note and keywords of one alert description as they are. It is applied to each
     * item of the report alert's list and to the single description of a fine's alert.
     */
    private fun description(remote: AlertDescriptionRemote) = AlertDescriptionDomain(remote.note, remote.keywords)

    /**
     * When trafficFinesDto is null, every field comes out null except plateParts, which gets
     * whatever makePlatesParts returns for a null receiver. Lists are built with mapTo into new
     * ArrayLists, so a null list stays null instead of becoming empty.
     */
    fun map(remote: ResponseTrafficFinesRemote) = remote.trafficFinesDto.let { dto ->
        TrafficFinesDtoV2Domain(
            billId = dto?.billId,
            inquiryType = dto?.inquiryType,
            paymentId = dto?.paymentId,
            plainPlateNo = dto?.plainPlateNo,
            vehicleImageId = dto?.vehicleImageId,
            vehicleType = dto?.vehicleType,
            reportAlert = dto?.reportAlert?.let {
                // The description list is mapped item by item, and a missing list is kept as null.
                ReportAlertDomain(it.title, it.actionTitle, it.imageId, it.backgroundColor, it.textColor, it.description?.mapTo(ArrayList(), ::description))
            },
            totalAmount = dto?.totalAmount?.let { TotalAmountV2Domain(it.amount, it.color, it.image, it.title) },
            plateDetail = dto?.plateDetail?.let { PlateDetailV2Domain(it.code, it.color, it.fontColor, it.imageId, it.title) },
            plateParts = dto?.plateNo.makePlatesParts(),
            fines = dto?.fines?.mapTo(ArrayList()) {
                // A null status stays null; only a status that is present goes through
                // TrafficInfringementPayV2Status.valuesOf. The alert and the detail are built only
                // when the fine carries them.
                FineV2Domain(
                    alertDto = it.alertDto?.let { a -> AlertDtoV2Domain(a.actionTitle, a.backgroundColor, a.textColor, a.imageId, a.description?.let(::description)) },
                    fineDetail = it.fineDetail?.let { d ->
                        FineDetailV2Domain(d.amount, d.billId, d.city, d.desc, d.date, d.dateSimpleText, d.location, d.paymentId, d.typeText)
                    },
                    color = it.color,
                    status = it.status?.let(TrafficInfringementPayV2Status::valuesOf),
                    hasImage = it.hasImage,
                    imageId = it.imageId,
                    statusText = it.statusText,
                    title = it.title,
                    violationId = it.violationId,
                    type = it.type
                )
            }
        )
    }
}
