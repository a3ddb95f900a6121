/*
 * Adapter showing effect thumbnails from an array of drawable resource ids, with the same
 * single-selection scheme as the font list: pos marks the highlighted cell and starts at 0. A tap
 * records the index, rebinds every row and passes the index to the hosting FMI_Add_Glasses
 * screen's set_Effects, so the context must be that activity. Cell sizes scale from a 1080x1920
 * reference using the screen size read in the constructor.
 */
package com.quavera.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnero.cartoonfaceeditorfunnyfacemaker.FMI_Add_Glasses;
import com.evnero.cartoonfaceeditorfunnyfacemaker.R;

public class FMI_InstaEffects_Adapter extends RecyclerView.Adapter<FMI_InstaEffects_Adapter.MyViewHolder> {
    Context context;
    int screenheight, screenwidth;
    DisplayMetrics metrics;
    /**
     * Drawable resource ids, one per effect; the array length is the item count and each entry is
     * set directly as a thumbnail.
     */
    int thumbmp[];
    int pos = 0;

    public FMI_InstaEffects_Adapter(Context context, int[] thumarray) {
        this.context = context;
        this.thumbmp = thumarray;

        metrics = this.context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmi_list_thumbnail_item1, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // Marked non-recyclable, so the RecyclerView does not return this holder to its pool for
        // reuse; rows that scroll away are dropped and new ones inflated.
        holder.setIsRecyclable(false);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Both views are set on every bind, so the highlight follows pos, including after the
        // rebind that a tap triggers.
        if (pos == position) {
            holder.img_selected.setVisibility(View.VISIBLE);
            holder.img_sticker_bg.setVisibility(View.GONE);
        } else {
            holder.img_selected.setVisibility(View.GONE);
            holder.img_sticker_bg.setVisibility(View.VISIBLE);
        }
        holder.img_sticker.setImageResource(thumbmp[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped row shows as selected at once; the rebind that follows clears the
                // highlight from the previously selected row.
                pos = position;

                if (pos == position) {
                    holder.img_selected.setVisibility(View.VISIBLE);
                    holder.img_sticker_bg.setVisibility(View.GONE);
                } else {
                    holder.img_selected.setVisibility(View.GONE);
                    holder.img_sticker_bg.setVisibility(View.VISIBLE);
                }

                // The rebind is only scheduled here, so the host's set_Effects runs before the
                // rows are redrawn.
                notifyDataSetChanged();
                ((FMI_Add_Glasses) context).set_Effects(position);
                Log.e("pos", "" + position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return thumbmp.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_sticker, img_selected, img_sticker_bg;
        RelativeLayout relative_sticker;

        public MyViewHolder(View itemView) {
            super(itemView);
            relative_sticker = (RelativeLayout) itemView.findViewById(R.id.relative_main);
            img_sticker = (ImageView) itemView.findViewById(R.id.img_sticker);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            img_sticker_bg = (ImageView) itemView.findViewById(R.id.img_bg);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relative_sticker.getLayoutParams();
            // Cell and selected frame are 173x249 reference px; background and thumbnail 145x182.
            // On 720x1280 that is 115x166 and 96x121, so the thumbnail sits inside the frame.
            lp.width = (screenwidth * 173) / 1080;
            lp.height = (screenheight * 249) / 1920;
            relative_sticker.setLayoutParams(lp);


            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) img_sticker_bg.getLayoutParams();
            lp6.width = (screenwidth * 145) / 1080;
            lp6.height = (screenheight * 182) / 1920;
            img_sticker_bg.setLayoutParams(lp6);


            RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) img_selected.getLayoutParams();
            lp4.width = (screenwidth * 173) / 1080;
            lp4.height = (screenheight * 249) / 1920;
            img_selected.setLayoutParams(lp4);

            RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) img_sticker.getLayoutParams();
            lp5.width = (screenwidth * 145) / 1080;
            lp5.height = (screenheight * 182) / 1920;
            img_sticker.setLayoutParams(lp5);

        }
    }
}
