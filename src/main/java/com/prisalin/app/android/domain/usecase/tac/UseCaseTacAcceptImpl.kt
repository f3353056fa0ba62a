/*
 * Builds a TacRequest from the app version, push token and device details and sends it to
 * apiDigiPay.tacAccept. The call runs through TaskPinImpl with the shared pin result stream, and
 * each TacResponse it emits is mapped into a TacResponseDomain. The mapping turns nullable nested
 * network objects into domain objects. Missing numbers become 0 and missing flags become false,
 * while missing strings become either empty or null, depending on what each domain field accepts.
 */
package com.prisalin.app.android.domain.usecase.tac

import com.prisalin.app.android.datanetwork.model.Device
import com.prisalin.app.android.datanetwork.model.tac.TacRequest
import com.prisalin.app.android.datanetwork.model.tac.TacResponse
import com.prisalin.app.android.domain.model.ResultDomain
import com.prisalin.app.android.domain.model.card.payment.ResponsePaymentConfigDomain
import com.prisalin.app.android.domain.model.setting.PhoneDomain
import com.prisalin.app.android.domain.model.setting.UserDetailDomain
import com.prisalin.app.android.domain.model.tac.TacDomain
import com.prisalin.app.android.domain.model.tac.TacRequestDomain
import com.prisalin.app.android.domain.model.tac.TacResponseDomain
import com.prisalin.app.android.domain.model.tac.UpdateInfoDomain
import com.prisalin.app.android.domain.task.TaskPinImpl
import com.prisalin.app.android.api.ApiDigiPay
import tac.UseCaseTacAccept
import io.reactivex.Observable
import com.prisalin.app.android.domain.usecase.UseCasePinResultStream

/**
 * Holds no state beyond the API client and the pin result stream, so one instance can serve
 * repeated execute calls.
 */
class UseCaseTacAcceptImpl(
        private val apiDigiPay: ApiDigiPay,
        private val useCasePinResultStream: UseCasePinResultStream
) : UseCaseTacAccept() {
    /**
     * The top-level version comes from parameter.appVersion, separately from device.appVersion,
     * and every device field is copied one to one. The map runs after TaskPinImpl.execute, so
     * mapping applies only to responses that task lets through.
     */
    override fun execute(parameter: TacRequestDomain): Observable<TacResponseDomain> =
            TaskPinImpl(
                    singleSource = {
                        apiDigiPay.tacAccept(
                                TacRequest(
                                        version = parameter.appVersion,
                                        pushNotifToken = parameter.pushNotifToken,
                                        device = Device(
                                                osName = parameter.device.osName,
                                                deviceId = parameter.device.deviceId,
                                                deviceModel = parameter.device.deviceModel,
                                                manufacture = parameter.device.manufacture,
                                                appVersion = parameter.device.appVersion,
                                                osVersion = parameter.device.osVersion,
                                                displaySize = parameter.device.displaySize
                                        )
                                )
                        ).toObservable()
                    },
                    useCasePinResultStream = useCasePinResultStream
            ).execute().map { mapToDomain(it) }

    /**
     * Only cardXferMax and cardXferMin are read from payConfig, each falling back to 0 when
     * payConfig or the value is missing; the other ResponsePaymentConfigDomain arguments are fixed
     * to null, 0 or an empty list. For example, a response without payConfig yields max 0 and min
     * 0. result, userDetail and updateInfo are always constructed even when the response lacks
     * them. A missing result gives null title, message and status. A missing updateInfo gives
     * updateAvailable, forceUpdate and passwordUpdate all false, with both URLs null. Inside
     * userDetail, userId falls back to an empty string, cellNumber supplies phone.ddi, email is
     * read from the nested email object, and telephone, data and birthDate are always null.
     */
    private fun mapToDomain(tacResponse: TacResponse): TacResponseDomain = TacResponseDomain(
            invitationContent = tacResponse.invitationContent,
            helpURL = tacResponse.helpURL,
            result = ResultDomain(tacResponse.result?.title, tacResponse.result?.message, tacResponse.result?.status),
            payConfig = ResponsePaymentConfigDomain(
                    null,
                    tacResponse.payConfig?.cardXferMax ?: 0,
                    tacResponse.payConfig?.cardXferMin ?: 0,
                    0,
                    0,
                    0,
                    0,
                    emptyList(),
                    null,
                    null
            ),
            premium = tacResponse.premium,
            shouldAcceptTAC = tacResponse.shouldAcceptTAC,
            storeURL = tacResponse.storeURL,
            userDetail = TacDomain(
                    null,
                    UserDetailDomain(
                            nationalCode = tacResponse.userDetail?.nationalCode,
                            imageId = tacResponse.userDetail?.imageId,
                            requireAdditionalInfo = tacResponse.userDetail?.requireAdditionalInfo,
                            phone = PhoneDomain(ddi = tacResponse.userDetail?.cellNumber, day = null),
                            level = tacResponse.userDetail?.level,
                            surname = tacResponse.userDetail?.surname,
                            name = tacResponse.userDetail?.name,
                            active = tacResponse.userDetail?.active,
                            userId = tacResponse.userDetail?.userId.orEmpty(),
                            email = tacResponse.userDetail?.email?.email,
                            zoneCode = tacResponse.userDetail?.cellNumber.orEmpty(),
                            telephone = null,
                            data = null,
                            birthDate = null,
                            address = tacResponse.userDetail?.address,
                            birthCertificateId = tacResponse.userDetail?.birthCertificate,
                            postalCode = tacResponse.userDetail?.postalCode
                    )
            ),
            lastTACAcceptedDate = tacResponse.lastTACAcceptedDate,
            lastTACAcceptedVersion = tacResponse.lastTACAcceptedVersion,
            updateInfo = UpdateInfoDomain(
                    updateAvailable = tacResponse.updateInfo?.updateAvailable ?: false,
                    forceUpdate = tacResponse.updateInfo?.forceUpdate ?: false,
                    storeUrl = tacResponse.updateInfo?.storeUrl,
                    releaseNoteUrl = tacResponse.updateInfo?.releaseNoteUrl,
                    passwordUpdate = tacResponse.updateInfo?.passswordUpdate ?: false
            ),
            migrate = tacResponse.migrate
    )
}
