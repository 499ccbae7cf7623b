// Stand-in for the map SDK's proxy to the remote UI settings service, which can't be had here.
package remote

import android.os.IBinder

/**
 * The binder proxy of a map's UI settings.
 */
class MapService(remote: IBinder) : BinderProxy(remote)
