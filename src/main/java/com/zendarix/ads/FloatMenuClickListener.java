package com.zendarix.ads;

import android.view.View;

import com.yw.game.floatmenu.uf52;

public class FloatMenuClickListener implements View.OnClickListener {
    public final uf52 menu;

    public FloatMenuClickListener(uf52 floatMenu) {
        this.menu = floatMenu;
    }

    @Override
    public void onClick(View v) {
        if (menu.ڌ){
            try {

                menu.ర.removeViewImmediate(menu.oOOO000);

                menu.ర.addView(menu.ʷ, menu.oOOoo0Oo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            menu.ڌ = false;
        }
    }
}
