/*
 * Exposes the home-screen network calls as LiveData streams, each of which emits a loading state,
 * then one success or one error. Every failure passes through ErrorHandler.handle(t, true) and is
 * then mapped to a domain error. The four card-section calls pass tacUrl into their mappers. When
 * a card-section call fails, it attaches a placeholder section, so the screen still has something
 * to draw. getAppFeatures also writes URLs into two preference stores before it emits, so reading
 * those stores depends on that call having run first.
 */
package com.prisalin.repository.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.ActionBarDomain
import com.prisalin.mini_domain.model.home.CardBoxDetailDomain
import com.prisalin.mini_domain.model.home.CardBoxDomain
import com.prisalin.mini_domain.model.home.CardBoxLabelDomain
import com.prisalin.mini_domain.model.home.FeatureActionType
import com.prisalin.mini_domain.model.home.RequestOpenStatefulBadgeDomain
import com.prisalin.mini_domain.model.home.RequestReorderAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeBannersDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.ResponseInAppMessageDomain
import com.prisalin.mini_domain.model.home.TextActionBarDomain
import com.prisalin.remote.ErrorHandler
import cv.HomeRepository
import dz.HomeApi
import i10.mapToDomain
import j00.mapToDomain
import j00.mapToRemote
import su.SharedPrefBnpl
import su.TransactionInfoAdapter

/**
 * tacUrl is fixed when the object is built, and the same value goes to all four card mappers. The
 * two preference stores are written only by getAppFeatures.
 */
