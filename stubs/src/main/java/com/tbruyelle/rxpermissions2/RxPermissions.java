// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2.RxPermissions), not served by Maven Central: asks the
// platform's runtime permissions through a headless fragment and emits one Permission per name asked.
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();
    static final Object TRIGGER = new Object();

    private final FragmentManager fragmentManager;
    private RxPermissionsFragment rxPermissionsFragment;

    public RxPermissions(@NonNull FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(@NonNull Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    private RxPermissionsFragment getRxPermissionsFragment() {
        if (rxPermissionsFragment == null) {
            RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RxPermissionsFragment();
                fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
            }
            rxPermissionsFragment = fragment;
        }
        return rxPermissionsFragment;
    }

    /**
     * Asks for the permissions (those not yet granted) and emits one {@link Permission} for each,
     * in the order given, once the user has answered.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.just(TRIGGER).flatMap(new Function<Object, ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> apply(Object o) {
                return requestImplementation(permissions);
            }
        });
    }

    /**
     * An empty permissions array is not checked here: the Observable then completes without
     * emitting. The library's requestEach throws IllegalArgumentException, asking for at least one
     * permission.
     */
    private Observable<Permission> requestImplementation(String... permissions) {
        RxPermissionsFragment fragment = getRxPermissionsFragment();
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequestedPermissions = new ArrayList<>();

        for (String permission : permissions) {
            if (fragment.isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment.isRevoked(permission)) {
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequestedPermissions.add(permission);
                subject = PublishSubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }

        if (!unrequestedPermissions.isEmpty()) {
            fragment.requestPermissions(unrequestedPermissions.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(list));
    }
}
