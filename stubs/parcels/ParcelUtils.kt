// Stand-in for the map SDK's parcel helpers, which can't be had here.
package parcels

/**
 * Parcel helpers; only their marker is read.
 */
object ParcelUtils {
    val marker: Any = Any()
}
