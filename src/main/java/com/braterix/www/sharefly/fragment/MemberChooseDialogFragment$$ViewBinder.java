/*
 * Binds MemberChooseDialogFragment's layout by looking up the required title TextView and member
 * ListView and storing them on the target. It attaches debounced listeners to the select and
 * confirm views; both call the target's single onClick with the tapped view. unbind clears the two
 * fields.
 */
package com.braterix.www.sharefly.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braterix.www.sharefly.R;

public class MemberChooseDialogFragment$$ViewBinder<T extends com.braterix.www.sharefly.fragment.MemberChooseDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.memberlist, "field 'memberlist'");
    target.memberlist = finder.castView(view, R.id.memberlist, "field 'memberlist'");
    view = finder.findRequiredView(source, R.id.tv_select, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The tapped view is passed along so onClick can tell select from confirm by its id.
          target.onClick(p0
          );
        }
      });
    // Same handler as above; onClick switches on the view id.
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0
          );
        }
      });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.memberlist = null;
  }
}
