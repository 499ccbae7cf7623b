package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Storage under a name: the SharedPreferences of that name.
 */
public final class NamedStorage {
    public final SharedPreferences preferences;

    public NamedStorage(Context context, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
