/*
 * Exposes barcode detection, QR campaign lookup and QR image generation as LiveData streams backed
 * by BarcodeApi. Each method uses the liveData builder, so its block runs only once the LiveData
 * has an active observer. Each stream first emits a loading Resource, then either a success
 * carrying the converted response or an error Resource. Any Throwable is passed through the shared
 * ErrorHandler and ErrorInfoMapper, so all three methods report failures the same way.
 */
package com.prisalin.repository.barcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.barcodeScanner.RequestDetectBarcodeDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseBarcodeCampaignStatusDomain
import com.prisalin.mini_domain.model.barcodeScanner.ResponseDetectBarcodeDomain
import com.prisalin.remote.ErrorHandler
import api.BarcodeApi
import com.prisalin.remote.model.barcodeScanner.RequestGenerateBarcodeRemote
import datasource.BarcodeRemoteDataSource
import mapper.BarcodeMapper
import i10.ErrorInfoMapper

class BarcodeRepositoryImpl constructor(
    private val apiBarcode: BarcodeApi,
    private val handler: ErrorHandler
) : BarcodeRemoteDataSource {
    /**
     * The domain request is converted to its remote form before the API call, and the remote
     * response is converted back to a domain model, so callers never see remote types.
     */
    override fun detectBarcode(requestQrDetectDomain: RequestDetectBarcodeDomain): LiveData<Resource<ResponseDetectBarcodeDomain>> =
        liveData {
            emit(Resource.loading(null))
            try {
                val barcodeResponseRemote =
                    apiBarcode.detectBarcode(BarcodeMapper.toRemoteRequest(requestQrDetectDomain))
                emit(Resource.success(BarcodeMapper.toDetectDomain(barcodeResponseRemote)))
            } catch (t: Throwable) {
                // The error Resource carries the mapped error info and null data.
                emit(Resource.error(ErrorInfoMapper.map(handler.handleError(t, true)), null))
            }
        }

    override fun qrCampaign(qr: String): LiveData<Resource<ResponseBarcodeCampaignStatusDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            val barcodeQrCampaignRemote = apiBarcode.qrCampaign(qr)
            emit(Resource.success(BarcodeMapper.toCampaignDomain(barcodeQrCampaignRemote)))
        } catch (t: Throwable) {
            emit(Resource.error(ErrorInfoMapper.map(handler.handleError(t, true)), null))
        }
    }

    /**
     * Wraps the integer in RequestGenerateBarcodeRemote and turns the raw bytes of the response
     * body into a Bitmap, with no mapper step.
     */
    override fun generateQr(value: Int): LiveData<Resource<Bitmap>> = liveData {
        emit(Resource.loading(null))
        try {
            val responseBody = apiBarcode.generateQr(RequestGenerateBarcodeRemote(value))
            val inputStream = responseBody.byteStream()
            val bmp = BitmapFactory.decodeStream(inputStream)
            emit(Resource.success(bmp))

        } catch (t: Throwable) {
            emit(Resource.error(ErrorInfoMapper.map(handler.handleError(t, true)), null))
        }
    }
}
