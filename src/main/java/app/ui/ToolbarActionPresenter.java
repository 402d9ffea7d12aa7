/*
 * Shows a menu item's action view expanded inside a toolbar. Expanding moves the item's view into
 * the toolbar and parks every other child in toolbar.F; collapsing restores those children. menu
 * and expandedItem are shared state: initForMenu collapses the previous menu's expanded item
 * before switching menus. onItemsChanged collapses the expanded item once it no longer appears in
 * the menu. Sub-menus and overflow always report false, and updateMenuView does nothing.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import collapsible.CollapsibleView;

import java.util.ArrayList;

import menu.CollapsibleViewWrapper;
import menu.MenuEntry;
import menu.MenuModel;
import menu.MenuViewPresenter;
import menu.SubMenuModel;

public final class ToolbarActionPresenter implements MenuViewPresenter {

    public final Toolbar toolbar;
    public MenuModel menu;
    public MenuEntry expandedItem;

    public ToolbarActionPresenter(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public final void updateMenuView(MenuModel menu, boolean flag) {
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuModel subMenu) {
        return false;
    }

    @Override
    public final void onItemsChanged() {
        if (this.expandedItem != null) {
            MenuModel current = this.menu;
            if (current != null) {
                int size = current.items.size();
                // Items are matched by identity; if the expanded item is still present it stays
                // expanded, otherwise, or when there is no menu, it is collapsed.
                for (int i = 0; i < size; i++) {
                    if (this.menu.getItem(i) == this.expandedItem) {
                        return;
                    }
                }
            }
            collapseItem(this.expandedItem);
        }
    }

    @Override
    public final boolean expandItem(MenuEntry item) {
        Toolbar toolbar = this.toolbar;
        toolbar.c();
        // A view can have only one parent, so toolbar.i is detached from any other parent before
        // addView, which would otherwise throw.
        ViewParent parent = toolbar.i.getParent();
        if (parent != toolbar) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(toolbar.i);
            }
            toolbar.addView(toolbar.i);
        }
        View actionView = item.getActionView();
        toolbar.j = actionView;
        this.expandedItem = item;
        ViewParent parent2 = actionView.getParent();
        if (parent2 != toolbar) {
            if (parent2 instanceof ViewGroup) {
                ((ViewGroup) parent2).removeView(toolbar.j);
            }
            // Gravity keeps only the vertical-gravity bits of toolbar.o and adds start alignment;
            // viewType 2 marks the view so the loop below keeps it.
            ToolbarLayoutParams params = Toolbar.h();
            params.gravity = (toolbar.o & 112) | 8388611;
            params.viewType = 2;
            toolbar.j.setLayoutParams(params);
            toolbar.addView(toolbar.j);
        }
        // The loop walks backwards so removeViewAt does not shift indices not yet visited; only
        // viewType 2 children and toolbar.b stay, and the rest go into toolbar.F.
        for (int childCount = toolbar.getChildCount() - 1; childCount >= 0; childCount--) {
            View childAt = toolbar.getChildAt(childCount);
            if (!(((ToolbarLayoutParams) childAt.getLayoutParams()).viewType == 2 || childAt == toolbar.b)) {
                toolbar.removeViewAt(childCount);
                toolbar.F.add(childAt);
            }
        }
        toolbar.requestLayout();
        // The flag is set before the menu is notified, so listeners see the item as expanded.
        item.actionViewExpanded = true;
        item.menu.onItemsChanged(false);
        View view = toolbar.j;
        if (view instanceof CollapsibleView) {
            ((CollapsibleViewWrapper) view).wrappedView.onActionViewExpanded();
        }
        toolbar.w();
        return true;
    }

    @Override
    public final boolean collapseItem(MenuEntry item) {
        Toolbar toolbar = this.toolbar;
        View view = toolbar.j;
        if (view instanceof CollapsibleView) {
            ((CollapsibleViewWrapper) view).wrappedView.onActionViewCollapsed();
        }
        // Both views added on expand are removed before the parked children are put back.
        toolbar.removeView(toolbar.j);
        toolbar.removeView(toolbar.i);
        toolbar.j = null;
        ArrayList arrayList = toolbar.F;
        // Children were parked from the last index down, so for children A, B, C the list holds C,
        // B, A; re-adding from the end appends A, B, C, restoring their order.
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            toolbar.addView((View) arrayList.get(size));
        }
        // Clearing the list leaves it empty for the next expand.
        arrayList.clear();
        this.expandedItem = null;
        toolbar.requestLayout();
        item.actionViewExpanded = false;
        item.menu.onItemsChanged(false);
        toolbar.w();
        return true;
    }

    @Override
    public final void initForMenu(Context context, MenuModel menu) {
        MenuModel previous = this.menu;
        MenuEntry item;
        // A previous menu's expanded item is collapsed through that menu before the reference is
        // replaced, so the toolbar does not keep an item's view from a menu it no longer holds.
        if (!(previous == null || (item = this.expandedItem) == null)) {
            previous.collapseItemActionView(item);
        }
        this.menu = menu;
    }

    @Override
    public final boolean isOverflowMenuShown() {
        return false;
    }
}
