/*
 * Pages through a list of image paths, loading each page with Universal Image Loader into an
 * ImageViewer taken from a pool of detached viewers. A path is a local file when isNative is set,
 * otherwise a full http URL or a value turned into a URL by AppUtils. The adapter is also the
 * pager's page listener: on each selection it resets every viewer and records the selected page's
 * URL in currentPath. A long press on a remote image opens a one-item popup whose tap downloads
 * currentPath into a picture folder and reports the result with a toast.
 */
package com.brivivel.club.android.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivivel.club.android.ui.activity.BaseActivity;
import com.lanratix.android.ui.view.ImageViewer;
import com.lanratix.android.util.FileUtil;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.log.Logger;
import com.lanratix.android.util.net.DownloadHelper;
import com.lanratix.android.util.net.download.DownloadTask;
import com.lanratix.android.util.net.download.DownloadRequest;
import com.lanratix.android.util.net.response.download.DownloadResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.brivivel.club.android.R;
import com.brivivel.club.android.ui.popup.OptionPopupWindow;
import com.brivivel.club.android.helper.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImagePagerAdapter
        extends PagerAdapter implements
        ViewPager.OnPageChangeListener {
    /**
     * Every viewer created so far; the pool only grows, and a viewer becomes reusable once
     * destroyItem has removed it from the container.
     */
    private LinkedList<ImageViewer> viewers = new LinkedList<ImageViewer>();
    private Context context;
    private List<String> paths;
    /**
     * True when paths are local file paths; those get a file URI and a long press offers no save.
     */
    private boolean isNative;
    /**
     * Built on the first long press and reused afterwards.
     */
    private OptionPopupWindow savePopup;
    private ImageViewer.LongPressListener longClickListener;
    /**
     * URL that the save action downloads: the first path after construction, then the most
     * recently selected page.
     */
    private String currentPath;
    private View.OnClickListener clickListener;
    private PageSelectedListener pageListener;

    public ImagePagerAdapter(Context context, List<String> paths,
                             boolean isNative, PageSelectedListener pageSelectedListener) {
        this.context = context;
        this.paths = paths;
        this.isNative = isNative;
        this.pageListener = pageSelectedListener;
        longClickListener = new LongClickSaveListener();
        // Initializes the global ImageLoader with default settings only when nothing has done so
        // yet, so an existing configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // The first path stands for the current page until onPageSelected first runs, using the
        // same http-or-AppUtils rule.
        if (paths != null) {
            currentPath = paths.get(0).startsWith("http") ? paths.get(0)
                    : AppUtils.getImageUrl(context, paths.get(0));
        }
    }

    public void setClickListener(View.OnClickListener mListener) {
        clickListener = mListener;
    }

    public List<String> getPaths() {
        return paths;
    }

    /**
     * Only replaces the list: the pager redraws only after notifyDataSetChanged, and currentPath
     * keeps its old value until the next page selection.
     */
    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths != null ? paths.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewer view = null;
        // reuse a viewer that is not attached to a parent
        for (ImageViewer viewer : viewers) {
            if (viewer.getParent() == null) {
                view = viewer;
                break;
            }
        }
        // A new viewer is inflated only when every pooled viewer is attached, so the pool size
        // tracks the most pages the pager has held at once.
        if (view == null) {
            view = (ImageViewer) LayoutInflater.from(context).inflate(
                    R.layout.item_image_viewer_layout, null);
            viewers.add(view);
        }
        // Listeners are set again on every reuse; clickListener stays null unless setClickListener
        // was called.
        view.setOnClickListener(clickListener);
        view.setLongClickListener(longClickListener);
        if (isNative) {
            ImageLoader.getInstance().displayImage("file:///" + paths.get(position), view);
        } else if (paths.get(position).startsWith("http")) {
            ImageLoader.getInstance().displayImage(paths.get(position), view);
        } else {
            ImageLoader.getInstance().displayImage(
                    AppUtils.getImageUrl(context, paths.get(position)), view);
        }
        view.reset();
        container.addView(view);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        for (ImageViewer viewer : viewers) {
            viewer.reset();
        }
        // currentPath follows the selected page, with or without a PageSelectedListener.
        if (pageListener != null) {
            // The host listener is called before currentPath changes.
            pageListener.onPageSelected(position);
        }
        // Same rule as the constructor: an http path is used as is, any other path becomes a URL
        // through AppUtils.
        currentPath = paths.get(position).startsWith("http") ? paths
                .get(position) : AppUtils.getImageUrl(context,
                paths.get(position));
    }

    /**
     * Does nothing for local images. For remote ones it dims the activity with showMask and the
     * popup's dismiss listener calls hideMask, so the context must be a BaseActivity.
     */
    private class LongClickSaveListener implements
            ImageViewer.LongPressListener {

        @Override
        public void onLongPress() {
            if (!isNative) {
                if (savePopup == null) {
                    savePopup = new OptionPopupWindow(context,
                            new SavePictureAdapter(context));
                    savePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ((BaseActivity) context)
                                    .hideMask();
                        }
                    });
                }
                ((BaseActivity) context).showMask();
                // The first pooled viewer only serves as the window anchor; the popup is centered
                // whichever page is showing.
                savePopup.showAtLocation(viewers.get(0),
                        Gravity.CENTER, 0, 0);
            }
        }

    }

    /**
     * Single-row list offering the save action, using the simple text row layout.
     */
    private class SavePictureAdapter extends
            ViewHolderAdapter<SavePictureAdapter.SavePictureViewHolder, String> {

        public SavePictureAdapter(Context mContext) {
            super(mContext);
            dataList = new ArrayList<String>();
            dataList.add(mContext.getString(R.string.save_picture));
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_simple_text;
        }

        @Override
        protected SavePictureViewHolder createHolder() {
            return new SavePictureViewHolder();
        }

        @Override
        protected void bindHolder(SavePictureViewHolder holder, String data,
                                  int position) {

            holder.textView.setPadding(20, 20, 20, 20);
            // The dimension is read in pixels and applied with COMPLEX_UNIT_PX so it is not scaled
            // a second time.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context
                    .getResources().getDimensionPixelOffset(
                            R.dimen.second_text_size));
            holder.textView.setText(dataList.get(position));
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position,
                                long id) {
            // Dismissing first also triggers hideMask through the popup's dismiss listener.
            savePopup.dismiss();
            final String dirPath = FileUtil.getRootPath()
                    + "picture/";
            FileUtil.createDir((Logger) null, dirPath);
            // The current time in milliseconds names the file, so repeated saves write separate
            // files unless two fall in the same millisecond.
            final String path = dirPath + System.currentTimeMillis()
                    + ".png";
            // currentPath is read at tap time, so the image saved is that of the page selected
            // last.
            DownloadRequest req = new DownloadRequest<>(currentPath, null,
                    null, null, -1, true, path, true);
            // The callback runs on the main thread; a null response counts as failure, otherwise
            // the saved path is shown in a toast and passed to FileUtil.scanFile.
            DownloadHelper.getInstance(1).download(req, new DownloadTask.Callback() {
                @Override
                public void doInMainThread(DownloadResponse result) {
                    if (result == null) {
                        ToastUtil.show(SavePictureAdapter.this.context, R.string.save_error);
                    } else {
                        ToastUtil.show(
                                SavePictureAdapter.this.context,
                                String.format(
                                        SavePictureAdapter.this.context.getString(R.string.picture_has_saved_at_s),
                                        path));
                        FileUtil.scanFile(SavePictureAdapter.this.context, path);
                    }
                }

                @Override
                public void updateProgress(int progress) {
                }

                @Override
                public void onCancelled() {
                }
            });
        }

        class SavePictureViewHolder {
            @ViewInject(R.id.tv_content)
            TextView textView;
        }
    }

    /**
     * Lets the host react to page changes; it is called before currentPath is updated.
     */
    public interface PageSelectedListener {
        void onPageSelected(int position);
    }
}
