/*
 * Wraps RxPermissions so callers can request Android runtime permissions and receive each outcome
 * as a Permission, a granted flag and a resultType code. The codes are 1 for granted, 2 for denied
 * but may be asked again, and 3 for denied with no further prompt. Each request method builds a
 * new RxPermissions on the given Activity, which must be a FragmentActivity or the cast throws.
 * setAllPermissions reports one combined result. setPermissions and setPermissionsForOne report
 * each permission and store the code in the shared instance field resultType before passing it on.
 */
package com.brideza.xiangkang.gas.gassend.hb.utils;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.brideza.xiangkang.gas.gassend.util.ToastUtil;

import io.reactivex.functions.Consumer;

/**
 * Description：权限管理类，单例。
 * 将所有与权限相关的判断和处理进行归类。
 */
public class PermissionsManageUtils {

    public static  volatile PermissionsManageUtils permissionsManageUtils = null;

    private OnGetRxpermissionsResult onGetRxpermissionsResult;
    private int resultType;
    private Boolean result;

    /*********************************************************
     * 声明一个单例模式。
     * ******************************************************/
    public static PermissionsManageUtils getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once the instance
        // exists, and the second check inside the lock stops two threads from each creating one.
        if (permissionsManageUtils == null) {
            synchronized (PermissionsManageUtils.class) {
                if (permissionsManageUtils == null) {
                    permissionsManageUtils = new PermissionsManageUtils();
                }
            }
        }
        return permissionsManageUtils;
    }

    /*********************************************************
     * 集成RxPremission方法，给调用者提供一个简单的接口。
     * 参数Activty，为RxPremission创建模式下的Activity。
     * 参数OnGetRxpermissionsResult，为权限验证的结果接口。
     * ******************************************************/
    public void setAllPermissions(Activity context, String[] permissons, OnGetRxpermissionsResult onResult) {
        RxPermissions rxPermissions = new RxPermissions(((FragmentActivity) context));

        // requestEachCombined emits a single Permission for the whole array, and granted is true
        // only when every listed permission was granted. On denial a toast and a log line appear
        // before the callback runs.
        rxPermissions.requestEachCombined(permissons)
                .subscribe(permission -> { // will emit 1 Permission object
                    if (!permission.granted) {
                        ToastUtil.show("权限没有全部通过");
                        Log.d("未通过权限:", permission.name);
                    }
                    // This local variable shadows the resultType field, so this path leaves the
                    // shared field untouched.
                    int resultType;
                    if (permission.granted) {   // 用户同意权限
                        resultType = 1;
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了请求，但可以再查询
                        resultType = 2;
                    } else {
                        //用户拒绝了请求，不再查询
                        resultType = 3;
                    }
                    onResult.getResult(permission, permission.granted, resultType);
                });
    }

    public void setPermissions(Activity context, String[] permissons, OnGetRxpermissionsResult onGetRxpermissionsResult) {
        RxPermissions rxPermissions = new RxPermissions(((FragmentActivity) context));

        // requestEach emits one Permission per name, so getResult may run several times for one
        // call. Each run overwrites the field resultType just before passing it on.
        rxPermissions.requestEach(permissons)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            System.out.println("全部通过");
                            resultType = 1;
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            System.out.println("不同意,可以再询问");
                            resultType = 2;
                        } else {
                            System.out.println("不同意,不再询问");
                            resultType = 3;
                        }
                        onGetRxpermissionsResult.getResult(permission, permission.granted, resultType);
                    }
                });
    }



    public void setPermissionsForOne(Activity context, String permisson, OnGetRxpermissionsResult onResult) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        // The single permission yields one emission, and the code is still written to the shared
        // field resultType before the callback.
        rxPermissions.requestEach(permisson)
                .subscribe(permission -> {
                    if (permission.granted) {
                        System.out.println("全部通过");
                        resultType = 1;
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        System.out.println("不同意,可以再询问");
                        resultType = 2;
                    } else {
                        System.out.println("不同意,不再询问");
                        resultType = 3;
                    }
                    onResult.getResult(permission, permission.granted, resultType);

                });
    }

    /*********************************************************
     * 返回验证结果接口
     * 参数 Permission，是一个 Android 属性许可类
     * 参数 Result， “ 是/否 ” 的结果标志。
     * ******************************************************/
    public interface OnGetRxpermissionsResult {
        /**
         * resultType is 1 when granted, 2 when denied but may be asked again, and 3 when denied
         * with no further prompt.
         */
        void getResult(Permission permission, boolean result, int resultType);
    }
}
