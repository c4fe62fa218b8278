/*
 * Shows a two-column staggered grid of Ramadan poster frames read once from Firebase Realtime
 * Database, with a banner ad above it. onCreate builds the toolbar, banner and grid, attaches an
 * adapter to the still-empty shared imageList, and then starts a single-value read whose callback
 * fills and shuffles that same list and notifies the adapter. The inner adapter loads each frame
 * image with Glide and marks items premium at random. Free items open PhotoFrameEditor on a tap;
 * premium items go through a dialog that opens the editor only after an interstitial ad is
 * dismissed.
 */
package com.evrarex.bengaliposterphotoframe;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import java.util.Objects;
import java.util.Random;

public class RamadanActivity extends AppCompatActivity {
    /**
     * Shared by reference with PortraitAdapter, so filling it in the database callback is what
     * makes items appear; it stays empty until that callback runs.
     */
    List<String> imageList = new ArrayList<>();
    RecyclerView recyclerView;
    DatabaseReference databaseReference;
    SessionPref sessionPref;
    private StaggeredGridLayoutManager gridLayoutManager;
    private RelativeLayout admobBanner;
    private TextView textAd1, textAd2;

    /**
     * Sets up the screen in order: toolbar and views, then the banner, then the grid and its
     * adapter, and only then the database read, so the callback always finds an adapter to notify.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ramadan);
        
        Toolbar toolbar = findViewById(R.id.ramadan);
        toolbar.setTitle("মাহে রমজান পোস্টার");
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar installed by setSupportActionBar just above,
        // so this call must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Initializes Firebase before FirebaseDatabase.getInstance() is used further down.
        FirebaseApp.initializeApp(this);
        textAd1 = findViewById(R.id.textAd1);
        textAd2 = findViewById(R.id.textAd2);
        
        admobBanner = findViewById(R.id.admobBanner);
        // The listener reacts only to clicks: after a tap on the ad, the banner container is made
        // visible, textAd1 is hidden and textAd2 is shown.
        AdmobBannerAds.AdmobSetBanner(admobBanner, RamadanActivity.this, new AdListener() {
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
        // Two columns laid out vertically with cells of differing heights; the gap strategy lets
        // the manager move items between columns to close gaps left after scrolling.
        gridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter receives the activity's list itself, not a copy, so it sees the entries the
        // callback adds later.
        final PortraitAdapter adapter = new PortraitAdapter(RamadanActivity.this, imageList);
        recyclerView.setAdapter(adapter);

        // Reads the node under "PosterFrame/" named by FrameModel.Ramadan; each child is read as
        // one string, an image URL handed to Glide and to the editor.
        databaseReference = FirebaseDatabase.getInstance().getReference("PosterFrame/" + FrameModel.Ramadan + "/");
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Clearing first keeps the list from holding duplicates if this callback runs
                // again.
                imageList.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    imageList.add(ds.getValue(String.class));
                }
                // Shuffling gives a different grid order on each visit; because the premium flags
                // are kept by position, not by URL, which frames show as premium also changes.
                Collections.shuffle(imageList);
                // The notify causes rebinding, and the first bind regenerates the premium flags to
                // match the new size.
                adapter.notifyDataSetChanged();
                // Detaches this listener from the reference once the data has arrived.
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Shows the database error message as a short toast; the grid then stays empty.
                Toast.makeText(getApplicationContext(), "" + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Binds image URLs to grid cells, keeps a parallel list of random premium flags indexed like
     * imageList, and remembers the highest position animated so far.
     */
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder> {
        private Context context;
        private List<String> imageList;
        /**
         * Parallel to imageList: premiumItem.get(i) decides whether item i shows the premium badge
         * and needs the ad-gated dialog.
         */
        private List<Boolean> premiumItem;
        /**
         * Starts at -1 so that position 0 animates on its first bind.
         */
        private int lastPosition = -1;

        /**
         * The activity passes its list before the database read completes, so the loop here
         * normally sees size 0 and leaves premiumItem empty.
         */
        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
            this.premiumItem = new ArrayList<>();
            Random random = new Random();

            for (int i = 0; i < imageList.size(); i++) {
                // Each item is marked premium at random
                boolean isPremium = random.nextBoolean();
                premiumItem.add(isPremium);
            }
        }

