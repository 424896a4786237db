package com.brideza.xiangkang.gas.gassend.order;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.DispatchOrderActivity;
import com.brideza.xiangkang.gas.gassend.hb.activity.PlaceOrderActivity;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.MediaScanner;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.support.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.Res;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

/**
 * Placing an order for a customer found by the ID card photographed: the recognition service (its
 * address a setting, pointed at the stand-in) reads the card, and its holder is looked up.
 */
@RunWith(RobolectricTestRunner.class)
public class IdCardRecognitionTest {
    private OrderEnv env;

    @Before
    public void setUp() {
        env = new OrderEnv();
        MediaScanner.install(); // the device's media provider, which takes the camera's file:// output
        env.login();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theCardPhotographedIsReadAndItsHolderFound() throws Exception {
        env.store().find("customers", "customerId", "C0001").addProperty("idCard", "440101197001011234");
        PlaceOrderActivity p = photographTheCard();

        TextView name = p.findViewById(R.id.tv_user_name);
        Wait.forIt("holder found", () -> "王居民".equals(name.getText().toString()));
        assertEquals("440101197001011234", ((TextView) p.findViewById(R.id.editText)).getText().toString());
    }

    @Test
    public void theOperatorsTokenIsNotSentToTheRecognitionService() throws Exception {
        List<String> auth = new CopyOnWriteArrayList<>();
        env.server.on("POST", "/rest/160601/ocr/ocr_idcard.json", r -> {
            auth.add(r.header("Authorization"));
            return Res.json(StandInServer.parse("{\"success\":false}"));
        });
        photographTheCard();
        Wait.forIt("card sent for recognition", () -> !auth.isEmpty());
        assertNull(auth.get(0));
    }

    /** The place-order screen of 派单 after its camera took the photo of the seed's card. */
    private PlaceOrderActivity photographTheCard() throws Exception {
        DispatchOrderActivity d = Host.open(DispatchOrderActivity.class, env.tile("派单"));
        Tap.on(d.findViewById(R.id.tv_right));
        PlaceOrderActivity p = OrderEnv.next(d, PlaceOrderActivity.class);

        Tap.on(p.findViewById(R.id.bt_scan));
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera's picture: the photo of the card the recognition service knows (seed kind idCards)
        byte[] card = Base64.getDecoder().decode(str(env.store().list("idCards").get(0), "image"));
        File photo = new File("file".equals(out.getScheme()) ? out.getPath() : MediaScanner.path(out));
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), card);
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return p;
    }
}
