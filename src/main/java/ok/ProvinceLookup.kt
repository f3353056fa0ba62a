package ok

import com.prisalin.mini_domain.model.credit.cheque.ResponseProvinceDomain
import com.prisalin.navigation.model.credit.NavModelChequeOwnerProvince
import com.prisalin.navigation.model.credit.NavModelProvinceAndCityItem
import com.prisalin.navigation.model.credit.ProvinceAndCity

/** What the province and city sheet lists: the provinces, or one province's cities, the one picked marked. */
object ProvinceLookup {

    fun toProvincePickerModel(provinces: List<ResponseProvinceDomain>, provinceUid: String?) =
        NavModelChequeOwnerProvince(true, provinces.map {
            NavModelProvinceAndCityItem(it.name.orEmpty(), it.uuid.orEmpty(), ProvinceAndCity.PROVINCE, it.uuid == provinceUid)
        })

    /** Null when no province of that uid is listed. */
    fun toCityPickerModel(provinces: List<ResponseProvinceDomain>, provinceUid: String, cityUid: String?) =
        provinces.firstOrNull { it.uuid == provinceUid }?.let { province ->
            NavModelChequeOwnerProvince(false, province.cities.orEmpty().map {
                NavModelProvinceAndCityItem(it.name.orEmpty(), it.uuid.orEmpty(), ProvinceAndCity.CITY, it.uuid == cityUid)
            })
        }
}
