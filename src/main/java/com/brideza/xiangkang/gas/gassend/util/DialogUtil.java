/*
 * Keeps one static ProgressDialog shared by all callers; loadingShow shows it, loadingHide hides
 * it and isShowState queries it.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 对话框工具类
 */
public class DialogUtil {
	private static ProgressDialog progressDialog;
	private static DialogUtil uniqueInstance = null;
	
	private DialogUtil(){
		super();
	}
	
	public static DialogUtil getInstance(){
		if(uniqueInstance==null){
			uniqueInstance = new DialogUtil();
		}
		return uniqueInstance;
	}

    public void loadingShow(Context context, String messageText){
        // Any earlier dialog is dismissed first so only the newest one is tracked, and
        // setCancelable(false) keeps it up until loadingHide.
        if(progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = ProgressDialog.show(context, "", messageText, true);
        progressDialog.setCancelable(false);
    }

    /**
     * The field is kept after dismissing, so isShowState then reports false through isShowing.
     */
    public void loadingHide(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public boolean isShowState(){
		if(progressDialog != null && progressDialog.isShowing()){
            return true;
        }
        return false;
	}
}
