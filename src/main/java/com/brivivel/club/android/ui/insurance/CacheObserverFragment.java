/*
 * Keeps each fragment subscribed to the shared CacheDataDAO observable and hands loaded cache
 * entries to subclasses on the UI thread. The subscription is added in onCreate and removed in
 * onDestroy. In between, update accepts only Message notifications whose what is 1, casts their
 * obj to CacheDataEntity and posts onCacheDataLoaded to the activity's UI thread. onStop also
 * clears Glide's in-memory image cache.
 */
package com.brivivel.club.android.ui.insurance;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lanratix.android.ui.fragment.BaseFragment;
import com.lanratix.android.util.database.dao.CacheDataDAO;
import com.lanratix.android.util.database.entity.CacheDataEntity;

import java.util.Observable;
import java.util.Observer;

public class CacheObserverFragment extends BaseFragment implements Observer {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CacheDataDAO.getInstance(getActivity()).addObserver(this);
    }

    // 不再需要接收缓存数据
    @Override
    public void onDestroy() {
        CacheDataDAO.getInstance(getActivity()).deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveState(Bundle savedInstanceState) {
        super.onSaveState(savedInstanceState);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof CacheDataDAO) {
            // Notifications from CacheDataDAO are cast to Message without a check, so every
            // notification it sends must carry a Message.
            final Message msg = (Message) data;
            switch (msg.what) {
                case 1:
                    // The entity is handed over through runOnUiThread, so subclasses can touch
                    // views inside onCacheDataLoaded.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            onCacheDataLoaded((CacheDataEntity) msg.obj);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Hook for subclasses; the default does nothing, so a subclass that never overrides it ignores
     * loaded cache data.
     */
    protected void onCacheDataLoaded(CacheDataEntity cacheData) {
    }

    @Override
    public void onStop() {
        super.onStop();
        Glide.get(getActivity()).clearMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
