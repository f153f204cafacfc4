/*
 * Shows the group's online members in a horizontal list and lets the user open a member-choose
 * dialog, start a Bluetooth share screen or close the group. The adapter is refilled from three
 * sources: a service search started in initView, each message on the static stringPublishSubject,
 * and onResume. The last two re-read the "onLineServer" setting. Each refill swaps the adapter
 * data and redraws on the main thread. The dialog's confirm pushes to chosedListPublishSubject,
 * which here only redraws. The online-member subscription is cancelled in onDestroyView.
 */
package com.braterix.www.sharefly.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braterix.wifi.WifiUtils;
import com.braterix.www.hotspot.utils.HotspotUtils;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.activity.BlueToothShareActivity;
import com.braterix.www.sharefly.activity.MainActivity;
import com.braterix.www.sharefly.adapter.GroupMemberListAdapter;
import com.braterix.www.sharefly.base.BaseFragment;
import com.braterix.www.sharefly.manager.DatabaseManager;
import com.braterix.www.sharefly.model.ServerPeopleInfo;
import com.braterix.www.sharefly.utils.Settings;
import com.braterix.www.sharefly.utils.server.ServiceUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

public class GroupMemberListFragment extends BaseFragment {

    private GroupMemberListAdapter mAdapter;
    /**
     * Tag of the member-choose dialog; showMemberChooseDialog removes any fragment under this tag
     * first, so at most one such dialog is added.
     */
    public static final String TAG_MEMBER_CHOOSE = "tag_member_choose";

