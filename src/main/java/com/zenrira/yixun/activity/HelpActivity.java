/*
 * Shows a list of help entries loaded from the server. onCreate clears the stored credentials,
 * sets the title and icon, and calls loadHelpItems, which fetches page 1 with up to 20 entries.
 * The answer's nested data array is parsed into Feedback items and added to helpItems.
 * showHelpList then builds the adapter and the margins on the UI thread.
 */
package com.zenrira.yixun.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zenrira.yixun.Item.Feedback;
import com.zenrira.yixun.adapter.HelpListAdapter;
import com.zenrira.yixun.adapter.MarginItemDecoration;
import com.zenrira.yixun.curl.ApiClient;
import com.zenrira.yixun.manager.CredentialManager;
import com.yxrj.dianshiying.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HelpActivity extends AppCompatActivity {


    final private String logTag = "TAG";

    private TextView titleBar;

    private LinearLayout backButton;
    private ImageView helpIcon;

    private RecyclerView helpList;

    /**
     * Sent as limit and page. page stays 1, so only the first 20 entries are fetched.
     */
    private int pageSize=20;
    private int page=1;

    /**
     * Filled by the network callback and passed to the adapter created in showHelpList.
     */
    private List<Feedback> helpItems = new ArrayList<>();

    private void loadHelpItems() {
        String endpoint = "/api/ad/help?limit="+pageSize+"&page="+page;
        ApiClient.get(endpoint, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                Gson gson = new Gson();
                JsonObject resultJson = gson.fromJson(body, JsonObject.class);

                // Expects the answer shaped as {"data":{"data":[...]}}. A missing member makes get
                // return null, and the chained call throws.
                JsonArray itemsJson = resultJson.get("data").getAsJsonObject().get("data").getAsJsonArray();
                Log.i(logTag, "onSuccess: "+itemsJson);
                List<Feedback> items = gson.fromJson(itemsJson, new TypeToken<List<Feedback>>(){}.getType());

                helpItems.addAll(items);

                // The adapter is created only after the items arrive, so the list stays empty
                // until then.
                HelpActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showHelpList();
                    }
                });
            }

            // A failed request is ignored, so no list is shown.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    /**
     * Creates a new adapter over helpItems and adds a margin decoration with no top margin.
     */
    private void showHelpList() {
        RecyclerView cardRecycler = this.findViewById(R.id.help_list);
        this.helpList = cardRecycler;

        HelpListAdapter adapter  = new HelpListAdapter(this, this.helpItems);
        cardRecycler.setAdapter(adapter);

        int marginBottom = getResources().getDimensionPixelSize(R.dimen.item_margin_bottom);
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.item_margin_left);
        int marginRight = getResources().getDimensionPixelSize(R.dimen.item_margin_right);


        RecyclerView.ItemDecoration itemDecoration = new MarginItemDecoration(marginLeft, 0, marginRight, marginBottom);

        cardRecycler.addItemDecoration(itemDecoration);
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen the same way as the back icon.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // Reset the stored credentials to empty values
        CredentialManager credentials = CredentialManager.getInstance();
        credentials.setContent("","");

        this.titleBar = findViewById(R.id.title_bar);
        this.titleBar.setText(R.string.help_title);

        this.helpIcon = findViewById(R.id.help_icon);
        this.helpIcon.setImageResource(R.drawable.help_icon0);

        this.backButton = findViewById(R.id.back_icon);

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.loadHelpItems();
    }
}
