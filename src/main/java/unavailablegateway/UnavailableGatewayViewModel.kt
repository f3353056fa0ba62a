package unavailablegateway

import com.prisalin.common.base.ViewModelBase

/** The unavailable gateway screen's view model: its title and message come with its arguments. */
class UnavailableGatewayViewModel : ViewModelBase()