   @Bind(R.id.grouplist)  RecyclerView grouplist;
    /**
     * Static so that code without a reference to this fragment can push; the string is only
     * logged, and each push reloads the online list from settings.
     */
    public static PublishSubject<String> stringPublishSubject = PublishSubject.create();
    /**
     * Fed by the dialog's confirm button with a null list; the subscriber ignores the value and
     * just redraws.
     */
    public static PublishSubject<List<String>> chosedListPublishSubject = PublishSubject.create();
    List<ServerPeopleInfo> serverPeopleInfos;
    /**
     * Kept so onDestroyView can cancel it.
     */
    private Subscription mOnlineMemberSubscription;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.view_area_group_member, container, false);
        // Binding has to come before initView, which uses grouplist.
        ButterKnife.bind(this, mView);
        // initView creates mAdapter, and both subscriptions set up below touch it.
        initView();
        updateOnlineMember();
        updateChosedMember();

        return mView;
    }

    private void initView() {
        // The adapter exists before initDatas, whose callbacks write into it.
        mAdapter=new GroupMemberListAdapter(getActivity());
        grouplist.setAdapter(mAdapter);
        initDatas();
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        // Horizontal, so members scroll as a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        grouplist.setLayoutManager(manager);
        mAdapter.setOnItemClickListener(new GroupMemberListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, ServerPeopleInfo peopleInfo) {
          // Any row opens the same dialog; the tapped person is not passed on.
          showMemberChooseDialog();
            }
        });
    }

    private void initDatas() {
        // The search callbacks marshal onto the UI thread before touching the adapter, and both
        // drop their result once the fragment is detached (getActivity() is null).
        new ServiceUtils(getActivity()).findOnLineServices(new ServiceUtils.OnLineServerChange() {
            @Override
            public void onLineServerChange(final ArrayList<ServerPeopleInfo> serverPeoples) {
                Log.e("-----12345", "==onLineServerChange: serverPeoples.size = "+serverPeoples.size()+"serverPeoples"+serverPeoples );
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("GroupMember","-3-" +"serverPeoples.size:"+ serverPeoples.size());
                        mAdapter.updateDatas(serverPeoples);
                        mAdapter.notifyDataSetChanged();

                    }
                });
            }

            @Override
            public void searchOnLineServerFinish(final ArrayList<ServerPeopleInfo> serverPeoples) {
                Log.e("-----12345", "==OnLineServerFinish: serverPeoples.size = "+serverPeoples.size() );
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("GroupMember","-4-" +"serverPeoples.size:"+ serverPeoples.size());
                        mAdapter.updateDatas(serverPeoples);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void updateChosedMember() {
        // observeOn moves delivery to the main thread, so onNext can redraw the adapter.
        chosedListPublishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<String> strings) {

            mAdapter.notifyDataSetChanged();

            }
        });
    }


    private void updateOnlineMember() {
        mOnlineMemberSubscription = stringPublishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                // The setting holds a JSON array string of members, which is parsed afresh on
                // every push.
                Settings settings = new Settings(getActivity());
                serverPeopleInfos = new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(settings.getStrSetting("onLineServer"));

                Log.e("-----12345", "updateOnlineMember: message"+s+"serverPeopleInfos"+serverPeopleInfos);
                // An empty result keeps whatever is already shown; only a non-empty list replaces
                // the adapter data and is also written to DatabaseManager.
                if (serverPeopleInfos.size() > 0) {
                    Log.e("GroupMember","-2-" +"serverPeopleInfos.size:"+ serverPeopleInfos.size());
                    mAdapter.updateDatas(serverPeopleInfos);
                    DatabaseManager.getInstance().updateDatas(serverPeopleInfos);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }



    @OnClick(R.id.iv_close_hotspot)
    public void click_closeGroup(){
        // If this device hosts the hotspot it turns it off; otherwise it disconnects from the
        // current Wi-Fi network. Either way the host activity, which must be a MainActivity for
        // the cast, then closes the group.
        HotspotUtils hotspotUtils=new HotspotUtils(getActivity());
        if(hotspotUtils.isWifiApEnabled()){
            hotspotUtils.closeWifiAp();
        }else{
            WifiManager manager = WifiUtils.getWifiManager(getActivity());
            manager.disconnect();

        }

        ((MainActivity) getActivity()).closeGroup();
    }

    @OnClick(R.id.tv_click_area)
    public void click_container(){
        showMemberChooseDialog();
    }
    @OnClick(R.id.iv_chat)
    public void click_invite() {

        startActivity(new Intent(getActivity(), BlueToothShareActivity.class));

    }

    /**
     *   清空所有高亮成员
     */
    public void clearAllSelectedMembers() {
      
        // Only redraws; the adapter decides what counts as highlighted.
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView()
    {
        // Stops reloads after the view is gone; nulling it makes a repeated call a no-op.
        if (mOnlineMemberSubscription != null) {
            mOnlineMemberSubscription.unsubscribe();
            mOnlineMemberSubscription = null;
        }
        super.onDestroyView();
        // Clears grouplist after the view is destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * 回到界面时按已保存的在线列表刷新成员
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved list so members that changed while the screen was hidden appear
        // again.
        Settings settings = new Settings(getActivity());
        serverPeopleInfos = new ServerPeopleInfo().jsonArrayStringToServerPeopleInfo(settings.getStrSetting("onLineServer"));

        Log.e("-----12345", "onResume: serverPeopleInfos"+serverPeopleInfos );
        // A null or empty parse leaves the current rows in place.
        if (serverPeopleInfos != null && serverPeopleInfos.size() > 0) {
            Log.e("GroupMember","-1-" +"serverPeopleInfos.size:"+ serverPeopleInfos.size());
            mAdapter.updateDatas(serverPeopleInfos);
            mAdapter.notifyDataSetChanged();
        }

    }

    public void showMemberChooseDialog(){
        Log.e("yc", "click_chooseMember");
        // Removal of an old dialog and adding of the new one share this transaction.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag(GroupMemberListFragment.TAG_MEMBER_CHOOSE);
        if (prev != null) {
            transaction.remove(prev);
        }

        // newInstance stores 1 in the arguments under "style".
        DialogFragment newDialogFragment = MemberChooseDialogFragment.newInstance(1);
        // show(transaction, tag) adds the dialog and commits the transaction, including the remove
        // above.
        newDialogFragment.show(transaction, TAG_MEMBER_CHOOSE);
    }
}
