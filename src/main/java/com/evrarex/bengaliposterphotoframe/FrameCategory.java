/*
 * Shows a category screen with eight buttons, each opening a themed frame activity, and a
 * two-column grid of frame images loaded once from Firebase Realtime Database under
 * PosterFrame/<FrameModel.Category>/. Every button and every premium unlock shares one static
 * interstitial slot, AdmobFullScreenAds.mInterstitialAd: when an ad is loaded, it is shown and
 * navigation waits until the user dismisses it; otherwise the screen opens at once. The fragment
 * and PortraitAdapter share one imageList instance, so the Firebase callback refills it in place
 * and only notifies the adapter. Tapping a free image opens PhotoFrameEditor with its URL, while
 * an image randomly flagged premium first shows an unlock dialog that needs a watched ad.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blogspot.atifsoftwares.animatoolib.Animatoo;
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
import com.evrarex.bengaliposterphotoframe.Control.InAppUpdate;
import com.evrarex.bengaliposterphotoframe.Control.SessionPref;
import com.evrarex.bengaliposterphotoframe.Control.appPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FrameCategory extends Fragment {
    /**
     * Banner container; the onAdClicked listener below makes it visible, hides textAd1 and shows
     * textAd2.
     */
    private RelativeLayout admobBanner;
    /**
     * Category buttons; onCreateView wires each one to a single target activity using the same
     * ad-then-navigate pattern.
     */
    AppCompatButton Ramadan, New_fram,Eid_Mubarak,Pohela,Bijoy_Dibos,February,March, Rajniti;
    private TextView textAd1,textAd2;
    DatabaseReference databaseReference;
    private StaggeredGridLayoutManager gridLayoutManager;
    RecyclerView recyclerView;
    /**
     * Frame image URLs. This same instance is passed to PortraitAdapter, so the Firebase callback
     * can clear, fill and shuffle it without building a new adapter.
     */
    List<String>imageList = new ArrayList<>();
    SessionPref sessionPref;
    private InAppUpdate inAppUpdate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_frame_category, container, false);

        textAd1 = view.findViewById(R.id.textAd1);
        textAd2 = view.findViewById(R.id.textAd2);
        admobBanner = view.findViewById(R.id.admobBanner);
        // Only onAdClicked is overridden here; the other AdListener callbacks keep their default
        // empty behaviour.
        AdmobBannerAds.AdmobSetBanner(admobBanner, getContext(), new AdListener() {
            @Override
            public void onAdClicked() {
                admobBanner.setVisibility(View.VISIBLE);
                textAd1.setVisibility(View.GONE);
                textAd2.setVisibility(View.VISIBLE);
            }
        });

        // The update check and the permission check run every time the fragment's view is created,
        // not only once per activity.
        inAppUpdate = new InAppUpdate(getActivity());
        inAppUpdate.checkForAppUpdate();
        appPermission.doCheckAppPermission(getActivity(), null);

        Ramadan = view.findViewById(R.id.Ramadan);
        New_fram = view.findViewById(R.id.New_fram);
        Eid_Mubarak = view.findViewById(R.id.Eid_Mubarak);
        Pohela = view.findViewById(R.id.Pohela);
        Bijoy_Dibos = view.findViewById(R.id.Bijoy_Dibos);
        February = view.findViewById(R.id.February);
        March = view.findViewById(R.id.March);
        Rajniti = view.findViewById(R.id.Rajniti);

        // When an ad is loaded, the activity opens only from onAdDismissedFullScreenContent, after
        // the user closes the ad. When none is loaded, the else branch opens it immediately.
        New_fram.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // The slot is cleared before a reload is requested, so until
                        // loadInterstitialAds fills it again, every handler's null check falls
                        // through to direct navigation.
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), TrendingActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // The slot is cleared as soon as the ad appears, so any other tap in the
                        // meantime sees null and cannot show the same ad object a second time.
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                // No ad is ready, so the same screen opens straight away with the same swipe
                // animation.
                startActivity(new Intent(getActivity(), TrendingActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });

        // Same pattern as above; the target is RajnitiActivity.
        Rajniti.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), RajnitiActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), RajnitiActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });

        // Same pattern; the target is RamadanActivity.
        Ramadan.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), RamadanActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), RamadanActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });

        // Same pattern; the target is EidMubarakActivity.
        Eid_Mubarak.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), EidMubarakActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), EidMubarakActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });
        // Same pattern; the target is PohelaBoishakhActivity.
        Pohela.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), PohelaBoishakhActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), PohelaBoishakhActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });
        // Same pattern; the target is BijoyDiboshActivity.
        Bijoy_Dibos.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), BijoyDiboshActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), BijoyDiboshActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });
        // Same pattern; the target is February21Activity.
        February.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), February21Activity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), February21Activity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });

        // Same pattern; the target is MarchActivity.
        March.setOnClickListener(v -> {
            if (AdmobFullScreenAds.mInterstitialAd != null){
                AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                        AdmobFullScreenAds.loadInterstitialAds(getContext());

                        startActivity(new Intent(getActivity(), MarchActivity.class));
                        Animatoo.INSTANCE.animateSwipeRight(getContext());
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        AdmobFullScreenAds.mInterstitialAd = null;
                    }
                });
            }else {
                startActivity(new Intent(getActivity(), MarchActivity.class));
                Animatoo.INSTANCE.animateSwipeRight(getContext());
            }
        });

        // This must run before FirebaseDatabase.getInstance() below, which needs an initialised
        // default app.
        FirebaseApp.initializeApp(getContext());

        recyclerView = view.findViewById(R.id.recycler);
        // Declares that content changes never resize the RecyclerView itself, so item updates skip
        // a full layout pass of the parent.
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);

        // sessionPref
        sessionPref = SessionPref.getInstance(getContext());

        // The grid has two vertical columns. Images of different heights leave gaps, and this gap
        // strategy lets the layout move items between columns to fill them.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is built while imageList is still empty, so its constructor creates no
        // premium flags; the flags are made on the first bind after data arrives.
        PortraitAdapter portraitAdapter = new PortraitAdapter(getContext(), imageList);
        recyclerView.setAdapter(portraitAdapter);

        // The path is built from FrameModel.Category as it stands when the view is created. For
        // example, a category of "X" reads PosterFrame/X/, and each child there is expected to
        // hold one image URL string.
        databaseReference = FirebaseDatabase.getInstance().getReference("PosterFrame/" + FrameModel.Category + "/");
        // A single-value listener delivers one snapshot of the whole node and then stops; later
        // database changes do not refresh the grid.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is cleared before refilling, so a new snapshot replaces the old URLs
                // rather than adding to them.
                imageList.clear();
                for (DataSnapshot snapshot1 : snapshot.getChildren()){
                    String data = snapshot1.getValue(String.class);
                    imageList.add(data);
                }
                // The order is shuffled so the grid shows the frames in a different order on each
                // load.
                Collections.shuffle(imageList);
                // The refresh binds rows against the new list size. That size no longer matches
                // the premium flags, so onBindViewHolder draws a fresh set of flags.
                portraitAdapter.notifyDataSetChanged();

                databaseReference.removeEventListener(this);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Shows the database error message as a short toast; the grid stays as it was.
                Toast.makeText(getContext(), ""+error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }


    /**
     * Binds image URLs to grid cells and gives each position a random premium flag. A premium cell
     * opens an ad-gated unlock dialog, and any other cell goes straight to the editor.
     */
    private class PortraitAdapter extends RecyclerView.Adapter<PortraitViewHolder>{
        private List<String> imageList;
        private Context context;
        /**
         * Highest position animated so far. It starts at -1 so that position 0 also animates.
         */
        private int lastPosition = -1;
        /**
         * One flag per entry of imageList, matched by index. A true flag shows the premium badge
         * and requires the unlock dialog.
         */
        private List<Boolean> premiumItem;

        /**
         * Keeps a reference to the caller's list, so changes made by the fragment show up here
         * after a notify call.
         */
        public PortraitAdapter(Context context, List<String> imageList) {
            this.context = context;
            this.imageList = imageList;
            premiumItem = new ArrayList<>();
            Random random = new Random();
            for (int i = 0; i < imageList.size(); i++){
                premiumItem.add(random.nextBoolean());
            }
        }

        @NonNull
        @Override
        public PortraitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.portrait_item_view, parent, false);
            return new PortraitViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PortraitViewHolder holder, int position) {
            // Glide shows the loading_img placeholder until the URL at this position has loaded
            // into frameId.
            Glide.with(context).load(imageList.get(position)).placeholder(R.drawable.loading_img).into(holder.frameId);

            // The flags are rebuilt only when the sizes differ. For example, the adapter is built
            // with 0 URLs, then Firebase delivers 12; the first bind sees 0 != 12 and draws 12
            // flags. Later binds keep those flags, so badges stay the same while scrolling.
            if (premiumItem == null || premiumItem.size() != imageList.size()){
                initializePremiumList();
            }

            // Both branches set the badge's visibility because holders are recycled, and a holder
            // may still show the badge from an earlier premium item.
            if (premiumItem.get(position)){
                holder.premium.setVisibility(View.VISIBLE);
            }else {
                holder.premium.setVisibility(View.GONE);
            }

            // Each bind attaches a new listener. It reads the premium flag and the URL through the
            // position captured at bind time.
            holder.frameId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (premiumItem.get(position)){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        View view = LayoutInflater.from(context).inflate(R.layout.premium_alert_dialog, null);
                        builder.setView(view);
                        Button unlockItem = view.findViewById(R.id.unlockItem);
                        AlertDialog alertDialog = builder.create();
                        // A transparent window background lets the shape of the
                        // premium_alert_dialog layout show instead of the default dialog frame.
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        unlockItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only a watched ad unlocks the frame: with none loaded the tap
                                // does nothing and the dialog stays open.
                                if (AdmobFullScreenAds.mInterstitialAd != null){
                                    AdmobFullScreenAds.mInterstitialAd.show(getActivity());
                                    AdmobFullScreenAds.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                            super.onAdDismissedFullScreenContent();
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                            AdmobFullScreenAds.loadInterstitialAds(getContext());

                                            // The dialog is closed and the editor is opened only
                                            // after the ad is dismissed, so the unlock depends on
                                            // the ad finishing.
                                            alertDialog.dismiss();
                                            String url = imageList.get(position);
                                            // The frame is passed under the "frameUrl" extra, the
                                            // same key the free path below uses.
                                            Intent intent2edit = new Intent(context, PhotoFrameEditor.class);
                                            intent2edit.putExtra("frameUrl", url);
                                            context.startActivity(intent2edit);
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            super.onAdShowedFullScreenContent();
                                            // Clearing the slot on display stops a second tap on
                                            // unlockItem from showing the same ad object again.
                                            AdmobFullScreenAds.mInterstitialAd = null;
                                        }
                                    });
                                }
                            }
                        });
                        // The dialog is shown only after its unlock listener is wired.
                        alertDialog.show();
                    }else {
                        // A free frame skips the dialog and opens the editor at once.
                        String url = imageList.get(position);
                        Intent intent2edit = new Intent(context, PhotoFrameEditor.class);
                        intent2edit.putExtra("frameUrl", url);
                        context.startActivity(intent2edit);
                    }
                }
            });

            // The animation is applied after binding, so the cell slides in with its badge and
            // placeholder already set.
            setAnimation(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so it reflects the fragment's in-place refill
            // once notified.
            return imageList.size();
        }

        /**
         * For example, binding positions 0 to 5 while scrolling down animates each one and leaves
         * lastPosition at 5. Scrolling back to 3 binds it again without animation, because 3 is
         * not greater than 5.
         */
        public void setAnimation(View viewToAnimate, int position)
        {
            // If the bound view wasn't previously displayed on screen, it's animated
            if (position > lastPosition)
            {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
                viewToAnimate.startAnimation(animation);
                lastPosition = position;
            }
        }

        /**
         * Replaces the whole flag list with one random true or false per URL, each with about even
         * odds. Because the list is replaced, every item's premium status is redrawn whenever the
         * list size changes.
         */
        private void initializePremiumList(){
            premiumItem = new ArrayList<>();
            Random random = new Random();
            for (int i = 0; i < imageList.size(); i++){
                premiumItem.add(random.nextBoolean());
            }
        }
    }
}
