/*
 * Connects the guide screen's layout to GuideActivity. bind finds the pager and the agree button
 * by id and stores them on the target. It gives the button a debounced listener that passes the
 * clicked view to onBtnAgree. unbind clears both fields.
 */
package com.braterix.www.sharefly.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class GuideActivity$$ViewBinder<T extends com.braterix.www.sharefly.activity.GuideActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vp_guide, "field 'vpGuide'");
        target.vpGuide = finder.castView(view, R.id.vp_guide, "field 'vpGuide'");
        // One lookup serves both the field and the click handler, hence the combined description.
        view = finder.findRequiredView(source, R.id.btn_agree, "field 'btnAgree' and method 'onBtnAgree'");
        target.btnAgree = finder.castView(view, R.id.btn_agree, "field 'btnAgree'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clicked
            ) {
                target.onBtnAgree(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        target.vpGuide = null;
        target.btnAgree = null;
    }
}
