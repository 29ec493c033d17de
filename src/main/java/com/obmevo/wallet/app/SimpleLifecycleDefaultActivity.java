package com.obmevo.wallet.app;

/**
 * An activity whose API work lives in BaseLifeCycleObserver objects. Before the layout is set,
 * initClass() builds them (mDialog is already the loading dialog when isShowDialog() is true, else
 * null) and each observer from initBaseLifeCycleObserver() is added to this activity's lifecycle.
 */
public abstract class SimpleLifecycleDefaultActivity extends BaseAppActivity {

    @Override
    protected void initActivity() {
        if (isShowDialog() && mDialog == null) {
            mDialog = createLoadingDialog();
        }
        initClass();
        BaseLifeCycleObserver[] observers = initBaseLifeCycleObserver();
        if (observers != null) {
            for (BaseLifeCycleObserver observer : observers) {
                if (observer != null) {
                    getLifecycle().addObserver(observer);
                }
            }
        }
        super.initActivity();
    }

    /**
     * Creates the lifecycle helpers; runs before initView().
     */
    protected void initClass() {
    }

    /**
     * The helpers to attach to this activity's lifecycle.
     */
    protected BaseLifeCycleObserver[] initBaseLifeCycleObserver() {
        return null;
    }
}
