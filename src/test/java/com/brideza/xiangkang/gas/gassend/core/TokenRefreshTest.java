/*
 * Checks that a queryCustomer call sent with a token the test treats as expired still reaches
 * onSuccess. ReLoginDeal.relogin(1) logs in again with the company, worker code and password saved
 * in SPForHBUtil, then repeats the call. The test starts the local server, sends the call through
 * applySchedulers and the relogin transformer, and waits for either callback. Afterwards the
 * renewed token must be in ApplicationGas, match the copy in SPForHBUtil, and be known to the
 * server.
 */
package com.brideza.xiangkang.gas.gassend.core;

import com.brideza.xiangkang.gas.gassend.app.ApplicationGas;
import com.brideza.xiangkang.gas.gassend.hb.bean.QueryCustomerBean;
import com.brideza.xiangkang.gas.gassend.hb.utils.SPForHBUtil;
import com.brideza.xiangkang.gas.gassend.http.retrofit.BaseObserver;
import com.brideza.xiangkang.gas.gassend.http.retrofit.ReLoginDeal;
import com.brideza.xiangkang.gas.gassend.http.retrofit.RetrofitHelper;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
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
        // Runs even when an assertion fails. The null check covers a test that never started the
        // server.
        if (server != null) server.stop();
    }

    @Test
    public void staleHbTokenIsRenewedAndTheCallRepeated() {
        StandIn.freshProcess();
        server = StandIn.start();
        SPForHBUtil sp = SPForHBUtil.getInstance();
        sp.save(SPForHBUtil.HB_COMPANYID, "44019901001");
        sp.save(SPForHBUtil.HB_WORKERCODE, "1001");
        sp.save(SPForHBUtil.HB_PASSWORD, "123456");
        ApplicationGas.HB_Token = "expired";

        List<Object> got = new ArrayList<>();
        // defer rebuilds the request on each subscription, so the repeat after re-login reads the
        // renewed HB_Token instead of the old value.
        Observable.defer(() -> RetrofitHelper.getServiceApiHB(sp.getString(SPForHBUtil.HB_URL))
                        .queryCustomer(ApplicationGas.HB_Token, "CustomerId", "440199100001")) // the check screen's look-up by card number
                .compose(RetrofitHelper.applySchedulers())
                .compose(ReLoginDeal.<List<QueryCustomerBean>>relogin(1))
                .subscribe(new BaseObserver<List<QueryCustomerBean>>() {
                    // Both callbacks record into got, so the wait ends on success or on failure.
                    // If a failure message arrives, the cast to List below fails the test.
                    public void onSuccess(List<QueryCustomerBean> list) { got.add(list); }
                    public void onFailure(Object msg) { got.add(msg); }
                });
        Wait.forIt("answer after re-login", () -> !got.isEmpty());

        List<?> list = (List<?>) got.get(0);
        assertEquals("王居民", ((QueryCustomerBean) list.get(0)).getName());
        assertNotEquals("expired", ApplicationGas.HB_Token);
        assertEquals(ApplicationGas.HB_Token, sp.getString(SPForHBUtil.HB_TOKEN));
        // The server's store maps the new token back to a worker, so the token came from a real
        // login.
        assertNotNull(server.store().workerByToken(ApplicationGas.HB_Token));
    }
}
