package datasource

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseBarcodeCampaignStatusDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain

/** What a scanned code is for, a QR campaign's status, the user's own code as an image. */
interface BarcodeRemoteDataSource {
    fun detectBarcode(requestQrDetectDomain: RequestDetectBarcodeDomain): LiveData<Resource<ResponseDetectBarcodeDomain>>

    fun qrCampaign(qr: String): LiveData<Resource<ResponseBarcodeCampaignStatusDomain>>

    fun generateQr(value: Int): LiveData<Resource<Bitmap>>
}
