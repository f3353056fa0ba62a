package chequeowner

import com.prisalin.mini_domain.model.credit.cheque.ResponseProvinceDomain
import ok.ProvinceLookup

/** The cheque owner's form: when it may be sent, and what its province and city sheet lists. */
object ChequeOwnerFormHelper {

    /** A postal code of 10 characters, an address of 2 or more (the lengths the screen flags), a province and a city picked. */
    fun isValid(form: FragmentTransactionsDetailBinding?) = form != null && form.postalCode?.length == 10 &&
        (form.address?.length ?: 0) >= 2 && !form.provinceUid.isNullOrEmpty() && !form.cityUid.isNullOrEmpty()

    /** The provinces, the one of that name marked. */
    fun findProvinceByName(provinces: List<ResponseProvinceDomain>, name: String?) =
        ProvinceLookup.toProvincePickerModel(provinces, provinces.firstOrNull { it.name == name }?.uuid)

    /** The cities of the province of that name, the one named [city] marked; null when no such province is listed. */
    fun findProvinceByCityName(provinces: List<ResponseProvinceDomain>, city: String?, province: String) =
        provinces.firstOrNull { it.name == province }?.let { found ->
            ProvinceLookup.toCityPickerModel(provinces, found.uuid.orEmpty(), found.cities?.firstOrNull { it.name == city }?.uuid)
        }
}
