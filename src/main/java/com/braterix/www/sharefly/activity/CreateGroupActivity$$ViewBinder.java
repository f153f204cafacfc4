/*
 * Connects the create-group screen's layout to its activity. bind looks up four required views by
 * id, casts each one to its field's type and stores it on the target. It also gives the invite
 * button a debounced click listener that calls click_invite_bluetooth. unbind clears the four
 * fields.
 */
package com.braterix.www.sharefly.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreateGroupActivity$$ViewBinder<T extends com.braterix.www.sharefly.activity.CreateGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field or method in the library's error message if a
        // required view is missing from the layout.
        view = finder.findRequiredView(source, R.id.tpv_progress, "field 'tpvProgress'");
        target.tpvProgress = finder.castView(view, R.id.tpv_progress, "field 'tpvProgress'");
        view = finder.findRequiredView(source, R.id.civ_icon, "field 'civIcon'");
        target.civIcon = finder.castView(view, R.id.civ_icon, "field 'civIcon'");
        view = finder.findRequiredView(source, R.id.tv_create_state, "field 'tvCreateState'");
        target.tvCreateState = finder.castView(view, R.id.tv_create_state, "field 'tvCreateState'");
        view = finder.findRequiredView(source, R.id.stub_QR_image, "field 'stubQRImage'");
        target.stubQRImage = finder.castView(view, R.id.stub_QR_image, "field 'stubQRImage'");
        view = finder.findRequiredView(source, R.id.btn_invite_friends, "method 'click_invite_bluetooth'");
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double
        // tap opens the invite screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clicked
            ) {
                target.click_invite_bluetooth();
            }
        });
    }

    /**
     * Only the field references are cleared; the click listener stays attached to the button.
     */
    @Override public void unbind(T target) {
        target.tpvProgress = null;
        target.civIcon = null;
        target.tvCreateState = null;
        target.stubQRImage = null;
    }
}
