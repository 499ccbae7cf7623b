// Stand-in for the map SDK's map object and its parts, which can't be had here.
package mapsdk

import android.os.IBinder
import remote.MapProxy
import remote.MapService

/**
 * A position on the map.
 */
class LatLng(val latitude: Double, val longitude: Double)

/**
 * The camera: its bearing, target, tilt and zoom.
 */
class CameraPosition(val bearing: Float, val target: LatLng, val tilt: Float, val zoom: Float)

/**
 * The map's UI settings, read through their service.
 */
class UiSettings(val service: MapService)

/**
 * A map shown by the remote map service behind [remote], with the camera it was given.
 */
class MapDelegate(remote: IBinder, private val camera: CameraPosition) {
    val proxy = MapProxy(remote)
    private val uiSettings = UiSettings(MapService(remote))

    fun binder(): UiSettings = uiSettings

    fun cameraPosition(): CameraPosition = camera
}
