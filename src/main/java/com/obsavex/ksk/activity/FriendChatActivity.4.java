package com.obsavex.ksk.activity;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.finalteam.rxgalleryfinal.O00000Oo;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.obsavex.kskhx.MediaSelector;
import cn.obsavex.kskhx.UriImageLoader;
import cn.obsavex.kskhx.IntimacyAnimator;
import cn.obsavex.kskhx.BaseRecyclerAdapter;
import cn.obsavex.kskhx.HttpClient;
import cn.obsavex.kskhx.HttpCallback;
import cn.obsavex.kskhx.OssUploadCallback;
import cn.obsavex.kskhx.OssUploader;
import cn.obsavex.kskhx.UserStatus;
import cn.obsavex.kskhx.AppInfoUtil;
import cn.obsavex.kskhx.ImageLoader;
import cn.obsavex.kskhx.JsonParser;
import cn.obsavex.kskhx.TypeToken;
import cn.obsavex.kskhx.ImageProcessor;
import cn.obsavex.kskhx.TipPopupHelper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.common.sns.bean.BaseBean;
import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.obsavex.ksk.R;
import com.obsavex.ksk.adapter.ChatListAdapter;
import com.obsavex.ksk.adapter.ChatAdapter;
import com.obsavex.ksk.adapter.BottomMenuAdapter;
import com.obsavex.ksk.base.BaseActivity;
import com.obsavex.ksk.bean.FriendChatBottomRvItemBean;
import com.obsavex.ksk.bean.MessageSocketBean;
import com.obsavex.ksk.bean.MyCustomeChatBean;
import com.obsavex.ksk.refoctbean.ImageBean;
import com.obsavex.ksk.refoctbean.VideoBean;
import com.obsavex.ksk.refoctbean.VoiceChatBean;
import com.obsavex.ksk.utils.InputPanelHelper;
import com.obsavex.ksk.utils.ChargeHelper;
import com.obsavex.ksk.utils.Logger;
import com.obsavex.ksk.utils.CallPermissionHelper;
import com.obsavex.ksk.utils.BackgroundExecutor;
import com.obsavex.ksk.utils.ToastUtils;
import com.obsavex.ksk.utils.MessageDispatcher;
import com.obsavex.ksk.utils.LoginManager;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tn.selector.data.Media;
import net.tn.selector.data.MediaType;

public class FriendChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, MessageDispatcher.KeyboardListener {

