/*
 * Lists the online members saved under the "onLineServer" setting and lets the user toggle
 * selection of all of them. The dialog is titled with the first member's name. Confirm pushes null
 * to GroupMemberListFragment.chosedListPublishSubject so the member row redraws, then dismisses
 * the dialog.
 */
package com.braterix.www.sharefly.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.adapter.MemberChooseListAdapter;
import com.braterix.www.sharefly.base.BaseDialogFragment;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.Settings;

import java.util.List;

/**
 * 成员选择对话框
 * 点击选择文字在全选与全不选之间切换
 */

public class MemberChooseDialogFragment extends BaseDialogFragment {

    @Bind(R.id.tv_title) TextView tvTitle;
    @Bind(R.id.memberlist) ListView memberlist;
    private MemberChooseListAdapter mAdapter;
    private List<ServerPeopleInfo> serverPeopleInfos;

    public static MemberChooseDialogFragment newInstance(int style) {
        MemberChooseDialogFragment frag = new MemberChooseDialogFragment();
        Bundle args = new Bundle();
        // Stored in the arguments so it survives the fragment being recreated.
        args.putInt("style", style);
        frag.setArguments(args);
        return frag;
    }

    @OnClick({R.id.tv_select, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                // The adapter holds the select-all state; redrawing applies the new state to every
                // row.
                if (mAdapter.getSelectAll()) {
                    mAdapter.setSelectAll(false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setSelectAll(true);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_confirm:
                // 通知成员列表刷新
                GroupMemberListFragment.chosedListPublishSubject.onNext(null);
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_member_choose, container);
        ButterKnife.bind(this, mView);
        Settings  settings = new Settings(getActivity());
        // Parsed afresh each time the dialog's view is created, so it reflects the latest saved
        // list.
        serverPeopleInfos = new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(settings.getStrSetting("onLineServer"));

        // An empty list leaves the layout's default title; otherwise the first member's name is
        // quoted, so for Room the format gets "Room" wrapped in quote marks, and Html.fromHtml
        // renders any markup in group_name.
        if (serverPeopleInfos.size() >=1) {
            String name = serverPeopleInfos.get(0).name;
            tvTitle.setText(Html.fromHtml(getString(R.string.group_name, "\"" + name + "\"")));
        }
        mAdapter = new MemberChooseListAdapter(getContext());
        mAdapter.updateData(serverPeopleInfos);
        memberlist.setAdapter(mAdapter);
        return mView;
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
