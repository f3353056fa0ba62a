package congestionusecase

import com.prisalin.app.android.domain.model.congestion.ticket.ResponseCongestionTicketDomain
import congestionticket.CongestionTicketParameter
import io.reactivex.Observable

/** The payment ticket of a plate's chosen congestion days. */
abstract class UseCaseTicket {
    abstract fun execute(parameter: CongestionTicketParameter): Observable<ResponseCongestionTicketDomain>
}
