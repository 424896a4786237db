/*
 * Robolectric tests that run the app's background services and check what they post to the local
 * StandInServer. Each test starts that server through StandIn.start(), which also resets the
 * statics an earlier test left, and most then log a seed worker in. Next, started() takes the
 * Intent the app itself used for the service, Robolectric builds the service from it, and
 * Wait.forIt polls the server's store until the expected record appears. The shared server field
 * is what tearDown stops after every test.
 */
package com.brideza.xiangkang.gas.gassend.start;

import android.app.Service;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.APSService;
import com.brideza.xiangkang.gas.gassend.hb.bean.GasCylinderBean;
import com.brideza.xiangkang.gas.gassend.hb.db.GasCylinderDao;
import com.brideza.xiangkang.gas.gassend.service.LoadDataService;
import com.brideza.xiangkang.gas.gassend.service.LocationService;
import com.brideza.xiangkang.gas.gassend.service.UploadCylinderService;
import com.brideza.xiangkang.gas.gassend.support.Login;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ConcurrentModificationException;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The background services the menu starts run and post to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Assigned by each test; stopping it in tearDown frees the port, which StandIn keeps for the
     * whole run so the next test can start there again.
     */
    private StandInServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** The Intent with which the app started a service of that class (as the system would receive it). */
    private static Intent started(Class<? extends Service> cls) {
        // Each call takes an Intent off the recorded list, so intents of other services ahead of
        // the match are dropped and a later call sees only those after it.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // Resolving through the package manager finds the manifest's service whether the app
            // started it by component or by action.
            android.content.pm.ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveService(i, 0);
            if (r != null && cls.getName().equals(r.serviceInfo.name)) return i;
        }
        // Reached once the recorded list is empty without a match.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    @Test
    public void cylinderUploadSendsTheScansThatFailedBefore() {
        server = StandIn.start();
        Login.asSeedWorker();
        // Login opens MenuActivity, which starts the upload service; its Intent is kept so the
        // service is built as the system would build it.
        Intent upload = started(UploadCylinderService.class);
        GasCylinderDao dao = new GasCylinderDao();
        GasCylinderBean scan = new GasCylinderBean();
        scan.setBarcode("440199000001");
        scan.setCustomerId("440199100001");
        scan.setIntentCustomerId("C0001");
        scan.setGasType(1); // full, to the customer
        scan.setType(1);
        scan.setOptDate("2024-05-06 10:00:00");
        scan.setUploadFailed(1);
        dao.addData(scan);
        // The upload finishes off the calling thread, so its effects are polled for, not asserted
        // right away.
        Robolectric.buildService(UploadCylinderService.class, upload).create().startCommand(0, 1);
        Wait.forIt("delivery on the server", () -> !server.store().list("deliveries").isEmpty());
        JsonObject d = server.store().list("deliveries").get(0);
        assertEquals("C0001", Store.str(d, "customerId"));
        // Each delivery carries its scans in a Barcodes array; this checks the first entry is the
        // scan saved above.
        assertEquals("440199000001", Store.str(d.getAsJsonArray("Barcodes").get(0).getAsJsonObject(), "Barcode"));
        Wait.forIt("scan marked uploaded", () -> dao.queryNotUploadAndFailed().isEmpty());
    }

    @Test
    public void cylinderUploadSendsALaterCustomersFullCylindersAfterAnEmptyReturn() {
        server = StandIn.start();
        Login.asSeedWorker();
        Intent upload = started(UploadCylinderService.class);
        GasCylinderDao dao = new GasCylinderDao();
        GasCylinderBean empty = new GasCylinderBean(); // the first customer only hands back an empty one
        empty.setBarcode("440199000001");
        empty.setCustomerId("440199100001");
        empty.setIntentCustomerId("C0001");
        // Type 2 here, against 1 for the full scan below, makes this the empty return that comes
        // first by OptDate.
        empty.setGasType(2);
        empty.setType(2);
        empty.setOptDate("2024-05-06 10:00:00");
        empty.setUploadFailed(1);
        dao.addData(empty);
        GasCylinderBean full = new GasCylinderBean();
        full.setBarcode("440199000002");
        full.setCustomerId("440199100002");
        full.setIntentCustomerId("C0002");
        full.setGasType(1);
        full.setType(1);
        full.setOptDate("2024-05-06 10:05:00");
        full.setUploadFailed(1);
        dao.addData(full);
        Robolectric.buildService(UploadCylinderService.class, upload).create().startCommand(0, 1);
        // Only C0002's delivery is required; neither C0001's record nor the order of the two is
        // checked.
        Wait.forIt("the second customer's delivery on the server",
                () -> server.store().list("deliveries").stream().anyMatch(d -> "C0002".equals(Store.str(d, "customerId"))));
    }

    @Test
    public void locationServicePostsTheWorkersPosition() {
        // a company whose positions are tracked, with the call center (whose token the upload carries)
        JsonObject seed = StandInServer.parse(StandInServer.defaultSeed().replace("44019901001", "44050101988"));
        JsonObject role = seed.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("featureSwitch")
                .getAsJsonArray("roles").get(0).getAsJsonObject();
        // The call-center feature goes to the first role of the first company, the role worker
        // 1001 is expected to hold.
        role.getAsJsonArray("features").add("enableCallCenter");
        server = StandIn.start(seed.toString());
        Login.as("44050101988", "1001", "123456");
        ServiceController<LocationService> location = Robolectric.buildService(LocationService.class, started(LocationService.class));
        AMapLocation fix = new AMapLocation("gps"); // the location SDK's first fix
        fix.setLatitude(23.12);
        fix.setLongitude(113.26);
        // The fix reaches the service instance before create() runs its onCreate.
        location.get().onLocationChanged(fix);
        location.create();
        // its client starts the location SDK's own service, which the manifest declares
        Wait.forIt("location SDK's service", () -> {
            try {
                return shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                        .anyMatch(i -> i.getComponent() != null && APSService.class.getName().equals(i.getComponent().getClassName()));
            } catch (ConcurrentModificationException e) {
                return false; // the SDK's own thread was starting a service meanwhile: look again
            }
        });
        // Consumes the recorded intents up to the SDK's service and asserts it resolves to
        // APSService in the manifest.
        started(APSService.class);
        Wait.forIt("position on the server", () -> !server.store().list("locations").isEmpty());
        JsonObject p = server.store().list("locations").get(0);
        // The operator and station ids are the ones the seed is expected to hold for worker 1001.
        assertEquals("P1001", Store.str(p, "operatorId"));
        // A tolerance of 1e-9 lets the latitude through the JSON round trip unchanged.
        assertEquals(23.12, p.get("latitude").getAsDouble(), 1e-9);
        assertEquals("S001", Store.str(p, "supplyStationId"));
        location.destroy();
    }

    @Test
    public void loadDataServiceStartsItsInnerServiceOnEachStart() {
        server = StandIn.start();
        // No login is needed; the service is built without an Intent and started once.
        Robolectric.buildService(LoadDataService.class).create().startCommand(0, 1);
        started(LoadDataService.GrayInnerService.class);
    }

    @Test
    public void loadDataServiceIsStartedAgainAfterItStops() {
        server = StandIn.start();
        ServiceController<LoadDataService> load = Robolectric.buildService(LoadDataService.class).create();
        load.destroy(); // its last broadcast reaches LoadDataReceiver, which starts it again
        // Gives the final broadcast and the receiver time to run before the start is looked for.
        Wait.idle(200);
        started(LoadDataService.class);
    }
}
