/*
 * Receives menu-model callbacks for a toolbar. Item selection is declined by returning false. On a
 * menu-mode change it notifies each listener in toolbar.H.b unless the overflow presenter at
 * toolbar.b.u is showing, then passes the change on to toolbar.P if one is set.
 */
package app.ui;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import menu.MenuModel;
import menu.MenuModelCallback;

import menumode.MenuModeCallback;

public final class ToolbarMenuCallback implements MenuItemListener, MenuModelCallback {

    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final boolean onMenuItemSelected(MenuModel menu, MenuItem menuItem) {
        return false;
    }

    @Override
    public final void onMenuModeChange(MenuModel menu) {
        Toolbar toolbar = this.toolbar;
        OverflowMenuPresenter presenter = toolbar.b.u;
        if (presenter == null || !presenter.isOverflowShowing()) {
            // A CopyOnWriteArrayList iterator walks a snapshot, so listeners added or removed
            // during the loop cause no ConcurrentModificationException.
            Iterator it = ((CopyOnWriteArrayList<androidx.core.view.q_2>) toolbar.H.b).iterator();
            while (it.hasNext()) {
                ((androidx.fragment.app.P_2) (androidx.core.view.q_2) it.next()).a.t();
            }
        }
        // This forwarding runs whether or not the overflow was showing.
        MenuModeCallback callback = toolbar.P;
        if (callback != null) {
            callback.onMenuModeChange(menu);
        }
    }
}
