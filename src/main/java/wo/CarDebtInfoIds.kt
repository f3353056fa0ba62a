package wo

import com.prisalin.app.android.R

/** The car debt plate list's row layout (the list's one view type). */
object CarDebtInfoVariableIds {
    val plateItem = R.layout.item_car_debt_info_plate
}

/** The car debt plate row's views: its number, the options and remove buttons. */
object CarDebtInfoViewIds {
    val imageViewPlateOptions = R.id.imageViewPlateOptions
    val buttonRemovePlate = R.id.buttonRemovePlate
    val textViewPlateNo = R.id.textViewPlateNo
}
