/*
 * Validates barcodes before use; on the first failure it shows a toast with the reason and returns
 * false.
 */
package com.brideza.xiangkang.gas.gassend.util;

import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description: DataCheckUtil
 */
public class DataCheckUtil {

    /**
     * @description: 将不同业务的条码校验统一
     * @param barCode
     * @return boolean
     */
    public static boolean isBarCodeLengthValid(String barCode) {
        // Length is checked first, then characters: "AB12" fails the 5 to 15 length rule, while
        // "AB-123" passes length but fails the letters-and-digits pattern.
        if (barCode != null && !TextUtils.isEmpty(barCode) && barCode.length() >= 5 && barCode.length() <= 15) {
            String regex = "[a-zA-Z0-9]*";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(barCode);
            if(matcher.matches()==false){//不为数字和字母时
                ToastUtil.show("条码只能为数字和字母");
                return false;
            }else{//是数字和字母时
                return true;
            }
        } else {
            ToastUtil.show("条码长度需在5~15位之间");
            return false;
        }

    }

    /**
     * The list form checks only length, not characters, and names the first bad entry by its
     * 1-based position, so a short third code reports position 3. A null or empty list is
     * rejected.
     */
    public static boolean isBarCodeLengthValid(List<String> barCode){
        if (barCode != null && !barCode.isEmpty()) {
            for(int i = 0;i<barCode.size();i++){
                if (barCode.get(i).length() < 5 || barCode.get(i).length() > 15) {
                    ToastUtil.show("第" + (i + 1) + "位条码存在问题，条码长度需在5~15位之间");
                    return false;
                }
            }
            return true;
        } else {
            ToastUtil.show("无条码数据");
            return false;
        }

    }

}
