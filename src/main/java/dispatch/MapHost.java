package dispatch;

import java.util.concurrent.Executor;

/**
 * A dispatcher that keeps the executor it runs work on.
 */
public final class MapHost {
    public final Executor executor;

    public MapHost(Executor executor) {
        this.executor = executor;
    }
}
