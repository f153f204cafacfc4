/*
 * Binds GroupMemberListFragment's layout by looking up the required RecyclerView and storing it on
 * the target. It then attaches debounced click listeners to three views, which call the target's
 * close-group, invite and container handlers. unbind clears only the grouplist field, and the
 * click listeners stay on their views.
 */
package com.braterix.www.sharefly.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braterix.www.sharefly.R;

public class GroupMemberListFragment$$ViewBinder<T extends com.braterix.www.sharefly.fragment.GroupMemberListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the binding in that error, so the fragment never receives a null list.
    view = finder.findRequiredView(source, R.id.grouplist, "field 'grouplist'");
    target.grouplist = finder.castView(view, R.id.grouplist, "field 'grouplist'");
    view = finder.findRequiredView(source, R.id.iv_close_hotspot, "method 'click_closeGroup'");
    // DebouncingOnClickListener ignores a second tap that arrives before the first click has been
    // handled, so a quick double tap on close does not run click_closeGroup twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click_closeGroup();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_chat, "method 'click_invite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click_invite();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_click_area, "method 'click_container'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click_container();
        }
      });
  }

  @Override public void unbind(T target) {
    target.grouplist = null;
  }
}
