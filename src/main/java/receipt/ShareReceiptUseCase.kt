package receipt

import com.prisalin.sdkv2.data.repository.PaymentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/** The web address of a paid ticket's receipt, from the backend; none while it can't be had. */
class ShareReceiptUseCase internal constructor(private val repository: PaymentRepository) {
    fun execute(ticket: String): Flow<String> = flow { emit(repository.receiptShareUrl(ticket)) }.catch { }
}
