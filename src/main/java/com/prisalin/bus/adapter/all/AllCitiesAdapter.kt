package com.prisalin.bus.adapter.all

import com.prisalin.bus.BusDestinationViewModel
import com.prisalin.bus.adapter.CitiesAdapter

/** All the cities the searched text matches; a tap searches that city. */
class AllCitiesAdapter(viewModel: BusDestinationViewModel) : CitiesAdapter(viewModel.allCities, viewModel::search)
