/*
 * Looks up the traffic fines for a plate the user enters and, when fines are found, opens the
 * fines list screen. fetchTrafficFines reads plateInput, runs the use case on the io dispatcher,
 * and attaches the LiveData it returns as the single source of the _finesResult mediator. Each
 * emission from that source updates loading and finesResult, then either logs a no-debt event or
 * calls navigateWithFines. navigateWithFines copies the domain result into navigation models.
 * fetchId makes sure only the most recent fetch gets attached.
 */
package com.prisalin.traffic_infringement.ui.add

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavOptions
import com.prisalin.app.android.analytics.AnalyticsTracker
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.trafficInfringement.FineDomain
import com.prisalin.mini_domain.model.trafficInfringement.PlateDetailDomain
import com.prisalin.mini_domain.model.trafficInfringement.ResponseTrafficInfringementListDomain
import com.prisalin.mini_domain.model.trafficInfringement.TrafficInfringementPayStatus
import com.prisalin.mini_domain.usecase.trafficInfringement.UseCaseGetTrafficInfringementList
import com.prisalin.navigation.model.traffic_infringement.NavModelAlertDto
import com.prisalin.navigation.model.traffic_infringement.NavModelConfigTrafficInfringement
import com.prisalin.navigation.model.traffic_infringement.NavModelFine
import com.prisalin.navigation.model.traffic_infringement.NavModelFineDetail
import com.prisalin.navigation.model.traffic_infringement.NavModelPlateDetail
import com.prisalin.navigation.model.traffic_infringement.NavModelPlateParts
import com.prisalin.navigation.model.traffic_infringement.NavModelTotalAmount
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficFinesDto
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementList
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementPayStatus
import com.prisalin.navigation.model.traffic_infringement.NavModelTrafficInfringementVehicleType
import lib.core.coroutines.CoroutineDispatchers
import lib.core.navigation.NavDestinations
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * initialPlate may carry an "M" marker, which is stripped for display and added back for MOTOR
 * lookups according to config.
 */
