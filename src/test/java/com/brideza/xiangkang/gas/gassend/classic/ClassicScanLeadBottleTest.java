package com.brideza.xiangkang.gas.gassend.classic;

import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.ui.activity.ScanLeadBottleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.Res;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The scan-to-collect screen: a refused module query reaches the screen's failure message. */
@RunWith(RobolectricTestRunner.class)
public class ClassicScanLeadBottleTest {
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRefusedModuleQueryShowsTheFailure() {
        server = StandIn.start();
        server.on("GET", "/StationStock/ModuleInfo", r -> Res.error(500, "模块信息不可用"));
        Robolectric.buildActivity(ScanLeadBottleActivity.class).setup();
        Wait.forIt("failure toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("数据请求失败 Internal Server Error", ShadowToast.getTextOfLatestToast());
    }
}
