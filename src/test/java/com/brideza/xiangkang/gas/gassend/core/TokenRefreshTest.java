package com.brideza.xiangkang.gas.gassend.core;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import standin.server.Res;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** A call answered 401 logs in again with the saved account and is sent once more (ReLoginDeal). */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private StandInServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void staleHbTokenIsRenewedAndTheCallRepeated() {
        StandIn.freshProcess();
        server = StandIn.start();
        // the customer look-up of the check screen (ApiServiceHB.queryCustomer): HB token in the path
        server.on("GET", "/qpps/customer/{token}/{queryKey}/{queryData}", r -> {
            if (r.store().workerByToken(r.var("token")) == null) return Res.error(401, "Unauthorized");
            JsonArray found = new JsonArray();
            JsonObject c = r.store().find("customers", "customerId", r.var("queryData"));
            if (c != null) {
                JsonObject q = new JsonObject();
                q.addProperty("customerId", c.get("customerId").getAsString());
                q.addProperty("name", c.get("customerName").getAsString());
                found.add(q);
            }
            return Res.json(found);
        });
        SPForHBUtil sp = SPForHBUtil.getInstance();
        sp.save(SPForHBUtil.HB_COMPANYID, "44019901001");
        sp.save(SPForHBUtil.HB_WORKERCODE, "1001");
        sp.save(SPForHBUtil.HB_PASSWORD, "123456");
        ApplicationGas.HB_Token = "expired";

        List<Object> got = new ArrayList<>();
        Observable.defer(() -> RetrofitHelper.getServiceApiHB(sp.getString(SPForHBUtil.HB_URL))
                        .queryCustomer(ApplicationGas.HB_Token, "CustomerId", "C0001"))
                .compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<List<QueryCustomerBean>>relogin(1))
                .subscribe(new BaseObserver<List<QueryCustomerBean>>() {
                    public void onSuccess(List<QueryCustomerBean> list) { got.add(list); }
                    public void onFailure(Object msg) { got.add(msg); }
                });
        Wait.forIt("answer after re-login", () -> !got.isEmpty());

        List<?> list = (List<?>) got.get(0);
        assertEquals("王居民", ((QueryCustomerBean) list.get(0)).getName());
        assertNotEquals("expired", ApplicationGas.HB_Token);
        assertEquals(ApplicationGas.HB_Token, sp.getString(SPForHBUtil.HB_TOKEN));
        assertNotNull(server.store().workerByToken(ApplicationGas.HB_Token));
    }
}
