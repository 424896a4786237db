package com.brideza.xiangkang.gas.gassend.classic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.http.HttpHelper;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Main;
import com.brideza.xiangkang.gas.gassend.ui.activity.Act_Query_Customer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The province, city and district pickers (assets/city.json) of the customer query (the customer change
 * picks them in ClassicCustomerChangeTest), for a company whose customers are kept by area
 * (HttpHelper.needShengShiQu, which the app derives from its server's address: on for the stand-in here).
 */
@RunWith(RobolectricTestRunner.class)
public class AddressPickerTest {
    private ClassicEnv env;

    @Before
    public void setUp() {
        env = new ClassicEnv().login();
        ClassicEnv.bindLoadDataService();
        HttpHelper.needShengShiQu = true;
        HttpHelper.needOrder = true; // the order entry of a call-centre deployment
    }

    @After
    public void tearDown() {
        HttpHelper.needShengShiQu = false; // as the stand-in's address gives it
        HttpHelper.needOrder = HttpHelper.getInstance().isNeedOrder();
        env.stop();
    }

    private Act_Query_Customer openQuery() {
        Act_Main main = Robolectric.buildActivity(Act_Main.class).setup().get();
        ClassicEnv.click(main.findViewById(R.id.ll_order));
        return Host.open(Act_Query_Customer.class, ClassicEnv.next(main));
    }

    /** Waits for the picker the tap opened and answers its wheels' names (province, city, district). */
    private static List<List<String>> picker(AlertDialog[] shown) {
        shown[0] = ClassicEnv.shownPicker();
        List<List<String>> names = new ArrayList<>();
        for (NumberPicker w : ClassicEnv.wheels(shown[0].getWindow().getDecorView())) names.add(Arrays.asList(w.getDisplayedValues()));
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The open picker lists the seed's one division; confirming it shows its names on the screen. */
    private void picksTheSeedsDivision(Activity screen) {
        AlertDialog[] d = new AlertDialog[1];
        assertEquals(Arrays.asList(Arrays.asList("广东省"), Arrays.asList("广州市"), Arrays.asList("示范区")), picker(d));
        Tap.on(d[0].getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("广东省", text(screen, R.id.tv_province));
        assertEquals("广州市", text(screen, R.id.tv_city));
        assertEquals("示范区", text(screen, R.id.tv_district));
    }

    @Test
    public void theQueryPicksProvinceCityAndDistrictAndSendsTheirCodes() {
        Act_Query_Customer q = openQuery();
        ClassicEnv.click(q.findViewById(R.id.tv_district));
        picksTheSeedsDivision(q);

        ClassicEnv.click(q.findViewById(R.id.btn_query));
        ClassicEnv.waitFor(() -> env.server.requests().stream().anyMatch(r -> r.startsWith("GET /qpgl/CustomerNew/")));
        String query = env.server.requests().stream().filter(r -> r.startsWith("GET /qpgl/CustomerNew/")).findFirst().get();
        assertTrue(query, query.endsWith("/440000/440100/440199/*/"));
    }
}
