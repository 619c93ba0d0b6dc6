/*
 * Hosts the home and mine fragments in one container and switches tabs by showing one and hiding
 * the other, so neither is rebuilt on a tab change. initViews adds both fragments once, selects
 * the home tab and registers on EventBus, and recyclerOnDestroy unregisters. The refresh event and
 * the login event both end in HomeFragment.refresh.
 */
package com.elnonex.medmiaoyingdoctor.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnonex.medmiaoyingdoctor.R;
import com.elnonex.medmiaoyingdoctor.base.BaseActivity;
import com.elnonex.medmiaoyingdoctor.event.LoginSuccessEvent;
import com.elnonex.medmiaoyingdoctor.event.RefreshMianHomeEvent;
import com.elnonex.medmiaoyingdoctor.ui.home.fragment.HomeFragment;
import com.elnonex.medmiaoyingdoctor.ui.mine.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页：首页和我的两个标签
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tv_tab_home)
    TextView mTabHome;
    @BindView(R.id.tv_tab_mine)
    TextView mTabMine;

    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;

    public static void launch(BaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager already holds both fragments under
        // these tags, so looking them up first keeps a second pair from being stacked in
        // fl_content.
        mHomeFragment = (HomeFragment) fm.findFragmentByTag("home");
        mMineFragment = (MineFragment) fm.findFragmentByTag("mine");
        if (mHomeFragment == null) {
            mHomeFragment = HomeFragment.getInstance();
            mMineFragment = MineFragment.getInstance();
            // commitNow adds both fragments synchronously, so they are already in the manager
            // before showTab queues its show and hide transaction.
            fm.beginTransaction().add(R.id.fl_content, mHomeFragment, "home")
                    .add(R.id.fl_content, mMineFragment, "mine").commitNow();
        }
        // Both fragments were added to the same container, so selecting the home tab here is what
        // hides the mine fragment at start.
        showTab(mTabHome);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initTopBar() {

    }

    @OnClick({R.id.tv_tab_home, R.id.tv_tab_mine})
    public void showTab(View tab) {
        // Any view other than the home tab counts as the mine tab.
        boolean home = tab.getId() == R.id.tv_tab_home;
        mTabHome.setSelected(home);
        mTabMine.setSelected(!home);
        Fragment show = home ? mHomeFragment : mMineFragment;
        Fragment hide = home ? mMineFragment : mHomeFragment;
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMianHomeEvent(RefreshMianHomeEvent event) {
        mHomeFragment.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void loginSuccessEvent(LoginSuccessEvent event) {
        // Removing the sticky event keeps a later registration from receiving the same login again
        // and refreshing a second time.
        EventBus.getDefault().removeStickyEvent(event);
        mHomeFragment.refresh();
    }

    @Override
    protected void recyclerOnDestroy() {
        EventBus.getDefault().unregister(this);
    }
}
