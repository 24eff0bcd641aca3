/*
 * Shows a pinned-header list of art built from a JSON string passed in the launching intent's
 * "art" extra, then waits for a broadcast with action "art_adapter_selected". When that broadcast
 * arrives, its selected art ID and category are copied into a result intent, RESULT_OK is set and
 * the screen closes. The receiver is registered in onCreate and unregistered in onDestroy, so the
 * two calls stay paired over the activity's life. Back and the toolbar's up button only close the
 * screen, so the caller gets the default canceled result.
 */
package com.jalmevia.franklinindians.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.jalmevia.franklinindians.R;
import com.jalmevia.franklinindians.adapters.SFArtAdapter;
import com.jalmevia.franklinindians.views.PinnedHeaderListView;

import org.json.JSONException;
import org.json.JSONObject;

public class SFAddArtActivity extends AppCompatActivity
{
    private Activity mActivity;
    private JSONObject _fanCamArtObject;

    /**
     * Fires for any broadcast matching the filter set up in onCreate; both extras are passed on
     * unchanged, and each is null if the sender left it out.
     */
    private final BroadcastReceiver artSelectedBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String artID = intent.getStringExtra("selectedArtID");
            String category = intent.getStringExtra("selectedArtCategory");
            Intent responseIntent = new Intent();
            responseIntent.putExtra("selectedArtID", artID);
            responseIntent.putExtra("selectedArtCategory", category);
            mActivity.setResult(Activity.RESULT_OK, responseIntent);
            mActivity.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_art);

        mActivity = this;

        PinnedHeaderListView list = findViewById(android.R.id.list);
        Toolbar toolbar = findViewById(R.id.toolbar);

        // The extra must hold a JSON object string; a parse failure is only logged and leaves the
        // field null, which the check below turns into a canceled result.
        if(getIntent().hasExtra("art"))
        {
            try
            {
                _fanCamArtObject = new JSONObject(getIntent().getStringExtra("art"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        if(_fanCamArtObject == null)
        {
            Toast.makeText(mActivity.getBaseContext(), "A problem occurred loading your art. Please try again.", Toast.LENGTH_SHORT).show();
            finish();
            mActivity.setResult(RESULT_CANCELED);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup Broadcast Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("art_adapter_selected");
        mActivity.registerReceiver(artSelectedBroadcastReceiver, filter);

        // The adapter gets this activity and the parsed art object.
        list.setAdapter(new SFArtAdapter(mActivity, _fanCamArtObject));
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        mActivity.unregisterReceiver(artSelectedBroadcastReceiver);
        super.onDestroy();
    }
}
