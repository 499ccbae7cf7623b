// Stand-in for the map SDK's proxy to the remote map itself, which can't be had here.
package remote

import android.os.IBinder

/**
 * The binder proxy of the map itself.
 */
class MapProxy(remote: IBinder) : BinderProxy(remote)
