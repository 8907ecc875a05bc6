/*
 * Home tab of the main screen, built on MainTabFragment's hooks: it gives its title, shows a left
 * button with the "me" icon that opens MineActivity, and hides the right one. Its three entries
 * are bound by OnClick annotations and each start a screen; the club introduction gets the page
 * address in its "URL" extra.
 */
package com.brivivel.club.android.ui.insurance;

import android.content.Intent;
import android.view.View;

import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.activity.AboutUsActivity;
import com.brivivel.club.android.ui.activity.ActivitysActivity;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.activity.question.KnowledgeActivity;
import com.brivivel.club.android.ui.activity.user.ClubIntroductionActivity;
import com.brivivel.club.android.ui.activity.user.MineActivity;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.OnClick;

/**
 * Tab 0 of the main screen: home, with the club's introduction, its activities and the knowledge
 * base.
 */
@ContentView(R.layout.fragment_home)
public class HomeFragment extends MainTabFragment {

    @Override
    protected int getTitleResId() {
        return R.string.title_home;
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own screen, which is also where the messages tab's left button
                // goes.
                startActivity(new Intent(getActivity(), MineActivity.class));
            }
        };
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        // No right listener is given, and isRightVisible hides the right button anyway.
        return null;
    }

    /**
     * Besides answering visibility, this call puts the "me" icon on the main activity's left
     * button, so the fragment must be hosted by MainActivity.
     */
    @Override
    protected boolean isLeftVisible() {
        ((MainActivity) getActivity()).getLeftIcon().setText(R.string.icon_me);
        return true;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @OnClick(R.id.tv_home_club_introduction)
    private void onClubIntroductionClick() {
        Intent intent = new Intent(getActivity(), ClubIntroductionActivity.class);
        intent.putExtra("URL", AboutUsActivity.CLUB_INTRODUCTION_URL);
        startActivity(intent);
    }

    @OnClick(R.id.tv_home_activities)
    private void onActivitiesClick() {
        startActivity(new Intent(getActivity(), ActivitysActivity.class));
    }

    @OnClick(R.id.tv_home_knowledge)
    private void onKnowledgeClick() {
        startActivity(new Intent(getActivity(), KnowledgeActivity.class));
    }
}
