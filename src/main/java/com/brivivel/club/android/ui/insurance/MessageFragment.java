/*
 * Messages tab of the main screen. Once the activity exists, it wires a MessageAdapter into the
 * list, with a text that shows while the list is empty. It then fetches the user's messages once
 * and hands them to the adapter. A non-empty result is also written to shared preferences,
 * together with a flag. The title and buttons use the same hooks as the home tab: a left "me"
 * button that opens MineActivity and no right button.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchMyMessage;
import com.brivivel.club.android.network.response.RespSearchMyMessage;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.user.MineActivity;
import com.brivivel.club.android.ui.adapter.MessageAdapter;
import com.lanratix.android.util.PreferencesUtils;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;

/**
 * Tab 3 of the main screen: the latest messages; a tap opens what the message is about.
 */
@ContentView(R.layout.fragment_message)
public class MessageFragment extends MainTabFragment {

    @ViewInject(R.id.lv_listview)
    private ListView listView;
    @ViewInject(R.id.tv_no_data)
    private TextView emptyView;

    private MessageAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new MessageAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // The adapter handles row taps itself, so opening what a message is about happens in
        // MessageAdapter.
        listView.setOnItemClickListener(adapter);
        // The request is sent only here, so the list loads once per activity creation and has no
        // pull to refresh.
        RequestHelper.sendRequest(getActivity(), new ReqSearchMyMessage(getActivity(), true), new RequestCallback(getActivity()) {
            @Override
            public void onSuccess(ResponseData pResponse) {
                RespSearchMyMessage messages = (RespSearchMyMessage) pResponse;
                adapter.setItems(messages.getResultList());
                // The latest messages are kept for the gas station, which asks about the last one.
                if (messages.getResultList() != null && !messages.getResultList().isEmpty()) {
                    // The flag is set to true and the whole response is stored as JSON, committed
                    // synchronously; an empty or missing result leaves the earlier stored values
                    // as they were.
                    PreferencesUtils.getEditor(getActivity()).putBoolean(getString(R.string.main_isshow), true)
                            .putString(getString(R.string.main_mymessage), JSON.toJSONString(messages)).commit();
                }
            }
        }, false);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_messages;
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MineActivity.class));
            }
        };
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return null;
    }

    @Override
    protected boolean isLeftVisible() {
        ((MainActivity) getActivity()).getLeftIcon().setText(R.string.icon_me);
        return true;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }
}
