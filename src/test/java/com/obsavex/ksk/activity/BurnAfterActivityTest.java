/*
 * Robolectric tests of the burn-after-reading send screen, run against a stub API server held by
 * ServerRule, logged in as one account and sending to a second. Each test starts the screen
 * through open() with a single picked media item and waits for its price to load, then drives it
 * with click(). Tests that expect a send read the result back through sentMessage(), which takes
 * the first message the stub server stored for the receiver.
 */
package com.obsavex.ksk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.obsavex.kskhx.UserPrefs;

import com.obsavex.ksk.R;
import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.ksk.view.TextureVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class BurnAfterActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Account the screen sends to; its uid goes in as the toUid extra, and sentMessage reads this
     * account's inbox.
     */
    private ApiServer.Account receiver;
    /**
     * Four-byte temp file used as the picked media; the image test checks the uploaded copy byte
     * for byte against it.
     */
    private File file;

    @Before
    public void logIn() throws Exception {
        ApiServer.Account me = server.server.createAccount("13800000001");
        receiver = server.server.createAccount("13800000002");
        LiveTesting.login(server.server, me);
        file = File.createTempFile("media", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
    }

    /**
     * Builds one MediaBean of 640x480 and 15999 ms, passes it in a list as the urls extra, and
     * returns only once the price label has left its placeholder text, so every test begins after
     * the price request has answered.
     */
    private BurnAfterActivity open(String type, String path) throws Exception {
        MediaBean media = new MediaBean();
        media.setOriginalPath(path);
        media.setMimeType(type);
        media.setWidth(640);
        media.setHeight(480);
        media.setDuration(15999);
        ArrayList<MediaBean> list = new ArrayList<>();
        list.add(media);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BurnAfterActivity.class)
                .putExtra("urls", list).putExtra("toUid", receiver.uid);
        BurnAfterActivity activity = Robolectric.buildActivity(BurnAfterActivity.class, intent).setup().get();
        TextView price = activity.findViewById(R.id.burn_price_tv);
        ServerRule.await(() -> !"价格".contentEquals(price.getText()));
        return activity;
    }

    /**
     * Taps a view and then runs the main looper's pending tasks, so anything the click handler
     * posts has run before the test looks.
     */
    private static void click(BurnAfterActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> sentMessage(BurnAfterActivity activity) throws Exception {
        ServerRule.await(activity::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> data = (Map<String, Object>) server.server.chat.messagesTo(receiver.uid).get(0).get("data");
        Map<String, Object> message = new java.util.HashMap<>((Map<String, Object>) data.get("info"));
        message.put("type", data.get("type"));
        return message;
    }

    @Test
    public void pricePickerSetsTheLabelAndSendUploadsTheBurnImage() throws Exception {
        BurnAfterActivity activity = open("img", file.getPath());
        TextView price = activity.findViewById(R.id.burn_price_tv);
        // Price shown before any choice is made.
        assertEquals("20", price.getText().toString());

        click(activity, R.id.burn_price_tv);
        ListView quotes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_quote);
        // The price dialog lists ten quotes; confirming position 3 sets the label to 40, while
        // picking position 5 and cancelling leaves it at 40.
        assertEquals(10, quotes.getCount());
        quotes.performItemClick(null, 3, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_quote_confirm).performClick();
        assertEquals("40", price.getText().toString());
        click(activity, R.id.burn_price_tv);
        quotes.performItemClick(null, 5, 5);
        ShadowDialog.getLatestDialog().cancel();
        assertEquals("40", price.getText().toString());

        click(activity, R.id.tv_send);
        Map<String, Object> message = sentMessage(activity);
        // The coin sent is the confirmed 40, and the width is the 640 given in open().
        assertEquals("burnv2", message.get("type"));
        assertEquals("40", message.get("coin"));
        assertEquals("640", message.get("image_width"));
        // Reads the upload back from its URL into a buffer larger than the file, so a count of 4
        // shows that read returned no more than the original bytes.
        try (InputStream in = new URL((String) message.get("image_url")).openStream()) {
            byte[] served = new byte[8];
            assertEquals(4, in.read(served));
            assertArrayEquals(new byte[]{1, 2, 3, 4}, java.util.Arrays.copyOf(served, 4));
        }
    }

    @Test
    public void burnOffSendsAPlainImage() throws Exception {
        // Unchecking the burn box must send an ordinary image message with no coin field.
        BurnAfterActivity activity = open("img", file.getPath());
        ((CheckBox) activity.findViewById(R.id.check_burn)).setChecked(false);
        click(activity, R.id.tv_send);
        Map<String, Object> message = sentMessage(activity);
        assertEquals("image", message.get("type"));
        assertFalse(message.containsKey("coin"));
    }

    @Test
    public void uploadFailureHidesTheLoadingAndSaysSo() throws Exception {
        // A path that does not exist makes the upload fail; the loading dialog must close and the
        // screen must stay open.
        BurnAfterActivity activity = open("img", "/no/such/file.jpg");
        click(activity, R.id.tv_send);
        ServerRule.await(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void videoPlaysPausesAndSendsWithDurationAndPrice() throws Exception {
        // Registers a 15999 ms duration for the file's data source so the shadow media player can
        // prepare it and the video is playing once the screen opens.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(15999, 0));
        BurnAfterActivity activity = open("video", file.getPath());
        TextureVideoView video = activity.findViewById(R.id.texture_view);
        assertTrue(video.isPlaying());
        // Tapping the thumbnail toggles playback, and a hidden_pause string posted on the default
        // EventBus pauses it.
        click(activity, R.id.img_thumb);
        assertFalse(video.isPlaying());
        click(activity, R.id.img_thumb);
        assertTrue(video.isPlaying());
        EventBus.getDefault().post("hidden_pause");
        assertFalse(video.isPlaying());

        click(activity, R.id.tv_send);
        Map<String, Object> message = sentMessage(activity);
        assertEquals("burn_video", message.get("type"));
        // The 15999 ms duration is sent as 15 whole seconds; the coin expected for the video is
        // 60.
        assertEquals("15", message.get("video_time"));
        assertEquals("60", message.get("coin"));
    }

    @Test
    public void backFinishes() throws Exception {
        BurnAfterActivity activity = open("img", file.getPath());
        click(activity, R.id.iv_back);
        assertTrue(activity.isFinishing());
    }
}
