package com.brideza.xiangkang.gas.gassend.util;

import android.app.AlertDialog;
import android.content.Context;

import com.brideza.xiangkang.gas.gassend.hb.adapter.ImplementationBarcodeInputAdapter;
import com.brideza.xiangkang.gas.gassend.hb.bean.ImplementationBarcode;

import java.util.List;

/**
 * Barcode entry for a transfer order. The four lists (0 empty received, 1 full received, 2 empty
 * sent, 3 full sent) are the screen's own; a new barcode goes into the list of the current type,
 * unless it is already in any of the four, which a dialog reports.
 */
public class ImplementationBarCodeUtils {

    private final Context context;
    private final List<ImplementationBarcode> emptyReceiveList;
    private final List<ImplementationBarcode> fullReceiveList;
    private final List<ImplementationBarcode> emptySendList;
    private final List<ImplementationBarcode> fullSendList;
    private int type;
    private ImplementationBarcodeInputAdapter adapter;
    private AlertDialog gasDialog;

    public ImplementationBarCodeUtils(Context context, List<ImplementationBarcode> emptyReceiveList,
                                      List<ImplementationBarcode> fullReceiveList,
                                      List<ImplementationBarcode> emptySendList,
                                      List<ImplementationBarcode> fullSendList) {
        this.context = context;
        this.emptyReceiveList = emptyReceiveList;
        this.fullReceiveList = fullReceiveList;
        this.emptySendList = emptySendList;
        this.fullSendList = fullSendList;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdapter(ImplementationBarcodeInputAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Adds barCode to the current type's list and refreshes the adapter; false (and nothing added)
     * when the barcode was already entered in one of the lists.
     */
    public boolean isAddBarCode(String barCode) {
        String where = findList(barCode);
        if (where != null) {
            closeGasDialog();
            gasDialog = new AlertDialog.Builder(context)
                    .setTitle("条码重复")
                    .setMessage("条码 " + barCode + " 已录入" + where)
                    .setPositiveButton("确定", null)
                    .create();
            gasDialog.show();
            return false;
        }
        ImplementationBarcode implementationBarcode = new ImplementationBarcode();
        implementationBarcode.setBarCode(barCode);
        implementationBarcode.setType(type);
        listOf(type).add(implementationBarcode);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    public void closeGasDialog() {
        if (gasDialog != null && gasDialog.isShowing()) {
            gasDialog.dismiss();
        }
        gasDialog = null;
    }

    private String findList(String barCode) {
        String[] names = {"空瓶接收", "重瓶接收", "空瓶发出", "重瓶发出"};
        for (int i = 0; i < names.length; i++) {
            for (ImplementationBarcode item : listOf(i)) {
                if (barCode.equals(item.getBarCode())) {
                    return names[i];
                }
            }
        }
        return null;
    }

    private List<ImplementationBarcode> listOf(int type) {
        if (type == 0) {
            return emptyReceiveList;
        } else if (type == 1) {
            return fullReceiveList;
        } else if (type == 2) {
            return emptySendList;
        }
        return fullSendList;
    }
}
