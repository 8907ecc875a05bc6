/*
 * Photos tab of the main screen, with two pull-to-refresh lists switched by a radio group: the
 * user's own photos by day and the club's albums. Each list loads pages by start offset, starting
 * over on a pull and appending on load-more. Picked photos are uploaded through UploadManager,
 * which this fragment observes from onActivityCreated to onDestroy; when its own upload ends, the
 * photos reload. The right title button first enters select mode and, tapped again, deletes the
 * marked photos, whose codes arrive through DeletePhotoListener.
 */
package com.brivivel.club.android.ui.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;

import com.brivivel.club.android.R;
import com.brivivel.club.android.entity.UploadMessage;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.helper.UploadManager;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.BaseDataEntity;
import com.brivivel.club.android.network.request.dataproc.DeletePhoto;
import com.brivivel.club.android.network.request.search.ReqSearchAlbum;
import com.brivivel.club.android.network.request.search.ReqSearchPersonalPhoto;
import com.brivivel.club.android.network.request.upload.ReqUploadFile;
import com.brivivel.club.android.network.response.ResSearchPhotos;
import com.brivivel.club.android.network.response.RespSearchAlbums;
import com.brivivel.club.android.network.response.innerentity.AlbumInfo;
import com.brivivel.club.android.network.response.innerentity.PhotoInfo;
import com.brivivel.club.android.ui.activity.MainActivity;
import com.brivivel.club.android.ui.adapter.AlbumAdapter;
import com.brivivel.club.android.ui.adapter.PhotoGroupAdapter;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.ui.view.ptr.PtrClassicFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrFrameLayout;
import com.lanratix.android.ui.view.ptr.PtrHandler;
import com.lanratix.android.ui.view.ptr.PtrListView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Tab 2 of the main screen: the user's photos by day (the first cell adds photos, select mode
 * deletes them) and the club's albums.
 */
