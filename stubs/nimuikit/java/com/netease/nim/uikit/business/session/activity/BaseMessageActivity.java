// Stand-in for the NetEase IM UIKit (not served): a chat screen: the subclass's layout, its toolbar and the
// message fragment it builds, put into the fragment's container.
package com.netease.nim.uikit.business.session.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;

public abstract class BaseMessageActivity extends AppCompatActivity {
    protected String sessionId;
    private MessageFragment messageFragment;
    private String subTitle;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    /** Proximity sensor for audio playback; this stand-in plays no audio. */
    protected boolean enableSensor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(messageFragment.getContainerId(), messageFragment).commit();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        messageFragment.showSubTitle(subTitle);
    }
}