    @BindView(R.id.friend_chat_rv)
    RecyclerView friendChatRv;
    @BindView(R.id.friend_chat_bottom_rv)
    RecyclerView friendChatBottomRv;
    @BindView(R.id.et_input_content)
    EmojiEdittext etInputContent;
    @BindView(R.id.friend_chat_emoji_rv)
    EmojiBoard friendChatEmjRv;
    @BindView(R.id.friend_chat_cyy_rl)
    RelativeLayout friendChatCyyRl;
    @BindView(R.id.rl_middle)
    LinearLayout rlMiddle;
    @BindView(R.id.tv_free_call)
    TextView tvFreeCall;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.img_head_intimacy)
    ImageView img_head_intimacy;

    JsonParser gson = new JsonParser();
    String pageIndex = "0";
    String messageId;
    ImageView ivEmoji;

    String toUid = "";

    ArrayList<String> imageList = null;
    List<MyCustomeChatBean> messageList = new ArrayList<>();
    ChatAdapter chatAdapter;
    Long lastMessageId = 0L;
    int loadCount = 0;
    private UriImageLoader imageLoaderImpl;
    private OssUploader ossUploader;
    String url;
    private MediaMetadataRetriever mmr;
    private String audioPath;

    public ChargeHelper chargeHelper;

    private int videoDuration;

    ChatListAdapter chatListAdapter;

    private String userType;
    private String couponTotal;
    TextView tvTitle;
    TextView cardAgeText;
    TextView recordingTimeView;
    TextView tvStatus;
    TextView tvHint;
    TipPopupHelper tipPopupHelper;

    private InputPanelHelper chatInputHelper;
    boolean isAnchor;
    private CallPermissionHelper audioPlayer;
    /**
     * Index into messageList of the message being resent, read by sendImageMessage when intimacy
     * is 2.
     */
    private int resendPosition;
    private int pendingAction;

    /**
     * Only logs; all teardown is left to the superclass.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        Logger.d("chatlog", "聊天销毁");
    }


    @SuppressWarnings("unchecked")
    private void addVideoMessage(MessageSocketBean bean, String toUid) {
        // Round-trips the untyped bean through JSON with a concrete TypeToken so getInfo() comes
        // back as a VideoBean rather than an untyped map.
        String jsonStr = gson.toJson(bean);
        Type type2 = new TypeToken<MessageSocketBean<VideoBean>>() {
        }.getType();
        MessageSocketBean<VideoBean> typedBean = (MessageSocketBean<VideoBean>) gson.fromJson(jsonStr, type2);


        MyCustomeChatBean tempChatBean = new MyCustomeChatBean();
        tempChatBean.setFromUser(bean.getFromUser());
        tempChatBean.setToUser(bean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(bean.getData().getMsg());
        data.setCreate_at(bean.getData().getCreate_at());
        data.setType(bean.getData().getType());
        data.setInfo(typedBean.getData().getInfo());


        tempChatBean.setData(data);
        // Item type comes from isAnchor and userType: anchor with "2" gives 52, anchor otherwise
        // 51, non-anchor with "2" gives 54, otherwise 53. userType must be set before any message
        // arrives, because equals on a null field throws.
        if (isAnchor) {
            if (userType.equals("2")) {
                tempChatBean.setItemType(52);
            } else {
                tempChatBean.setItemType(51);
            }
        } else {
            if (userType.equals("2")) {
                tempChatBean.setItemType(54);
            } else {
                tempChatBean.setItemType(53);
            }
        }
        // Runs before the add, so it sees the list without the new message.
        markTimeDivider(tempChatBean);
        messageList.add(tempChatBean);
        // After the add the list holds at least one item, so size() - 1 is always a valid index.
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }


    private void initBottomMenu() {
        // Five columns, so the full non-guest menu fits in one row and the shorter guest menu
        // leaves empty cells.
        friendChatBottomRv.setLayoutManager(new GridLayoutManager(this, 5));
        List<FriendChatBottomRvItemBean> mData = new ArrayList<>();
        mData.add(new FriendChatBottomRvItemBean("2131558624", getResources().getString(R.string.friend_chat_often_text)));
        if (!UserStatus.isGuest()) {
            mData.add(new FriendChatBottomRvItemBean("2131558632", getResources().getString(R.string.friend_chat_video_text)));
            mData.add(new FriendChatBottomRvItemBean("2131558621", getResources().getString(R.string.friend_chat_gift_text)));
        }
        mData.add(new FriendChatBottomRvItemBean("2131558629", getResources().getString(R.string.friend_chat_take_picture_text)));
        mData.add(new FriendChatBottomRvItemBean("2131558626", getResources().getString(R.string.friend_chat_photo_album_text)));
        BottomMenuAdapter bottomMenuAdapter = new BottomMenuAdapter(mData);
        friendChatBottomRv.setAdapter(bottomMenuAdapter);
        bottomMenuAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View itemView, int position) {
                // Guest status is read again on every click rather than when the menu was built.
                // The switch positions are indexes into mData as built above, so adding or
                // reordering menu items means updating these cases.
                if (!UserStatus.isGuest()) {
                    switch (position) {
                        case 0:
                            //常用语
                            if (!TextUtils.isEmpty(getTrimmedText(etInputContent))) {
                                if (chatInputHelper != null)
                                    chatInputHelper.hidePanel(itemView, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                            } else {
                                if (chatInputHelper != null)
                                    chatInputHelper.showPanel(itemView, tvFreeCall, iv_next, friendChatCyyRl, friendChatEmjRv, couponTotal);
                            }
                            break;
                        case 1:
                            audioPlayer.checkVideoPermission(new CallPermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    pendingAction = 0;
                                    startLiveCall();
                                }

                                @Override
                                public void onDenied() {
                                }
                            });
                            break;
                        case 2:
                            //礼物
                            chargeHelper.prepare();
                            chargeHelper.requestCharge(new ChargeHelper.ChargeCallback() {
                                @Override
                                public void onCharged() {
                                    rlMiddle.setVisibility(View.GONE);
                                    chargeHelper.release();
                                }
                            });
                            break;
                        case 3:
                            //拍照
                            requestRecordPermission();
                            break;
                        case 4:
                            //相簿
                            if (!LoginManager.getInstance().isLoggedIn()) {
                                openImagePicker();
                                return;
                            }
                            audioPlayer.checkAlbumPermission(new CallPermissionHelper.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    // Allows one item of any media type; the result comes back in
                                    // onActivityResult under request code 1001.
                                    new MediaSelector.Builder()
                                            .maxCount(1)
                                            .mediaType(MediaType.ALL)
                                            .theme(R.style.PS_Customer)
                                            .build()
                                            .open(FriendChatActivity.this, 1001);

                                }

                                @Override
                                public void onDenied() {

                                }
                            });
                            break;

                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            //拍照
                            requestRecordPermission();
                            break;
                        case 1:
                            //相簿
                            openImagePicker();
                            break;
                        default:

                            break;
                    }
                }
            }
        });
    }

    private void openImagePicker() {
        // Asks for exactly one image; the result is delivered to imageListener, not to
        // onActivityResult.
        ImageProcessor.getInstance().pickImage(this, imageListener, 1);
    }

    private void initImageLoader() {
        imageLoaderImpl = new UriImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Uri uri) {

                ImageLoader.with(getApplicationContext()).load(uri).into(imageView);

            }
        };
        // The loader is registered on MediaSelector before the album picker opens, so thumbnails
        // there load through ImageLoader.
        MediaSelector.setImageLoader(imageLoaderImpl);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("点击了 >>>isOriginalImage: " + requestCode);
        // 19001: photo taken with the camera
        if (Activity.RESULT_OK == resultCode && 19001 == requestCode) {
            try {
                if (O00000Oo.O000000o_3 != null) {
                    String imgPath = O00000Oo.O000000o_3.getAbsolutePath();
                    int n5 = AppInfoUtil.getScreenWidth(FriendChatActivity.this);
                    int n6 = AppInfoUtil.getScreenHeight(FriendChatActivity.this);
                    // Each shot gets its own cache file named from the current millis, e.g.
                    // "<cacheDir>/123456789.png", so earlier files are not overwritten.
                    String filepath = getCacheDir().getAbsolutePath() + "/" + System.currentTimeMillis() + ".png";
                    ImageProcessor.getInstance().compress(imgPath, filepath, n5, n6);
                    // The screen width and height are sent, not the photo's own size, and they end
                    // up as image_width and image_height in sendImageMessage.
                    uploadImage(filepath, n5, n6);
                }
            } catch (Exception exception) {

            }
        } else if (requestCode == 1001 && data != null) {
            List<Media> pathList = MediaSelector.getResult(data);
            boolean isOriginalImage = MediaSelector.isOriginal(data);
            System.out.println("ossResult >>>isOriginalImage: " + isOriginalImage);
            if (pathList != null && pathList.size() > 0) {
                // Only the first selected item is used; the picker was opened with maxCount(1).
                boolean isVideo = MediaType.isVideo(pathList.get(0).getType());
                if (isVideo) {
                    if (pathList != null) {
                        audioPath = pathList.get(0).getPath();
                        if (TextUtils.isEmpty(audioPath)) {
                            ToastUtils.show(this, "视频资源为空，请重新选择!");
                            return;
                        }
                        // Loading is shown here and hidden inside sendVideoMessage once the
                        // duration has been read.
                        showLoading();
                        // Reading video metadata can block, so it runs on BackgroundExecutor
                        // instead of the UI thread.
                        BackgroundExecutor.getInstance().execute(() -> sendVideoMessage());
                    }
                } else {
                    // The picked image is not uploaded here; it goes to BurnAfterActivity as one
                    // MediaBean tagged "img", together with toUid.
                    String path = pathList.get(0).getPath();

                    ArrayList<MediaBean> list = new ArrayList<>();
                    MediaBean mediaBean = new MediaBean();
                    mediaBean.O00000Oo(path);
                    mediaBean.O00000Oo(pathList.get(0).getWidth());
                    mediaBean.O000000o(pathList.get(0).getHeight());
                    mediaBean.O00000o0("img");
                    list.add(mediaBean);
                    Intent burnAfterIntent = new Intent(this, BurnAfterActivity.class);
                    burnAfterIntent.putExtra("urls", list);
                    burnAfterIntent.putExtra("toUid", toUid);
                    startActivity(burnAfterIntent);
                }
            }
        }
    }

    /**
     * Reads the video length from METADATA_KEY_DURATION, a millisecond string such as "15230" that
     * parses to 15230. It then hands the file to BurnAfterActivity as one MediaBean tagged
     * "video". This runs on the background thread started in onActivityResult.
     */
    private void sendVideoMessage() {
        MediaBean mediaBean;
        mmr = new MediaMetadataRetriever();
        mmr.setDataSource(audioPath);
        String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        videoDuration = Integer.parseInt(duration);
        ArrayList<MediaBean> mMediaBeanList = new ArrayList<>();
        mediaBean = new MediaBean();
        mediaBean.O00000Oo(audioPath);
        mediaBean.O00000o0("video");
        mediaBean.O00000o0(videoDuration);
        mMediaBeanList.add(mediaBean);

        hideLoading();
        Intent burnAfterIntent = new Intent(this, BurnAfterActivity.class);
        burnAfterIntent.putExtra("urls", mMediaBeanList);
        burnAfterIntent.putExtra("toUid", toUid);
        startActivity(burnAfterIntent);
    }

    /**
     * Shows loading, then uploads the file. On success the public URL is built from the returned
     * name and the image is sent as a new message (intimacy 1). On failure the result is only
     * logged.
     */
    private void uploadImage(String path, int n5, int n6) {
        showLoading();
        ossUploader.upload(path, new OssUploadCallback() {
            @Override
            public void onSuccess(Object o, Object o1, String anchorName) {
                // The upload callback is not guaranteed to run on the main thread, so sending is
                // posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        url = ossUploader.getPublicUrl(anchorName);
                        Log.d("chatlog", "avatarUrl " + url);
                        Logger.d("chatlog", "thread " + System.currentTimeMillis());
                        sendImageMessage(url, n5, n6, 1);
                    }
                });
            }

            @Override
            public void onFailure(Object o, ClientException e, ServiceException e1) {
                Logger.d("chatlog", "o" + o + " clientException " + e + "  serviceException " + e1);
            }
        });
    }

    /**
     * @param url      图片地址
     * @param n5       图片宽度
     * @param n6       图片高度
     * @param intimacy 1 - 新图片, 2 - 重发 resendPosition 处的消息
     */
    @SuppressWarnings("unchecked")
    private void sendImageMessage(String url, int n5, int n6, int intimacy) {
        // A raw HashMap lets the integer width and height sit beside the string fields.
        HashMap map = new HashMap<>();
        map.put("to_uid", toUid);
        map.put("image_url", url);
        map.put("image_width", n5);
        map.put("image_height", n6);
        // Resending identifies the earlier message by the request id of the item at
        // resendPosition, so resendPosition must be a valid index into messageList when intimacy
        // is 2.
        if (intimacy == 2)
            map.put("message_id", messageList.get(resendPosition).get_request_id());
        HttpClient.getInstance().request(new HttpCallback() {
            @Override
            public void onFail(Object param) {
                hideLoading();
            }

            @Override
            public void onSuccess(Object param) {

                hideLoading();
                BaseBean bean = gson.fromJson((String) param, BaseBean.class);
                if ("0".equals(bean.getCode())) {  //0 是发送成功
                    if (intimacy == 2 && messageList != null && messageList.size() > 0) {
                        //修改图片状态
                        messageList.get(resendPosition).getData().setStatus("3");
                        friendChatRv.smoothScrollToPosition(resendPosition);
                        chatAdapter.notifyDataSetChanged();
                    }
                    // Plays for both new and resent images, but only when the server returns code
                    // "0".
                    IntimacyAnimator.animate(img_head_intimacy);
                } else {
                    // An empty server message shows no toast, so a failed send can pass silently.
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        ToastUtils.show(FriendChatActivity.this, bean.getMsg());
                    }
                }
            }
        }, "post", map, "api/Room.message/sendImage");
    }

    @SuppressWarnings("unchecked")
    private void addImageMessage(MessageSocketBean bean, String toUid) {
        String jsonStr = gson.toJson(bean);
        Type type2 = new TypeToken<MessageSocketBean<ImageBean>>() {
        }.getType();
        MessageSocketBean<ImageBean> typedBean = (MessageSocketBean<ImageBean>) gson.fromJson(jsonStr, type2);


        MyCustomeChatBean tempChatBean = new MyCustomeChatBean();
        tempChatBean.setFromUser(bean.getFromUser());
        tempChatBean.setToUser(bean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(bean.getData().getMsg());
        data.setAnchor_points(bean.getData().getAnchor_points());
        data.setUser_points(bean.getData().getUser_points());
        data.setShow_diamond(bean.getData().getShow_diamond());
        data.setCreate_at(bean.getData().getCreate_at());
        data.setType(bean.getData().getType());
        data.setStatus(bean.getData().getStatus());
        data.setInfo(typedBean.getData().getInfo());


        tempChatBean.setData(data);

        if (isAnchor)
            tempChatBean.setItemType(0);
        else
            tempChatBean.setItemType(10);

        markTimeDivider(tempChatBean);
        messageList.add(tempChatBean);
        // Called after the add, so the image map includes the new image.
        updateImageMap();
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();

    }

    @SuppressWarnings("unchecked")
    private void addVoiceMessage(MessageSocketBean bean, String toUid) {
        String jsonStr = gson.toJson(bean);
        Type type2 = new TypeToken<MessageSocketBean<VoiceChatBean>>() {
        }.getType();
        MessageSocketBean<VoiceChatBean> typedBean = (MessageSocketBean<VoiceChatBean>) gson.fromJson(jsonStr, type2);


        MyCustomeChatBean tempChatBean = new MyCustomeChatBean();
        tempChatBean.setFromUser(bean.getFromUser());
        tempChatBean.setToUser(bean.getToUser());
        MyCustomeChatBean.MessageInfo data = new MyCustomeChatBean.MessageInfo();
        data.setMsg(bean.getData().getMsg());
        data.setCreate_at(bean.getData().getCreate_at());
        data.setType(bean.getData().getType());
        data.setInfo(typedBean.getData().getInfo());


        tempChatBean.setData(data);
        if (isAnchor) {
            if (userType.equals("2")) {
                tempChatBean.setItemType(42);
            } else {
                tempChatBean.setItemType(41);
            }
        } else {
            if (userType.equals("2")) {
                tempChatBean.setItemType(44);
            } else {
                tempChatBean.setItemType(43);
            }
        }

        markTimeDivider(tempChatBean);
        messageList.add(tempChatBean);
        friendChatRv.smoothScrollToPosition(messageList.size() - 1);
        chatAdapter.notifyDataSetChanged();
    }

}
