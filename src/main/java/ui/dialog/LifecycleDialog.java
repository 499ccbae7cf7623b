/*
 * An abstract `Dialog` that is also a lifecycle, component and saved-state owner. Each subclass
 * must supply the `StoreHolder` through `getStoreOwner`.
 */
package ui.dialog;

import savedstate.SavedStateOwner;

import store.StoreHolder;

import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

public abstract class LifecycleDialog extends Dialog implements LifecycleOwner, ComponentOwner, SavedStateOwner {
    
    public abstract StoreHolder getStoreOwner();

    protected LifecycleDialog(Context context) {
        super(context);
    }
}
