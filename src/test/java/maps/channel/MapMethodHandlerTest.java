/*
 * Sends the map inspector's method calls through MapMethodHandler to a MapController built on a
 * binder-backed MapDelegate, and checks the single reply each call gives. Successes come back
 * wrapped in a one-element list. Failures come back as an error list of name, message and details.
 * An argument the handler cannot use throws instead of replying.
 */
package maps.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mapsdk.CameraPosition;
import mapsdk.LatLng;
import mapsdk.MapDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import remote.RemoteMapService;

/**
 * The map inspector's calls, answered through a controller on the stand-in remote map.
 */
@RunWith(RobolectricTestRunner.class)
public class MapMethodHandlerTest {
    private static final CameraPosition CAMERA = new CameraPosition(90f, new LatLng(47.5, 19.0), 30f, 12f);

    private static MapController controller(IBinder remote) {
        // Fixed local state: one feature, one layer, one overlay and two selected ids, which the
        // feature and selection calls answer from.
        MapState state = new MapState(true, Set.of("traffic"), Set.of("radar"), Set.of("o1"), List.of("a", "b"));
        return new MapController(new MapDelegate(remote, CAMERA), state);
    }

    private static Object reply(MapHost host, int methodId, Object arguments) {
        List<Object> replies = new ArrayList<>();
        new MapMethodHandler(host, methodId).handle(arguments, replies::add);
        // Each call must reply exactly once.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void answersEachKindOfCall() {
        MapController map = controller(new RemoteMapService(Map.of(12, true, 40, true, 9, true)));
        assertEquals(List.of(true), reply(map, 0, null));
        // Method 0's answer follows what the remote map returns, so a remote answering false turns
        // the reply false.
        assertEquals(List.of(false), reply(controller(new RemoteMapService(Map.of(12, false))), 0, null));
        assertEquals(List.of(true), reply(map, 7, null));
        assertEquals(List.of(true), reply(map, 4, null));
        // Method 9 reads the feature id from the first list element: traffic is in the state's
        // features, unknown is not.
        assertEquals(List.of(true), reply(map, 9, List.of("traffic")));
        assertEquals(List.of(false), reply(map, 9, List.of("unknown")));
        assertEquals(List.of(List.of("a", "b")), reply(map, 11, null));
        // Method 13 reports the camera with its LatLng target turned into a latitude and longitude
        // list.
        assertEquals(List.of(new CameraState(90f, List.of(47.5, 19.0), 30f, 12f)), reply(map, 13, null));
        assertEquals(List.of(true), reply(map, 99, null));
    }

    @Test
    public void failuresBecomeErrorRepliesButABadArgumentThrows() {
        // A bare MapHost that is not a MapController makes the handler's cast fail, and the
        // failure becomes an error reply instead of an exception.
        List<?> cast = (List<?>) reply(new MapHost() { }, 0, null);
        assertEquals("ClassCastException", cast.get(0));
        assertTrue(((String) cast.get(1)).startsWith("java.lang.ClassCastException"));
        assertTrue(((String) cast.get(2)).startsWith("Cause: null, Stacktrace: java.lang.ClassCastException"));

        IBinder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // Every transaction on this binder fails, standing for a map whose process has
                // gone away.
                throw new RemoteException("map gone");
            }
        };
        List<?> remote = (List<?>) reply(controller(failing), 1, null);
        assertEquals("RemoteError", remote.get(0));
        assertTrue(((String) remote.get(2)).startsWith("Cause: android.os.RemoteException: map gone"));

        List<Object> replies = new ArrayList<>();
        MapMethodHandler feature = new MapMethodHandler(controller(failing), 9);
        // An empty argument list for method 9 throws out of handle, and nothing is replied.
        assertThrows(RuntimeException.class, () -> feature.handle(List.of(), replies::add));
        assertTrue(replies.isEmpty());
    }
}
