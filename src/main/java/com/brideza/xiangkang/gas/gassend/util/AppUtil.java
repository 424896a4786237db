/*
 * Maps a few activity layout ids to fixed request codes. The lazy singleton holds no state, and
 * getRequestCode is static.
 */
package com.brideza.xiangkang.gas.gassend.util;

import com.brideza.xiangkang.gas.R;

/**
 * 保留对象工具类
 */
public class AppUtil {
	private static AppUtil uniqueInstance = null;
	
	private AppUtil(){
		super();
	}
	
	public static AppUtil getInstance(){
		if(uniqueInstance==null){
			uniqueInstance = new AppUtil();
		}
		return uniqueInstance;
	}
	
	/**
	 * Each listed layout gets its own code from 1001 to 1006; for example, act_input_barcode gives
	 * 1005, and any other layout id leaves the default 0.
	 */
	public static int getRequestCode(int resorce){
        int requestCode = 0;
        switch(resorce){
            case R.layout.act_input_barcode:
                requestCode = 1005;
                break;
            case R.layout.act_orderbill_list:
                requestCode = 1001;
                break;
            case R.layout.act_orderbill_receive:
                requestCode = 1002;
                break;
            case R.layout.act_orderbill_complete:
                requestCode = 1003;
                break;
            case R.layout.act_orderbill_view:
                requestCode = 1004;
                break;
            case R.layout.act_notice_list:
                requestCode = 1006;
                break;
        }
        return requestCode;
    }
}
