/*
 * Shows a list of sticker drawables from sticker_arr with a single selection. The row whose index
 * equals pos shows the selected overlay instead of the plain background. A tap stores the index,
 * rebinds all rows and hands the index to the hosting FMI_Add_Glasses through setSticker. pos
 * starts at 0, so the first sticker is marked selected before any tap. Loading the image is
 * wrapped in a try block, so a failure there is printed and the row still gets its click listener.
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

public class FMI_Sticker_Adapter extends RecyclerView.Adapter<FMI_Sticker_Adapter.MyViewHolder> {

    int[] sticker_arr;
    /**
     * 0 marks the first row as selected on the first bind; a tap replaces it.
     */
    int pos =0;

    Context context;

    public  FMI_Sticker_Adapter(Context context, int [] sticker_arr)
    {
        this.context = context;
        this.sticker_arr = sticker_arr;
        // Read once here; the inner MyViewHolder reads screenwidth and screenheight from this
        // instance when it is created, so they must be set first.
        metrics = context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    DisplayMetrics metrics;
    int screenheight, screenwidth;

    @NonNull
    @Override
    public FMI_Sticker_Adapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmi_card_sticker, parent, false);
        return new FMI_Sticker_Adapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FMI_Sticker_Adapter.MyViewHolder holder, int position) {

        // Both branches set both views because recycled holders carry over the visibility from
        // their previous position.
        if (this.pos == position)
        {
            holder.img_selected.setVisibility(View.VISIBLE);
            holder.img_sticker_bg.setVisibility(View.GONE);
        }
        else
        {
            holder.img_selected.setVisibility(View.GONE);
            holder.img_sticker_bg.setVisibility(View.VISIBLE);
        }

        // Any exception from setting the image is printed and swallowed, so the click listener
        // below is still attached.
        try {
            holder.img_sticker.setImageResource(sticker_arr[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tapped holder at once; the rebind that follows clears the overlay from
                // the previously selected row.
                FMI_Sticker_Adapter.this.pos = position;
                if (FMI_Sticker_Adapter.this.pos == position)
                {
                    holder.img_selected.setVisibility(View.VISIBLE);
                    holder.img_sticker_bg.setVisibility(View.GONE);

                } else {
                    holder.img_selected.setVisibility(View.GONE);
                    holder.img_sticker_bg.setVisibility(View.VISIBLE);
                }

                // Rebinds all rows before the host is told; context must be an FMI_Add_Glasses, or
                // the cast on the next line throws ClassCastException.
                notifyDataSetChanged();
                ((FMI_Add_Glasses) context).setSticker(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows map one to one onto sticker_arr; an empty array gives no rows, and a null one
        // throws NullPointerException here.
        return sticker_arr.length;
    }

    public class  MyViewHolder extends  RecyclerView.ViewHolder{

        ImageView img_selected, img_sticker_bg, img_sticker;
        RelativeLayout relative_sticker;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            relative_sticker = itemView.findViewById(R.id.relative_main);

            img_sticker = itemView.findViewById(R.id.img_sticker);
            img_selected = itemView.findViewById(R.id.img_selected);
            img_sticker_bg = itemView.findViewById(R.id.img_bg);

            // Sizes scale from a 1080 by 1920 reference; on a 1440 by 2560 screen the outer box is
            // 173*1440/1080 = 230 by 249*2560/1920 = 332 pixels, with the integer division
            // dropping the fraction.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_sticker.getLayoutParams();
            params.width = 173 * screenwidth / 1080;
            params.height = 249 * screenheight / 1920;
            relative_sticker.setLayoutParams(params);

            RelativeLayout.LayoutParams params_glas_bg = (RelativeLayout.LayoutParams) img_sticker_bg.getLayoutParams();
            params_glas_bg.width = 145 * screenwidth / 1080;
            params_glas_bg.height= 182 * screenheight / 1920;
            img_sticker_bg.setLayoutParams(params_glas_bg);

            // The overlay covers the whole outer box, so it replaces the smaller 145 by 182
            // background when a row is selected.
            RelativeLayout.LayoutParams params_img_select = (RelativeLayout.LayoutParams) img_selected.getLayoutParams();
            params_img_select.width = 173 * screenwidth / 1080;
            params_img_select.height= 249 * screenheight / 1920;
            img_selected.setLayoutParams(params_img_select);

            RelativeLayout.LayoutParams params_img_glasses = (RelativeLayout.LayoutParams) img_sticker.getLayoutParams();
            params_img_glasses.width = 145 * screenwidth / 1080;
            params_img_glasses.height= 182 * screenheight / 1920;
            img_sticker.setLayoutParams(params_img_glasses);

        }
    }

}
