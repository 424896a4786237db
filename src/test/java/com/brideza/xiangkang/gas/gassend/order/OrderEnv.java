package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.MenuActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Tiles;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import standin.server.StandInServer;
import standin.server.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Order tests: the stand-in with the seed, whose delivery worker's role (post 2) here also holds the
 * order modules (sales orders, dispatch, business orders, transfer orders); worker 1001 of the seed
 * logged in through the login screen, and the menu whose tiles open the order screens.
 */
final class OrderEnv {
    final StandInServer server;
    MenuActivity menu;

    OrderEnv() {
        server = StandIn.start(seed());
        // the call-centre paths of HttpHelper start with "/": its address has no trailing slash
        String callCentre = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        com.brideza.xiangkang.gas.gassend.http.HttpHelper.url_domain = callCentre;
        server.store().company(Login.COMPANY).addProperty("callCenterWebApiUrl", callCentre);
    }

    /** The default seed with the order features (and the call centre they dispatch for) added to the role of post 2. */
    static String seed() {
        return StandIn.withFeatures(StandInServer.defaultSeed(), 2,
                "enableSaleOrder", "enableDeliveryDispatch", "enableOrderAssign", "enableAllotOrder", "enableCallCenter");
    }

    OrderEnv login() {
        menu = Login.asSeedWorker();
        return this;
    }

    Store store() {
        return server.store();
    }

    /** Taps the menu tile of that name and answers the screen it starts. */
    Intent tile(String name) {
        Tiles.tap(menu, name);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** The screen that a started it, created from its Intent. */
    static <T extends Activity> T next(Activity a, Class<T> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null || !c.getName().equals(i.getComponent().getClassName())) throw new AssertionError("expected " + c.getSimpleName() + ", got " + i);
        return Host.open(c, i);
    }

    /** A tap on a button guarded by ButtonUtils (a second tap within 1 s counts as a repeat). */
    static void guardedTap(View v) {
        Wait.idle(1100);
        Tap.on(v);
    }

    /** The row view of position pos of a list, scrolled into view on its screen as the user scrolls to it. */
    static View row(android.support.v7.widget.RecyclerView rv, int pos) {
        Wait.forIt("list row " + pos, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        Wait.forIt("list row " + pos + " shown", () -> {
            frames(20);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Lets ms of the main looper's clock pass. */
    static void frames(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    /** The text of the latest toast, also of the app's own toasts with a view (tv_toast). */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null && t.getView().findViewById(R.id.tv_toast) != null) {
            return ((TextView) t.getView().findViewById(R.id.tv_toast)).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Whether a toast with that text was shown (also the app's own toasts with a view). */
    static boolean shown(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        if (org.robolectric.shadows.ShadowToast.showedToast(text)) return true;
        for (android.widget.Toast t : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) {
            View v = t.getView() == null ? null : t.getView().findViewById(R.id.tv_toast);
            if (v != null && text.equals(((TextView) v).getText().toString())) return true;
        }
        return false;
    }

    /** The first text shown in v or its children. */
    static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = textOf(g.getChildAt(i));
                if (t != null && !t.isEmpty()) return t;
            }
        }
        return null;
    }

    /** The sales order records of that customer. */
    java.util.List<JsonObject> ordersOf(String customerId) {
        return store().where("salesOrders", "customerGuid", customerId);
    }

    /** A sales order as PlaceOrderActivity makes it, put straight into the records (status 1, or 5 when dispatched). */
    JsonObject order(String orderNo, String customerId, String operatorId) {
        JsonObject c = store().find("customers", "customerId", customerId);
        JsonObject o = new JsonObject();
        o.addProperty("id", store().newId("SO"));
        o.addProperty("orderNo", orderNo);
        o.addProperty("orderType", 1);
        o.addProperty("stationId", "S001");
        o.addProperty("stationType", 2);
        o.addProperty("customerGuid", customerId);
        o.addProperty("customerName", Store.str(c, "customerName"));
        o.addProperty("customerType", c.get("customerType").getAsInt());
        o.addProperty("contact", Store.str(c, "phone"));
        o.addProperty("deliveryAddress", Store.str(c, "address"));
        o.addProperty("acceptTime", "2024-05-06T09:00:00");
        o.addProperty("floorFee", 0);
        o.addProperty("deliveryFee", 0);
        o.addProperty("totalFee", 120);
        JsonArray d = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("spec", "15KG");
        line.addProperty("count", 1);
        line.addProperty("unitPrice", 120);
        d.add(line);
        o.add("detail", d);
        o.add("cylinders", new JsonArray());
        o.addProperty("status", operatorId == null ? 1 : 5);
        if (operatorId != null) {
            o.addProperty("operatorId", operatorId);
            o.addProperty("operatorName", Store.str(store().find("workers", "operatorId", operatorId), "name"));
            o.addProperty("dispatchingTime", "2024-05-06T09:10:00");
        }
        return store().add("salesOrders", o);
    }

    void stop() {
        server.stop();
    }
}
