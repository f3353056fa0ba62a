package usecase

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseBarcodeCampaignStatusDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import datasource.BarcodeRemoteDataSource

/** What a scanned or typed code is for. */
class BarcodeScanUseCase(private val source: BarcodeRemoteDataSource) {
    fun execute(request: RequestDetectBarcodeDomain): LiveData<Resource<ResponseDetectBarcodeDomain>> = source.detectBarcode(request)
}

/** A scanned QR campaign's status for this user. */
class ScanResultUseCase(private val source: BarcodeRemoteDataSource) {
    fun execute(campaignToken: String): LiveData<Resource<ResponseBarcodeCampaignStatusDomain>> = source.qrCampaign(campaignToken)
}

/** The user's own code as an image. */
class ScannedItemUseCase(private val source: BarcodeRemoteDataSource) {
    fun generate(value: Int): LiveData<Resource<Bitmap>> = source.generateQr(value)
}
