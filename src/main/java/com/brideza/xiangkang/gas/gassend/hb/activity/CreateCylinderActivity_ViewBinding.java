/*
 * Binds the views of the cylinder-creation screen into fields of CreateCylinderActivity and sends
 * clicks on ten of them to that activity's single onViewClicked(View). Each lookup searches the
 * source view by resource id. A lookup throws if the id is absent or the view has another widget
 * type, so the layout must already be set when the constructor runs. Clicked views are also kept
 * in this binder's own fields, so unbind() can still detach their listeners after the activity's
 * fields are nulled. unbind() may be called only once.
 */
package com.brideza.xiangkang.gas.gassend.hb.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class CreateCylinderActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null here to detect a second call
     * and throw.
     */
    private CreateCylinderActivity target;

    /**
     * One reference per view that got a click listener. Views bound only as fields, such as the
     * layout and the edit texts, have no entry here because nothing has to be detached from them.
     */
    private View ivBackClick;
    private View tvSaveClick;
    private View tvCompanyNameClick;
    private View tvCylinderSizeClick;
    private View tvMakeDateClick;
    private View tvLastDateClick;
    private View tvNextDateClick;
    private View tvLastChangeDateClick;
    private View ivBarcodeClick;
    private View tvBarcodeClick;

    public CreateCylinderActivity_ViewBinding(CreateCylinderActivity target) {
        // Uses the window's decor view as the lookup root, so setContentView must already have
        // run; otherwise the first required lookup throws IllegalStateException naming the field.
        this(target, target.getWindow().getDecorView());
    }

    public CreateCylinderActivity_ViewBinding(final CreateCylinderActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the exception message when R.id.iv_back is
        // missing, which is why it names both the field and the handler.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView throws rather than returning null if the found view is not an ImageView, so a
        // layout change that swaps the widget type fails here at bind time.
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackClick = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a fast double tap dispatches only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every bound click reaches the same onViewClicked with the clicked view as its
                // argument, so that argument is the only way the handler can tell the ten views
                // apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
        tvSaveClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound without a listener: findRequiredViewAsType does the lookup and the type check in
        // one call for views the activity only reads or changes.
        target.llSelectuserJhyShow = Utils.findRequiredViewAsType(source, R.id.ll_selectuser_jhy_show, "field 'llSelectuserJhyShow'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName' and method 'onViewClicked'");
        target.tvCompanyName = Utils.castView(view, R.id.tv_company_name, "field 'tvCompanyName'", TextView.class);
        tvCompanyNameClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editCcbh = Utils.findRequiredViewAsType(source, R.id.edit_ccbh, "field 'editCcbh'", EditText.class);
        target.editZybh = Utils.findRequiredViewAsType(source, R.id.edit_zybh, "field 'editZybh'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_cylinder_size, "field 'tvCylinderSize' and method 'onViewClicked'");
        target.tvCylinderSize = Utils.castView(view, R.id.tv_cylinder_size, "field 'tvCylinderSize'", TextView.class);
        tvCylinderSizeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editWeight = Utils.findRequiredViewAsType(source, R.id.edit_weight, "field 'editWeight'", EditText.class);
        target.editCheckTime = Utils.findRequiredViewAsType(source, R.id.edit_check_time, "field 'editCheckTime'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_make_date, "field 'tvMakeDate' and method 'onViewClicked'");
        target.tvMakeDate = Utils.castView(view, R.id.tv_make_date, "field 'tvMakeDate'", TextView.class);
        tvMakeDateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_last_date, "field 'tvLastDate' and method 'onViewClicked'");
        target.tvLastDate = Utils.castView(view, R.id.tv_last_date, "field 'tvLastDate'", TextView.class);
        tvLastDateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next_date, "field 'tvNextDate' and method 'onViewClicked'");
        target.tvNextDate = Utils.castView(view, R.id.tv_next_date, "field 'tvNextDate'", TextView.class);
        tvNextDateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_last_change_date, "field 'tvLastChangeDate' and method 'onViewClicked'");
        target.tvLastChangeDate = Utils.castView(view, R.id.tv_last_change_date, "field 'tvLastChangeDate'", TextView.class);
        tvLastChangeDateClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_barcode, "field 'ivBarcode' and method 'onViewClicked'");
        target.ivBarcode = Utils.castView(view, R.id.iv_barcode, "field 'ivBarcode'", ImageView.class);
        ivBarcodeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_barcode, "field 'tvBarcode' and method 'onViewClicked'");
        target.tvBarcode = Utils.castView(view, R.id.tv_barcode, "field 'tvBarcode'", TextView.class);
        tvBarcodeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // If any lookup throws, the constructor never returns a binder, so no unbind() exists to
        // clear the fields and listeners already set.
        target.editUseTime = Utils.findRequiredViewAsType(source, R.id.edit_use_time, "field 'editUseTime'", EditText.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before nulling the field, so the rest of the method still
        // reaches the activity while a repeat call sees null and throws.
        CreateCylinderActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvSave = null;
        target.llSelectuserJhyShow = null;
        target.tvCompanyName = null;
        target.editCcbh = null;
        target.editZybh = null;
        target.tvCylinderSize = null;
        target.editWeight = null;
        target.editCheckTime = null;
        target.tvMakeDate = null;
        target.tvLastDate = null;
        target.tvNextDate = null;
        target.tvLastChangeDate = null;
        target.ivBarcode = null;
        target.tvBarcode = null;
        target.editUseTime = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous listener. The binder's own reference is dropped next. The method must cover
        // the same ten views the constructor wired.
        ivBackClick.setOnClickListener(null);
        ivBackClick = null;
        tvSaveClick.setOnClickListener(null);
        tvSaveClick = null;
        tvCompanyNameClick.setOnClickListener(null);
        tvCompanyNameClick = null;
        tvCylinderSizeClick.setOnClickListener(null);
        tvCylinderSizeClick = null;
        tvMakeDateClick.setOnClickListener(null);
        tvMakeDateClick = null;
        tvLastDateClick.setOnClickListener(null);
        tvLastDateClick = null;
        tvNextDateClick.setOnClickListener(null);
        tvNextDateClick = null;
        tvLastChangeDateClick.setOnClickListener(null);
        tvLastChangeDateClick = null;
        ivBarcodeClick.setOnClickListener(null);
        ivBarcodeClick = null;
        tvBarcodeClick.setOnClickListener(null);
        tvBarcodeClick = null;
    }
}
