package com.prisalin.bus.adapter.history

import com.prisalin.bus.BusDestinationViewModel
import com.prisalin.bus.adapter.CitiesAdapter

/** The texts searched before, latest first; a tap searches it again. */
class HistoryCitiesAdapter(viewModel: BusDestinationViewModel) : CitiesAdapter(viewModel.historyCities, viewModel::search)
