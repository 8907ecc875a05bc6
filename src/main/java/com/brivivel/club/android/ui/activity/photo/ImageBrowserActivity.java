/*
 * Pages through the image paths passed in, with optional codes and descriptions kept as lists
 * parallel to the images and indexed by page. Each page change updates the "n/total" title, the
 * description and the collect label. A delete removes the page from all three lists and rebuilds
 * the pager, and a collect records the image in collectedImages so its label changes. Which
 * right-hand action appears is fixed when the title bar is built, from the editable and local
 * flags.
 */
package com.brivivel.club.android.ui.activity.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brivivel.club.android.R;
import com.brivivel.club.android.helper.AppUtils;
import com.brivivel.club.android.network.request.base.ReqBaseDataProc;
import com.brivivel.club.android.network.request.dataproc.CollectPicture;
import com.brivivel.club.android.network.request.dataproc.DeleteExtraFile;
import com.brivivel.club.android.ui.activity.BaseActivity;
import com.brivivel.club.android.ui.adapter.ImagePagerAdapter;
import com.lanratix.android.ui.view.IconTextView;
import com.lanratix.android.util.ToastUtil;
import com.lanratix.android.util.ioc.annotation.ContentView;
import com.lanratix.android.util.ioc.annotation.ViewInject;
import com.lanratix.android.util.net.RequestHelper;
import com.lanratix.android.util.net.callback.RequestCallback;
import com.lanratix.android.util.net.response.ResponseData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片浏览：由 AppUtils.ImageBrowserBuilder 启动。可编辑时标题栏右侧删除当前图片（有 code 的同时在服务器删除），
 * 删除过则返回 RESULT_OK；浏览服务器图片时右侧收藏当前图片。长按保存由 ImagePagerAdapter 处理。
 */
@ContentView(R.layout.activity_image_browser)
public class ImageBrowserActivity extends BaseActivity implements ImagePagerAdapter.PageSelectedListener {

    public static final String EXTRA_IMAGES = "IMAGES";
    public static final String EXTRA_CODES = "CODES";
    public static final String EXTRA_DESCS = "DESCS";
    public static final String EXTRA_POSITION = "POSITION";
    public static final String EXTRA_LOCAL = "LOCAL";
    public static final String EXTRA_EDITABLE = "EDITABLE";
    public static final String EXTRA_PREVIEW = "PREVIEW";
    /**
     * When true, every passed image starts out as collected.
     */
    public static final String EXTRA_COLLECTED = "COLLECTED";

    @ViewInject(R.id.vp_images)
    private ViewPager pager;
    @ViewInject(R.id.tv_desc)
    private TextView descText;

    private ImagePagerAdapter adapter;
    private ArrayList<String> images;
    private ArrayList<String> codes;
    private ArrayList<String> descs;
    private boolean local;
    private boolean editable;
    /**
     * Paths collected on this screen or passed in as collected; a second collect of the same path
     * sends nothing.
     */
    private Set<String> collectedImages = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are read before super.onCreate because that call builds the title bar, and
        // initTitleBarRight reads editable and local.
        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        codes = getIntent().getStringArrayListExtra(EXTRA_CODES);
        descs = getIntent().getStringArrayListExtra(EXTRA_DESCS);
        // 预览的是本机刚选的图片
        local = getIntent().getBooleanExtra(EXTRA_LOCAL, false) || getIntent().getBooleanExtra(EXTRA_PREVIEW, false);
        editable = getIntent().getBooleanExtra(EXTRA_EDITABLE, false);
        if (getIntent().getBooleanExtra(EXTRA_COLLECTED, false)) {
            collectedImages.addAll(images);
        }
        super.onCreate(savedInstanceState);
        adapter = new ImagePagerAdapter(this, images, local, this);
        pager.addOnPageChangeListener(adapter);
        showPage(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }

    @Override
    protected void initTitleBarRight() {
        rightIcon.setMode(IconTextView.MODE_TEXT);
        if (editable) {
            rightIcon.setText(R.string.delete_photo);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        } else if (!local) {
            // Only views that are neither local nor editable collect; a local view that is not
            // editable gets no right-hand action.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collectCurrent();
                }
            });
        }
    }

    private void showPage(int position) {
        // Setting the adapter again makes the pager drop pages that were removed from the lists.
        pager.setAdapter(adapter);
        pager.setCurrentItem(position);
        // Called directly because setCurrentItem on the page already showing fires no page-change
        // event; the adapter was given this activity as its page listener.
        adapter.onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        // Positions count from zero, so the third of five images reads "3/5".
        titleText.setText((position + 1) + "/" + images.size());
        // A missing, too short or empty description hides the text rather than failing.
        if (descs != null && position < descs.size() && !TextUtils.isEmpty(descs.get(position))) {
            descText.setText(descs.get(position));
            descText.setVisibility(View.VISIBLE);
        } else {
            descText.setVisibility(View.GONE);
        }
        if (!editable && !local) {
            rightIcon.setText(collectedImages.contains(images.get(position)) ? R.string.photo_collected
                    : R.string.collect_photo);
        }
    }

    private void deleteCurrent() {
        // The position is taken now and captured, so the server reply removes the page that was
        // showing when delete was tapped.
        final int position = pager.getCurrentItem();
        // An image with no code is removed locally without any request.
        if (codes == null || position >= codes.size() || TextUtils.isEmpty(codes.get(position))) {
            removePage(position);
            return;
        }
        RequestHelper.sendRequest(this, new ReqBaseDataProc<>(this, new DeleteExtraFile(codes.get(position))),
                new RequestCallback(this) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        removePage(position);
                    }
                });
    }

    private void removePage(int position) {
        images.remove(position);
        if (codes != null && position < codes.size()) {
            codes.remove(position);
        }
        if (descs != null && position < descs.size()) {
            descs.remove(position);
        }
        // Any removal sets the result to OK, so the opener knows the list changed.
        setResult(RESULT_OK);
        if (images.isEmpty()) {
            finish();
        } else {
            // The same index now holds the next image. After removing the last of four at index 3,
            // the view moves to index 2; removing the only image closes the screen.
            showPage(Math.min(position, images.size() - 1));
        }
    }

    private void collectCurrent() {
        final String image = images.get(pager.getCurrentItem());
        if (collectedImages.contains(image)) {
            return;
        }
        RequestHelper.sendRequest(this, new ReqBaseDataProc<>(this, new CollectPicture(AppUtils.getImageUrl(this, image))),
                new RequestCallback(this) {
                    @Override
                    public void onSuccess(ResponseData response) {
                        collectedImages.add(image);
                        ToastUtil.show(ImageBrowserActivity.this, R.string.collect_success);
                        // Running the page update again swaps the label to collected for the page
                        // now showing.
                        onPageSelected(pager.getCurrentItem());
                    }
                });
    }
}
