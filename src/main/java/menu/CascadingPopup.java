package menu;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

// A cascade of open menu popups, outermost first, and the handler that runs delayed hover work.
public final class CascadingPopup {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<PopupInfo> showingMenus = new ArrayList<>();

    public PopupInfo show(MenuModel menu) {
        PopupInfo info = new PopupInfo(menu);
        showingMenus.add(info);
        return info;
    }

    // Closing a popup also closes the submenus opened from it.
    public void close(PopupInfo info) {
        int i = showingMenus.indexOf(info);
        if (i >= 0) {
            showingMenus.subList(i, showingMenus.size()).clear();
        }
    }
}
