/*
 * Every method returns LiveData of Resource, unlike the Flow-based repositories beside it. The
 * four card reads share ResponseHomeCardsDomain and differ only by method. The three writes
 * (reordering features, opening a stateful badge, reading the in-app message by uid) answer with
 * Resource<Any> instead of a typed body.
 */
package cv

import androidx.lifecycle.LiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.home.RequestOpenStatefulBadgeDomain
import com.prisalin.mini_domain.model.home.RequestReorderAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeAppFeaturesDomain
import com.prisalin.mini_domain.model.home.ResponseHomeBannersDomain
import com.prisalin.mini_domain.model.home.ResponseHomeCardsDomain
import com.prisalin.mini_domain.model.home.ResponseInAppMessageDomain

/** The home screen's data: mini apps, banners, the four card sections and the in-app message. */
interface HomeRepository {
    fun getAppFeatures(): LiveData<Resource<ResponseHomeAppFeaturesDomain>>
    fun reorderFeatures(params: RequestReorderAppFeaturesDomain): LiveData<Resource<Any>>
    fun openStatefulBadge(params: RequestOpenStatefulBadgeDomain): LiveData<Resource<Any>>
    fun getHomeBanners(): LiveData<Resource<ResponseHomeBannersDomain>>
    fun getHomeWalletCards(): LiveData<Resource<ResponseHomeCardsDomain>>
    fun getHomeBankCards(): LiveData<Resource<ResponseHomeCardsDomain>>
    fun getHomeCreditCards(): LiveData<Resource<ResponseHomeCardsDomain>>
    fun getHomeBnplCards(): LiveData<Resource<ResponseHomeCardsDomain>>
    fun getHomeInAppMessage(): LiveData<Resource<ResponseInAppMessageDomain>>
    fun readHomeInAppMessage(uid: String): LiveData<Resource<Any>>
}
