/*
 * Connects ChooseManufactureCompanyActivity to its layout: it finds the back button and the
 * RecyclerView, stores them in the activity's fields and wires the back button's debounced click
 * to onViewClicked. unbind undoes all of this once.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class ChooseManufactureCompanyActivity_ViewBinding implements Unbinder {
  private ChooseManufactureCompanyActivity target;

  private View ivBackView;

  public ChooseManufactureCompanyActivity_ViewBinding(ChooseManufactureCompanyActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseManufactureCompanyActivity_ViewBinding(final ChooseManufactureCompanyActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can remove the click listener after the target's field is cleared.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseManufactureCompanyActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
