package com.obmevo.wallet.app;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.obmevo.wallet.event.EventBusData;
import com.obmevo.wallet.http.netWidget.SimpleApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A SimpleApiService that hands out the binder of onIBinder(), receives EventBusData in onEvent
 * while it lives, and calls onCreateClass() once created and onStart() on every start command.
 */
public abstract class SimpleBinderService extends SimpleApiService {

    @Override
    public void onCreate() {
        super.onCreate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onCreateClass();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart();
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return onIBinder();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusData(EventBusData eventBusData) {
        onEvent(eventBusData);
    }

    /**
     * The binder handed to clients that bind to this service.
     */
    protected abstract IBinder onIBinder();

    /**
     * Called once from onCreate().
     */
    protected abstract void onCreateClass();

    /**
     * Called on every startService().
     */
    protected abstract void onStart();

    /**
     * EventBusData posted anywhere in the app, on the main thread.
     */
    protected void onEvent(EventBusData eventBusData) {
    }
}
