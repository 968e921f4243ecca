/*
 * Lets the user preview media handed over in the launching intent and send it to another user as a
 * priced burn-after-reading message. initView picks video or image mode from the first item, then
 * sets up either a looping local video preview or an image pager, and wires the send and price
 * controls. fetchUserInfo fills the price range, step and default for both media kinds from the
 * server. Sending uploads each file through OssUploader, turns the returned key into a URL, then
 * posts a message request carrying the current price. A successful reply shows the server message
 * and finishes the activity, while lifecycle and event-bus callbacks pause and resume the preview.
 */
package com.obsavex.ksk.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.obsavex.kskhx.AppConstants;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.OssUploadCallback;
import cn.obsavex.kskhx.OssUploader;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.bean.BaseBean;
import com.common.sns.bean.MyVideoItemBean;
import com.obsavex.ksk.R;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.UserInfoBean;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.view.BorderTextView;
import com.obsavex.ksk.view.ChatInputView;
import com.obsavex.ksk.view.PhotoViewPager;
import com.obsavex.ksk.view.QuoteSelectDialog;
import com.obsavex.ksk.view.TextureVideoView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;

/**
 * 阅后即焚
 * 可发送视频和图片
 */

public class BurnAfterActivity extends BaseActivity {

    /**
     * Views below are assigned by the BurnAfterActivity_ViewBinding constructor and set back to
     * null by its unbind, which is why the lifecycle helpers check texture_view and iv_start for
     * null before use.
     */
    @BindView(R.id.iv_back)
    ImageView imgBack;
    @BindView(R.id.iv_start)
    ImageView iv_start;
    @BindView(R.id.tv_send)
    TextView tv_send;
    /**
     * Starts checked in both modes; sendImageMessage reads it to choose the burn endpoint and
     * whether a coin is sent.
     */
    @BindView(R.id.check_burn)
    CheckBox check_burn;
    /**
     * Shows the current price for the active mode and opens that mode's price dialog when tapped.
     */
    @BindView(R.id.burn_price_tv)
    BorderTextView burn_price_tv;
    @BindView(R.id.photo_view_pager)
    PhotoViewPager mViewPager;
    @BindView(R.id.ll_support_burn)
    LinearLayout ll_support_burn;
    //视频
    @BindView(R.id.texture_view)
    TextureVideoView texture_view;
    @BindView(R.id.img_thumb)
    ImageView img_thumb;

    /**
     * Read from the "urls" extra; initView reads item 0 without a check, so the list must be
     * present and non-empty.
     */
    private List<MediaBean> mediaList;
    private MediaPagerAdapter pagerAdapter;
    /**
     * Shared by image and video uploads; getUrl turns the key reported on success into the URL put
     * in the message.
     */
    private OssUploader uploader;
    /**
     * Set in the video upload callback and read by sendBurnVideoMessage, which runs only after it
     * is non-empty.
     */
    private String uploadedVideoUrl;
    private ChatInputView loadingDialog;
    /**
     * Starting page from the intent (0 when absent), then kept in step with the pager by the page
     * listener.
     */
    private int position;
    /**
     * Sent as to_uid in the user-info request and in every message request.
     */
    private String toUid;

    //    图片的阅后即焚的取值范围
    private String burnImageRange;
    /**
     * Server strings, null until fetchUserInfo succeeds; the range must look like "min-max" and
     * the interval must be a whole number for the price dialog to open.
     */
    private String burnImageInterval;
    private String burnImagePrice;

    //    视频的阅后即焚的取值范围
    private String burnVideoRange;
    private String burnVideoInterval;
    private String burnVideoPrice;

    /**
     * Whole seconds, set just before the video upload.
     */
    private int videoTime;
    private String videoUrl;

    @Override
    protected void loadIntentExtras() {
        mediaList = (List<MediaBean>) getIntent().getSerializableExtra("urls");
        toUid = getIntent().getStringExtra("toUid");
        position = getIntent().getIntExtra("position",0);
    }

