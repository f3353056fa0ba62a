package chequelist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.prisalin.common.base.ViewModelBase

/** The cheque relatives sheet's view model: the relations it lists (its layout hands them to the sheet's list). */
class CreditChequeListHolder(relatives: List<Any?>) : ViewModelBase() {
    val items: LiveData<List<Any?>> = MutableLiveData(relatives)
}
