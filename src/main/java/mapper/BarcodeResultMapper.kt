package mapper

import com.prisalin.barcode.BarcodeFormat
import com.prisalin.barcode.BarcodeResult
import com.prisalin.navigation.model.barcode.NavModelBarcodeFormat
import com.prisalin.navigation.model.barcode.NavModelBarcodeResult

/** A feature's scanner's read code as the result its caller collects (the bill and cheque pages read NavModelBarcodeResult). */
object BarcodeResultMapper {
    fun map(result: BarcodeResult) = NavModelBarcodeResult(
        result.text,
        when (result.format) {
            BarcodeFormat.CODE_128 -> NavModelBarcodeFormat.CODE_128
            BarcodeFormat.QR_CODE -> NavModelBarcodeFormat.QR_CODE
            else -> NavModelBarcodeFormat.UNKNOWN
        }
    )
}
