package maps.channel

/**
 * What a map inspector handler is given to answer from; [MapController] is one.
 */
interface MapHost
