package androidx.appcompat.widget;

import android.view.MenuItem;
import menu.MenuEntry;
import menu.MenuModel;

// Hover over menu items: f when the pointer enters an item of a menu, h when it leaves.
public interface s0_2 {
    void f(MenuModel menu, MenuEntry item);

    void h(MenuModel menu, MenuItem item);
}
