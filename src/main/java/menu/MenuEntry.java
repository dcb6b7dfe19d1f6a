package menu;

// A menu item: its title, whether it is enabled, and the submenu it opens (null if none).
public final class MenuEntry {
    public final String title;
    public final MenuModel subMenu;
    public boolean enabled = true;

    public MenuEntry(String title, MenuModel subMenu) {
        this.title = title;
        this.subMenu = subMenu;
    }
}
