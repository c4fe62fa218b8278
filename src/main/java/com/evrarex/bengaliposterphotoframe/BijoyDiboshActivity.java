/*
 * Shows a two-column staggered grid of poster frames read once from the Firebase Realtime Database
 * under "PosterFrame/" plus the FrameModel.BijoyDibosh key. A tapped frame's string goes to
 * PhotoFrameEditor as the "frameUrl" extra. onCreate builds the toolbar, banner and grid, then
 * attaches a one-shot listener that refills the shared imageList in place, shuffles it and
 * notifies the inner adapter. The adapter marks each item premium or not at random. A premium tap
 * opens an unlock dialog that reaches the editor only after a loaded interstitial from
 * AdmobFullScreenAds is dismissed; other taps open the editor directly.
 */
package com.evrarex.bengaliposterphotoframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evrarex.bengaliposterphotoframe.Adapter.FrameModel;
import com.evrarex.bengaliposterphotoframe.Adapter.PortraitViewHolder;
import com.evrarex.bengaliposterphotoframe.AdmobAdsPack.AdmobBannerAds;
import com.evrarex.bengaliposterphotoframe.AdmobAdsPack.AdmobFullScreenAds;
import com.evrarex.bengaliposterphotoframe.Control.SessionPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class BijoyDiboshActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private StaggeredGridLayoutManager gridLayoutManager;
    DatabaseReference databaseReference;
    /**
     * This same list object is handed to PortraitAdapter, so the Firebase listener's in-place
     * clear and add calls become the adapter's data without a new list being passed.
     */
    List<String> imageList = new ArrayList<>();
    SessionPref sessionPref;
    private TextView textAd1;
    private TextView textAd2;
    private RelativeLayout admobBanner;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bijoy_dibosh);
        Toolbar toolbar = findViewById(R.id.bijoy);
        toolbar.setTitle("\u09ac\u09bf\u099c\u09df \u09a6\u09bf\u09ac\u09b8\u09c7\u09b0 \u09aa\u09cb\u09b8\u09cd\u099f\u09be\u09b0");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets up the default Firebase app before FirebaseDatabase.getInstance is called further
        // down in this method.
        FirebaseApp.initializeApp(this);
        textAd1 = findViewById(R.id.textAd1);
        textAd2 = findViewById(R.id.textAd2);
        //Banner Ads
        admobBanner = findViewById(R.id.admobBanner);
        // When the banner reports a click, the banner stays visible, textAd1 is hidden and textAd2
        // is shown.
        AdmobBannerAds.AdmobSetBanner(admobBanner,BijoyDiboshActivity.this,new AdListener(){
            @Override
            public void onAdClicked() {
                admobBanner.setVisibility(View.VISIBLE);
                textAd1.setVisibility(View.GONE);
                textAd2.setVisibility(View.VISIBLE);
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        // Two vertical columns; with GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS the layout manager may
        // move items between columns to close gaps left by images of different heights.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);

        // imageList is still empty here, so the adapter starts with zero items and an empty
        // premium flag list.
        PortraitAdapter portraitAdapter = new PortraitAdapter(this,imageList);
        recyclerView.setAdapter(portraitAdapter);

        // The path is "PosterFrame/" + FrameModel.BijoyDibosh + "/"; each direct child under it
        // supplies one string entry.
        databaseReference = FirebaseDatabase.getInstance().getReference("PosterFrame/" + FrameModel.BijoyDibosh+ "/");
        // Reads the node once; onDataChange gets its current contents and onCancelled gets a
        // failure.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Clearing first keeps a repeated callback from appending duplicates.
                imageList.clear();
                for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                    // Each child value is read as a String, in the database's child order, before
                    // the shuffle.
                    imageList.add(snapshot.getValue(String.class));
                }
                // Shuffling gives a new order on each load, e.g. children A, B, C may be shown as
                // C, A, B.
                Collections.shuffle(imageList);
                // Full refresh; on the next bind the adapter finds its flag count differs from
                // imageList and rebuilds the flags.
                portraitAdapter.notifyDataSetChanged();
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Appending "" gives makeText a String even if getMessage returns null.
                Toast.makeText(getApplicationContext(), databaseError.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Recycle View
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder>{
        private Context context;
        private List<String> imageList;
        /**
         * Highest position that has already played the slide-in animation; -1 means none yet.
         */
        private int lastPosition = -1;
        /**
         * One premium flag per entry of imageList, kept index-aligned with it.
         */
        private List<Boolean> premiumItem;
        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
            this.premiumItem = new ArrayList<>();
            // Initialize the premium item list with random true or false values
            Random r = new Random();
            // Loops over the list's current size; called from onCreate the list is empty, so the
            // real flags are filled later by initializePremiumList.
            for (int i = 0; i < imageList.size(); i++) {
                premiumItem.add(r.nextBoolean());
            }
        }
        @Override
        public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.portrait_item_view,parent,false);
            return new PortraitViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(final PortraitViewHolder holder, final int position) {
            // Glide shows loading_img until the string at this position loads into frameId.
            Glide.with(context).load(imageList.get(position)).placeholder(R.drawable.loading_img).into(holder.frameId);

            // Rebuilds the flags whenever the counts differ, e.g. 0 flags against 12 images after
            // the load yields 12 fresh random flags; while the counts stay equal, an item keeps
            // its badge during scrolling.
            if (premiumItem == null || premiumItem.size() != imageList.size()) {
                initializePremiumList();
            }
            // The badge is set both ways because holders are reused for other positions and would
            // otherwise keep a stale state.
            if (premiumItem.get(position)) {
                holder.premium.setVisibility(View.VISIBLE);
            } else {
                holder.premium.setVisibility(View.GONE);
            }
            holder.frameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read at tap time, using the position captured when this holder
                    // was bound.
                    if (premiumItem.get(position)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                        builder.setView(view);
                        AppCompatButton unlockButton = view.findViewById(R.id.unlockItem);
                        AlertDialog alertDialog = builder.create();
                        // A transparent window background lets the custom premium_alert_dialog
                        // layout define the visible shape.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        unlockButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Continues only when an interstitial is held in the shared static
                                // field; otherwise the tap leaves the dialog open.
                                if (AdmobFullScreenAds.mInterstitialAd != null) {
                                    AdmobFullScreenAds.mInterstitialAd.show(BijoyDiboshActivity.this);
                                    AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            // Clears the shared ad before loadInterstitialAds is
                                            // asked for the next one.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                            // Load a new ad when the current ad is dismissed
                                            AdmobFullScreenAds.loadInterstitialAds(BijoyDiboshActivity.this);
                                            alertDialog.dismiss(); // Dismiss the alert dialog after the ad is closed

                                            // Once the ad is closed, the premium frame opens in
                                            // PhotoFrameEditor the same way a free one does.
                                            String frameUrl = imageList.get(position);
                                            Intent intent = new Intent(context, PhotoFrameEditor.class);
                                            intent.putExtra("frameUrl", frameUrl);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            // The shown ad leaves the static slot as soon as it
                                            // appears, so another unlock tap finds null and shows
                                            // nothing.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });

                        alertDialog.show();
                    }else {
                        // Free items go straight to the editor with their string in the "frameUrl"
                        // extra.
                        String frameUrl = imageList.get(position);
                        Intent intent = new Intent(context, PhotoFrameEditor.class);
                        intent.putExtra("frameUrl", frameUrl);
                        context.startActivity(intent);
                    }

                }
            });
            setAnimation(holder.itemView,position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
        /**
         * Animates only positions beyond lastPosition, so scrolling down to position 7 and back up
         * to 3 plays nothing for 3.
         */
        public void setAnimation(View viewToAnimate,int position){
            if(position>lastPosition){
                Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }
        /**
         * Replaces the flag list with one new random boolean per current item; earlier flags are
         * discarded, so which items are premium can change whenever the list size changes.
         */
        private void initializePremiumList() {
            premiumItem = new ArrayList<>();
            Random r = new Random();
            for (int i = 0; i < imageList.size(); i++) {
                premiumItem.add(r.nextBoolean());
            }
        }

    }
}
