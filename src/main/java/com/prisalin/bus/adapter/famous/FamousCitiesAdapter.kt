package com.prisalin.bus.adapter.famous

import com.prisalin.bus.BusDestinationViewModel
import com.prisalin.bus.adapter.CitiesAdapter

/** The famous cities; a tap searches that city. */
class FamousCitiesAdapter(viewModel: BusDestinationViewModel) : CitiesAdapter(viewModel.famousCities, viewModel::search)
