// Stand-in for the map SDK's unchecked wrapper of a remote failure, which can't be had here.
package errors

import android.os.RemoteException

/**
 * A RemoteException of the remote map, rethrown unchecked.
 */
class RemoteError(e: RemoteException) : RuntimeException(e)
