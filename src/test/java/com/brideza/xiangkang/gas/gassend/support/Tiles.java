package com.brideza.xiangkang.gas.gassend.support;

import android.widget.GridView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.bean.MenuItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: the tiles of MenuActivity's grid (their names, in order) and a tap on one by name,
 * as a user opens a module. The screen it starts: Host.launch(TheActivity.class).
 */
public final class Tiles {
    private Tiles() {
    }

    public static List<String> of(MenuActivity menu) {
        GridView grid = menu.findViewById(R.id.gv_menu);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add(((MenuItemBean) grid.getAdapter().getItem(i)).getTextName());
        return out;
    }

    public static void tap(MenuActivity menu, String name) {
        int i = of(menu).indexOf(name);
        if (i < 0) throw new AssertionError("no tile " + name + " in " + of(menu));
        Tap.item(menu.findViewById(R.id.gv_menu), i);
    }
}
