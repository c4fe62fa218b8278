/*
 * Lists the Eid Mubarak poster frames in a two-column staggered grid, loaded once from the
 * Firebase Realtime Database under "PosterFrame/" plus the FrameModel.EidMubarak key. The selected
 * frame's string is passed to PhotoFrameEditor as "frameUrl". onCreate wires the toolbar, banner
 * and RecyclerView, then a single-value listener fills the shared imageList in place, shuffles it
 * and refreshes the inner adapter. That adapter flags items as premium at random. Premium items
 * open an unlock dialog whose button shows a loaded interstitial and opens the editor after it is
 * dismissed, while free items open the editor at once.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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

public class EidMubarakActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    private StaggeredGridLayoutManager gridLayoutManager;
    DatabaseReference databaseReference;
    /**
     * Shared by reference with PortraitAdapter, so filling it in the Firebase callback updates the
     * adapter's data directly.
     */
    List<String> imageList = new ArrayList<>();
    SessionPref sessionPref;
    private TextView textAd1;
    private TextView textAd2;
    private RelativeLayout admobBanner;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_mubarak);
        Toolbar toolbar = findViewById(R.id.eid);
        toolbar.setTitle("\u0988\u09a6 \u09ae\u09cb\u09ac\u09be\u09b0\u0995 \u09aa\u09cb\u09b8\u09cd\u099f\u09be\u09b0");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Firebase must be set up before FirebaseDatabase.getInstance is used below.
        FirebaseApp.initializeApp(this);
        textAd1 = findViewById(R.id.textAd1);
        textAd2 = findViewById(R.id.textAd2);
        //Banner Ads
        admobBanner = findViewById(R.id.admobBanner);
        // A banner click keeps admobBanner visible, hides textAd1 and shows textAd2.
        AdmobBannerAds.AdmobSetBanner(admobBanner,EidMubarakActivity.this,new AdListener(){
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
        // Two vertical spans; the gap strategy lets items move between spans when differently
        // sized images leave holes.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Created while imageList is empty, so the item count and the premium flags both start at
        // zero.
        PortraitAdapter portraitAdapter = new PortraitAdapter(this,imageList);
        recyclerView.setAdapter(portraitAdapter);

        // The node path is "PosterFrame/" + FrameModel.EidMubarak + "/", and every child below it
        // contributes one string.
        databaseReference = FirebaseDatabase.getInstance().getReference("PosterFrame/" + FrameModel.EidMubarak+ "/");
        // Single read of the node: onDataChange receives the snapshot, and onCancelled receives
        // any error.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Emptied first so a repeated callback cannot leave duplicates.
                imageList.clear();
                for(DataSnapshot snapshot : dataSnapshot.getChildren()){
                    // Child values are converted to String in child order before shuffling.
                    imageList.add(snapshot.getValue(String.class));
                }
                // Order differs on each load, e.g. entries X, Y, Z might come out as Y, Z, X.
                Collections.shuffle(imageList);
                // After this refresh the next bind sees a flag count different from the image
                // count and rebuilds the flags.
                portraitAdapter.notifyDataSetChanged();
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Concatenating "" makes the toast text a String even when getMessage returns
                // null.
                Toast.makeText(getApplicationContext(), databaseError.getMessage() + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Recycler View
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder>{

        private Context context;
        private List<String> imageList;
        /**
         * Highest adapter position already animated; starts at -1 so position 0 animates.
         */
        private int lastPosition = -1;
        /**
         * Random premium flags, index-matched to imageList.
         */
        private List<Boolean> premiumItem;
        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
            this.premiumItem = new ArrayList<>();
            // Initialize the premium item list with random true or false values
            Random r = new Random();
            // Uses the size at construction time, which is zero when called from onCreate, so the
            // flags are really built by initializePremiumList on first bind.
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
        public void onBindViewHolder(PortraitViewHolder holder, int position) {
            // loading_img is displayed until Glide finishes loading this position's string into
            // frameId.
            Glide.with(context).load(imageList.get(position)).placeholder(R.drawable.loading_img).into(holder.frameId);

            // Sizes differ after the Firebase load, e.g. 0 flags vs 8 images, which gives 8 new
            // random flags; after that the flags stay put while the size is unchanged.
            if (premiumItem == null || premiumItem.size() != imageList.size()) {
                initializePremiumList();
            }
            // Both visibilities are set since recycled holders may carry the previous item's badge
            // state.
            if (premiumItem.get(position)) {
                holder.premium.setVisibility(View.VISIBLE);
            } else {
                holder.premium.setVisibility(View.GONE);
            }
            holder.frameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the flag for the position captured when this listener was bound.
                    if (premiumItem.get(position)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                        builder.setView(view);
                        Button unlockButton = view.findViewById(R.id.unlockItem);
                        AlertDialog alertDialog = builder.create();
                        // Transparent background so only the premium_alert_dialog layout itself is
                        // visible.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        unlockButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Proceeds only if the shared static interstitial is present; with
                                // none, the dialog simply stays open.
                                if (AdmobFullScreenAds.mInterstitialAd != null) {
                                    AdmobFullScreenAds.mInterstitialAd.show(EidMubarakActivity.this);
                                    AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            // Frees the shared slot before loadInterstitialAds
                                            // requests a replacement.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                            // Load a new ad when the current ad is dismissed
                                            AdmobFullScreenAds.loadInterstitialAds(EidMubarakActivity.this);
                                            alertDialog.dismiss(); // Dismiss the alert dialog after the ad is closed

                                            // With the ad closed, the premium frame is opened in
                                            // the editor like a free one.
                                            String frameUrl = imageList.get(position);
                                            Intent intent = new Intent(context, PhotoFrameEditor.class);
                                            intent.putExtra("frameUrl", frameUrl);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            // Nulling the slot on show means a second unlock tap
                                            // finds no ad and does nothing.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });

                        alertDialog.show();
                    }else {
                        // Non-premium frames open PhotoFrameEditor right away with their string as
                        // "frameUrl".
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
         * Plays the slide-in only for positions above lastPosition, so after reaching position 9,
         * scrolling back to 4 shows no animation.
         */
        public void setAnimation(View viewToAnimate,int position){
            if(position>lastPosition){
                Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }
        /**
         * Builds a fresh list with one random boolean per current item, dropping the old flags, so
         * premium status may change whenever the list size changes.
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
