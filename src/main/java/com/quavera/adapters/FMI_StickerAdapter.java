/*
 * Shows sticker drawables from an array of resource ids and marks at most one row as selected,
 * starting with none. The index in pos drives binding: the matching row shows the selected overlay
 * and hides the plain background, and every other row does the reverse. A tap stores the row index
 * and rebinds all rows through notifyDataSetChanged, so the old selection clears. It then reports
 * the index to the hosting FMI_Add_Glasses through getSticker. Each holder sizes its views from
 * the screen size read once in the constructor.
 */
package com.quavera.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnero.cartoonfaceeditorfunnyfacemaker.FMI_Add_Glasses;
import com.evnero.cartoonfaceeditorfunnyfacemaker.R;

public class FMI_StickerAdapter extends RecyclerView.Adapter<FMI_StickerAdapter.MyViewHolder> {

    int[] stickerarr;
    /**
     * -1 matches no position, so no row starts selected.
     */
    int pos = -1;

    Context context;

    public FMI_StickerAdapter(Context context, int[] stickerarr) {
        this.context = context;
        this.stickerarr = stickerarr;
        // Screen size is read once here; MyViewHolder is an inner class that reads screenwidth and
        // screenheight from this instance, so they must be set before the RecyclerView creates any
        // holder.
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    DisplayMetrics metrics;
    int screenheight, screenwidth;

    @NonNull
    @Override
    public FMI_StickerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmi_card_sticker, parent, false);
        return new FMI_StickerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FMI_StickerAdapter.MyViewHolder holder, int position) {
        // Visibility is set in both branches because holders are recycled, and a row once shown as
        // selected would otherwise keep its overlay when reused for another position.
        if (this.pos == position) {
            holder.img_selected.setVisibility(View.VISIBLE);
            holder.img_sticker_bg.setVisibility(View.GONE);
        } else {
            holder.img_selected.setVisibility(View.GONE);
            holder.img_sticker_bg.setVisibility(View.VISIBLE);
        }

        holder.img_sticker.setImageResource(stickerarr[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the tapped holder at once; the rebind that follows updates every other
                // row.
                FMI_StickerAdapter.this.pos = position;
                if (FMI_StickerAdapter.this.pos == position) {
                    holder.img_selected.setVisibility(View.VISIBLE);
                    holder.img_sticker_bg.setVisibility(View.GONE);
                } else {
                    holder.img_selected.setVisibility(View.GONE);
                    holder.img_sticker_bg.setVisibility(View.VISIBLE);
                }

                // Rebinds every row, which clears the overlay on the previously selected one,
                // before telling the host; context must be an FMI_Add_Glasses, or the cast on the
                // next line throws ClassCastException.
                notifyDataSetChanged();
                ((FMI_Add_Glasses)context).getSticker(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        // An empty array gives an empty list; a null one throws NullPointerException here.
        return stickerarr.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_selected, img_sticker_bg, img_sticker;
        RelativeLayout relative_sticker;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            relative_sticker = itemView.findViewById(R.id.relative_main);
            img_sticker = itemView.findViewById(R.id.img_sticker);
            img_selected = itemView.findViewById(R.id.img_selected);
            img_sticker_bg = itemView.findViewById(R.id.img_bg);

            // Sizes scale from a 1080 by 1920 reference, multiplying before dividing so integer
            // division loses less; on a 720 by 1280 screen the outer box is 173*720/1080 = 115 by
            // 249*1280/1920 = 166 pixels. The cast needs relative_sticker's parent to be a
            // RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_sticker.getLayoutParams();
            params.width = 173 * screenwidth / 1080;
            params.height = 249 * screenheight / 1920;
            relative_sticker.setLayoutParams(params);

            RelativeLayout.LayoutParams params_glas_bg = (RelativeLayout.LayoutParams) img_sticker_bg.getLayoutParams();
            params_glas_bg.width = 145 * screenwidth / 1080;
            params_glas_bg.height = 182 * screenheight / 1920;
            img_sticker_bg.setLayoutParams(params_glas_bg);

            // The selected overlay matches the outer box exactly, while the background and the
            // sticker image share the smaller 145 by 182 reference size.
            RelativeLayout.LayoutParams params_img_select = (RelativeLayout.LayoutParams) img_selected.getLayoutParams();
            params_img_select.width = 173 * screenwidth / 1080;
            params_img_select.height = 249 * screenheight / 1920;
            img_selected.setLayoutParams(params_img_select);

            RelativeLayout.LayoutParams params_img_glasses = (RelativeLayout.LayoutParams) img_sticker.getLayoutParams();
            params_img_glasses.width = 145 * screenwidth / 1080;
            params_img_glasses.height = 182 * screenheight / 1920;
            img_sticker.setLayoutParams(params_img_glasses);

        }
    }
}
