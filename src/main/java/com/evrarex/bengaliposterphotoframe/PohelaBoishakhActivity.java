/*
 * Shows the poster frames stored under the FrameModel.BengaliPohela node as a two-column staggered
 * grid. onCreate sets up the toolbar, a banner ad and the grid, then hands the shared imageList to
 * the inner PortraitAdapter. A one-time Firebase Realtime Database read fills that list with frame
 * URLs, shuffles them and refreshes the adapter. The adapter marks frames as premium at random.
 * Tapping a free frame opens PhotoFrameEditor with its URL. A premium frame first shows an unlock
 * dialog and opens the editor only after an interstitial ad has been shown and dismissed.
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

public class PohelaBoishakhActivity extends AppCompatActivity {
    /**
     * Kept as a field so the one-shot listener can detach itself from this same reference.
     */
    DatabaseReference databaseReference;

    private RelativeLayout admobBanner;
    RecyclerView recyclerView;
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * The same list object is passed to the adapter, so the database callback fills it in place
     * and notifies the adapter instead of replacing it.
     */
    List<String> imageList = new ArrayList<>();
    SessionPref sessionPref;
    // premium template
    private TextView textAd1;
    /**
     * A banner click hides textAd1 and shows textAd2 in its place.
     */
    private TextView textAd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pohela_boishkh);
        Toolbar toolbar = findViewById(R.id.pohela);
        toolbar.setTitle("বাংলা নববর্ষ পোস্টার");
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must run before FirebaseDatabase.getInstance is called further down.
        FirebaseApp.initializeApp(this);

        //Ads for premium template
        textAd1=findViewById(R.id.textAd1);
        textAd2=findViewById(R.id.textAd2);
        admobBanner=findViewById(R.id.admobBanner);
        // Loads the banner into admobBanner. The listener reacts only to clicks, keeping the
        // banner visible and swapping textAd1 for textAd2.
        AdmobBannerAds.AdmobSetBanner(admobBanner,PohelaBoishakhActivity.this,new AdListener(){
            @Override
            public void onAdClicked() {
                admobBanner.setVisibility(View.VISIBLE);
                textAd1.setVisibility(View.GONE);
                textAd2.setVisibility(View.VISIBLE);
            }
        });


        recyclerView = findViewById(R.id.recycler);
        // Fixed size lets RecyclerView skip remeasuring itself when item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        // Two vertical columns where each cell keeps its own height, so posters of different
        // aspect ratios pack without row gaps.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between the two columns to close gaps that open up
        // when scrolling back to the top.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is built while imageList is still empty, so its constructor creates no
        // premium flags. They are made on the first bind after data arrives.
        PortraitAdapter portraitAdapter = new PortraitAdapter(PohelaBoishakhActivity.this, imageList);
        recyclerView.setAdapter(portraitAdapter);

        databaseReference= FirebaseDatabase.getInstance().getReference("PosterFrame/"+FrameModel.BengaliPohela+"/");
        // Reads the node once. Each child value is taken as one frame URL string, so a node with
        // three children gives three grid cells.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                imageList.clear();
                for (DataSnapshot snapshot1:snapshot.getChildren()) {
                    imageList.add(snapshot1.getValue(String.class));
                }
                // The order changes each time the activity is created. Premium flags are later
                // paired with positions in this shuffled order, not with particular URLs.
                Collections.shuffle(imageList);
                // Rebinds every cell. The first bind then finds 0 flags against the new list size
                // and rebuilds the flags.
                portraitAdapter.notifyDataSetChanged();
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On a read failure the grid stays empty and only the error message is shown.
                Toast.makeText(getApplicationContext(),""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Reads the activity's imageList by reference and keeps a parallel list of premium flags
     * indexed by the same positions.
     */
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder> {
        private Context context;
        private List<String> imageList;
        /**
         * premiumItem.get(i) tells whether imageList.get(i) is locked behind an ad, so both lists
         * must have equal size before any lookup.
         */
        private List<Boolean> premiumItem;
        /**
         * Highest position already animated. It starts at -1, so position 0 is the first to
         * animate.
         */
        private int lastPosition = -1;
        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;

            // Initialize the premium status of items
            premiumItem = new ArrayList<>();
            Random random = new Random();
            // Runs zero times when the list is still empty at construction.
            for (int i = 0; i < imageList.size(); i++) {
                // Randomly mark some items as premium (for example, 50% of the items are premium)
                premiumItem.add(random.nextBoolean());
            }
        }
        @NonNull
        @Override
        public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view= LayoutInflater.from(context).inflate(R.layout.portrait_item_view, parent, false);
            return new PortraitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PortraitViewHolder holder, int position) {
            // Glide shows loading_img until the URL finishes loading into the cell's image view.
            Glide.with(context)
                    .load(imageList.get(position))
                    .placeholder(R.drawable.loading_img)
                    .into(holder.frameId);

            // Check if the list has changed size
            if (premiumItem == null || premiumItem.size() != imageList.size()) {
                // Rebuilds every flag whenever the counts differ and keeps no earlier flags. For
                // example, 0 flags against 12 URLs after the first load gives 12 fresh random
                // flags.
                initializePremiumList(); }

            // Show the premium badge on premium items
            if(premiumItem.get(position)){
                holder.premium.setVisibility(View.VISIBLE);
            }else {
                holder.premium.setVisibility(View.GONE);
            }

            // The listener is reattached on every bind and reads premiumItem when tapped, so it
            // follows the flags as they are at click time.
            holder.frameId.setOnClickListener(v -> {
                // Check if the clicked item is a premium item
                if (premiumItem.get(position)) {
                    // Show dialog to watch an advertisement to unlock the premium item
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Inflated with a null parent because the dialog supplies its own container.
                    View view = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                    builder.setView(view);
                    Button unlockButton = view.findViewById(R.id.unlockItem);
                    AlertDialog alertDialog = builder.create();
                    // A transparent window background lets only the custom dialog layout's own
                    // shape show.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    unlockButton.setOnClickListener(v1 -> {
                        // Show the interstitial advertisement
                        if (AdmobFullScreenAds.mInterstitialAd != null) {
                            AdmobFullScreenAds.mInterstitialAd.show(PohelaBoishakhActivity.this);
                            // The unlock happens in this callback: the editor opens only when the
                            // ad is dismissed, not when it is shown.
                            AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Drops the used ad and requests a new one so a later premium
                                    // tap has an ad ready.
                                    AdmobFullScreenAds.mInterstitialAd = null;
                                    // Initialize and load the advertisement
                                    AdmobFullScreenAds.loadInterstitialAds(PohelaBoishakhActivity.this);
                                    alertDialog.dismiss();
                                    // Open the PhotoFrameEditor activity when the ad is dismissed
                                    String frameUrl = imageList.get(position);
                                    Intent intent = new Intent(context, PhotoFrameEditor.class);
                                    intent.putExtra("frameUrl", frameUrl);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // Clears the shared static slot as soon as the ad appears,
                                    // since an interstitial can be shown only once.
                                    AdmobFullScreenAds.mInterstitialAd = null;
                                }

                            });

                        }
                    });
                    alertDialog.show();
                } else {
                    // Free frames skip the dialog and pass the URL to the editor under the
                    // frameUrl extra.
                    String frameUrl = imageList.get(position);
                    Intent intent = new Intent(context, PhotoFrameEditor.class);
                    intent.putExtra("frameUrl", frameUrl);
                    context.startActivity(intent);
                }
            });

            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }
        public void setAnimation(View viewToAnimate, int position) {
            // Only positions beyond the furthest animated one slide in. After positions 0 to 5
            // have shown, scrolling back to 3 does not animate, but reaching 6 does.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        // Initialize the premium status list
        private void initializePremiumList() {
            // Makes one independent coin flip per URL, so about half the frames become premium
            // (roughly 6 of 12), though the count varies from run to run.
            premiumItem = new ArrayList<>();
            Random random = new Random();
            for (int i = 0; i < imageList.size(); i++) {
                // Randomly mark some items as premium (for example, 50% of the items are premium)
                premiumItem.add(random.nextBoolean());
            }
        }
    }
}
