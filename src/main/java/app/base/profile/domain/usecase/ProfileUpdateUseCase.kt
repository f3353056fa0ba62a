/*
 * Maps the screen's update request onto the repository's profile update model and hands back the
 * repository's flow as LiveData.
 */
package app.base.profile.domain.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.prisalin.mini_domain.model.Resource
import com.prisalin.mini_domain.model.namakAbroud.RequestUpdateProfile
import com.prisalin.mini_domain.model.profile.RequestUserProfileUpdateDomain
import com.prisalin.mini_domain.model.user.ResponseUserProfileDomain
import cv.ProfileRemoteRepository

/** Saves the profile screen's edits; the server answers with the profile it now holds. */
class ProfileUpdateUseCase(private val repository: ProfileRemoteRepository) {
    /**
     * Fields are copied across by name, except ssno, which fills birthCertificate. A null
     * cellNumber becomes an empty string, and userId is always sent as null. asLiveData starts
     * collecting once an observer is active.
     */
    fun update(request: RequestUpdateProfile): LiveData<Resource<ResponseUserProfileDomain>> =
        repository.updateProfile(
            RequestUserProfileUpdateDomain(
                name = request.name, surname = request.surname, email = request.email,
                nationalCode = request.nationalCode, birthDate = request.birthDate,
                phoneNumber = request.phoneNumber, gender = request.gender, address = request.address,
                birthCertificate = request.ssno, postalCode = request.postalCode,
                cellNumber = request.cellNumber.orEmpty(), userId = null
            )
        ).asLiveData()
}
