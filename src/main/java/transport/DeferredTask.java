package transport;

import app.messaging.MultiCallback;
import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PopupInfo;

// Work posted to run later. Kind 4, the hover delay of a cascading popup: close the popup opened
// after the hovered menu, then open the hovered item's submenu if it has one and is enabled.
public final class DeferredTask implements Runnable {
    public final MultiCallback owner;
    public final PopupInfo next;
    public final MenuEntry item;
    public final MenuModel menu;
    public final int kind;

    public DeferredTask(MultiCallback owner, PopupInfo next, MenuEntry item, MenuModel menu, int kind) {
        this.owner = owner;
        this.next = next;
        this.item = item;
        this.menu = menu;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 4) {
            return;
        }
        CascadingPopup popup = (CascadingPopup) owner.target;
        if (next != null) {
            popup.close(next);
        }
        if (item.enabled && item.subMenu != null) {
            popup.show(item.subMenu);
        }
    }
}
