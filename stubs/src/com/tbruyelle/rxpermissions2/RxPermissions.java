// Stand-in for RxPermissions 2 (not served by the registry): permissions the app already holds are
// emitted as granted at once; the others are asked from the user through a headless support fragment,
// and the answers are emitted when they come back.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return ask(permissions).flatMapIterable(list -> list);
    }

    public Observable<Permission> requestEachCombined(String... permissions) {
        return ask(permissions).map(Permission::new);
    }

    private Observable<List<Permission>> ask(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) if (!isGranted(p)) missing.add(p);
            if (missing.isEmpty()) {
                emitter.onNext(results(activity, permissions));
                emitter.onComplete();
                return;
            }
            RequestFragment f = new RequestFragment();
            f.permissions = permissions;
            f.emitter = emitter;
            FragmentManager fm = activity.getSupportFragmentManager();
            fm.beginTransaction().add(f, TAG).commitNow();
            f.requestPermissions(missing.toArray(new String[0]), 42);
        });
    }

    static List<Permission> results(FragmentActivity activity, String[] permissions) {
        List<Permission> list = new ArrayList<>();
        for (String p : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            list.add(new Permission(p, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, p)));
        }
        return list;
    }

    /** Headless fragment that receives the answer to the system permission dialog. */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        ObservableEmitter<List<Permission>> emitter;

        /**
         * The requestCode and grantResults are ignored here, and the answers are read again with
         * checkSelfPermission. RxPermissions itself drops results whose request code is not its
         * own and takes the grant state from grantResults.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
            FragmentActivity activity = getActivity();
            if (emitter != null && activity != null) {
                emitter.onNext(results(activity, permissions));
                emitter.onComplete();
            }
            if (activity != null) activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
