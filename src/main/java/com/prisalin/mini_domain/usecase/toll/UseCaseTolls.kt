/*
 * Builds a toll summary for each of the user's plates. The wallet balance, schedules and plates
 * are fetched at the same time on the IO dispatcher. If all three succeed, each plate's toll debt
 * is then fetched concurrently. Each plate is then merged with its debt, the wallet amount, the
 * schedule list and its entry in the passed config into one ResponseTollDataDomain. The whole
 * result becomes an error with no data if any of the first three calls fails, or if any debt
 * response fails with code 1000.
 */
package com.prisalin.mini_domain.usecase.toll

import com.prisalin.mini_domain.model.ErrorInfoDomain
import com.prisalin.mini_domain.model.ErrorTypeDomain
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.toll.RequestGetTollsDomain
import com.prisalin.mini_domain.model.toll.ResponseGetSchedulesDomain
import com.prisalin.mini_domain.model.toll.ResponsePlateItemDomain
import com.prisalin.mini_domain.model.toll.ResponseTollConfigDomain
import com.prisalin.mini_domain.model.toll.ResponseTollDataDomain
import com.prisalin.mini_domain.model.toll.ResponseWalletBalanceDomain
import com.prisalin.mini_domain.model.toll.TollState
import cv.TollApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class UseCaseTolls(private val repository: TollApiService) {

    /**
     * Returns one item per plate, in the order the plate call listed them; config only supplies
     * text colour, colour and image id, looked up by plate code.
     */
    suspend operator fun invoke(config: ResponseTollConfigDomain): Resource<List<ResponseTollDataDomain>> {
        return coroutineScope {
            // All three async calls start before the first await, so they run in parallel;
            // coroutineScope waits for every child, and a child that throws cancels the others and
            // rethrows here.
            val tollBalanceCall = async(Dispatchers.IO) { repository.getWalletBalance() }
            val tollScheduleCall = async(Dispatchers.IO) { repository.getSchedules() }
            val tollPlateCall = async(Dispatchers.IO) { repository.getPlates() }
            val walletRes: Resource<ResponseWalletBalanceDomain> = tollBalanceCall.await()
            val scheduleRes: Resource<List<ResponseGetSchedulesDomain>> = tollScheduleCall.await()
            val plateRes: Resource<List<ResponsePlateItemDomain>> = tollPlateCall.await()
            // Any status other than SUCCESS counts as a failure. The error and message come from
            // the first call that has one, in the order wallet, schedules, plates, and the message
            // is empty if none has one.
            if (walletRes.status != Resource.Status.SUCCESS || scheduleRes.status != Resource.Status.SUCCESS || plateRes.status != Resource.Status.SUCCESS) {
                val error = ErrorInfoDomain(
                    walletRes.error?.error ?: scheduleRes.error?.error
                    ?: plateRes.error?.error,
                    ErrorTypeDomain.NOT_FIND,
                    walletRes.error?.error?.message ?: scheduleRes.error?.error?.message
                    ?: plateRes.error?.error?.message ?: ""
                )
                return@coroutineScope Resource.error(error, null)
            } else {
                val tollDetail =
                    plateRes.data?.let { list ->
                        list.map {
                            // One debt request per plate; awaitAll keeps the plate order and fails
                            // if any request throws. If the plate data is null, tollDetail stays
                            // null and every plate gets a debt of 0 below.
                            async(Dispatchers.IO) { repository.getTollDebt(RequestGetTollsDomain(it.plateNo)) }
                        }.awaitAll()
                    }

                // a failed toll response with code 1000 fails the whole result
                tollDetail?.let { responses ->
                    responses.forEach {
                        // Only error responses with code 1000 stop the result; other errors,
                        // including 9101, are ignored here and their plates are matched below as
                        // usual.
                        if (it.status == Resource.Status.ERROR && it.error?.code != 9101){
                            if (it.error?.code == 1000){
                               // Reports the first response in the list that carries code 1000.
                               val failed = responses.find { res -> res.error?.code == 1000 }
                               return@coroutineScope Resource.error(ErrorInfoDomain(failed?.error?.error,ErrorTypeDomain.NOT_FIND,failed?.error?.message),null)
                            }
                        }

                    }
                }

                return@coroutineScope Resource.success(
                    data = plateRes.data.orEmpty().map { plate ->
                        val plateDetail = tollDetail?.find { res ->
                            res.data?.plate?.plateNo == plate.plateNo
                        }
                        "plate : " + plate.plateNo +
                                "  resWallet : " + walletRes.data?.amount +
                                "amount : " + plateDetail?.data?.amount +
                                " result = " +
                                (walletRes.data?.amount ?: 0L >= (plateDetail?.data?.amount
                                    ?: 0L))
                        // plateNo must have at least 9 characters or these substring calls throw;
                        // characters 2 and 3 are also the config lookup code.
                        ResponseTollDataDomain(
                            first = plate.plateNo.substring(0, 2),
                            second = plate.plateNo.substring(2, 4),
                            third = plate.plateNo.substring(4, 7),
                            forth = plate.plateNo.substring(7, 9),
                            plateNo = plate.plateNo,
                            amountDept = plateDetail?.data?.amount ?: 0L,
                            state =
                            when {
                                // Cases are checked in order and the first match wins. For a
                                // scheduled plate with debt 80, a wallet of 100 gives AUTO_PAY. A
                                // wallet of 50 fails this case and the next two, and ends in
                                // AUTO_PAY_CASH_LOW.
                                scheduleRes.data?.map { it.plateNo }?.contains(plate.plateNo) == true && ((plateDetail?.data?.amount ?: 0) > 0) && (walletRes.data?.amount
                                    ?: 0) >= ((plateDetail?.data?.amount ?: 0)) -> {
                                    TollState.AUTO_PAY
                                }
                                // A scheduled plate with zero debt, including one whose debt
                                // response had no data.
                                scheduleRes.data?.map { it.plateNo }?.contains(plate.plateNo) == true && ((plateDetail?.data?.amount ?: 0L) == 0L) -> {
                                    TollState.AUTO_PAY_NO_DEPT
                                }

                                (plateDetail?.data?.amount ?: 0L > 0) && scheduleRes.data?.map { it.plateNo }?.contains(
                                        plate.plateNo
                                    ) == false -> {
                                    // Needs schedule data: if it is null, contains yields null,
                                    // which is not false, so a plate with debt falls through to
                                    // the next case.
                                    TollState.PAY_ABLE
                                }

                                (plateDetail?.data?.amount ?: 0) != 0L && plateDetail?.data?.status != 9101 -> {
                                    // Takes any nonzero debt not matched above, unless the debt
                                    // data's status is 9101, which ends in NO_DEPT.
                                    TollState.AUTO_PAY_CASH_LOW
                                }
                                else -> TollState.NO_DEPT
                            },
                            title = plate.title ?: "ماشین من",
                            textColor = config.plateDetails.find {
                                // The same key is searched three times; a plate code with no
                                // config entry gets empty strings for textColor, color and
                                // imageUrl.
                                it.code == plate.plateNo.substring(2, 4)
                            }?.textColor ?: "",
                            color = config.plateDetails.find {
                                it.code == plate.plateNo.substring(2, 4)
                            }?.color ?: "",
                            imageUrl = config.plateDetails.find {
                                it.code == plate.plateNo.substring(2, 4)
                            }?.imageId ?: "",
                            isLoading = plate.isLoading,
                            vehicleCode =  plate.vehicleDetail.code,
                            details = plateDetail?.data?.details ?: listOf(),
                            plainPlateNo = plateDetail?.data?.plate?.plainPlateNo,
                            totalItem = plateDetail?.data?.totalItems ?: 0,
                            imageId = plateDetail?.data?.imageId ?: "",
                            colorRange = plateDetail?.data?.colorRange ?: listOf(),
                            config = plateDetail?.data?.config,
                            plateChar = plate.plateChar,
                            walletBalance = walletRes.data?.amount ?: 0L,
                            barcode = plate.barcode ?: "",
                            plateId = plate.plateId ?: "",
                            scheduler = scheduleRes.data,
                            plateImageId = plate.plateImageId
                        )
                    }
                )
            }
        }
    }



}
