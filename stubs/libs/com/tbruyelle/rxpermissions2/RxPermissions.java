package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for the RxPermissions library (not served by the registry): asks Android for runtime
 * permissions through a headless fragment and emits true once when every one is granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike the library, whose request asks Android only when the returned Observable is
     * subscribed, this stub shows the dialog at once, and the PublishSubject passes the answer
     * only to subscribers that are present when it arrives.
     */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= isGranted(permission);
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        fragment.result = result;
        fragment.requestPermissions(permissions, 42);
        return result;
    }

    /**
     * Receives the answer to the permission dialog and hands it on.
     */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            if (result != null) {
                result.onNext(granted);
                result.onComplete();
            }
        }
    }
}
