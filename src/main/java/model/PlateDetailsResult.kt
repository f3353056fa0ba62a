package model

/** One icon a repeated card-to-card transaction can take, and whether it is the one picked. */
data class PlateDetailsResult(val icon: String?, val selected: Boolean)
