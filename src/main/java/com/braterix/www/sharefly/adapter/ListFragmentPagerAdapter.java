/*
 * Supplies six tab pages to a fragment pager. The fragments come from the caller's list, and the
 * titles come from a built-in array indexed by position. getTabView builds the custom view shown
 * in each tab.
 */
package com.braterix.www.sharefly.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braterix.www.sharefly.R;

import java.util.List;

public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    /**
     * Titles are looked up by position, so the caller's list must follow this order. Any position
     * of 6 or more throws from the array.
     */
    private String[] strTitle = {"History", "File", "App", "Image", "Music", "Video"};

	private Context mContext;
	private static final int TAB_COUNT = 6;

    public ListFragmentPagerAdapter(Context context, FragmentManager fm, List<Fragment> fraglist) {
        super(fm);
        mFragmentList = fraglist;
		this.mContext = context;
    }


    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }


    public Fragment getItem(int position) {
    	// Every position returns null until the list holds at least TAB_COUNT fragments. For
    	// example, a list of 5 gives null even for position 0.
    	if(mFragmentList == null ||(mFragmentList != null && mFragmentList.size() < TAB_COUNT)){
    		return null;
    	}
        return mFragmentList.get(position);
    }


    public CharSequence getPageTitle(int position) {
        return strTitle[position];
    }


	public View getTabView(int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item, null);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		tv.setText(strTitle[position]);
		ImageView img = (ImageView) view.findViewById(R.id.imageView);
		// Only the tab at position 1 shows the launcher icon; every other tab hides its image.
		if(position == 1){
			img.setImageResource(R.mipmap.ic_launcher);
		}else{
			img.setVisibility(View.GONE);
		}
		return view;
	}
}
