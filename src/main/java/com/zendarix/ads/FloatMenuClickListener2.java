package com.zendarix.ads;

import android.view.View;

import com.yw.game.floatmenu.FloatMenu;

public class FloatMenuClickListener2 implements View.OnClickListener {
    public final FloatMenu menu;

    public FloatMenuClickListener2(FloatMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (menu.isCollapsed) {
            try {
                menu.windowManager.removeViewImmediate(menu.currentView);
                menu.windowManager.addView(menu.expandedView, menu.expandedParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            menu.isCollapsed = false;
        }
    }
}
