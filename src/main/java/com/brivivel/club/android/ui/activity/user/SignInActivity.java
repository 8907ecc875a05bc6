/*
 * Shows the user's sign-in records. onCreate creates a SignInAdapter and sends a ReqSearchSignIn
 * request whose success callback puts the result list into the adapter. It then attaches the
 * adapter and the empty view to the list.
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
import com.brivivel.club.android.network.request.search.ReqSearchSignIn;
import com.brivivel.club.android.network.response.RespSearchSignIn;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.SignInAdapter;

@ContentView(R.layout.activity_sign_in)
public class SignInActivity extends BaseActivity{

    @ViewInject(R.id.lv_listview)
    protected ListView listView;
    @ViewInject(R.id.tv_empty)
    protected TextView emptyView;


    private SignInAdapter adapter;

    @Override
    protected String getTitleText()
    {
        return getString(R.string.sign_in);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The adapter is created before the request, so the callback's setItems always has a
        // target.
        adapter = new SignInAdapter(this);

        RequestHelper.sendRequest(this, new ReqSearchSignIn(this), new RequestCallback(this)
        {
            @Override
            public void onSuccess(ResponseData pResponse)
            {
                RespSearchSignIn respSearchSignIn = (RespSearchSignIn) pResponse;
                // 显示数据
                adapter.setItems(respSearchSignIn.getResultList());
            }
        }, false);
        // 列表
        listView.setAdapter(adapter);
        // The empty text stands in for the list while the adapter has no items, both before the
        // response arrives and when the result is empty.
        listView.setEmptyView(emptyView);

    }
}
