/*
 * Shows a row of sticker-category buttons and reports the chosen category to the hosting
 * FMI_Add_Glasses via setStickerType. pos holds the selected category, starting at 0. Binding
 * picks one of three icon arrays by pos and takes the icon at the row's index, so the selected row
 * gets its pressed drawable. A tap stores the index, redraws that holder, rebinds every row with
 * notifyDataSetChanged and then calls the host; the row count comes from stickerarr's length.
 */
package com.quavera.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnero.cartoonfaceeditorfunnyfacemaker.FMI_Add_Glasses;
import com.evnero.cartoonfaceeditorfunnyfacemaker.R;

public class FMI_StickerTypeAdapter extends RecyclerView.Adapter<FMI_StickerTypeAdapter.MyViewHolder> {

    String[] stickerarr;
    int[] nameInt;
    /**
     * Starts at 0, so the first category shows pressed before any tap.
     */
    int pos = 0;

    Context context;

    public FMI_StickerTypeAdapter(Context context, String[] stickerarr, int[] nameInt) {
        this.context = context;
        this.stickerarr = stickerarr;
        this.nameInt = nameInt;
        // Read once here; the inner MyViewHolder uses screenwidth and screenheight when the
        // RecyclerView creates it.
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    DisplayMetrics metrics;
    int screenheight, screenwidth;

    /**
     * Row i shows element i of the array chosen by pos. Each array has three entries, so a fourth
     * row would throw ArrayIndexOutOfBoundsException. With pos = 1, row 0 shows glases_unpress and
     * row 1 shows crown_press.
     */
    int[] iconsForType0 = {R.drawable.glases_press, R.drawable.crown_unpress, R.drawable.dognose_unpress};
    int[] iconsForType1 = {R.drawable.glases_unpress, R.drawable.crown_press, R.drawable.dognose_unpress};
    int[] iconsForType2 = {R.drawable.glases_unpress, R.drawable.crown_unpress, R.drawable.dognose_press};

    @NonNull
    @Override
    public FMI_StickerTypeAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmi_card_sticker_type, parent, false);
        return new FMI_StickerTypeAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FMI_StickerTypeAdapter.MyViewHolder holder, int position) {
        // A pos outside 0 to 2 sets no icon, so the holder keeps whatever image it last showed.
        if (this.pos == 0) {
            holder.img_select.setImageResource(iconsForType0[position]);
        } else if (this.pos == 1) {
            holder.img_select.setImageResource(iconsForType1[position]);
        } else if (this.pos == 2) {
            holder.img_select.setImageResource(iconsForType2[position]);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FMI_StickerTypeAdapter.this.pos = position;

                if (FMI_StickerTypeAdapter.this.pos == 0) {
                    holder.img_select.setImageResource(iconsForType0[position]);
                } else if  (FMI_StickerTypeAdapter.this.pos == 1) {
                    holder.img_select.setImageResource(iconsForType1[position]);
                } else if (FMI_StickerTypeAdapter.this.pos == 2) {
                    holder.img_select.setImageResource(iconsForType2[position]);
                }

                // Rebinds all rows so the previously pressed category switches to its unpressed
                // icon; the cast that follows throws ClassCastException unless context is an
                // FMI_Add_Glasses.
                notifyDataSetChanged();
                ((FMI_Add_Glasses) context).setStickerType(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return stickerarr.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView img_select;
        RelativeLayout layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            img_select = itemView.findViewById(R.id.img_select);

            // layout must sit in a LinearLayout for this cast. Sizes scale from a 1080 by 1920
            // reference; for example, the width is 260*720/1080 = 173 pixels on a 720-wide screen.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            params.width = 260 * screenwidth / 1080;
            params.height = 144 * screenheight / 1920;
            params.gravity = Gravity.CENTER;
            layout.setLayoutParams(params);

            RelativeLayout.LayoutParams params_img_select = (RelativeLayout.LayoutParams) img_select.getLayoutParams();
            params_img_select.width = 247 * screenwidth / 1080;
            params_img_select.height = 103 * screenheight / 1920;
            // Centres the icon inside layout, which is 13 reference pixels wider and 41 taller.
            params_img_select.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_select.setLayoutParams(params_img_select);

        }
    }
}
