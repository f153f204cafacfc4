/*
 * Gives every screen a shared frame. onCreate sets a base layout with a toolbar, makes the
 * toolbar's back arrow finish the activity, and reports page start, pause and resume to
 * YibaStatistics. A subclass then calls setContentView as usual, but its layout is added to the
 * root RelativeLayout below the toolbar instead of replacing it. For that to work, super.onCreate
 * must run first.
 */
package com.braterix.www.sharefly.base;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braterix.utils.SystemUtils;
import com.braterix.www.sharefly.R;
import com.braterix.www.sharefly.utils.StatusBarCompat;
import com.braterix.yibastatistics.YibaStatistics;

public class BaseActivity extends AppCompatActivity {

    protected boolean needClickProtect = true;

    protected Toolbar toolbar;
    protected TextView toolbar_title;
    protected ImageView iv_group;

    private RelativeLayout container;

    protected void initView() {
        container = (RelativeLayout) findViewById(R.id.root_layout);
        toolbar = (Toolbar) findViewById(R.id.commontoolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        iv_group = (ImageView) findViewById(R.id.iv_group);
        toolbar.setTitle("");
        toolbar.setLogo(R.mipmap.ic_launcher);//设置logo图标
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);  //显示返回键
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YibaStatistics.getInstance().onPageStart(this.getClass().getName());
        // Calls the parent's setContentView directly, because this class's override only adds
        // views into the container that initView finds in this layout.
        super.setContentView(R.layout.toolbartitleincenter);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YibaStatistics.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YibaStatistics.getInstance().onResume(this);
    }

    @Override
    public void setContentView(int layoutResId) {
        // On API 19 and below, SystemUtils also sets the status bar colour before StatusBarCompat
        // applies the same base colour.
        if (Build.VERSION.SDK_INT <= 19) {
            SystemUtils.setStatusBarColor(this, this.getResources().getColor(R.color.base));
        }
        View view = getLayoutInflater().inflate(layoutResId, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // BELOW keeps the inflated content from sitting under the toolbar, and the params fill the
        // remaining space.
        params.addRule(RelativeLayout.BELOW, R.id.commontoolbar);
        container.addView(view, params);
        StatusBarCompat.compat(BaseActivity.this, this.getResources().getColor(R.color.base));
    }

    /**
     * Writes to the toolbar's centred TextView, since initView set the toolbar's own title to
     * empty.
     */
    public void setTitle(String title) {
        toolbar_title.setText(title);
    }
}