    @Override
    public void initView() {
        uploader = new OssUploader();
        loadingDialog = new ChatInputView(this);
        // Only the first item decides the mode. When its getMimeType() is "video", one video is
        // previewed; otherwise every item is paged as an image. The send, price and user-info
        // handlers repeat this test, so all of them must stay in step.
        if (mediaList.get(0).getMimeType().equals("video")){//视频
            check_burn.setChecked(true);
            check_burn.setClickable(false);
            iv_start.setVisibility(View.VISIBLE);
            texture_view.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            //本地预览视频
            playVideo(mediaList.get(0).getOriginalPath());
        }else {//图片
            check_burn.setChecked(true);
            check_burn.setClickable(true);
            mViewPager.setVisibility(View.VISIBLE);
            iv_start.setVisibility(View.GONE);
            texture_view.setVisibility(View.GONE);
            pagerAdapter = new MediaPagerAdapter();
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    BurnAfterActivity.this.position = position;
                }
            });
            // The listener is attached first, so a move away from page 0 here also goes through
            // onPageSelected.
            mViewPager.setCurrentItem(position);
        }
        // Tapping the thumbnail toggles the preview; iv_start fades in while paused and out while
        // playing.
        img_thumb.setOnClickListener(v -> {
            if (texture_view.isPlaying()) {
                iv_start.animate().alpha(1f).start();
                texture_view.pause();
                playing = false;
            } else {
                iv_start.animate().alpha(0f).start();
                texture_view.start();
                playing = true;
            }
        });
        tv_send.setOnClickListener(v -> {
            if (mediaList.get(0).getMimeType().equals("video")){//视频
                if (check_burn.isChecked()) {
                    videoUrl = mediaList.get(0).getOriginalPath();
                    // getDuration is in milliseconds and integer division truncates, so 65,900
                    // becomes 65.
                    videoTime = mediaList.get(0).getDuration()/1000;
                    showLoading();
                    uploadVideo(videoUrl);
                } else
                    Toast.makeText(this, "请勾选阅后即焚", Toast.LENGTH_SHORT).show();

            }else{//图片
                // Each image gets its own upload and message request, and showLoading runs once
                // per image.
                for (MediaBean media : mediaList) {
                    uploadAndSendImage(media, true);//阅后即焚
                }
            }
        });
        burn_price_tv.setOnClickListener(v -> {
            if (mediaList.get(0).getMimeType().equals("video")){//视频
                showVideoPriceDialog();
            } else {
                showImagePriceDialog();
            }
        });
        // Requested last; until the reply arrives the price fields are null and the price label
        // keeps its layout text.
        fetchUserInfo();
    }


    //    本地预览视频
    public void playVideo(String videoPath) {
        // Playback starts and loops only once the player reports prepared, which also hides the
        // play icon.
        texture_view.setVideoURI(Uri.parse(videoPath));
        texture_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                texture_view.start();
                mp.setLooping(true);
                playing = true;
                iv_start.animate().alpha(0f).start();
            }
        });
    }


    /**
     * Uploads one image, then sends its message with the image's own width and height.
     */
    private void uploadAndSendImage(MediaBean media, boolean isBurnAfter) {
        showLoading();
        String localPath = media.getOriginalPath();
        uploader.upload(localPath, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String ossKey) {
                // sendImageMessage reads check_burn, so it is posted to the UI thread rather than
                // run in the upload callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String imageUrl = uploader.getUrl(ossKey);//上传图片后得到的图片路径
                        sendImageMessage(imageUrl, media.getWidth(), media.getHeight());
                    }
                });
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                hideLoading();
                ToastUtils.showToastRes(BurnAfterActivity.this, R.string.upload_fail);
            }
        });
    }

    /**
     * Uploads the picked video; an empty URL from getUrl sends nothing, and a failure hides
     * loading and shows the upload-failed toast.
     */
    private void uploadVideo(String videoUrl) {
        uploader.upload(videoUrl, new OssUploadCallback() {
            @Override
            public void onSuccess(Object request, Object result, String ossKey) {
                uploadedVideoUrl = uploader.getUrl(ossKey);
                System.out.println("ggggggggggzzz" + uploadedVideoUrl);
                if (!TextUtils.isEmpty(uploadedVideoUrl)) {
                    System.out.println("bbbbbbbbbb1111");
                    sendBurnVideoMessage();
                }
            }

            @Override
            public void onFailure(Object request, ClientException clientException, ServiceException serviceException) {
                hideLoading();
                ToastUtils.showToastRes(BurnAfterActivity.this, R.string.upload_fail);
            }
        });

    }

    /**
     * Posts the burn video message; on success the reply is parsed as BaseBean, its msg is toasted
     * and the page closes, while a failure only hides loading.
     */
    private void sendBurnVideoMessage() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("video_url", uploadedVideoUrl);
        params.put("video_time", videoTime);
        // The coin is whatever burnVideoPrice holds at send time: the server default from
        // fetchUserInfo, or the last value confirmed in the dialog.
        params.put("coin", burnVideoPrice);
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object success) {
                hideLoading();
                BaseBean baseBean = new JsonParser().fromJson(success.toString(), BaseBean.class);
                ToastUtils.showToast(BurnAfterActivity.this, baseBean.getMsg());
                closePage();
            }
        }, "get", params, "api/Room.Message/sendBurnVideo");
    }

    /**
     * 发送照片
     */
    private void sendImageMessage(String imageUrl, int width, int height) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("to_uid", toUid);
        params.put("image_url", imageUrl);
        params.put("image_width", width);
        params.put("image_height", height);
        // Unchecked, no coin is added and the request goes to api/Room.message/sendImage; checked,
        // burnImagePrice is sent to the V2 burn endpoint.
        if (check_burn.isChecked()) {
            params.put("coin", burnImagePrice);
        }
        String url = "api/Room.message/sendImage";
        if (check_burn.isChecked()) {
            url = "api/Room.Message/sendBurnImageV2";
        }
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object success) {
                hideLoading();
                BaseBean baseBean = new JsonParser().fromJson(success.toString(), BaseBean.class);
                ToastUtils.showToast(BurnAfterActivity.this, baseBean.getMsg());
                closePage();
            }
        }, "get", params, url);
    }

    /**
     * 请求用户资料
     */
    private void fetchUserInfo() {
        // Loads the recipient's burn settings, posting only to_uid.
        HashMap<String, String> params = buildToUidParams();
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object fail) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object success) {
                hideLoading();
                JsonParser parser = new JsonParser();
                Type objectType = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                // The success object is cast to String here, and the body is parsed as BaseBean
                // wrapping UserInfoBean.
                BaseBean<UserInfoBean> baseBean = parser.fromJsonType(
                        (String) success, objectType);
                // Only code "0" applies the values; with the literal first, a null code just fails
                // the test.
                if ("0".equals(baseBean.getCode())) {
                    UserInfoBean mUserInfoBean = baseBean.getData();
                    burnImageInterval = mUserInfoBean.getBurn_image_interval();
                    burnVideoInterval = mUserInfoBean.getBurn_video_interval();
                    burnImageRange = mUserInfoBean.getBurn_image_range();
                    burnVideoRange = mUserInfoBean.getBurn_video_range();
                    burnVideoPrice = mUserInfoBean.getBurn_video_default();
                    burnImagePrice = mUserInfoBean.getBurn_image_default();
                    // The label shows the default for the active mode, the same test initView
                    // uses.
                    if (mediaList.get(0).getMimeType().equals("video")){//视频
                        burn_price_tv.setText(burnVideoPrice);
                    }else{
                        burn_price_tv.setText(burnImagePrice);
                    }
                }
            }
        }, "post", params, "api/User.Info/getInfo");
    }

    /**
     * Builds the single-entry map for requests that need only to_uid.
     */
    private HashMap<String, String> buildToUidParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_uid", toUid);
        return params;
    }

    /**
     * Opens the full player on one item; an empty URL shows a toast instead, and the list passed
     * holds only that video.
     */
    private void openVideoPlayer(int position, String videoUrl, String time) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showToast(BurnAfterActivity.this, "视频无法播放!");
            return;
        }
        Intent intent = new Intent(BurnAfterActivity.this, VideoPlayV2Activity.class);
        ArrayList<MyVideoItemBean> list = new ArrayList<>();
        MyVideoItemBean videoItemBean = new MyVideoItemBean();
        videoItemBean.setVideoUrl(videoUrl);
        videoItemBean.setVideoTime(time);
        list.add(videoItemBean);
        intent.putExtra("urls", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Parses the image range and step, e.g. range "10-100" and interval "10" give min 10, max 100,
     * step 10.
     */
    private void showImagePriceDialog() {
        try {
            // The dialog is built once and reused, so later taps keep the first range; the mode
            // never changes within the activity, so only one of the two price methods ever builds
            // it.
            if (quoteDialog == null) {
                String[] split = burnImageRange.split("-");
                int min = Integer.parseInt(split[0]);
                int max = Integer.parseInt(split[1]);
                int interval = Integer.parseInt(burnImageInterval);
                // The dialog opens on the minimum. A pick becomes the price that will be sent, and
                // the label, only on onConfirm.
                pickedQuote = "" + min;
                quoteDialog = new QuoteSelectDialog(BurnAfterActivity.this, R.style.MyDialogStyle,
                        min, max, interval);
                quoteDialog.setOnQuoteListener(new QuoteSelectDialog.OnQuoteListener() {
                    @Override
                    public void onQuoteChanged(String result) {
                        pickedQuote = result;
                    }

                    @Override
                    public void onConfirm() {
                        burnImagePrice = pickedQuote;
                        burn_price_tv.setText(burnImagePrice);
                    }
                });
            }
            quoteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Video counterpart of showImagePriceDialog, sharing quoteDialog and pickedQuote and following
     * the same parse rules with the video fields.
     */
    private void showVideoPriceDialog() {
        try {
            if (quoteDialog == null) {
                String[] split = burnVideoRange.split("-");
                int min = Integer.parseInt(split[0]);
                int max = Integer.parseInt(split[1]);
                int interval = Integer.parseInt(burnVideoInterval);
                pickedQuote = "" + min;
                quoteDialog = new QuoteSelectDialog(BurnAfterActivity.this, R.style.MyDialogStyle,
                        min, max, interval);
                quoteDialog.setOnQuoteListener(new QuoteSelectDialog.OnQuoteListener() {
                    @Override
                    public void onQuoteChanged(String result) {
                        pickedQuote = result;
                    }

                    @Override
                    public void onConfirm() {
                        burnVideoPrice = pickedQuote;
                        burn_price_tv.setText(burnVideoPrice);
                    }
                });
            }
            quoteDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.iv_back)
    public void back(){
        closePage();
    }

    /**
     * Built lazily by whichever price dialog method runs first.
     */
    private QuoteSelectDialog quoteDialog;
    /** The price picked in quoteDialog, not yet confirmed. */
    private String pickedQuote;
    boolean playing = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_burn_after;
    }

    /**
     * The player is released after the base teardown; the null check covers views already unbound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (texture_view != null) {
            texture_view.release();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closePage();
    }

    //    图片ViewPager适配器
    public class MediaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero pages when there is no list.
            return mediaList != null ? mediaList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the PhotoView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages load the local original path, so nothing is fetched before upload.
            String imageUrl = mediaList.get(position).getOriginalPath();
            PhotoView photoView = new PhotoView(BurnAfterActivity.this);
            ImageLoader.with(BurnAfterActivity.this).load(imageUrl).into(
                    photoView);
            container.addView(photoView);
            photoView.setOnClickListener(v -> onMediaClick(position, v));
            return photoView;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private void onMediaClick(int position, View view) {
            // Only items whose mime type is "video" open the player; taps on images do nothing.
            if (mediaList.get(position).getMimeType().equals("video")) {
                openVideoPlayer(position, mediaList.get(position).getOriginalPath(),
                        mediaList.get(position).getDuration() + "");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (texture_view != null && iv_start != null) {
            texture_view.start();
            playing = true;
            iv_start.animate().alpha(0f).start();
            iv_start.animate().alpha(0f).start();
        }
    }

    private void pauseVideo() {
        if (texture_view != null && iv_start != null) {
            texture_view.pause();
            playing = false;
            iv_start.animate().alpha(1f).start();
        }
    }


    /**
     * Delivered on the main thread; "hidden_pause" pauses, "hidden_onresume" resumes only when
     * AppConstants.currentPageTag equals targetPageTag, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChildHiddenChanged(String msg) {
        if ("hidden_pause".equals(msg)) {
            pauseVideo();
        } else if ("hidden_onresume".equals(msg)) {
            //页面重新可见时调用
            if (AppConstants.currentPageTag.equals(AppConstants.targetPageTag)) {
                resumeVideo();
            }

        }
    }

    private void resumeVideo() {
        if (texture_view != null && iv_start != null) {
            texture_view.start();
            playing = true;
            iv_start.animate().alpha(0f).start();
        }
    }

    /**
     * Every exit path, including the back button and each successful send, ends here.
     */
    private void closePage() {
        finish();
    }
}
