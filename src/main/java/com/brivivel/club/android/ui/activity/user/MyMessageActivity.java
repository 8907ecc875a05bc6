/*
 * Shows the user's messages in a list. onCreate builds a MessageAdapter and sends a
 * ReqSearchMyMessage request whose success callback hands the result list to the adapter. It then
 * binds the adapter to the list view, which routes item clicks to the adapter and shows the
 * no-data text while the adapter is empty.
 */
package com.brivivel.club.android.ui.activity.user;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.response.ResponseData;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.network.request.search.ReqSearchMyMessage;
import com.brivivel.club.android.network.response.RespSearchMyMessage;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.MessageAdapter;

@ContentView(R.layout.activity_my_message)
public class MyMessageActivity extends BaseActivity{

    @ViewInject(R.id.lv_listview)
    private ListView listView;
    @ViewInject(R.id.tv_no_data)
    private TextView emptyView;

    private MessageAdapter adapter;

    @Override
    protected String getTitleText(){
        return getString(R.string.my_message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // The adapter is created before the request is sent, so the success callback always has a
        // target for setItems.
        adapter = new MessageAdapter(this);

        // 获取我的消息
        RequestHelper.sendRequest(this, new ReqSearchMyMessage(this, false), new RequestCallback(this){

            @Override
            public void onSuccess(ResponseData pResponse){
                RespSearchMyMessage messages = (RespSearchMyMessage) pResponse;
                adapter.setItems(messages.getResultList());
            }
        });

        // listview
        listView.setAdapter(adapter);
        // ListView shows emptyView whenever the adapter reports no items, so the text covers both
        // the wait for the response and an empty result.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(adapter);
    }
}
