/*
 * Draws the pinned header after the list has drawn its rows, so it lies on top of them. The header
 * view is rebuilt only when the first visible row's section changes, and it is reused between
 * frames. When the row after the first one starts a new section, the pinned header is shifted up
 * by the overlap.
 */
package com.jalmevia.franklinindians.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView that keeps the header row of the first visible row's section pinned at its top. The
 * next section's header pushes the pinned one up. Its adapter tells, as a SectionIndexer, which
 * section a row is in and where each section's header row is.
 */
public class PinnedHeaderListView extends ListView
{
    private View mHeader;
    /**
     * -1 matches no section, so the first draw always builds the header.
     */
    private int mHeaderSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);

        if(!(getAdapter() instanceof SectionIndexer) || getChildCount() == 0)
            return;

        SectionIndexer indexer = (SectionIndexer)getAdapter();
        int first = getFirstVisiblePosition();
        int section = indexer.getSectionForPosition(first);

        if(section != mHeaderSection)
        {
            // Passing the old header as convertView lets the adapter rebind it in place, since
            // every header row has the same view type.
            mHeader = getAdapter().getView(indexer.getPositionForSection(section), mHeader, this);
            // Exactly the list's width, with an unspecified height, so the header takes its
            // natural height.
            mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());
            mHeaderSection = section;
        }

        // The next section's header row pushes the pinned one up as it reaches it
        int offset = 0;
        // For example, a 40-pixel header and a second row whose top is at 25 give an offset of
        // -15; once that top is 40 or more, the offset is 0.
        if(getChildCount() > 1 && indexer.getSectionForPosition(first + 1) != section)
            offset = Math.min(0, getChildAt(1).getTop() - mHeader.getHeight());

        canvas.save();
        canvas.translate(0, offset);
        drawChild(canvas, mHeader, getDrawingTime());
        canvas.restore();
    }
}