@ContentView(R.layout.fragment_photo_list)
public class PhotoListFragment extends MainTabFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * A page shorter than this marks a list as having no more data; the requests themselves send
     * only a start offset.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Told by the photo adapters when a photo is marked or unmarked for deletion.
     */
    public interface DeletePhotoListener {
        void onPhotoSelected(String dataCode);

        void onPhotoUnselected(String dataCode);
    }

    @ViewInject(R.id.rg_photo_tab)
    private RadioGroup tabGroup;
    @ViewInject(R.id.ptr_photos)
    private PtrClassicFrameLayout photoRefreshLayout;
    @ViewInject(R.id.lv_photos)
    private PtrListView photoListView;
    @ViewInject(R.id.ptr_albums)
    private PtrClassicFrameLayout albumRefreshLayout;
    @ViewInject(R.id.lv_albums)
    private PtrListView albumListView;

    private PhotoGroupAdapter photoAdapter;
    private AlbumAdapter albumAdapter;
    /**
     * True while photos can be marked; it decides both what the right button does and which text
     * it shows.
     */
    private boolean selectMode;
    /**
     * Data codes of the marked photos, kept free of duplicates by onPhotoSelected.
     */
    private ArrayList<String> selectedCodes = new ArrayList<>();
    /**
     * Id of the upload this fragment started, taken from the clock in milliseconds; it is 0 when
     * none is pending.
     */
    private long uploadTaskId;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photoAdapter = new PhotoGroupAdapter(this, new DeletePhotoListener() {
            @Override
            public void onPhotoSelected(String dataCode) {
                // Marking the same photo twice keeps a single entry, so only one DeletePhoto is
                // sent per photo.
                if (!selectedCodes.contains(dataCode)) {
                    selectedCodes.add(dataCode);
                }
            }

            @Override
            public void onPhotoUnselected(String dataCode) {
                selectedCodes.remove(dataCode);
            }
        });
        photoListView.setAdapter(photoAdapter);
        photoListView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPhotos(false);
            }
        });
        // A pull reloads from offset 0; the handler allows a pull only when the list is scrolled
        // to its top.
        photoRefreshLayout.setPtrHandler(new ListRefreshHandler(photoListView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPhotos(true);
            }
        });

        albumAdapter = new AlbumAdapter(getActivity());
        albumListView.setAdapter(albumAdapter);
        albumListView.setOnItemClickListener(albumAdapter);
        albumListView.setLoadMoreListener(new PtrListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadAlbums(false);
            }
        });
        albumRefreshLayout.setPtrHandler(new ListRefreshHandler(albumListView) {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadAlbums(true);
            }
        });

        tabGroup.setOnCheckedChangeListener(this);
        // Registered here so upload messages reach update; onDestroy unregisters it, so a
        // destroyed fragment is no longer notified.
        UploadManager.getInstance().addObserver(this);
        // Both lists load their first page at once, whichever tab is showing.
        loadPhotos(true);
        loadAlbums(true);
    }

    @Override
    public void onDestroy() {
        UploadManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /** Opens the photo picker to add photos. */
    public void openPhotoPicker() {
        AppUtils.openPhotoPicker(this, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 551 with an OK result is handled; the picked file paths come in the
        // "PATH" extra, and an empty pick starts no upload.
        if (requestCode == 551 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("PATH");
            if (paths != null && !paths.isEmpty()) {
                // The clock time serves as this upload's id; it is passed to UploadManager and
                // later compared with the timestamp in its messages.
                uploadTaskId = System.currentTimeMillis();
                UploadManager.getInstance().upload(getActivity(), ReqUploadFile.UploadType.CRM_PHOTO_DETAIL, null,
                        paths, uploadTaskId, null);
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof UploadManager) {
            Message msg = (Message) data;
            // Once the whole upload has ended the timeline is loaded again with the new photos.
            if (msg.what == 4 && ((UploadMessage) msg.obj).getTimestamp() == uploadTaskId && getActivity() != null) {
                // Clearing the id first means a repeated message for the same upload reloads
                // nothing; a detached fragment with no activity was already skipped by the check
                // above.
                uploadTaskId = 0;
                // The reload is posted to the UI thread because it touches the adapter and the
                // list views, and the notifying thread is not known here.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadPhotos(true);
                    }
                });
            }
        } else {
            // Notifications from any other observable go to MainTabFragment's handling.
            super.update(observable, data);
        }
    }

    private void loadPhotos(final boolean refresh) {
        // Load-more starts after the photos already shown: with 10 photos loaded, the next request
        // asks from offset 10.
        int start = refresh ? 0 : photoAdapter.countPhotos();
        RequestHelper.sendRequest(getActivity(), new ReqSearchPersonalPhoto(getActivity(), null, start),
                new RequestCallback(getActivity()) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        List<PhotoInfo> photos = ((ResSearchPhotos) response).getResultList();
                        if (refresh) {
                            // A refresh empties the adapter before setting the new first page, so
                            // photos deleted on the server disappear.
                            photoAdapter.clear();
                            photoAdapter.setPhotos(photos);
                        } else {
                            photoAdapter.addPhotos(photos);
                        }
                        // A short page ends paging: 7 photos, fewer than 10, turn load-more off,
                        // while a full page of 10 leaves it on.
                        photoListView.setNoMoreData(photos == null || photos.size() < PAGE_SIZE);
                    }

                    @Override
                    public void onResponse(ResponseData response) {
                        super.onResponse(response);
                        // Both indicators are ended because either a pull or a load-more may have
                        // sent this request.
                        photoRefreshLayout.refreshComplete();
                        photoListView.loadMoreComplete();
                    }
                });
    }

    private void loadAlbums(final boolean refresh) {
        // Albums page by the adapter's count: with 20 albums shown, the next request starts at 20.
        int start = refresh ? 0 : albumAdapter.getCount();
        RequestHelper.sendRequest(getActivity(), new ReqSearchAlbum(getActivity(), null, start),
                new RequestCallback(getActivity()) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        List<AlbumInfo> albums = ((RespSearchAlbums) response).getResultList();
                        if (refresh) {
                            albumAdapter.setItems(albums);
                        } else {
                            albumAdapter.addItems(albums);
                        }
                        albumListView.setNoMoreData(albums == null || albums.size() < PAGE_SIZE);
                    }

                    @Override
                    public void onResponse(ResponseData response) {
                        super.onResponse(response);
                        albumRefreshLayout.refreshComplete();
                        albumListView.loadMoreComplete();
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean photos = checkedId == R.id.rb_my_photos;
        // Only one list is visible at a time, and the right button, used for photo selection,
        // shows only on the photos tab.
        photoRefreshLayout.setVisibility(photos ? View.VISIBLE : View.GONE);
        albumRefreshLayout.setVisibility(photos ? View.GONE : View.VISIBLE);
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getRightButton().setVisibility(photos ? View.VISIBLE : View.GONE);
        }
    }

    private void setSelectMode(boolean select) {
        selectMode = select;
        // The adapter switches its cells to marking, and the main activity's right button text
        // swaps between select and delete, which needs MainActivity as the host.
        photoAdapter.setSelectMode(select);
        ((MainActivity) getActivity()).getRightIcon().setText(select ? R.string.delete_photo : R.string.select_photo);
    }

    private void deleteSelected() {
        // Deleting with nothing marked shows a hint and leaves select mode instead of sending a
        // request.
        if (selectedCodes.isEmpty()) {
            ToastUtil.show(getActivity(), R.string.please_select_photo);
            setSelectMode(false);
            return;
        }
        List<BaseDataEntity> photos = new ArrayList<>();
        // One DeletePhoto is built per marked code, and all of them go in a single data-processing
        // request.
        for (String code : selectedCodes) {
            photos.add(new DeletePhoto(code));
        }
        RequestHelper.sendRequest(getActivity(), new ReqBaseDataProc<>(getActivity(), photos),
                new RequestCallback(getActivity()) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        ToastUtil.show(getActivity(), R.string.delete_success);
                        // After a successful delete, the marks are cleared, select mode ends and
                        // the photo list reloads from the start; on any other outcome, the marks
                        // and select mode stay.
                        selectedCodes.clear();
                        setSelectMode(false);
                        loadPhotos(true);
                    }
                });
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_photos;
    }

    @Override
    protected View.OnClickListener getLeftClickListener() {
        return null;
    }

    @Override
    protected View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters select mode, and the next one deletes what was marked.
                if (selectMode) {
                    deleteSelected();
                } else {
                    setSelectMode(true);
                }
            }
        };
    }

    @Override
    protected boolean isLeftVisible() {
        return false;
    }

    @Override
    protected boolean isRightVisible() {
        ((MainActivity) getActivity()).getRightIcon().setMode(IconTextView.MODE_TEXT);
        ((MainActivity) getActivity()).getRightIcon().setText(selectMode ? R.string.delete_photo : R.string.select_photo);
        // The text is set each time visibility is asked, so it matches the current mode; the
        // button is visible while the photos tab is checked, and also before views are injected,
        // while tabGroup is still null.
        return tabGroup == null || tabGroup.getCheckedRadioButtonId() == R.id.rb_my_photos;
    }

    /** Pull to refresh only when the list is at its top. */
    private abstract static class ListRefreshHandler implements PtrHandler {
        private final PtrListView listView;

        ListRefreshHandler(PtrListView listView) {
            this.listView = listView;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // An empty list has no first child and can always be pulled; otherwise the first item
            // must be the first row with its top at 0, so a list scrolled by 5 pixels (top -5)
            // does not refresh.
            View first = listView.getChildAt(0);
            return first == null || listView.getFirstVisiblePosition() == 0 && first.getTop() == 0;
        }
    }
}
