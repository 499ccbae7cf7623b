// Stand-in for the map SDK's binder proxies to the remote map service, which can't be had here.
package remote

import android.os.IBinder
import android.os.Parcel

/**
 * Sends one call at a time to the remote map's binder and hands back its reply.
 */
open class BinderProxy(private val remote: IBinder) {
    fun obtainParcel(): Parcel = Parcel.obtain()

    /** Sends [data] under [code]; a RemoteException of the binder goes through to the caller. */
    fun transact(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
        } finally {
            data.recycle()
        }
        reply.readException()
        return reply
    }
}
