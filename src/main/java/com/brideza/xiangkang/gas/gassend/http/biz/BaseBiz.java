/*
 * Base class for request classes. It holds the UpdateUI listener that results are reported to, and
 * a CompositeDisposable that subclasses hand to their observers so that pending requests can be
 * cancelled together.
 */
package com.brideza.xiangkang.gas.gassend.http.biz;

import com.brideza.xiangkang.gas.gassend.http.net.UpdateUI;

import io.reactivex.disposables.CompositeDisposable;

public class BaseBiz {
    public CompositeDisposable compositeDisposable;

    private UpdateUI updateUI;

    public static final String UPLOAD_IMG = "BaseBiz.upload";

    public BaseBiz(UpdateUI updateUI) {
        this.updateUI = updateUI;
        compositeDisposable = new CompositeDisposable();
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so requests started
     * on this object after this call are cancelled at once.
     */
    public void onDestoryCompositeDisposable() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * With a null listener, this method and onFailured do nothing.
     */
    protected void onSuccessed(Object object, int requestCode, long flags) {
        if (updateUI != null) {
            updateUI.onSucess(object, requestCode, flags);
        }
    }

    protected void onFailured(Object object, int requestCode, long flags) {
        if (updateUI != null) {
            updateUI.onFailure(object, requestCode, flags);
        }
    }

    public interface Callback<T> {
        void onSuccess(T t);

        void onFailure(Object o);
    }
}
