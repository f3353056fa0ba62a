/*
 * Maps the domain's device record to the remote model the backend reads, field by field, with no
 * conversion or defaults along the way.
 */
package devicemapper

import com.prisalin.mini_domain.model.user.DeviceDomain
import com.prisalin.remote.model.user.DeviceRemote

/** The device a request describes, as the backend reads it. */
object DeviceMapper {
    /**
     * Each value passes unchanged under the same name.
     */
    fun map(device: DeviceDomain): DeviceRemote = DeviceRemote(
        osName = device.osName,
        deviceId = device.deviceId,
        deviceModel = device.deviceModel,
        manufacture = device.manufacture,
        appVersion = device.appVersion,
        osVersion = device.osVersion,
        displaySize = device.displaySize,
        fireBaseToken = device.fireBaseToken,
    )
}