internal class HomeRepositoryImpl(
    private val apiHome: HomeApi,
    private val handler: ErrorHandler,
    private val sharedPrefCredit: TransactionInfoAdapter,
    private val sharedPrefBnpl: SharedPrefBnpl,
    private val tacUrl: String
) : HomeRepository {

    // Placeholder card section shown when loading the section fails.
    private fun buildCardsDomain(type: CardType) = ResponseHomeCardsDomain(
        when (type) {
            // CREDIT and BNPL share one title, so their failure placeholders are identical and the
            // screen cannot tell which of the two sections failed.
            CardType.WALLET -> "کیف پول"
            CardType.BANK -> "کارت بانکی"
            CardType.CREDIT, CardType.BNPL -> "کارت اعتباری"
        },
        null,
        listOf(
            CardBoxDetailDomain(
                card = CardBoxDomain(
                    "",
                    "",
                    null,
                    CardBoxLabelDomain("", "", "", null, null),
                    FeatureActionType.NULL,
                    null,
                    null,
                    listOf("#d3dbe1", "#d3dbe1"),
                    null,
                    null
                ),
                actionBar = ActionBarDomain(
                    TextActionBarDomain(
                        null,
                        when (type) {
                            // Each branch interpolates a constant that matches its title above, so
                            // the message text is fixed per type and never depends on the failed
                            // response.
                            CardType.WALLET -> "دسترسی به بخش ${"کیف پول"} دچار اختلال شد"
                            CardType.BANK -> "دسترسی به بخش ${"کارت بانکی"} دچار اختلال شد"
                            CardType.CREDIT, CardType.BNPL -> "دسترسی به بخش ${"کارت اعتباری"} دچار اختلال شد"
                        },
                        null
                    ),
                    null
                ),
                isActionBottomBarVisible = true
            )
        )
    )

    /**
     * The liveData builder runs this block only once the result is observed. If it is cancelled
     * for lack of observers before finishing, it can restart and emit loading again.
     */
    override fun getHomeBankCards(): LiveData<Resource<ResponseHomeCardsDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            // The try covers both the request and mapToDomain, so a mapping exception also ends in
            // the error branch rather than escaping.
            emit(Resource.success(apiHome.getBankCards().mapToDomain(tacUrl)))
        } catch (t: Throwable) {
            // The error still carries data, so observers reading data on error get the bank-card
            // placeholder instead of null, unlike the non-card calls below.
            emit(
                Resource.error(
                    handler.handle(t, true).mapToDomain(),
                    data = buildCardsDomain(CardType.BANK)
                )
            )
        }
    }

    override fun readHomeInAppMessage(uid: String): LiveData<Resource<Any>> = liveData {
        emit(Resource.loading(null))
        try {
            apiHome.readInAppMessage(uid)
            // The response is ignored, and success carries a bare Any(), so observers learn only
            // that the call completed.
            emit(Resource.success(Any()))
        } catch (t: Throwable) {
            emit(Resource.error(handler.handle(t, true).mapToDomain(), null))
        }
    }

    override fun getHomeInAppMessage(): LiveData<Resource<ResponseInAppMessageDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            // On failure the data is null, so observers get no in-app message to show.
            emit(Resource.success(apiHome.getInAppMessage().mapToDomain()))
        } catch (t: Throwable) {
            emit(Resource.error(handler.handle(t, true).mapToDomain(), null))
        }
    }

    override fun getHomeCreditCards(): LiveData<Resource<ResponseHomeCardsDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(apiHome.getCreditCards().mapToDomain(tacUrl)))
        } catch (t: Throwable) {
            emit(
                Resource.error(
                    handler.handle(t, true).mapToDomain(),
                    data = buildCardsDomain(CardType.CREDIT)
                )
            )
        }
    }

    override fun getAppFeatures(): LiveData<Resource<ResponseHomeAppFeaturesDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            // The raw response is kept unmapped here because the loop below reads its remote
            // fields before conversion.
            val response = apiHome.getAppFeatures()
            response.features?.forEach {
                // Only features with code 651 are checked. The else-if means one feature writes at
                // most one store, credit taking priority when a name contains both texts. If
                // several features match, the last one wins. A null url is saved as an empty
                // string, and null features write nothing.
                if (it.featureName == 651 && it.name.orEmpty().contains("دریافت وام"))
                    sharedPrefCredit.saveTacUrl(it.url.orEmpty())
                else if (it.featureName == 651 && it.name.orEmpty().contains("خرید اعتباری"))
                    sharedPrefBnpl.saveTacUrl(it.url.orEmpty())
            }
            // The preference writes above have already happened, so they remain even if mapping
            // here throws and an error is emitted.
            emit(Resource.success(response.mapToDomain()))
        } catch (t: Throwable) {
            emit(Resource.error(handler.handle(t, true).mapToDomain(), null))
        }
    }

    override fun getHomeBanners(): LiveData<Resource<ResponseHomeBannersDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(apiHome.getBanners().mapToDomain()))
        } catch (t: Throwable) {
            emit(Resource.error(handler.handle(t, true).mapToDomain(), null))
        }
    }

    override fun getHomeWalletCards(): LiveData<Resource<ResponseHomeCardsDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            emit(Resource.success(apiHome.getWalletCards().mapToDomain(tacUrl)))
        } catch (t: Throwable) {
            emit(
                Resource.error(
                    handler.handle(t, true).mapToDomain(),
                    data = buildCardsDomain(CardType.WALLET)
                )
            )
        }
    }

    override fun getHomeBnplCards(): LiveData<Resource<ResponseHomeCardsDomain>> = liveData {
        emit(Resource.loading(null))
        try {
            // The BNPL mapper also receives the constructor's tacUrl, not the value getAppFeatures
            // saves into sharedPrefBnpl.
            emit(Resource.success(apiHome.getBnplCards().mapToDomain(tacUrl)))
        } catch (t: Throwable) {
            emit(
                Resource.error(
                    handler.handle(t, true).mapToDomain(),
                    data = buildCardsDomain(CardType.BNPL)
                )
            )
        }
    }

    override fun reorderFeatures(params: RequestReorderAppFeaturesDomain): LiveData<Resource<Any>> =
        liveData {
            emit(Resource.loading(null))
            try {
                // The request is mapped to its remote form inside the try, so a mapping failure is
                // also reported as an error.
                apiHome.reorderFeatures(params.mapToRemote())
                emit(Resource.success(Any()))
            } catch (t: Throwable) {
                emit(Resource.error(handler.handle(t, true).mapToDomain(), null))
            }
        }

    override fun openStatefulBadge(params: RequestOpenStatefulBadgeDomain): LiveData<Resource<Any>> =
        liveData {
            emit(Resource.loading(null))
            try {
                // The two fields are passed to the API as they are, with no mapping step. Like the
                // other write calls, success carries no payload.
                apiHome.openStatefulBadge(params.featureUid, params.badgeId)
                emit(Resource.success(Any()))
            } catch (t: Throwable) {
                emit(Resource.error(handler.handle(t, true).mapToDomain(), null))
            }
        }
}
