/*
 * Binds the iv_bind view to SalesOrderDetailsActivity.ivBind and forwards debounced clicks to
 * onViewClicked; unbind undoes both.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class SalesOrderDetailsActivity_ViewBinding implements Unbinder {
    private SalesOrderDetailsActivity target;

    private View ivBindView;

    public SalesOrderDetailsActivity_ViewBinding(SalesOrderDetailsActivity target) {
        // Uses the window's decor view as the root for the view lookup.
        this(target, target.getWindow().getDecorView());
    }

    public SalesOrderDetailsActivity_ViewBinding(final SalesOrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the layout lacks iv_bind.
        view = Utils.findRequiredView(source, R.id.iv_bind, "field 'ivBind' and method 'onViewClicked'");
        target.ivBind = Utils.castView(view, R.id.iv_bind, "field 'ivBind'", ImageView.class);
        ivBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SalesOrderDetailsActivity target = this.target;
        // A second unbind call throws because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBind = null;

        // Detaching the listener drops its reference to the activity.
        ivBindView.setOnClickListener(null);
        ivBindView = null;
    }
}
