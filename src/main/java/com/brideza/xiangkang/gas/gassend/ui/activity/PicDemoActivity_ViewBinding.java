/*
 * Connects PicDemoActivity's RecyclerView and title TextView fields to its layout, and routes
 * clicks on the back icon to onViewClicked. unbind() undoes both the field bindings and the
 * listener.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class PicDemoActivity_ViewBinding implements Unbinder {
    private PicDemoActivity target;

    /**
     * Kept so that unbind() can remove the listener from the same view it was attached to.
     */
    private View ivBackView;

    public PicDemoActivity_ViewBinding(PicDemoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PicDemoActivity_ViewBinding(final PicDemoActivity target, View source) {
        this.target = target;

        target.picRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'picRecyclerView'", RecyclerView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // ButterKnife's debouncing listener drops a further click that arrives before the previous
        // one has been processed, so finish() is not triggered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PicDemoActivity target = this.target;
        // A null target means the bindings were already released, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.picRecyclerView = null;
        target.tv_title = null;

        // Detaching the listener releases the anonymous listener, which holds a reference to the
        // activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
