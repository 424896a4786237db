/*
 * Connects PhotoActivity's view fields to views in its layout, and later clears them, through
 * ButterKnife's Unbinder contract. The one-argument constructor searches the window's decor view,
 * so it should run only after the activity has set its content view. The two-argument constructor
 * looks up seven numbered groups, each made of a success button, a fail button, a progress bar and
 * a container layout, plus one text view. unbind() nulls the same fields and can succeed only
 * once, because a second call throws.
 */
package com.brideza.xiangkang.gas.gassend.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brideza.xiangkang.gas.R;

public class PhotoActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(). A null value here is how unbind() detects
     * that the bindings were already released.
     */
    private PhotoActivity target;

    public PhotoActivity_ViewBinding(PhotoActivity target) {
        // The decor view is the root of the whole window, so lookups search the entire window
        // hierarchy. If setContentView has not run yet, the required views are absent and the
        // lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
        this.target = target;

        // Every lookup is required. If an id is missing from the source hierarchy, or the view is
        // not of the given class, ButterKnife's Utils throws, and the quoted field description is
        // used in that error message.
        target.ibtSuccess1 = Utils.findRequiredViewAsType(source, R.id.ibt_success1, "field 'ibtSuccess1'", ImageButton.class);
        target.ibtFail1 = Utils.findRequiredViewAsType(source, R.id.ibt_fail1, "field 'ibtFail1'", ImageButton.class);
        target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
        // Groups 2 through 7 repeat the four-view pattern of group 1, with ids numbered to match.
        // Adding a group means adding the matching layout ids, a lookup here and a matching
        // null-out in unbind().
        target.ibtSuccess2 = Utils.findRequiredViewAsType(source, R.id.ibt_success2, "field 'ibtSuccess2'", ImageButton.class);
        target.ibtFail2 = Utils.findRequiredViewAsType(source, R.id.ibt_fail2, "field 'ibtFail2'", ImageButton.class);
        target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
        target.rl2 = Utils.findRequiredViewAsType(source, R.id.rl2, "field 'rl2'", RelativeLayout.class);
        target.ibtSuccess3 = Utils.findRequiredViewAsType(source, R.id.ibt_success3, "field 'ibtSuccess3'", ImageButton.class);
        target.ibtFail3 = Utils.findRequiredViewAsType(source, R.id.ibt_fail3, "field 'ibtFail3'", ImageButton.class);
        target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
        target.rl3 = Utils.findRequiredViewAsType(source, R.id.rl3, "field 'rl3'", RelativeLayout.class);
        target.ibtSuccess4 = Utils.findRequiredViewAsType(source, R.id.ibt_success4, "field 'ibtSuccess4'", ImageButton.class);
        target.ibtFail4 = Utils.findRequiredViewAsType(source, R.id.ibt_fail4, "field 'ibtFail4'", ImageButton.class);
        target.progressBar4 = Utils.findRequiredViewAsType(source, R.id.progressBar4, "field 'progressBar4'", ProgressBar.class);
        target.rl4 = Utils.findRequiredViewAsType(source, R.id.rl4, "field 'rl4'", RelativeLayout.class);
        target.ibtSuccess5 = Utils.findRequiredViewAsType(source, R.id.ibt_success5, "field 'ibtSuccess5'", ImageButton.class);
        target.ibtFail5 = Utils.findRequiredViewAsType(source, R.id.ibt_fail5, "field 'ibtFail5'", ImageButton.class);
        target.progressBar5 = Utils.findRequiredViewAsType(source, R.id.progressBar5, "field 'progressBar5'", ProgressBar.class);
        target.rl5 = Utils.findRequiredViewAsType(source, R.id.rl5, "field 'rl5'", RelativeLayout.class);
        target.ibtSuccess6 = Utils.findRequiredViewAsType(source, R.id.ibt_success6, "field 'ibtSuccess6'", ImageButton.class);
        target.ibtFail6 = Utils.findRequiredViewAsType(source, R.id.ibt_fail6, "field 'ibtFail6'", ImageButton.class);
        target.progressBar6 = Utils.findRequiredViewAsType(source, R.id.progressBar6, "field 'progressBar6'", ProgressBar.class);
        target.rl6 = Utils.findRequiredViewAsType(source, R.id.rl6, "field 'rl6'", RelativeLayout.class);
        target.ibtSuccess7 = Utils.findRequiredViewAsType(source, R.id.ibt_success7, "field 'ibtSuccess7'", ImageButton.class);
        target.ibtFail7 = Utils.findRequiredViewAsType(source, R.id.ibt_fail7, "field 'ibtFail7'", ImageButton.class);
        target.progressBar7 = Utils.findRequiredViewAsType(source, R.id.progressBar7, "field 'progressBar7'", ProgressBar.class);
        target.rl7 = Utils.findRequiredViewAsType(source, R.id.rl7, "field 'rl7'", RelativeLayout.class);
        // The only binding outside the numbered groups. It still needs its own null-out in
        // unbind().
        target.tv_demopic = Utils.findRequiredViewAsType(source, R.id.tv_demopic, "field 'tv_demopic'", TextView.class);

    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so that the lines below can
        // still reach the activity to null its views.
        PhotoActivity target = this.target;
        // A null target means unbind() has already run. Throwing makes a double unbind an error
        // rather than a silent no-op.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field assigned in the constructor, so the activity no longer holds view
        // references once unbound. Each binding added above needs a matching line here.
        target.ibtSuccess1 = null;
        target.ibtFail1 = null;
        target.progressBar1 = null;
        target.rl1 = null;
        target.ibtSuccess2 = null;
        target.ibtFail2 = null;
        target.progressBar2 = null;
        target.rl2 = null;
        target.ibtSuccess3 = null;
        target.ibtFail3 = null;
        target.progressBar3 = null;
        target.rl3 = null;
        target.ibtSuccess4 = null;
        target.ibtFail4 = null;
        target.progressBar4 = null;
        target.rl4 = null;
        target.ibtSuccess5 = null;
        target.ibtFail5 = null;
        target.progressBar5 = null;
        target.rl5 = null;
        target.ibtSuccess6 = null;
        target.ibtFail6 = null;
        target.progressBar6 = null;
        target.rl6 = null;
        target.ibtSuccess7 = null;
        target.ibtFail7 = null;
        target.progressBar7 = null;
        target.rl7 = null;
        target.tv_demopic = null;
    }
}
