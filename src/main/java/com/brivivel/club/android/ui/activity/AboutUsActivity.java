package com.brivivel.club.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.activity.user.ClubIntroductionActivity;

/**
 * 关于我们：应用名称、版本，俱乐部介绍
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    /** The club introduction page, relative to the page host. */
    public static final String CLUB_INTRODUCTION_URL = "showpgclfybiz.htm?clfy=kb_club_intro&dd=intro&bd=showdetail";

    @ViewInject(R.id.tv_about_version)
    private TextView versionText;

    @Override
    protected String getTitleText() {
        return getString(R.string.about_us);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            versionText.setText(getString(R.string.app_name) + " "
                    + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            versionText.setText(R.string.app_name);
        }
    }

    @OnClick(R.id.layout_club_introduction)
    private void onClubIntroductionClick() {
        Intent intent = new Intent(this, ClubIntroductionActivity.class);
        intent.putExtra("URL", CLUB_INTRODUCTION_URL);
        startActivity(intent);
    }
}
