package settings;

import android.content.Context;
import android.content.SharedPreferences;

import events.EventPublisher;

/**
 * The settings of one app instance, in SharedPreferences named after its key.
 */
public final class AppSettingsStore {
    public final SharedPreferences preferences;
    public final EventPublisher publisher;

    public AppSettingsStore(Context context, String key, EventPublisher publisher) {
        this.preferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        this.publisher = publisher;
    }
}
