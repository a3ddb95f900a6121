/*
 * Adapter that shows saved creation images, given as file paths, as fixed-size RecyclerView cells.
 * Each cell loads its image with Glide; tapping it opens the share screen for that path and
 * finishes the hosting creations activity, so the host context must be that activity. Cell sizes
 * are scaled from a 1080x1920 reference using the screen size read in the constructor.
 */
package com.quavera.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evnero.cartoonfaceeditorfunnyfacemaker.FMI_MyCreationActivity;
import com.evnero.cartoonfaceeditorfunnyfacemaker.FMI_ShareImageActivity;
import com.evnero.cartoonfaceeditorfunnyfacemaker.R;

import java.util.ArrayList;

public class FMI_Creation_Adpter extends RecyclerView.Adapter<FMI_Creation_Adpter.MyViewHolder> {

    ArrayList<String> arr_lst1 = new ArrayList<>();
    Context context;
    int screenheight, screenwidth;
    DisplayMetrics metrics;

    /**
     * Keeps the caller's list reference rather than a copy, so the item count follows that list;
     * the empty list from the field initializer is replaced here.
     */
    public FMI_Creation_Adpter(Context context, ArrayList<String> arr_lst) {
        this.arr_lst1 = arr_lst;
        this.context = context;

        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmi_single_album_row, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Disk caching is off, so each file is decoded from storage on bind instead of from a
            // disk cache copy.
            Glide.with(context).load(arr_lst1.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.galleryImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("path3",""+arr_lst1.get(position));
                // The share screen reads only the "path" extra; position is sent as its decimal
                // string. The cast on finish needs the context to be FMI_MyCreationActivity,
                // otherwise it throws ClassCastException.
                Intent i = new Intent(context, FMI_ShareImageActivity.class);
                i.putExtra("position", String.valueOf(position));
                i.putExtra("path", arr_lst1.get(position));
                context.startActivity(i);
                ((FMI_MyCreationActivity) context).finish();

            }
        });
    }


    @Override
    public int getItemCount() {
        return arr_lst1.size();
    }

    /**
     * A non-static inner holder, so it can read the adapter's screen size fields, which the
     * constructor sets before any holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView galleryImage, img;
        RelativeLayout layout_main;

        public MyViewHolder(View itemView) {
            super(itemView);
            galleryImage = (ImageView) itemView.findViewById(R.id.galleryImage);
            img = (ImageView) itemView.findViewById(R.id.img);
            layout_main = (RelativeLayout) itemView.findViewById(R.id.main);


            RelativeLayout.LayoutParams lpp = (RelativeLayout.LayoutParams) img.getLayoutParams();
            // The image, its overlay and the cell container all get 487x536 reference px; on
            // 720x1280, 720*487/1080 = 324 and 1280*536/1920 = 357.
            lpp.width = (screenwidth * 487) / 1080;
            lpp.height = (screenheight * 536) / 1920;
            lpp.addRule(RelativeLayout.CENTER_IN_PARENT);
            img.setLayoutParams(lpp);


            RelativeLayout.LayoutParams lpp1 = (RelativeLayout.LayoutParams) galleryImage.getLayoutParams();
            lpp1.width = (screenwidth * 487) / 1080;
            lpp1.height = (screenheight * 536) / 1920;
            lpp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            galleryImage.setLayoutParams(lpp1);


            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_main.getLayoutParams();
            lp.width = (screenwidth * 487) / 1080;
            lp.height = (screenheight * 536) / 1920;
            lp.gravity = Gravity.CENTER;
            layout_main.setLayoutParams(lp);

        }
    }
}
