/*
 * Robolectric tests of SFAddArtActivity. start() puts the catalogue, if one is given, in the "art"
 * extra and runs the activity up to resumed, so the list is laid out. The tests check the row
 * layout, the pinned header's drawn text, the result of tapping an art, cancelling on a missing or
 * bad catalogue, and closing with back or up.
 */
package com.jalmevia.franklinindians.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SFAddArtActivityTest
{
    /**
     * Three frames and four stickers make nine rows, with headers at positions 0 and 4. The first
     * URL's file name matches a bundled drawable.
     */
    private static final String ART = "{\"Frames\":[{\"id\":\"f1\",\"url\":\"https://host/art/art_placeholder.png\"},"
            + "{\"id\":\"f2\",\"url\":\"file:///f2\"},{\"id\":\"f3\",\"url\":\"file:///f3\"}],"
            + "\"Stickers\":[{\"id\":\"s1\",\"url\":\"file:///s1\"},{\"id\":\"s2\",\"url\":\"file:///s2\"},"
            + "{\"id\":\"s3\",\"url\":\"file:///s3\"},{\"id\":\"s4\",\"url\":\"file:///s4\"}]}";

    static ActivityController<SFAddArtActivity> start(String art)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFAddArtActivity.class);
        // Leaving out the extra is how the missing-catalogue case is reached.
        if(art != null)
            intent.putExtra("art", art);
        // setup() runs create, start, resume and visible, so the list has measured and laid out
        // its children before any assertion.
        return Robolectric.buildActivity(SFAddArtActivity.class, intent).setup();
    }

    @Test
    public void listsEachCategoryAsAHeaderFollowedByItsArt()
    {
        SFAddArtActivity activity = start(ART).get();
        ListView list = activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();

        assertEquals("Add Art", activity.getSupportActionBar().getTitle());
        // Two headers and seven arts.
        assertEquals(9, adapter.getCount());
        for(int position = 0; position < 9; position++)
        {
            boolean header = position == 0 || position == 4;
            assertEquals(header, adapter.getView(position, null, list) instanceof TextView);
            assertEquals(!header, adapter.isEnabled(position));
        }
        // Child 0 is the top on-screen row; nothing has scrolled yet, so it is the Frames header.
        assertEquals("Frames", ((TextView)list.getChildAt(0)).getText().toString());
        assertEquals("Stickers", ((TextView)adapter.getView(4, null, list)).getText().toString());
    }

    @Test
    public void thePinnedHeaderIsTheCategoryOfTheFirstVisibleRow()
    {
        // Only header rows draw text, so the drawn texts are the header rows on screen followed by
        // the pinned header.
        ListView list = start(ART).get().findViewById(android.R.id.list);

        // The rows draw first, then the pinned header
        assertEquals(Arrays.asList("Stickers", "Frames"), drawnTexts(list, 2));
        // From position 2, the Stickers header row is on screen while the first row is still in
        // Frames. From position 4, the first row is the Stickers header itself, so both the row
        // and the pinned header read Stickers.
        assertEquals(Arrays.asList("Stickers", "Stickers"), drawnTexts(list, 4));
    }

    @Test
    public void tappingAnArtReturnsItsIDAndCategory()
    {
        SFAddArtActivity activity = start(ART).get();
        ListView list = activity.findViewById(android.R.id.list);

        // Child 2 is row 2, art f2. Its click sends the adapter's broadcast, and idling the main
        // looper delivers it to the activity, which then finishes with the result.
        list.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(RESULT_OK, shadow.getResultCode());
        assertEquals("f2", shadow.getResultIntent().getStringExtra("selectedArtID"));
        assertEquals("Frames", shadow.getResultIntent().getStringExtra("selectedArtCategory"));
    }

    @Test
    public void aMissingOrMalformedCatalogueCancels()
    {
        // Both a missing extra and text that is not JSON must cancel and show a toast, so the
        // count at the end is 2.
        for(String art : new String[] {null, "not json"})
        {
            ActivityController<SFAddArtActivity> controller = start(art);

            assertTrue(controller.get().isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
            controller.destroy();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("A problem occurred loading your art. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAndUpCloseWithRESULT_CANCELED()
    {
        // Two separate activities, so back and up are each checked on their own.
        SFAddArtActivity back = start(ART).get();
        SFAddArtActivity up = start(ART).get();

        back.onBackPressed();
        // android.R.id.home is the action bar's up button.
        shadowOf(up).clickMenuItem(android.R.id.home);

        for(SFAddArtActivity activity : new SFAddArtActivity[] {back, up})
        {
            assertTrue(activity.isFinishing());
            assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }

    /**
     * Scrolls so the given row is first visible and idles the main looper so layout runs. It then
     * draws the whole list into a bitmap-backed canvas and reads back every text draw, in order,
     * from the shadow canvas.
     */
    private static List<String> drawnTexts(ListView list, int firstVisiblePosition)
    {
        list.setSelection(firstVisiblePosition);
        shadowOf(getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888));
        list.draw(canvas);

        ShadowLegacyCanvas shadow = Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for(int i = 0; i < shadow.getTextHistoryCount(); i++)
            texts.add(shadow.getDrawnTextEvent(i).text);
        return texts;
    }
}
