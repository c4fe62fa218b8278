/*
 * Shows the poster frames stored under PosterFrame/March/ in the Realtime Database as a two-column
 * staggered grid, with a banner ad. The frame URLs are read once, shuffled and put into the list
 * that the activity and its adapter share, and the adapter marks each cell as premium or not at
 * random. Tapping a free frame opens PhotoFrameEditor with its URL as the frameUrl extra. Tapping
 * a premium frame opens an unlock dialog, whose button shows the shared interstitial ad and opens
 * the editor only after the ad is dismissed.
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

/**
 * Lists the March 26 poster frames from the Realtime Database in a two-column grid, and opens
 * the chosen frame URL in PhotoFrameEditor.
 */
public class MarchActivity extends AppCompatActivity {

    private RelativeLayout admobBanner;
    private TextView textAd1,textAd2;

    /**
     * The adapter keeps this same list object, so the clear and add calls in onDataChange change
     * what the grid shows once it is notified.
     */
    List<String> imageList = new ArrayList<>();
    RecyclerView recyclerView;
    DatabaseReference databaseReference;
    SessionPref sessionPref;

    private StaggeredGridLayoutManager gridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_march);

        //To create action bar
        Toolbar toolbar = findViewById(R.id.march);
        // The toolbar is set as the action bar only after its title is set, and the home-as-up
        // arrow is turned on after that.
        toolbar.setTitle("২৬ শে মার্চ পোস্টার");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FirebaseApp.initializeApp(this);

        textAd1 = findViewById(R.id.textAd1);
        textAd2 = findViewById(R.id.textAd2);

        //////Admob banner ads
        admobBanner = findViewById(R.id.admobBanner);
        // When the banner is clicked, the listener shows the banner container, hides textAd1 and
        // shows textAd2.
        AdmobBannerAds.AdmobSetBanner(admobBanner,this,new AdListener() {
            @Override
            public void onAdClicked() {
                admobBanner.setVisibility(View.VISIBLE);
                textAd1.setVisibility(View.GONE);
                textAd2.setVisibility(View.VISIBLE);
            }
        });


        /////Frame list
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);

        recyclerView.setDrawingCacheEnabled(true);
        //Initialize gridLayoutManager
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With this strategy, the staggered grid may move cells between the two columns to close
        // gaps that cells of unequal height leave.
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        //Set here like columns count (Horizontal count = 2)
        recyclerView.setLayoutManager(gridLayoutManager);

        //add a list for frame
        PortraitAdapter portraitAdapter = new PortraitAdapter(MarchActivity.this, imageList);
        // The adapter is attached while imageList is still empty, so the grid starts blank and
        // fills in after the database answers.
        recyclerView.setAdapter(portraitAdapter);

        databaseReference = FirebaseDatabase.getInstance().getReference("PosterFrame"+"/"+ FrameModel.March+"/");
        // A single-value listener answers once with the whole node, so later changes in the
        // database do not reach this screen until it is opened again.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                imageList.clear();

                for (DataSnapshot data: snapshot.getChildren()){
                    // Each child of the node is read as one frame URL string, in the order the
                    // snapshot gives.
                    String imageUrls = data.getValue(String.class);
                    imageList.add(imageUrls);
                }
                //Shuffle frame images in the list
                Collections.shuffle(imageList);

                // notifyDataSetChanged rebinds every cell. The first bind after the load also
                // draws new premium flags, because their count no longer matches the list size.
                portraitAdapter.notifyDataSetChanged();
                databaseReference.removeEventListener(this);
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // A failed read leaves the grid empty and shows only the error message.
                Toast.makeText(getApplicationContext(), ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    //create a portrait adapter for recyclerView
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder> {

        private Context context;
        private List<String> imageList;
        /**
         * Holds one flag per frame, at the same index as imageList; true means the cell shows the
         * premium badge and opens the unlock dialog.
         */
        private List<Boolean> premiumItem;
        /**
         * Holds the highest position animated so far; it starts at -1 so that position 0 also
         * slides in.
         */
        private int lastPosition = -1;


        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;

            // Initialize premiumItem list with random boolean values
            this.premiumItem = new ArrayList<>();
            Random random = new Random();
            // The constructor runs before any URLs arrive, so this loop usually adds nothing and
            // premiumItem starts empty.
            for (int i = 0; i < imageList.size(); i++) {
                this.premiumItem.add(random.nextBoolean());
            }
        }

        @NonNull
        @Override
        public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.portrait_item_view, parent, false);
            return new PortraitViewHolder(view);
        }

        /**
         * Each bind loads the URL with Glide and sets the badge from premiumItem. It also sets a
         * new click listener, so the position captured for this holder matches the item that the
         * holder now shows.
         */
        @Override
        public void onBindViewHolder(@NonNull PortraitViewHolder holder, @SuppressLint("RecyclerView") int position) {
            String imageUrl = imageList.get(position);
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.loading_img)
                    .into(holder.frameId);

            // Ensure that premiumItem list has been initialized and contains valid values
            if (premiumItem == null || premiumItem.size() != imageList.size()) {
                // For example, if the database returns 12 URLs, the first bind finds 0 flags
                // against 12 URLs and draws 12 new flags. Later binds keep those flags while the
                // list stays at 12.
                initializePremiumList();
            }

            // Check if the image is premium based on the current position
            if (premiumItem.get(position)) {
                holder.premium.setVisibility(View.VISIBLE);// Image is premium, shows premium badge
            } else {
                holder.premium.setVisibility(View.GONE);// Image is not premium, hides premium badge
            }

            holder.frameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (premiumItem.get(position)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View customAlertDialog = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                        builder.setView(customAlertDialog);

                        Button button = customAlertDialog.findViewById(R.id.unlockItem);

                        AlertDialog alertDialog = builder.create();
                        // The transparent window background means only the inflated
                        // premium_alert_dialog layout is drawn, without the default dialog box
                        // behind it.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view1) {

                                if (AdmobFullScreenAds.mInterstitialAd != null) {
                                    AdmobFullScreenAds.mInterstitialAd.show(MarchActivity.this);

                                    // The callback is set right after show(). The frame URL is
                                    // read at dismissal time, so the editor opens only after the
                                    // ad closes.
                                    AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            // Clearing the shared ad and loading a new one means
                                            // the next screen that checks mInterstitialAd gets a
                                            // fresh ad instead of the one just shown.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                            AdmobFullScreenAds.loadInterstitialAds(MarchActivity.this);

                                            alertDialog.dismiss();

                                            String frameUrl = imageList.get(position);
                                            Intent intent = new Intent(context, PhotoFrameEditor.class);
                                            intent.putExtra("frameUrl", frameUrl);
                                            context.startActivity(intent);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            // The shared field is cleared as soon as the ad shows,
                                            // so no screen tries to show the same ad a second
                                            // time.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });

                        alertDialog.show();
                    } else {
                    // Free frames skip the dialog and the ad and open the editor at once.
                    String frameUrl = imageList.get(position);
                    Intent intent = new Intent(context, PhotoFrameEditor.class);
                    intent.putExtra("frameUrl", frameUrl);
                    context.startActivity(intent);
                    }
                }
            });

            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        public void setAnimation(View viewToAnimate, int position) {
            // Only positions above any animated so far slide in. For example, after cells 0 to 5
            // have been bound, lastPosition is 5, so rebinding cell 3 while scrolling back shows
            // no animation.
            if (position > lastPosition) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        // Add this method to initialize the premiumItem list
        private void initializePremiumList() {
            // This replaces the whole list, so every earlier flag is drawn again, and a cell's
            // badge can change state when the flags are rebuilt.
            premiumItem = new ArrayList<>();
            Random random = new Random();
            for (int i = 0; i < imageList.size(); i++) {
                premiumItem.add(random.nextBoolean());
            }
        }
    }
}
