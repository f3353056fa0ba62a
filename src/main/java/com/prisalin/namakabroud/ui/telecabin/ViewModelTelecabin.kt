/*
 * Drives a screen where the user picks how many people ride a telecabin line, then opens a bottom
 * sheet with the resulting order. On creation it seeds the order from the navigation params with
 * quantity 1 and price 0. It then fetches the line config and copies the first line in the result
 * into the quantity, order, line info and image id. The increase and decrease calls recompute the
 * price from that first line's payable price. The quantity change is also copied into the line
 * info through the mediator, and onContinueClicked hands the current order to navigation.
 */
package com.prisalin.namakabroud.ui.telecabin

import com.prisalin.app.android.analytics.AnalyticsTracker
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisalin.common.base.ViewModelBase
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toPair
import com.prisalin.mini_domain.model.namakAbroud.RequestConfigDomain
import com.prisalin.mini_domain.model.namakAbroud.ResponseNamakAbroudTelecabinLineDomain
import com.prisalin.mini_domain.usecase.namakabroud.UseCaseTelecabinLineConfig
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabin
import com.prisalin.navigation.model.namakAbroud.telecabin.NavModelTelecabinBottomSheetUserInfo
import app.base.dispatchers.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import telecabin.LineInfo
import telecabin.NamakAbroudNavigation
import telecabin.OrderInfo