class ViewModelAddVehicleTrafficInfringement(
    private val dispatchers: CoroutineDispatchers,
    private val useCaseGetTrafficInfringementList: UseCaseGetTrafficInfringementList,
    private val initialPlate: String?,
    val config: NavModelConfigTrafficInfringement,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    private val _loading: MutableLiveData<Boolean> = MutableLiveData()
    val loading: LiveData<Boolean> get() = _loading
    /**
     * The mediator observes exactly one source at a time, and that source is replaced on every
     * completed fetch.
     */
    private val _finesResult = MediatorLiveData<ResponseTrafficInfringementListDomain>()
    val finesResult: LiveData<ResponseTrafficInfringementListDomain> get() = _finesResult
    /**
     * Holds the currently attached source so the next fetch can detach it. It starts as an
     * unattached empty LiveData, so the first removeSource has nothing to remove.
     */
    private var fineSource: LiveData<Resource<ResponseTrafficInfringementListDomain>> =
        MutableLiveData()
    /**
     * Incremented by every fetch and compared after the io step, so only the newest request
     * attaches its result.
     */
    private var fetchId = 0

    val plateInput = MutableLiveData<String>()
    /**
     * True once the input has at least 7 characters. For example, "123456" gives false and
     * "1234567" gives true.
     */
    val plateValid = plateInput.map(PlateLengthCheck()::apply)


    init {
        // replaceFirst drops the first "M" wherever it occurs, so "M12345678" becomes "12345678".
        // A null initial plate gives an empty input.
        plateInput.value = initialPlate?.replaceFirst("M", "") ?: ""
        // Only a non-empty initial plate triggers a lookup at once; otherwise the lookup waits for
        // the user.
        if (!initialPlate.isNullOrEmpty())
            fetchTrafficFines()

    }

    /**
     * Runs on the main dispatcher because LiveData values are set directly with value.
     */
    fun fetchTrafficFines(): Job = viewModelScope.launch(dispatchers.main()) {

        _loading.value = true


        // For two quick calls, request 1 and request 2 start. When request 1 returns, fetchId is
        // already 2, so it is dropped, and loading stays true until request 2's source emits.
        val request = ++fetchId
        val source = withContext(dispatchers.io()) {
            // CAR sends the input unchanged, MOTOR sends it with "M" in front, and any other type
            // sends an empty string. The analytics event also depends on the type.
            val plate = if (config.config.vehicleType == NavModelTrafficInfringementVehicleType.CAR) {
                firebase.logEvent("DrvngFine_Estelam_Car_btn_Prsd")
                plateInput.value.toString()
            } else if (config.config.vehicleType == NavModelTrafficInfringementVehicleType.MOTOR) {
                firebase.logEvent("DrvngFine_Estelam_Bike_btn_Prsd")
                "M" + plateInput.value.toString()
            } else
                ""
            // The use case result is itself a LiveData of Resource, which is observed below rather
            // than read once.
            useCaseGetTrafficInfringementList.execute(plate)
        }
        if (request != fetchId) return@launch
        // Detaching the old source stops an earlier lookup from still writing into finesResult.
        _finesResult.removeSource(fineSource)
        fineSource = source

        _finesResult.addSource(fineSource)
        {
            // The retry lambda given to handleResult simply starts the whole fetch again.
            handleResult(toPair(it)) { fetchTrafficFines() }
            // When it.data is null, finesResult becomes null and the no-debt event is logged
            // below.
            _finesResult.value = it.data
            _loading.value = false
            // An empty fines list logs an event instead of navigating.
            if (finesResult.value == null || finesResult.value?.trafficFinesDto?.fines?.isEmpty() == true) {

                firebase.logEvent("DrivingFine_NoDept")
            } else {
                navigateWithFines()
            }
            onResource(it)
        }
    }

    /**
     * Requires finesResult to hold a non-null trafficFinesDto and a non-null fines list, since
     * both are read with !!.
     */
    private fun navigateWithFines() {

        val navigator = AddVehicleTrafficInfringementDirections.Companion

        var trafficFineDtoNav: NavModelTrafficFinesDto

        val trafficFineDomain = finesResult.value!!.trafficFinesDto!!
        val fines: List<FineDomain> = trafficFineDomain.fines!!
        // Paid fines go into the first list. Any null alert or detail fields fall back to 0 or an
        // empty string.
        val paymentFines = fines.filter { it.status == TrafficInfringementPayStatus.PAID }
            .map {
                NavModelFine(
                    NavModelAlertDto(
                        it.alertDto?.color ?: 0,
                        it.alertDto?.image ?: "",
                        it.alertDto?.note ?: ""
                    ),
                    it.color,
                    NavModelFineDetail(
                        it.fineDetail?.amount ?: 0,
                        it.fineDetail?.billId ?: "",
                        it.fineDetail?.city ?: "",
                        it.fineDetail?.desc ?: "",
                        it.fineDetail?.fineDate ?: 0,
                        it.fineDetail?.fineDateSimpleText ?: "",
                        it.fineDetail?.location ?: "",
                        it.fineDetail?.paymentId ?: ""
                    ),
                    it.fineType,
                    it.fineTypeText,
                    it.fineTypeImageId,
                    NavModelTrafficInfringementPayStatus.valuesOf(it.status.payStatus),
                    it.statusText
                )
            }
        // This filter is the exact complement of the one above, so each fine lands in exactly one
        // of the two lists.
        val nonPaymentFines = fines.filter { it.status != TrafficInfringementPayStatus.PAID }
            .map {
                NavModelFine(
                    NavModelAlertDto(
                        it.alertDto?.color ?: 0,
                        it.alertDto?.image ?: "",
                        it.alertDto?.note ?: ""
                    ),
                    it.color,
                    NavModelFineDetail(
                        it.fineDetail?.amount ?: 0,
                        it.fineDetail?.billId ?: "",
                        it.fineDetail?.city ?: "",
                        it.fineDetail?.desc ?: "",
                        it.fineDetail?.fineDate ?: 0,
                        it.fineDetail?.fineDateSimpleText ?: "",
                        it.fineDetail?.location ?: "",
                        it.fineDetail?.paymentId ?: ""
                    ),
                    it.fineType,
                    it.fineTypeText,
                    it.fineTypeImageId,
                    NavModelTrafficInfringementPayStatus.valuesOf(it.status.payStatus),
                    it.statusText

                )
            }

        val detailPlate: PlateDetailDomain? = trafficFineDomain.plateDetail
        // Plate detail is copied only when the domain supplies it; otherwise the navigation model
        // gets null.
        val plateDetail: NavModelPlateDetail? = if (detailPlate != null)
            NavModelPlateDetail(
                detailPlate.code,
                detailPlate.color,
                detailPlate.fontColor,
                detailPlate.imageId,
                detailPlate.title
            ) else null
        val fullPlate = trafficFineDomain.plateNo
        val type = trafficFineDomain.vehicleType
        val code = detailPlate?.code
        var name = ""
        var number = ""
        var prefix = ""
        // The plate is split into parts only when its length fits the vehicle type
        val modelParts: NavModelPlateParts? = if (!(type == 1 && detailPlate == null)
            && ((type == 1 && code != null && fullPlate.length == code.length + 7)
                    || (type == 0 && fullPlate.length == 8))) {
            // For type 0 with 8 characters, "ABC12345" splits into name "ABC" and number "12345",
            // and the prefix stays empty.
            if (type == 0) {
                name = fullPlate.substring(0, 3)
                number = fullPlate.substring(3, 8)
            } else if (detailPlate != null) {
                // For type 1 with a 2-character code, the plate has 9 characters. Name is taken
                // from characters 0–1 and number from 4–6, and characters 2–3 are not used.
                name = fullPlate.substring(0, 2)
                number = fullPlate.substring(4, 7)
            }
            if (type != 0) {
                if (detailPlate != null)
                    // Characters 7–8 become the prefix. They exist only because the length check
                    // above required the code length plus 7.
                    prefix = fullPlate.substring(7, 9)
            }
            NavModelPlateParts(name, number, prefix)
        } else
            null

        // The total amount is copied field by field into its own navigation model.
        val totalAmount = trafficFineDomain.totalAmount
        val vehicleImageId = trafficFineDomain.vehicleImageId
        trafficFineDtoNav =
            NavModelTrafficFinesDto(
                paymentFines,
                nonPaymentFines,
                plateDetail,
                fullPlate,
                modelParts,
                NavModelTotalAmount(
                    totalAmount.amount,
                    totalAmount.color,
                    totalAmount.image,
                    totalAmount.title
                ),
                vehicleImageId,
                type
            )

        // The fragmentMainTrafficInfringement destination stays on the back stack because of
        // popUpTo with inclusive false, and every screen above it is removed before the list
        // opens.
        navigate(
            navigator.navigateToList(
                NavModelTrafficInfringementList(trafficFineDtoNav),
                config
            ),
            NavOptions.Builder().setPopUpTo(NavDestinations.fragmentMainTrafficInfringement, false)
                .build()
        )
    }

    /**
     * Adapts the length rule to the Function interface so it can be passed as a method reference
     * to map.
     */
    private class PlateLengthCheck() : Function<String, Boolean> {
        override fun apply(p: String): Boolean {
            return p.length >= 7
        }

    }

}
