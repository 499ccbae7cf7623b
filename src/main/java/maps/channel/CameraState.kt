package maps.channel

/**
 * The camera of a map as the inspector reports it: bearing, target (latitude and longitude), tilt
 * and zoom.
 */
data class CameraState(val bearing: Float, val target: List<Double>, val tilt: Float, val zoom: Float)
