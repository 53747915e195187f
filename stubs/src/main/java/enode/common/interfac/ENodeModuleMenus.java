// Stand-in for the host platform: the menu items a module adds to the host's menus.
package enode.common.interfac;

import java.util.ArrayList;

import javax.swing.JMenuItem;

public class ENodeModuleMenus {
    private final ArrayList<JMenuItem> menuItems = new ArrayList<>();

    public ArrayList<JMenuItem> getMenuItems() {
        return menuItems;
    }
}
