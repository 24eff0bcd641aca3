/*
 * Tests SFUtils: reading JSON assets, converting sizes by screen density, and loadRemoteImage's
 * three paths (no URL, a URL naming a bundled drawable, and any other URL). Image loads finish off
 * the main thread, so awaitBitmap polls the view until a bitmap of the expected width shows.
 * TemporaryFolder supplies a real file for the file URL.
 */
package com.jalmevia.franklinindians.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalmevia.franklinindians.R;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SFUtilsTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadJSONFromAssetParsesAnAssetAndGivesNullForAMissingOne() throws Exception
    {
        // A missing asset gives null, while content that is not JSON throws, as the next test
        // shows.
        assertEquals(2, SFUtils.loadJSONFromAsset(context, "sample.json").getInt("count"));
        assertNull(SFUtils.loadJSONFromAsset(context, "missing.json"));
    }

    @Test(expected = JSONException.class)
    public void loadJSONFromAssetThrowsOnContentThatIsNotJSON() throws Exception
    {
        SFUtils.loadJSONFromAsset(context, "broken.json");
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void pixelsFollowTheDisplayDensityAndTheIntFormTruncates()
    {
        assertEquals(4, SFUtils.getDensityPixels(3, context));
        assertEquals(4.5f, SFUtils.getDensityPixels(3f, context), 0.001f);
        assertEquals(15f, SFUtils.getScalarPixels(10f, context), 0.001f);
    }

    @Test
    public void noURLSetsThePlaceholderUnlessItIsMinusOne()
    {
        ImageView withPlaceholder = new ImageView(context);
        ImageView without = new ImageView(context);

        SFUtils.loadRemoteImage(context, null, withPlaceholder, R.drawable.art_placeholder, false);
        // -1 means no placeholder, so the view stays empty.
        SFUtils.loadRemoteImage(context, null, without, -1, false);

        assertEquals(R.drawable.art_placeholder, shadowOf(withPlaceholder.getDrawable()).getCreatedFromResId());
        assertNull(without.getDrawable());
    }

    @Test
    public void aURLNamingABundledDrawableLoadsThatDrawable() throws Exception
    {
        ImageView view = new ImageView(context);
        // The file name is matched to the drawable's name ignoring case, so Art_Placeholder.PNG
        // finds art_placeholder.
        SFUtils.loadRemoteImage(context, new URL("https://host/art/Art_Placeholder.PNG"), view, true);

        assertEquals(R.drawable.art_placeholder, shadowOf(awaitBitmap(view, 48)).getCreatedFromResId());
    }

    @Test
    public void anyOtherURLIsLoadedWithThePlaceholderAndTheResize() throws Exception
    {
        File file = folder.newFile("art_photo.png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        ImageView view = new ImageView(context);

        // A 300 by 200 image is given these sizes and arguments, and the loaded bitmap comes out
        // 150 by 100.
        SFUtils.loadRemoteImage(context, file.toURI().toURL(), view, R.drawable.art_placeholder, true, 300, 200, 2);
        // The placeholder is shown at once, before the background load finishes.
        assertEquals(R.drawable.art_placeholder, shadowOf(view.getDrawable()).getCreatedFromResId());

        assertEquals(100, awaitBitmap(view, 150).getHeight());
    }

    // Picasso decodes on its own threads and hands the result to the main thread after a delay.
    private static Bitmap awaitBitmap(ImageView view, int width) throws InterruptedException
    {
        // Each round moves the main looper clock on 100 ms so the delayed handoff can run, and the
        // sleep gives the decoding thread real time. After 100 rounds the helper fails.
        for(int i = 0; i < 100; i++)
        {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            // Checking the width tells the loaded bitmap apart from a placeholder that may also be
            // a BitmapDrawable.
            if(view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable)view.getDrawable()).getBitmap().getWidth() == width)
                return ((BitmapDrawable)view.getDrawable()).getBitmap();
            Thread.sleep(20);
        }
        throw new AssertionError("no image of width " + width + " was loaded");
    }
}
