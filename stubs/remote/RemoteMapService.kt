// Stand-in for the remote map service, which can't be had here.
package remote

import android.os.Binder
import android.os.Parcel

/**
 * Answers each transaction with the boolean it holds for that code; false for a code it does
 * not hold.
 */
class RemoteMapService(private val settings: Map<Int, Boolean>) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        reply!!.writeNoException()
        reply.writeInt(if (settings[code] == true) 1 else 0)
        return true
    }
}
