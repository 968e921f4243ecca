/*
 * Covers two picture paths against the stub server. A full-screen chat picture loads only the
 * image at its requested position, and closes once its time is up on the main looper's clock. A
 * generated bitmap is compressed to set bounds, and the result is read back through MediaSelector
 * with its path, type and size.
 */
package com.obsavex.ksk.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import cn.obsavex.kskhx.ImageProcessor;
import cn.obsavex.kskhx.MediaSelector;

import com.obsavex.ksk.activity.BigPictureV2Activity;
import com.obsavex.ksk.testing.ServerRule;
import com.obsavex.ksk.utils.PictureCache;

import net.tn.selector.data.Media;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Pictures: a chat picture opens at its place and burns after its time; a shot is shrunk and read back. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void chatPictureOpensAtItsPositionAndClosesWhenItsTimeIsUp() throws Exception {
        // A LinkedHashMap keeps insertion order, with each URL mapped to its position: a.png at 0,
        // b.png at 1.
        Map<String, Integer> pictures = new LinkedHashMap<>();
        pictures.put(rule.server.baseUrl() + "p/a.png", 0);
        pictures.put(rule.server.baseUrl() + "p/b.png", 1);
        PictureCache.getInstance().setPictureMap(pictures);
        // Position 1 selects b.png, and "3" is the time in seconds before the screen closes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPictureV2Activity.class)
                .putExtra("PICTURE_POSITION", 1).putExtra("time", "3");
        BigPictureV2Activity screen = Robolectric.buildActivity(BigPictureV2Activity.class, intent).setup().get();
        // The image arrives over HTTP, so the test polls until the server has served it.
        ServerRule.await(() -> rule.served("p/b.png"));
        // Only the picture at the requested position is fetched, and the screen stays open until
        // its time passes.
        assertTrue(!rule.served("p/a.png") && !screen.isFinishing());
        // Advancing the main looper's clock by exactly the three seconds given must finish the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shotIsShrunkToTheScreenAndAPickedPictureIsReadWithItsSize() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(shot);
        // The 400×800 source is compressed to 100×200, and the read-back below must report those
        // dimensions.
        Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        String small = shot.getParent() + "/small.png";
        ImageProcessor.getInstance().compress(shot.getPath(), small, 100, 200);

        // The picked file comes back as a data Uri, just as a picker's result Intent would carry
        // it.
        List<Media> picked = MediaSelector.getResult(new Intent().setData(Uri.fromFile(new File(small))));
        assertEquals(small, picked.get(0).getPath());
        assertEquals("image/png", picked.get(0).getType());
        assertEquals(100, picked.get(0).getWidth());
        assertEquals(200, picked.get(0).getHeight());
    }
}
