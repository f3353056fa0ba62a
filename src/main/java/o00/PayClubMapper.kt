/*
 * Maps the pay club response to its domain model, passing the landing URL through as it is.
 */
package o00

import com.prisalin.mini_domain.model.payClub.ResponsePayClubDomain
import com.prisalin.remote.model.payclub.ResponsePayClubRemote

object PayClubMapper {
    fun map(remote: ResponsePayClubRemote) = ResponsePayClubDomain(remote.clubLandingUrl)
}
