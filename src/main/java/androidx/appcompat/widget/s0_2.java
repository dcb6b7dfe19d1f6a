package androidx.appcompat.widget;

import android.view.MenuItem;
import menu.MenuEntry;
import menu.MenuModel;

// Hover over menu items: the pointer enters an item of a menu, or leaves it.
public interface s0_2 {
    void onItemHoverEnter(MenuModel menu, MenuEntry item);

    void onItemHoverExit(MenuModel menu, MenuItem item);
}