class ViewModelTelecabin(
    private val useCaseLineConfig: UseCaseTelecabinLineConfig,
    private val dispatchers: DispatcherProvider,
    private val params: com.prisalin.navigation.model.namakAbroud.telecabin.NavModelNamakAbroudTelecabin,
    private val firebase: AnalyticsTracker
) : ViewModelBase() {

    /**
     * Replaced on every load. It is only attached to configResult after the fetch returns, so it
     * is detached first to stop an older source from feeding results.
     */
    private var configSource: LiveData<Resource<List<ResponseNamakAbroudTelecabinLineDomain>?>> = MutableLiveData()
    /**
     * As a MediatorLiveData it only forwards source changes while it has an active observer. So
     * the quantity-to-lineInfo sync in init runs only while the UI observes getConfigResult.
     */
    private val configResult = MediatorLiveData<Resource<List<ResponseNamakAbroudTelecabinLineDomain>?>>()
    private val quantity = MutableLiveData<Int>()
    private val orderInfo = MutableLiveData<OrderInfo>()


    private val quantityLive: LiveData<Int> = quantity
    private val orderInfoLive: LiveData<OrderInfo> = orderInfo

    private val lineInfo = MutableLiveData<LineInfo?>()
    private val lineInfoLive: LiveData<LineInfo?> = lineInfo


    private val imageId = MutableLiveData<String?>()
    private val imageIdLive: LiveData<String?> = imageId
    private val status = MutableLiveData<Resource.Status>()

    init {
        loadConfig()
        // Keeps lineInfo.quantity in step with quantity. It does nothing while lineInfo is still
        // null, which is until the first config line arrives.
        configResult.addSource(quantityLive) {
            val lastLineValue = lineInfo.value
            if (lastLineValue != null)
                lineInfo.value = lastLineValue.copy(quantity = it)

        }
    }

    fun getImageId(): LiveData<String?> {
        return imageIdLive
    }

    fun getOrderInfo(): LiveData<OrderInfo> {
        return orderInfoLive
    }


    fun getConfigResult(): MediatorLiveData<Resource<List<ResponseNamakAbroudTelecabinLineDomain>?>> {
        return configResult
    }

    fun getQuantity(): LiveData<Int> {
        return quantityLive
    }

    fun getLineInfo(): LiveData<LineInfo?> {
        return lineInfoLive
    }

    fun getStatus(): LiveData<Resource.Status> {
        return status
    }
    //load Telecabin config ...................................................

    private fun loadConfig() {
        // Gives getOrderInfo a value before the request finishes. Because checkForUnauthorized can
        // call loadConfig again, this also resets any quantity the user already chose.
        orderInfo.value = OrderInfo(
            params.businessName,
            params.voucherName,
            1,
            0,
            params.uid,
            params.voucherId,
            emptyList(),
            "",
            params.businessId,
            null,
            "",
            "",
            emptyList()
        )

        viewModelScope.launch(dispatchers.main()) {

            // On the first call configSource is the initial MutableLiveData that was never added,
            // so this removal has no effect.
            configResult.removeSource(configSource)
            // Only the use case call moves to the io dispatcher. addSource and the value
            // assignments below must stay on main, because LiveData setValue and MediatorLiveData
            // addSource require the main thread.
            withContext(dispatchers.io()) {
                configSource =
                    useCaseLineConfig(
                        RequestConfigDomain(
                            businessId = params.businessId,
                            voucherId = params.voucherId,
                            uid = params.uid
                        )
                    )
            }
            configResult.addSource(configSource) {
                status.value = it.status
                configResult.value = it
                // Passes a callback that restarts the whole load, including the order reset above.
                checkForUnauthorized(it.toPair()) {
                    loadConfig()
                }
                // Only the first line is used. Null or empty data leaves the previous quantity,
                // order, line info and image id unchanged.
                it.data?.firstOrNull()?.let {
                    quantity.value = 1
                    orderInfo.value = OrderInfo(
                        params.businessName,
                        params.voucherName,
                        1,
                        (it.payablePrice * 1),
                        params.uid,
                        params.voucherId,
                        it.colors,
                        it.imageId,
                        params.businessId,
                        it.tacUrl,
                        it.tacTitle,
                        it.payDetail.payDescription,
                        it.payDetail.details
                    )

                    // totalPrice is taken from amount, while the order price uses payablePrice.
                    lineInfo.value = LineInfo(
                        quantity = 1,
                        totalPrice = it.amount,
                        payablePrice = it.payablePrice,
                        title = it.title,
                        maxPerson = it.maxPerson,
                        uid = it.uid
                    )
                    imageId.value = it.imageId

                }
            }
        }
    }

    /**
     * Lets the quantity reach 0. For example, with payablePrice 50000 and currentQuantity 3, the
     * order becomes quantity 2 and price 100000. With no config data the price falls back to 0.
     * The order is set at once, but quantity is posted, so its observers see the new value a
     * little later.
     */
    fun decreaseQuantity(currentQuantity: Int) {
        val result =
            configSource.value
        val order =
            orderInfo.value

        if (currentQuantity > 0) {
            val payablePrice = result?.data?.firstOrNull()?.payablePrice ?: 0
            val newQuantity = currentQuantity - 1
            val totalPrice = (payablePrice * newQuantity)
            orderInfo.value = order?.copy(
                quantity = newQuantity,
                price = totalPrice
            )
            quantity.postValue(newQuantity)
        }

    }

    /**
     * The upper bound is the first line's maxPerson. If that value or the data is missing, the
     * bound is 0 and nothing changes. For example, with maxPerson 4, currentQuantity 3 becomes 4
     * at price 4 × payablePrice, and a further call at 4 is ignored.
     */
    fun increaseQuantity(currentQuantity: Int) {
        val result =
            configSource.value
        val order =
            orderInfo.value
        val maxPerson = result?.data?.firstOrNull()?.maxPerson
        if (currentQuantity < (maxPerson ?: 0)) {
            val payablePrice = result?.data?.firstOrNull()?.payablePrice ?: 0
            val newQuantity = currentQuantity + 1
            val totalPrice = (payablePrice * newQuantity)
            quantity.postValue(newQuantity)
            orderInfo.value = order?.copy(
                quantity = newQuantity,
                price = totalPrice
            )
        }
    }

    /**
     * Every value taken from the order falls back to 0, an empty list or an empty string when
     * orderInfo or that field is null, but tacUrl is passed as it is.
     */
    fun onContinueClicked() {
        firebase.logEvent("NmkAbrd_TCpg_Edameh_btn_Prsd")

        val order =
            orderInfo.value
        val navigateDirections =
            NamakAbroudNavigation.actions
                .toBottomSheet(
                    userInfo = NavModelTelecabinBottomSheetUserInfo(
                        uid = params.uid,
                        businessId = params.businessId,
                        voucherId = params.voucherId,
                        businessName = params.businessName,
                        voucherName = params.voucherName,
                        personCount = order?.quantity ?: 0,
                        totalAmount = order?.price ?: 0,
                        colors = order?.colors ?: emptyList(),
                        imageId = order?.imageId ?: "",
                        icon = params.icon,
                        tacUrl = order?.tacUrl,
                        tacTitle = order?.tacTitle ?: "",
                        payDescription = order?.payDescription ?: "",
                        details = order?.details ?: emptyList()
                    )
                )


        navigate(
            navigateDirections
        )
    }

}
