/*
 * Shows the poster frames stored under the FrameModel.Rajniti node in a two-column staggered grid,
 * following the same flow as the other category screens. onCreate configures the toolbar, the
 * banner ad and the grid, then gives the shared imageList to the inner PortraitAdapter. A single
 * database read fills that list with URLs, shuffles it and refreshes the adapter. Each frame is
 * flagged premium at random. A free frame opens PhotoFrameEditor straight away. A premium frame
 * asks for an unlock and opens the editor only after an interstitial ad is dismissed.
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

public class RajnitiActivity extends AppCompatActivity {
    /**
     * Stored in a field so the single-read listener can remove itself from this reference.
     */
    DatabaseReference databaseReference;

    private RelativeLayout admobBanner;
    RecyclerView recyclerView;
    private StaggeredGridLayoutManager gridLayoutManager;
    /**
     * Shared by reference with the adapter, so filling it here and calling notifyDataSetChanged is
     * enough to update the grid.
     */
    List<String> imageList = new ArrayList<>();
    SessionPref sessionPref;
    // premium template
    private TextView textAd1;
    /**
     * textAd2 replaces textAd1 once the banner is clicked.
     */
    private TextView textAd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rajniti);
        Toolbar toolbar = findViewById(R.id.bijoy);
        toolbar.setTitle("রাজনৈতিক পোস্টার");
        setSupportActionBar(toolbar);
        // Non-null only because the toolbar was installed as the action bar just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Firebase must be initialized before the database instance is requested below.
        FirebaseApp.initializeApp(this);

        //Ads for premium template
        textAd1=findViewById(R.id.textAd1);
        textAd2=findViewById(R.id.textAd2);
        admobBanner=findViewById(R.id.admobBanner);
        // Places the banner in admobBanner. Its listener handles only clicks, showing the banner
        // and switching the two labels.
        AdmobBannerAds.AdmobSetBanner(admobBanner,RajnitiActivity.this,new AdListener(){
            @Override
            public void onAdClicked() {
                admobBanner.setVisibility(View.VISIBLE);
                textAd1.setVisibility(View.GONE);
                textAd2.setVisibility(View.VISIBLE);
            }
        });


        recyclerView = findViewById(R.id.recycler);
        // Lets RecyclerView avoid remeasuring its own size when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        // Two vertical columns. Cells keep their natural heights, so frames of different shapes
        // stack without aligned rows.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items may shift between columns to fill gaps created when scrolling back to the top.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The list is empty at this point, so the constructor makes no premium flags. The first
        // bind after loading creates them.
        PortraitAdapter portraitAdapter = new PortraitAdapter(RajnitiActivity.this, imageList);
        recyclerView.setAdapter(portraitAdapter);

        databaseReference= FirebaseDatabase.getInstance().getReference("PosterFrame/"+FrameModel.Rajniti+"/");
        // Fires once with the whole node. Every child is read as a URL string, so five children
        // give five cells.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                imageList.clear();
                for (DataSnapshot snapshot1:snapshot.getChildren()) {
                    imageList.add(snapshot1.getValue(String.class));
                }
                // Randomizes the order per activity creation. Premium flags attach to positions in
                // this order, not to specific URLs.
                Collections.shuffle(imageList);
                // Triggers binds for every cell. The first of them sees a flag count of 0 and
                // regenerates the flags.
                portraitAdapter.notifyDataSetChanged();
                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // If the read fails nothing is added to the grid. The error text is shown as a
                // short toast.
                Toast.makeText(getApplicationContext(),""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Holds the activity's imageList by reference plus a premium flag list that must stay
     * index-aligned with it.
     */
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder> {
        private Context context;
        private List<String> imageList;
        /**
         * Entry i decides whether frame i needs an ad before opening.
         */
        private List<Boolean> premiumItem;
        /**
         * The last position that played the slide-in animation. It starts at -1 so the first cell
         * animates.
         */
        private int lastPosition = -1;
        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;

            // Initialize the premium status of items
            premiumItem = new ArrayList<>();
            Random random = new Random();
            // Does not run at all when the list is empty, which is the case when the adapter is
            // created.
            for (int i = 0; i < imageList.size(); i++) {
                // Randomly mark some items as premium (for example, 50% of the items are premium)
                premiumItem.add(random.nextBoolean());
            }
        }
        @NonNull
        @Override
        public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The RecyclerView attaches the view itself, hence attachToRoot is false.
            View view= LayoutInflater.from(context).inflate(R.layout.portrait_item_view, parent, false);
            return new PortraitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PortraitViewHolder holder, int position) {
            // A placeholder image is shown while Glide fetches the frame from its URL.
            Glide.with(context)
                    .load(imageList.get(position))
                    .placeholder(R.drawable.loading_img)
                    .into(holder.frameId);

            // Check if the list has changed size
            if (premiumItem == null || premiumItem.size() != imageList.size()) {
                // Any count mismatch discards all flags and draws new ones. For example, going
                // from 0 to 8 URLs yields 8 new random flags.
                initializePremiumList(); }

            // Show the premium badge on premium items
            if(premiumItem.get(position)){
                holder.premium.setVisibility(View.VISIBLE);
            }else {
                holder.premium.setVisibility(View.GONE);
            }

            // Re-registered on each bind. It checks premiumItem at tap time, so it uses the
            // current flags.
            holder.frameId.setOnClickListener(v -> {
                // Check if the clicked item is a premium item
                if (premiumItem.get(position)) {
                    // Show dialog to watch an advertisement to unlock the premium item
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // A null parent is used because the dialog provides the container for this
                    // layout.
                    View view = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                    builder.setView(view);
                    Button unlockButton = view.findViewById(R.id.unlockItem);
                    AlertDialog alertDialog = builder.create();
                    // Makes the dialog window transparent so only the layout's own background is
                    // visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    unlockButton.setOnClickListener(v1 -> {
                        // Show the interstitial advertisement
                        if (AdmobFullScreenAds.mInterstitialAd != null) {
                            AdmobFullScreenAds.mInterstitialAd.show(RajnitiActivity.this);
                            // This callback gates access: the editor is started from the dismissal
                            // handler only.
                            AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // The consumed ad is cleared and another is requested so a
                                    // later unlock can show one.
                                    AdmobFullScreenAds.mInterstitialAd = null;
                                    // Initialize and load the advertisement
                                    AdmobFullScreenAds.loadInterstitialAds(RajnitiActivity.this);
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
                                    // An interstitial can be shown only once, so the shared slot
                                    // is emptied as soon as it appears.
                                    AdmobFullScreenAds.mInterstitialAd = null;
                                }

                            });

                        }
                    });
                    alertDialog.show();
                } else {
                    // Non-premium frames go straight to the editor with their URL in the frameUrl
                    // extra.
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
            // Animates only positions past the furthest one animated so far. With 0 to 4 shown,
            // returning to 2 is static, while 5 slides in.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        // Initialize the premium status list
        private void initializePremiumList() {
            // Draws an independent true or false per URL, so roughly half are premium (about 4 of
            // 8), with the exact count varying.
            premiumItem = new ArrayList<>();
            Random random = new Random();
            for (int i = 0; i < imageList.size(); i++) {
                // Randomly mark some items as premium (for example, 50% of the items are premium)
                premiumItem.add(random.nextBoolean());
            }
        }
    }
}
