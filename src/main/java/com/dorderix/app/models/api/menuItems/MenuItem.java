/*
 * Holds one menu entry's screen type and title, unchanged after construction;
 * MenuType.getMenuTitle matches entries by type and reads their titles.
 */
package com.dorderix.app.models.api.menuItems;

import com.dorderix.app.models.enums.MenuType;

/**
 * An entry of the event's navigation menu as the server configures it: which screen, under which
 * title. Read by MenuItemDeserializer.
 */
public class MenuItem {

    private final MenuType.Type type;
    private final String title;

    public MenuItem(MenuType.Type type, String title) {
        this.type = type;
        this.title = title;
    }

    /**
     * Null for a screen this app does not have.
     */
    public MenuType.Type getType() {
        return type;
    }

    public String getTitle() {
        // A null title comes back as "", so callers can test isEmpty without a null check.
        return title == null ? "" : title;
    }
}
