/*
 * Answers numbered read-only queries about a map and sends each answer to a callback. The
 * constructor fixes which query a handler instance serves, and handle computes that one value.
 * Most queries ask a remote service for a boolean through a transaction with a fixed code. Two of
 * them go through the delegate's proxy instead, and the rest read host state or the camera
 * position. A success is wrapped with ResultWrapper, and any exception thrown while computing it
 * becomes a three-element error list. Every query needs host to be a MapController, and queries 9,
 * 10 and 12 also need a list whose first element is a String.
 */
package maps.channel

import results.ResultWrapper
import results.CoordinateConverter
import callbacks.ResultCallback
import messaging.MethodHandler
import errors.RemoteError
import encoding.ResultEncoder
import app.handlers.StringFormatter

import android.os.RemoteException
import android.util.Log

/**
 * methodId is fixed at construction and selects the query. host is cast to MapController only when
 * a query runs, so a host of the wrong type shows up as an error reply, not as a failure at
 * construction.
 */
class MapMethodHandler(val host: MapHost, val methodId: Int) : MethodHandler {
    /**
     * Works in two stages: it pulls out the optional string argument, then computes the result
     * inside runCatching and replies with either the wrapped value or an encoded error. Arguments
     * are ignored for every id but 9, 10 and 12, so id 4 gives the same reply whatever is passed.
     */
    override fun handle(arguments: Any?, callback: ResultCallback) {
        // Methods 9, 10 and 12 take one string argument; it is read outside the error wrapping below
        val stringArgument: String? = when (methodId) {
            9, 10, 12 -> {
                // If arguments is null or not a list, or its first element is not a String, the
                // cast throws here before callback.reply is reached, so handle throws and no reply
                // is sent. An empty list fails the same way on index 0, while extra elements are
                // ignored, so listOf("a", 5) yields "a".
                val args = arguments as List<Any?>
                args[0] as String
            }
            else -> null
        }
        // reply receives whatever getOrElse returns: the wrapped value on success, or on failure a
        // list of code, message and details. A MapException supplies those three fields itself.
        // Any other throwable, such as a ClassCastException from a host that is not a
        // MapController or a RemoteError raised by a branch, becomes its simple class name, its
        // toString text, and a string joining its cause with its stack trace.
        callback.reply(
            runCatching {
                // Each branch ends in ResultWrapper.wrap, so the value of this when is the success
                // result. Ids 0 to 14 have their own branches, and every other id, negative ones
                // included, falls to the else branch.
                when (methodId) {
                    0 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        // Binder path: get a parcel from the service, transact with a fixed code,
                        // read one int from the reply and treat any nonzero value as true. So a
                        // reply of 0 gives false, and 1 or -1 gives true. The reply is recycled
                        // only after the int has been read. A RemoteException is rethrown as
                        // RemoteError, which then reaches getOrElse like any other failure.
                        val binder = delegate.binder()
                        val service = binder.service
                        val isMyLocationEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 12)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isMyLocationEnabled)

                    }
                    1 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isMapToolbarEnabled = try {
                            val _data = service.obtainParcel()
                            // Same steps as branch 0 with transaction code 14; branches 2, 3, 5,
                            // 6, 14 and else likewise differ only in their codes 13, 10, 19, 11,
                            // 15 and 9.
                            val _reply = service.transact(_data, 14)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isMapToolbarEnabled)

                    }
                    2 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isMyLocationButtonEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 13)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isMyLocationButtonEnabled)

                    }
                    3 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isZoomControlsEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 10)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isZoomControlsEnabled)

                    }
                    4 -> {
                        host as MapController
                        // Reads a field of host.mapState directly, with no transaction and so no
                        // RemoteException to map.
                        val isScrollEnabled = host.mapState.isScrollEnabled
                        ResultWrapper.wrap(isScrollEnabled)

                    }
                    5 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isIndoorLevelPickerEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 19)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isIndoorLevelPickerEnabled)

                    }
                    6 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isMapToolbarEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 11)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isMapToolbarEnabled)

                    }
                    7 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        // Branches 7 and 8 use the delegate's proxy rather than
                        // delegate.binder().service, with codes 40 and 17. The int-to-boolean rule
                        // and the RemoteError mapping are the same as on the binder path.
                        val proxy = delegate.proxy
                        val isZoomGesturesEnabled = try {
                            val _data = proxy.obtainParcel()
                            val _reply = proxy.transact(_data, 40)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isZoomGesturesEnabled)

                    }
                    8 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val proxy = delegate.proxy
                        val isTiltGesturesEnabled = try {
                            val _data = proxy.obtainParcel()
                            val _reply = proxy.transact(_data, 17)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isTiltGesturesEnabled)

                    }
                    9 -> {
                        // The !! cannot fail here, because for id 9 the argument step either
                        // produced a String or already threw out of handle. The same holds for ids
                        // 10 and 12.
                        val feature = stringArgument!!
                        host as MapController
                        // The feature string is passed to the host unchanged, and whatever the
                        // host throws for it ends up in the error list.
                        val isFeatureEnabled = host.isFeatureEnabled(feature)
                        ResultWrapper.wrap(isFeatureEnabled)

                    }
                    10 -> {
                        val layer = stringArgument!!
                        host as MapController
                        val isLayerEnabled = host.isLayerEnabled(layer)
                        ResultWrapper.wrap(isLayerEnabled)

                    }
                    11 -> {
                        host as MapController
                        // The host's result is wrapped with no conversion here, and any exception
                        // from getSelectedIds becomes an error reply.
                        val selectedIds = host.getSelectedIds()
                        ResultWrapper.wrap(selectedIds)

                    }
                    12 -> {
                        val overlayId = stringArgument!!
                        host as MapController
                        // The overlay id is passed on exactly as read from the argument list, with
                        // no trimming or checking.
                        val isOverlayEnabled = host.isOverlayEnabled(overlayId)
                        ResultWrapper.wrap(isOverlayEnabled)

                    }
                    13 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        // cameraPosition() is called once, so bearing, target, tilt and zoom all
                        // come from the same returned object. Only the target goes through
                        // CoordinateConverter; the other three values are passed on unchanged.
                        val cameraPosition = delegate.cameraPosition()
                        // The arguments go in the order bearing, converted target, tilt, zoom, and
                        // must keep matching the CameraState constructor.
                        val cameraState = CameraState(
                            cameraPosition.bearing,
                            CoordinateConverter.convert(cameraPosition.target),
                            cameraPosition.tilt,
                            cameraPosition.zoom
                        )
                        ResultWrapper.wrap(cameraState)

                    }
                    14 -> {
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isMapToolbarEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 15)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isMapToolbarEnabled)

                    }
                    else -> {
                        // Reached for any methodId outside 0 to 14, such as 15 or -1. It runs the
                        // binder path with code 9 instead of failing, so an unknown id still gets
                        // a boolean reply.
                        host as MapController
                        val delegate = host.mapDelegate
                        val binder = delegate.binder()
                        val service = binder.service
                        val isMyLocationEnabled = try {
                            val _data = service.obtainParcel()
                            val _reply = service.transact(_data, 9)
                            val _result = _reply.readInt()
                            val data = _result != 0
                            _reply.recycle()
                            data
                        } catch (e: RemoteException) {
                            throw RemoteError(e)
                        }
                        ResultWrapper.wrap(isMyLocationEnabled)

                    }
                }
            }.getOrElse { error ->
                when (error) {
                    is MapException -> ResultEncoder.listOf(error.errorCode, error.errorMessage, error.errorDetails)
                    else -> ResultEncoder.listOf(
                        error.javaClass.simpleName,
                        error.toString(),
                        StringFormatter.concat("Cause: ", error.cause, ", Stacktrace: ", Log.getStackTraceString(error))
                    )
                }
            }
        )
    }
}
