package menu;

// A menu; the popups and hover work refer to it by identity.
public final class MenuModel {
}
