/*
 * Binds the loading dialog's animation image for ButterKnife: bind looks up the required iv_anim
 * view, casts it to ImageView and stores it on the fragment, and unbind sets that field back to
 * null.
 */
package com.braterix.www.sharefly.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.braterix.www.sharefly.R;

public class AnimLoadingDialogFragment$$ViewBinder<T extends AnimLoadingDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_anim, "field 'ivAnim'");
    target.ivAnim = (ImageView) finder.castView(view, R.id.iv_anim, "field 'ivAnim'");
  }

  @Override public void unbind(T target) {
    target.ivAnim = null;
  }
}
