package resources

import com.prisalin.app.android.R

/** The traffic fines screens' texts: string resources, and the message a view model posts without a context. */
object CancelInquiryPaymentStrings {
    const val errorMessage = "اطلاعات سرویس هنوز دریافت نشده است، دوباره تلاش کنید"
    val retry = R.string.traffic_fines_retry
    val errorTitle = R.string.traffic_fines_error_title
    val descriptionBike = R.string.traffic_fines_bike_description
    val firstVehicleTitle = R.string.traffic_fines_car
    val secondVehicleTitle = R.string.traffic_fines_motorcycle
    val errInavlidPhone = R.string.traffic_fines_invalid_phone
    val errInvalidNationalCode = R.string.traffic_fines_invalid_national_code
    val retry_button = R.string.traffic_fines_retry_payment
    val from_ipg_retry_button = R.string.traffic_fines_retry_from_ipg
    val yes_cancel_button = R.string.traffic_fines_yes_cancel
}
