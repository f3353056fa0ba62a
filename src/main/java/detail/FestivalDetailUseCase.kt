package detail

import cv.FestivalRepository
import cw.UserFestivalDetailUseCase

/** The festival page under the name the festival module also registers (nothing else takes it). */
class FestivalDetailUseCase(repository: FestivalRepository) : UserFestivalDetailUseCase(repository)
