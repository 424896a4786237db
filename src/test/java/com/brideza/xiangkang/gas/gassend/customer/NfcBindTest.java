/*
 * Exercises NFC tag binding with enableNFCQRCodeBinding written into the seed. readTag puts a tag
 * on the HFReader and broadcasts the function key down and then up. The screen then shows the
 * tag's code and its maker. typeBarcode enters a barcode through the barcode dialog, and 绑定 posts
 * the pair. The tests cover a fresh binding followed by a repeat read, a second, already-bound tag
 * read after the first, a barcode that already exists, and an unknown tag that leads to an offer
 * to record the cylinder. tearDown removes the card so the next test starts with an empty reader.
 */
package com.brideza.xiangkang.gas.gassend.customer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brideza.xiangkang.gas.R;
import com.brideza.xiangkang.gas.gassend.hb.activity.NfcBindActivity;
import com.brideza.xiangkang.gas.gassend.support.StandIn;
import com.brideza.xiangkang.gas.gassend.support.Wait;
import com.brideza.xiangkang.gas.gassend.support.Host;
import com.brideza.xiangkang.gas.gassend.support.Tap;
import com.google.gson.JsonObject;
import com.pda.hf.HFReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Binding an NFC tag (menu tile 条码绑定): read the tag, give the cylinder's barcode, bind. */
@RunWith(RobolectricTestRunner.class)
public class NfcBindTest {
    /**
     * The tag placed by readTag; the waits below compare the screen's tag code against its text
     * form.
     */
    private static final byte[] TAG = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
    private CustomerEnv env;
    private NfcBindActivity a;

    @Before
    public void setUp() {
        // The feature goes into the seed that CustomerEnv is built from, so it is present from the
        // first request.
        env = new CustomerEnv(StandIn.withFeatures(StandInServer.defaultSeed(), 6, "enableNFCQRCodeBinding")).login();
        Intent i = env.tile("条码绑定");
        a = Host.open(NfcBindActivity.class, i);
        // Cleared so the tests read only toasts raised after the screen opened.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        // Taken off the reader before the server stops, so the card does not carry over into the
        // next test.
        HFReader.removeCard();
        env.stop();
    }

    /** The tag on the reader and the device's function key pressed. */
    private void readTag() {
        // The card must be on the reader before the key broadcast, which is what starts the read.
        HFReader.placeCard(TAG);
        // Sent on the application context as a key-down and key-up pair, as the device's function
        // key would send them.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY").putExtra("keydown", true));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY").putExtra("keydown", false));
    }

    /**
     * Taps the barcode text to open its entry dialog, types into the first EditText found in the
     * dialog's views, and confirms with the positive button.
     */
    private void typeBarcode(String code) {
        CustomerEnv.click(a.findViewById(R.id.tv_barcode));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = findEdit(d.getWindow().getDecorView());
        input.setText(code);
        Tap.on(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Depth-first search of a view tree: returns the view itself if it is an EditText, otherwise
     * walks the children in order and returns the first match, or null when the tree has none.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void aTagIsBoundToTheBarcodeGiven() {
        readTag();
        TextView nfc = a.findViewById(R.id.tv_nfc_code);
        Wait.forIt("tag read", () -> "04A1B2C3D4E5F6".equals(nfc.getText().toString()));
        assertEquals("示范钢瓶厂", ((TextView) a.findViewById(R.id.tv_company_name)).getText().toString());
        typeBarcode("440199000123");
        TextView barcode = a.findViewById(R.id.tv_barcode);
        Wait.forIt("barcode checked", () -> "440199000123".equals(barcode.getText().toString()));
        CustomerEnv.click(a.findViewById(R.id.btn_bind));
        Wait.forIt("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // The binding is checked in the store: the cylinder with this barcode must now carry the
        // serial number that belongs to the tag.
        JsonObject cy = env.server.store().find("cylinders", "barcode", "440199000123");
        assertNotNull(cy);
        assertEquals("SN20230001", Store.str(cy, "serialNum"));
        // the same tag read again is known as bound
        ShadowToast.reset();
        // Reading the same tag again must be refused as already bound.
        readTag();
        Wait.forIt("known", () -> "该NFC芯片已经绑定过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aBoundTagReadAfterwardsLeavesTheShownCylinderToBeBound() {
        // A second tag is built by copying the first tag's record with a new code and serial
        // number, and a cylinder with that serial number is added, so the second tag counts as
        // bound.
        JsonObject other = env.server.store().find("nfcTags", "nfcCode", "04A1B2C3D4E5F6").deepCopy();
        other.addProperty("nfcCode", "04A1B2C3D4E5F7");
        other.addProperty("serialNum", "SN20230002");
        env.server.store().add("nfcTags", other);
        JsonObject bound = new JsonObject();
        bound.addProperty("barcode", "440199000124");
        bound.addProperty("serialNum", "SN20230002");
        env.server.store().add("cylinders", bound);
        readTag();
        TextView nfc = a.findViewById(R.id.tv_nfc_code);
        Wait.forIt("tag read", () -> "04A1B2C3D4E5F6".equals(nfc.getText().toString()));
        // The second tag replaces the first on the reader and the key press is repeated. It is
        // refused as bound, but the first tag stays on screen, so the bind that follows still
        // gives barcode 440199000123 the serial SN20230001.
        HFReader.placeCard(new byte[]{0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF7});
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY").putExtra("keydown", true));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY").putExtra("keydown", false));
        Wait.forIt("known", () -> "该NFC芯片已经绑定过了".equals(ShadowToast.getTextOfLatestToast()));
        typeBarcode("440199000123");
        TextView barcode = a.findViewById(R.id.tv_barcode);
        Wait.forIt("barcode checked", () -> "440199000123".equals(barcode.getText().toString()));
        CustomerEnv.click(a.findViewById(R.id.btn_bind));
        Wait.forIt("bound", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SN20230001", Store.str(env.server.store().find("cylinders", "barcode", "440199000123"), "serialNum"));
    }

    @Test
    public void aBarcodeThatExistsIsNotTakenAndNothingIsBound() {
        readTag();
        TextView nfc = a.findViewById(R.id.tv_nfc_code);
        // Waits for any real tag code: the text must be neither empty nor the layout's nfc code
        // placeholder.
        Wait.forIt("tag read", () -> !nfc.getText().toString().isEmpty() && !"nfc code".equals(nfc.getText().toString()));
        typeBarcode("440199000001");
        Wait.forIt("answer", () -> ShadowToast.getTextOfLatestToast() != null);
        // An existing barcode is refused with the app's message and is not taken into the form, so
        // 绑定 still asks for a barcode and no cylinder gets the tag's serial number.
        assertEquals("条码已存在：440199000001", ShadowToast.getTextOfLatestToast());
        CustomerEnv.click(a.findViewById(R.id.btn_bind));
        assertEquals("请先输入或扫描条码", ShadowToast.getTextOfLatestToast());
        assertNull(env.server.store().find("cylinders", "serialNum", "SN20230001"));
    }

    @Test
    public void anUnknownTagOffersToRecordTheCylinder() {
        // Four bytes that match no tag in the store; the key-down broadcast on its own is enough
        // to bring up the dialog.
        HFReader.placeCard(new byte[]{1, 2, 3, 4});
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.rfid.FUN_KEY").putExtra("keydown", true));
        // The dialog message is read through its shadow and turned into a String before comparing,
        // since getMessage gives a CharSequence.
        Wait.forIt("offer to record the cylinder", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "该气瓶未建档，是否立即建档".equals(String.valueOf(org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
