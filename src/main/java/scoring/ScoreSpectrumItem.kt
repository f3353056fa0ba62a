package scoring

/** One band of the score spectrum: its range (min inclusive, max exclusive) and its colours. */
data class ScoreSpectrumItem(val min: Int, val max: Int, val color: Int, val textColor: Int)
