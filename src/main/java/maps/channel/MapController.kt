package maps.channel

import mapsdk.MapDelegate

/**
 * What the controller keeps locally about its map, as given when the map is created.
 */
class MapState(
    val isScrollEnabled: Boolean,
    val features: Set<String>,
    val layers: Set<String>,
    val overlays: Set<String>,
    val selectedIds: List<String>
)

/**
 * The controller of one map: the map itself and what it keeps locally.
 */
class MapController(val mapDelegate: MapDelegate, val mapState: MapState) : MapHost {
    fun isFeatureEnabled(id: String): Boolean = id in mapState.features

    fun isLayerEnabled(id: String): Boolean = id in mapState.layers

    fun isOverlayEnabled(id: String): Boolean = id in mapState.overlays

    fun getSelectedIds(): List<String> = mapState.selectedIds
}
