package api

import com.prisalin.remote.model.barcodeScanner.RequestDetectBarcodeRemote
import com.prisalin.remote.model.barcodeScanner.RequestGenerateBarcodeRemote
import com.prisalin.remote.model.barcodeScanner.ResponseDetectBarcodeRemote
import com.prisalin.remote.model.barcodeScanner.ResponseQrCampaignStatusRemote
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The backend's barcode service (Retrofit): what a scanned code is for, a QR campaign's status, the user's own code as an image. */
interface BarcodeApi {
    @POST("barcode/detect")
    suspend fun detectBarcode(@Body request: RequestDetectBarcodeRemote): ResponseDetectBarcodeRemote

    @GET("barcode/campaign/{token}")
    suspend fun qrCampaign(@Path("token") token: String): ResponseQrCampaignStatusRemote

    @POST("barcode/generate")
    suspend fun generateQr(@Body request: RequestGenerateBarcodeRemote): ResponseBody
}
