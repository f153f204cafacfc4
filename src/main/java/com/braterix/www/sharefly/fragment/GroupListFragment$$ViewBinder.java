/*
 * Binds the group list for ButterKnife: bind looks up the required grouplist view, casts it to
 * RecyclerView and stores it on the fragment, and unbind sets that field back to null.
 */
package com.braterix.www.sharefly.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.braterix.www.sharefly.R;

public class GroupListFragment$$ViewBinder<T extends GroupListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grouplist, "field 'grouplist'");
    target.grouplist = (RecyclerView) finder.castView(view, R.id.grouplist, "field 'grouplist'");
  }

  @Override public void unbind(T target) {
    target.grouplist = null;
  }
}
