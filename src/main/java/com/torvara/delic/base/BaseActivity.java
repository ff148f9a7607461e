/*
 * Sets mActivity and mContext, reads intent data and registers with EventBus in onCreate, and
 * unregisters in onDestroy. requestPermissions and onRequestPermissionsResult form one request
 * cycle: the first stores the listener and the permissions asked for, the second reports the
 * outcome and clears the listener. The resp_filter transformers run calls on the io scheduler and
 * turn errors into result values, so subscribers never get onError. They also close the progress
 * dialog, and resp_filter additionally drops failed responses after showing their message.
 */
package com.torvara.delic.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.torvara.common.http.model.HttpResult;
import com.torvara.common.http.model.HttpResult2;
import com.torvara.common.ui.base.activity.AbsBaseLanguageActivity;
import com.torvara.delic.listener.PermissionListener;
import com.torvara.delic.ui.view.progressbar.ProgressDialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's screens: the hooks each screen fills in, toasts, runtime permissions, the
 * EventBus registration of screens that subscribe, and the response filters the presenters
 * compose.
 */
public abstract class BaseActivity extends AbsBaseLanguageActivity {

    /**
     * The code of every permission request made here; results carrying other codes are ignored by
     * this class.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 1;

    protected BaseActivity mActivity;
    protected Context mContext;
    private PermissionListener permissionListener;
    private String[] requestedPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Runs inside super.onCreate, before a subclass has set its layout or bound views, so
        // overrides should read only the intent.
        getIntentData(getIntent());
        if (hasSubscriber(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches onCreate, which registers only objects with subscriber methods.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract void initView();

    protected abstract void initPresenter();

    protected void getIntentData(Intent intent) {
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Asks for the permissions not yet granted; the listener hears the outcome.
     */
    public void requestPermissions(String[] permissions, PermissionListener listener) {
        // Only the permissions not yet granted are requested: asking for camera and storage with
        // camera granted requests storage alone. With none missing, the listener hears onGranted
        // at once and nothing is stored.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        // Only one request is pending at a time; a second request before the answer replaces the
        // first listener.
        permissionListener = listener;
        requestedPermissions = missing.toArray(new String[0]);
        ActivityCompat.requestPermissions(this, requestedPermissions, REQUEST_CODE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionListener listener = permissionListener;
        if (requestCode != REQUEST_CODE_PERMISSIONS || listener == null) {
            return;
        }
        // Cleared before reporting, so one answer reaches the listener once.
        permissionListener = null;
        List<String> denied = new ArrayList<>();
        if (permissions.length == 0) {
            // An interrupted request comes back with no answers: nothing was granted.
            denied.addAll(Arrays.asList(requestedPermissions));
        }
        // grantResults lines up with permissions index by index.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    /**
     * Like resp_filter_without_tips, but only successful responses go on; a failed one shows its
     * message.
     */
    public <T extends HttpResult> ObservableTransformer<T, T> resp_filter() {
        // Errors were turned into result values upstream, so a network error reaches this filter
        // as a value and its message is shown too.
        return upstream -> upstream.compose(this.<T>resp_filter_without_tips())
                .filter(resp -> {
                    if (!resp.isSuccess()) {
                        showToast(resp.getMessage());
                    }
                    return resp.isSuccess();
                });
    }

    /**
     * Runs the request on the io scheduler, turns an error into an HttpResult with code 404 and the
     * error message, and delivers on the main thread, where the progress dialog is closed.
     */
    public <T extends HttpResult> ObservableTransformer<T, T> resp_filter_without_tips() {
        // After onErrorResumeNext, a failure ends the stream with one substitute value instead of
        // an error. The dismiss comes after observeOn, so it runs on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable err) -> Observable.just((T) new HttpResult(404, err.getMessage())))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resp -> ProgressDialogHelper.get().dismiss());
    }

    public <T extends HttpResult2> ObservableTransformer<T, T> resp_filter_without_tips2() {
        // Same steps as resp_filter_without_tips, for responses of type HttpResult2.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .onErrorResumeNext((Throwable err) -> Observable.just((T) new HttpResult2(404, err.getMessage())))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resp -> ProgressDialogHelper.get().dismiss());
    }

    /**
     * EventBus refuses a subscriber without @Subscribe methods, so only those register.
     */
    public static boolean hasSubscriber(Object object) {
        // getMethods sees public methods only, inherited ones included, so a subscriber method
        // must be public to count here.
        for (Method method : object.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
