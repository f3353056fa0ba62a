package com.prisalin.card2card.ui.amount

/** The amount screen's actions, as its view model names them (generated from nav_graph_card2card). */
typealias AmountDirections = FragmentAmountCard2CardDirections
