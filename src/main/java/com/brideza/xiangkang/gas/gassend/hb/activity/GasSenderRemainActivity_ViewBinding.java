/*
 * Connects GasSenderRemainActivity to its layout: each annotated field is looked up by id and cast
 * to its declared type. The back area, both date labels and the query button get debounced click
 * listeners, and all four call onViewClicked. Constructing this object performs the binding, and
 * unbind undoes it a single time by clearing the fields and detaching the listeners. The four
 * clickable views are kept in fields of their own because unbind still needs them after the
 * activity's fields are set to null.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class GasSenderRemainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being filled; unbind sets it to null, and that is how a second call to unbind is
   * detected.
   */
  private GasSenderRemainActivity target;

  /**
   * Kept apart from the activity field so unbind can still remove the listener after that field
   * has been cleared; the three fields below serve the same purpose.
   */
  private View layoutPageBackView;

  private View tvTimeBeginView;

  private View tvTimeEndView;

  private View btnQueryView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set, as
   * onCreate does before ButterKnife.bind.
   */
  public GasSenderRemainActivity_ViewBinding(GasSenderRemainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GasSenderRemainActivity_ViewBinding(final GasSenderRemainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.layout_page_back, "field 'layoutPageBack' and method 'onViewClicked'");
    target.layoutPageBack = Utils.castView(view, R.id.layout_page_back, "field 'layoutPageBack'", RelativeLayout.class);
    layoutPageBackView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive before the previous click has
    // been handled, so rapid repeat taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast for views that need no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_time_begin, "field 'tvTimeBegin' and method 'onViewClicked'");
    target.tvTimeBegin = Utils.castView(view, R.id.tv_time_begin, "field 'tvTimeBegin'", TextView.class);
    tvTimeBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd' and method 'onViewClicked'");
    target.tvTimeEnd = Utils.castView(view, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    tvTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btnQuery' and method 'onViewClicked'");
    target.btnQuery = Utils.castView(view, R.id.btn_query, "field 'btnQuery'", Button.class);
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFullSend = Utils.findRequiredViewAsType(source, R.id.tv_full_send, "field 'tvFullSend'", TextView.class);
    target.tvFullRecycle = Utils.findRequiredViewAsType(source, R.id.tv_full_recycle, "field 'tvFullRecycle'", TextView.class);
    target.tvEmptySend = Utils.findRequiredViewAsType(source, R.id.tv_empty_send, "field 'tvEmptySend'", TextView.class);
    target.tvEmptyRecycle = Utils.findRequiredViewAsType(source, R.id.tv_empty_recycle, "field 'tvEmptyRecycle'", TextView.class);
    target.tvFullStorage = Utils.findRequiredViewAsType(source, R.id.tv_full_storage, "field 'tvFullStorage'", TextView.class);
    target.tvEmptyStorage = Utils.findRequiredViewAsType(source, R.id.tv_empty_storage, "field 'tvEmptyStorage'", TextView.class);
  }

  @Override
  public void unbind() {
    GasSenderRemainActivity target = this.target;
    // A second call throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPageBack = null;
    target.tvTitle = null;
    target.layoutContent = null;
    target.ivRight = null;
    target.tvSender = null;
    target.tvTimeBegin = null;
    target.tvTimeEnd = null;
    target.btnQuery = null;
    target.tvFullSend = null;
    target.tvFullRecycle = null;
    target.tvEmptySend = null;
    target.tvEmptyRecycle = null;
    target.tvFullStorage = null;
    target.tvEmptyStorage = null;

    // Clearing the listeners stops these views from holding the anonymous listeners, which refer
    // to the activity.
    layoutPageBackView.setOnClickListener(null);
    layoutPageBackView = null;
    tvTimeBeginView.setOnClickListener(null);
    tvTimeBeginView = null;
    tvTimeEndView.setOnClickListener(null);
    tvTimeEndView = null;
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
  }
}
