package com.brideza.xiangkang.gas.gassend.support;

import android.widget.EditText;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.GasManagerActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;

import org.robolectric.Robolectric;

/**
 * Test support: logs a worker in as a user does, through the launcher GasManagerActivity (company
 * code, work number, password, login), against the stand-in started by StandIn.start(); opens the
 * MenuActivity that login starts and waits until it has its operator token (NEW_TOKEN).
 * Seed workers (stubs/server/seed.json): company 44019901001, 1001/123456 (post 2), 2001/654321 (post 6).
 */
public final class Login {
    public static final String COMPANY = "44019901001";

    private Login() {
    }

    /** Worker 1001 of the seed. */
    public static MenuActivity asSeedWorker() {
        return as(COMPANY, "1001", "123456");
    }

    public static MenuActivity as(String company, String worker, String password) {
        GasManagerActivity login = Robolectric.buildActivity(GasManagerActivity.class).setup().get();
        type(login, company, worker, password);
        Tap.on(login.findViewById(R.id.bt_login));
        MenuActivity menu = Host.launch(MenuActivity.class);
        Wait.forIt("operator token", () -> SPForHBUtil.getInstance().getBoolean(SPForHBUtil.HAS_LOGIN)
                && !SPForHBUtil.getInstance().getString(SPForHBUtil.NEW_TOKEN).isEmpty());
        return menu;
    }

    /** Types into the three login fields. */
    public static void type(GasManagerActivity login, String company, String worker, String password) {
        ((EditText) login.findViewById(R.id.edit_companycode)).setText(company);
        ((EditText) login.findViewById(R.id.edit_workcode)).setText(worker);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
    }
}
