package results

import mapsdk.LatLng

/**
 * Turns a map position into a list of its latitude and longitude.
 */
object CoordinateConverter {
    fun convert(target: LatLng): List<Double> = listOf(target.latitude, target.longitude)
}
