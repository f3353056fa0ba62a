package previewpay

import com.prisalin.sdkv2.designsystem.views.PayViewDigiPay
import com.prisalin.sdkv2.feature.previewandpay.PreviewAndPayBottomSheet

/** The preview-and-pay sheet's pay button: the sheet's model pays. */
internal class PayClickHandler(private val sheet: PreviewAndPayBottomSheet) : PayViewDigiPay.OnPayClickListener {
    override fun onClick() {
        (sheet.getBaseViewModel() as PaymentViewModel).pay()
    }
}
