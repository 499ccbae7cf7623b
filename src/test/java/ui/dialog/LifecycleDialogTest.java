/*
 * Checks that an anonymous LifecycleDialog subclass, returning null for both its lifecycle and its
 * store owner, can still be shown on a Robolectric activity.
 */
package ui.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.StoreHolder;

/**
 * A lifecycle dialog shown on an activity.
 */
@RunWith(RobolectricTestRunner.class)
public class LifecycleDialogTest {
    @Test
    public void subclassShowsOnAnActivity() {
        // setup runs the activity through create, start and resume, so it has a window the dialog
        // can attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LifecycleDialog dialog = new LifecycleDialog(activity) {
            @Override
            public Lifecycle getLifecycle() {
                return null;
            }

            @Override
            public StoreHolder getStoreOwner() {
                return null;
            }
        };
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
