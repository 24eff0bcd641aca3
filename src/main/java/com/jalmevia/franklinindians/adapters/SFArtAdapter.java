/*
 * Flattens a JSON art catalogue into one list of rows: for each category, a header row followed by
 * one row per art. mArts and mSections are parallel lists with one entry per row. A null in mArts
 * marks a header, and mSections holds the row's index into mCategories. getView builds a TextView
 * for a header or an ImageView for an art row. The SectionIndexer methods answer from mSections,
 * and they are what a pinned-header list reads.
 */
package com.jalmevia.franklinindians.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.jalmevia.franklinindians.R;
import com.jalmevia.franklinindians.utils.SFUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists an art catalogue: a header row for each category, in the catalogue's order, followed by a
 * row for each of its art. Tapping an art row broadcasts "art_adapter_selected".
 */
public class SFArtAdapter extends BaseAdapter implements SectionIndexer
{
    private final Activity mActivity;
    private final List<String> mCategories = new ArrayList<>();
    // One entry a row: the art object, or null for a category's header row
    private final List<JSONObject> mArts = new ArrayList<>();
    /**
     * Section index of each row, parallel to mArts; values never decrease, and each is an index
     * into mCategories.
     */
    private final List<Integer> mSections = new ArrayList<>();

    /**
     * @param artObject Category names mapped to arrays of art with "id" and "url"; null lists nothing
     */
    public SFArtAdapter(Activity activity, JSONObject artObject)
    {
        mActivity = activity;

        if(artObject == null)
            return;

        // Categories are taken in the order keys() yields them, and that order fixes both the
        // section numbers and the row order.
        for(Iterator<String> keys = artObject.keys(); keys.hasNext();)
        {
            String category = keys.next();
            JSONArray arts = artObject.optJSONArray(category);
            // Equals the index this category gets in mCategories on the next line, so mSections
            // can be used to look the category name up again.
            int section = mCategories.size();

            mCategories.add(category);
            // Reserves the header row. For a catalogue with three frames and four stickers, the
            // rows are [null,f1,f2,f3,null,s1,s2,s3,s4], the sections are [0,0,0,0,1,1,1,1,1], and
            // getCount is 9.
            mArts.add(null);
            mSections.add(section);

            // A category whose value is not an array still gets its header row, just with no art
            // rows after it.
            for(int i = 0; arts != null && i < arts.length(); i++)
            {
                mArts.add(arts.optJSONObject(i));
                mSections.add(section);
            }
        }
    }

    @Override
    public int getCount()
    {
        return mArts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mArts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Type 0 for headers and 1 for art matches getViewTypeCount's 2. The list then recycles
        // only views of the same kind, which is what makes the casts in getView hold.
        return isHeader(position) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position)
    {
        // Header rows cannot be tapped or selected; only art rows are enabled.
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Both kinds of row look up their category through their section, so header text and the
        // broadcast category always agree.
        final String category = mCategories.get(mSections.get(position));

        if(isHeader(position))
        {
            TextView header = (TextView)(convertView != null ? convertView : mActivity.getLayoutInflater().inflate(R.layout.item_art_header, parent, false));
            header.setText(category);
            return header;
        }

        final JSONObject art = mArts.get(position);
        ImageView image = (ImageView)(convertView != null ? convertView : mActivity.getLayoutInflater().inflate(R.layout.item_art, parent, false));
        // If the URL is malformed, url stays null, and loadRemoteImage is still called so the view
        // shows the placeholder rather than a stale image.
        URL url = null;

        try
        {
            url = new URL(art.optString("url"));
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        SFUtils.loadRemoteImage(mActivity, url, image, R.drawable.art_placeholder, true);
        // Set on every bind, replacing the listener of a recycled view, so the click always
        // reports this row's art and category.
        image.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent("art_adapter_selected");
                intent.putExtra("selectedArtID", art.optString("id"));
                intent.putExtra("selectedArtCategory", category);
                mActivity.sendBroadcast(intent);
            }
        });
        return image;
    }

    @Override
    public Object[] getSections()
    {
        return mCategories.toArray();
    }

    @Override
    public int getPositionForSection(int section)
    {
        // indexOf returns the first row of the section, which is its header row because the header
        // is added before its art; an unknown section gives -1.
        return mSections.indexOf(section);
    }

    @Override
    public int getSectionForPosition(int position)
    {
        return mSections.get(position);
    }

    private boolean isHeader(int position)
    {
        // Art rows are told from headers only by being non-null.
        return mArts.get(position) == null;
    }
}
