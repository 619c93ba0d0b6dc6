// Stand-in for the NetEase IM UIKit (not served): the chat body: online-state line, message list (history,
// received and sent messages), one button per customization action, and a text input with send.
package com.netease.nim.uikit.business.session.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MessageFragment extends Fragment {
    private final BaseMultiItemFetchLoadAdapter panel = new BaseMultiItemFetchLoadAdapter();
    private int containerId;
    private String sessionId;
    private TextView subTitle;

    private final Observer<List<IMMessage>> incoming = messages -> {
        for (IMMessage m : messages) {
            if (m.getSessionId().equals(sessionId)) panel.onMsgSend(m);
        }
    };

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    public BaseMultiItemFetchLoadAdapter getMessageListPanel() {
        return panel;
    }

    public void showSubTitle(String text) {
        if (subTitle != null) {
            subTitle.setText(text);
            subTitle.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getArguments().getString("account");
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(incoming, true);
        // Loads up to 100 stored messages once; the UIKit's message list loads history in pages as
        // the user scrolls up.
        NIMSDK.getMsgService().queryMessageList(sessionId, SessionTypeEnum.P2P, 0, 100).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                if (code == 200) panel.addHistory(result);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMSDK.getMsgServiceObserve().observeReceiveMessage(incoming, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFF2F2F2);
        subTitle = new TextView(c);
        subTitle.setGravity(Gravity.CENTER);
        subTitle.setTextColor(0xFF666666);
        root.addView(subTitle);
        showSubTitle(((BaseMessageActivity) getActivity()).getSubTitle());
        RecyclerView list = new RecyclerView(c);
        list.setLayoutManager(new LinearLayoutManager(c));
        list.setAdapter(panel);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // Actions show as a plain row of buttons in this stub; the UIKit puts them in a grid that
        // opens from its input panel's more button.
        LinearLayout actions = new LinearLayout(c);
        SessionCustomization customization = (SessionCustomization) getArguments().getSerializable("customization");
        if (customization != null && customization.actions != null) {
            for (BaseAction action : customization.actions) {
                Button b = new Button(c);
                b.setText(action.getTitleId());
                b.setCompoundDrawablesWithIntrinsicBounds(0, action.getIconResId(), 0, 0);
                b.setOnClickListener(v -> action.onClick());
                actions.addView(b);
            }
        }
        root.addView(actions);
        LinearLayout input = new LinearLayout(c);
        input.setBackgroundColor(Color.WHITE);
        EditText edit = new EditText(c);
        input.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(c);
        // Only a text box and a send button in this stub; the UIKit's input panel also has emoji
        // and voice input.
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = edit.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                IMMessage m = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P, text);
                NIMSDK.getMsgService().sendMessage(m, false);
                panel.onMsgSend(m);
                edit.setText("");
            }
        });
        input.addView(send);
        root.addView(input);
        return root;
    }
}
