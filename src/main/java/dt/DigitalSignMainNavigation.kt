package dt

import com.prisalin.mini_domain.model.digitalSign.ResponseGenerateDigitalSignDomain
import com.prisalin.navigation.model.digitalSign.NavModelDialogSuccessDigitalSign

/** A generated key's page for the success dialog. */
fun ResponseGenerateDigitalSignDomain.toPlateDetailsResult() =
    NavModelDialogSuccessDigitalSign(title, statusText, imageId, description)
