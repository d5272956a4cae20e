package com.selrivex.limet.views.bottomview;

import android.app.Activity;
import android.support.annotation.MenuRes;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Turns a menu resource into the tabs of an AHBottomNavigation, in menu order.
 */
public class AHBottomNavigationAdapter {
    private final Menu menu;

    public AHBottomNavigationAdapter(Activity activity, @MenuRes int menuRes) {
        PopupMenu popupMenu = new PopupMenu(activity, new View(activity));
        popupMenu.inflate(menuRes);
        menu = popupMenu.getMenu();
    }

    /**
     * @param colors one colour per tab
     */
    public void setupWithBottomNavigation(AHBottomNavigation navigation, int[] colors) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            navigation.addItem(item.getTitle(), item.getIcon(), colors[i]);
        }
    }
}
