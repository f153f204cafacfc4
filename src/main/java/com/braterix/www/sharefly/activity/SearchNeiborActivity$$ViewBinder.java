/*
 * Connects SearchNeiborActivity's ten annotated view fields to the views found by id in the given
 * source, and wires two of those views to the activity's click methods. bind looks up each view
 * with findRequiredView, casts it to the field's type and assigns it. The btn_create_group and
 * nextstep views also get debounced listeners that call createGroup and click_nextSetp. unbind
 * sets the same ten fields back to null. bind needs the layout holding these ids to be in place,
 * so the activity calls ButterKnife.bind after setContentView.
 */
package com.braterix.www.sharefly.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.braterix.www.sharefly.view.RandomHeadView;
import com.braterix.www.sharefly.view.TransferProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class SearchNeiborActivity$$ViewBinder<T extends com.braterix.www.sharefly.activity.SearchNeiborActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, putting this description in the message. A
    // layout missing any of these ids therefore fails at bind time instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.rtv_neibor, "field 'rtvNeibor'");
    target.rtvNeibor = finder.castView(view, R.id.rtv_neibor, "field 'rtvNeibor'");
    view = finder.findRequiredView(source, R.id.rl_search_plate, "field 'rlSearchPlate'");
    target.rlSearchPlate = finder.castView(view, R.id.rl_search_plate, "field 'rlSearchPlate'");
    view = finder.findRequiredView(source, R.id.tpv_progress, "field 'tpvProgress'");
    target.tpvProgress = finder.castView(view, R.id.tpv_progress, "field 'tpvProgress'");
    view = finder.findRequiredView(source, R.id.civ_icon, "field 'civIcon'");
    target.civIcon = finder.castView(view, R.id.civ_icon, "field 'civIcon'");
    view = finder.findRequiredView(source, R.id.tv_create_state, "field 'tvCreateState'");
    target.tvCreateState = finder.castView(view, R.id.tv_create_state, "field 'tvCreateState'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    // The description names both the field and the click method, because this one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_create_group, "field 'btnCreateGroup' and method 'createGroup'");
    target.btnCreateGroup = finder.castView(view, R.id.btn_create_group, "field 'btnCreateGroup'");
    // The debouncing listener ignores further clicks until a posted re-enable runs on the main
    // thread. This keeps a quick double tap from calling createGroup twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.createGroup();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_invite_friends, "field 'btnInviteFriends'");
    target.btnInviteFriends = finder.castView(view, R.id.btn_invite_friends, "field 'btnInviteFriends'");
    view = finder.findRequiredView(source, R.id.nextstep, "field 'nextstep' and method 'click_nextSetp'");
    target.nextstep = finder.castView(view, R.id.nextstep, "field 'nextstep'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click_nextSetp();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tip_title, "field 'tvTipTitle'");
    target.tvTipTitle = finder.castView(view, R.id.tv_tip_title, "field 'tvTipTitle'");
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.rtvNeibor = null;
    target.rlSearchPlate = null;
    target.tpvProgress = null;
    target.civIcon = null;
    target.tvCreateState = null;
    target.dialog = null;
    target.btnCreateGroup = null;
    target.btnInviteFriends = null;
    target.nextstep = null;
    target.tvTipTitle = null;
  }
}
