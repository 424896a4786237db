// Stand-in for the batch capture screen of the app's embedded zxing capture code (com.zxing.*, not
// served) used for implementation (cylinder hand-over) barcodes. It gets the four lists (EMPTYSEND,
// FULLSEND, EMPTYRECEIVE, FULLRECEIVE) and TYPE (0 empty received, 1 full received, 2 empty sent,
// otherwise full sent); each code read from the camera that is in none of the lists is added to the
// TYPE list, and scanning goes on. "完成" or back returns the four lists with RESULT_OK.
package com.zxing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationBarcode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CaptureImplementationActivity extends CaptureActivity {
    private List<ImplementationBarcode> emptySend, fullSend, emptyReceive, fullReceive;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        emptySend = list("EMPTYSEND");
        fullSend = list("FULLSEND");
        emptyReceive = list("EMPTYRECEIVE");
        fullReceive = list("FULLRECEIVE");
        type = getIntent().getIntExtra("TYPE", 0);
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private List<ImplementationBarcode> list(String key) {
        Serializable s = getIntent().getSerializableExtra(key);
        return s == null ? new ArrayList<ImplementationBarcode>() : new ArrayList<>((List<ImplementationBarcode>) s);
    }

    @Override
    protected void onCode(String text) {
        String code = getstore(text);
        for (List<ImplementationBarcode> l : new List[]{emptySend, fullSend, emptyReceive, fullReceive}) {
            for (ImplementationBarcode b : l) {
                if (code.equals(b.getBarCode())) {
                    Toast.makeText(this, "条码已存在", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        ImplementationBarcode barcode = new ImplementationBarcode();
        barcode.setBarCode(code);
        barcode.setType(type);
        (type == 0 ? emptyReceive : type == 1 ? fullReceive : type == 2 ? emptySend : fullSend).add(barcode);
        Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String doneText() {
        return "完成";
    }

    @Override
    protected void onDone() {
        Intent data = new Intent();
        data.putExtra("EMPTYSEND", (Serializable) emptySend);
        data.putExtra("FULLSEND", (Serializable) fullSend);
        data.putExtra("EMPTYRECEIVE", (Serializable) emptyReceive);
        data.putExtra("FULLRECEIVE", (Serializable) fullReceive);
        setResult(RESULT_OK, data);
        finish();
    }
}
