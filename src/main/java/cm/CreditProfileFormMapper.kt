package cm

import com.prisalin.mini_domain.model.credit.ResponseCreditProfileDomain
import com.prisalin.mini_domain.model.credit.cheque.ResponseChequeOwnerProvincesDomain
import com.prisalin.mini_domain.model.credit.profile.EnumCreditProfileFieldName
import com.prisalin.mini_domain.model.credit.profile.EnumCreditProfileFieldName.*
import com.prisalin.mini_domain.model.credit.profile.RequestUpdateCreditProfileDomain
import com.prisalin.mini_domain.model.credit.profile.ResponseCreditUserFieldsDomain
import com.prisalin.navigation.model.credit.NavModelCreditProfileMessage

/** The further info's form: built from the credit's fields, checked, and sent as the profile's update. */
object CreditProfileFormMapper {

    /** Valid when every field asked for and mandatory is filled and none shows an error. */
    fun isValid(state: CreditProfileFormState): Boolean =
        with(state) { listOf(postalCode, province, city, address, plaque, unit, phone) }
            .filterNotNull()
            .all { it.error == null && (!it.mandatory || !it.value.isNullOrBlank()) }

    /**
     * The fields the credit asks for, filled with their values; the province and city come as uids and show by
     * their names among the provinces. Each error the profile's check returned stands on its field.
     */
    fun withProvinces(
        data: ResponseCreditUserFieldsDomain,
        provinces: ResponseChequeOwnerProvincesDomain,
        fieldErrors: List<NavModelCreditProfileMessage>?
    ): CreditProfileFormState {
        val fields = data.fields.associateBy { it.name }
        val errors = fieldErrors.orEmpty().associate { EnumCreditProfileFieldName.Companion.valueOf(it.fieldName) to it.text }
        fun field(name: EnumCreditProfileFieldName, value: String? = fields[name]?.value) = fields[name]?.let {
            CreditProfileFormField(value, errors[name] ?: it.error, it.editable, it.mandatory)
        }
        val provinceUid = fields[PROVINCE_ID]?.value
        val cityUid = fields[CITY_ID]?.value
        val province = provinces.provinces.orEmpty().firstOrNull { it.uuid == provinceUid }
        return CreditProfileFormState(
            postalCode = field(POSTAL_CODE),
            province = field(PROVINCE_ID, province?.name),
            city = field(CITY_ID, province?.cities.orEmpty().firstOrNull { it.uuid == cityUid }?.name),
            address = field(ADDRESS),
            plaque = field(ADDRESS_NO),
            unit = field(ADDRESS_UNIT),
            phone = field(PHONE_NUMBER),
            provinceUid = provinceUid,
            cityUid = cityUid
        )
    }

    /** The profile as it stands, with the form's fields in place of its own. */
    fun toUpdateRequest(
        state: CreditProfileFormState,
        fundProviderId: Int,
        creditId: String,
        profile: ResponseCreditProfileDomain
    ) = RequestUpdateCreditProfileDomain(
        name = profile.name,
        surname = profile.surname,
        gender = profile.gender,
        birthCertificate = profile.birthCertificate,
        nationalCode = profile.nationalCode,
        birthDate = profile.birthDate,
        iban = profile.iban,
        cellNumber = profile.cellNumber,
        postalCode = state.postalCode?.value ?: profile.postalCode,
        address = state.address?.value ?: profile.address,
        provinceUid = state.provinceUid ?: profile.provinceUid,
        cityUid = state.cityUid ?: profile.cityUid,
        plaque = state.plaque?.value ?: profile.plaque,
        unit = state.unit?.value ?: profile.unit,
        phoneNumber = state.phone?.value,
        fundProviderCodeDomain = fundProviderId,
        creditId = creditId
    )
}
