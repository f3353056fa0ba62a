package textinput

/** A text typed or picked into a field, as a presenter hands it on. */
data class TextValue(val value: String)