        @NonNull
        @Override
        public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.portrait_item_view, parent, false);
            return new PortraitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PortraitViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Glide shows loading_img until the image at this URL loads into frameId.
            Glide.with(context).load(imageList.get(position)).placeholder(R.drawable.loading_img)
                    .into(holder.frameId);

            // Example: the constructor left 0 flags; after the read adds 12 URLs, the first bind
            // sees 0 != 12 and draws 12 new flags, which later binds reuse while the size stays
            // 12.
            if (premiumItem == null || premiumItem.size() != imageList.size()) {
                // Reinitialize the list if it's null or its size does not match
                initializePremiumList();
            }

            // Visibility is set in both branches because view holders are recycled and may still
            // show the badge state of an earlier item.
            if (premiumItem.get(position)) {
                holder.premium.setVisibility(View.VISIBLE);
            } else {
                holder.premium.setVisibility(View.GONE);
            }

            // The listener uses the position captured at this bind, which the lint suppression on
            // the parameter allows.
            holder.frameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (premiumItem.get(position)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View premiumLayout = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                        builder.setView(premiumLayout);

                        Button unlockItemBtn = premiumLayout.findViewById(R.id.unlockItem);

                        AlertDialog premiumAlertDialog = builder.create();
                        // A transparent window background lets only the custom layout's own shape
                        // show.
                        Objects.requireNonNull(premiumAlertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        unlockItemBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The shared interstitial is shown only when one is loaded;
                                // otherwise the tap has no effect and the dialog stays open.
                                if (AdmobFullScreenAds.mInterstitialAd != null) {
                                    AdmobFullScreenAds.mInterstitialAd.show(RamadanActivity.this);
                                    // The callback is attached right after show(); for a premium
                                    // frame, the editor opens only from the dismissal callback.
                                    AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            // Ad closed: load the next one and open the frame
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                            // Clearing the shared reference and requesting a new
                                            // ad lets a later unlock show a fresh interstitial.
                                            AdmobFullScreenAds.loadInterstitialAds(RamadanActivity.this);

                                            premiumAlertDialog.dismiss();
                                            // Same launch as the free path: the chosen URL goes to
                                            // PhotoFrameEditor under the "frameUrl" extra.
                                            String frameUrl = imageList.get(position);
                                            Intent intent = new Intent(context, PhotoFrameEditor.class);
                                            intent.putExtra("frameUrl", frameUrl);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            // Clears the shared reference as soon as the ad is on
                                            // screen, so the check on a further unlock tap sees
                                            // null and cannot show the same ad object again.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });
                        premiumAlertDialog.show();
                    } else {
                        // Free items open the editor directly, passing the URL as the "frameUrl"
                        // extra.
                        String frameUrl = imageList.get(position);
                        Intent intent = new Intent(context, PhotoFrameEditor.class);
                        intent.putExtra("frameUrl", frameUrl);
                        context.startActivity(intent);
                    }
                }
            });
            // Runs after all binding, so the slide-in plays on the fully prepared cell.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        /**
         * Example: binding positions 0, 1 and 2 animates each and leaves lastPosition at 2;
         * scrolling back to position 1 rebinds it without animation because 1 is not greater than
         * 2.
         */
        public void setAnimation(View viewToAnimate, int position) {
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        /**
         * Replaces the whole flag list rather than extending it, so every flag is redrawn whenever
         * the item count changes.
         */
        private void initializePremiumList() {
            premiumItem = new ArrayList<>();
            Random random = new Random();

            for (int i = 0; i < imageList.size(); i++) {
                // Each item is marked premium at random
                boolean isPremium = random.nextBoolean();
                premiumItem.add(isPremium);
            }
        }

    }
}
