/*
 * Adapter listing font names as sample text cells, each drawn in its own typeface loaded from
 * assets/fonts/. One index, pos, marks the selected cell: that cell shows its selected frame and
 * hides its plain background, and all others do the reverse. A tap updates pos, rebinds every row
 * and tells the hosting FMI_Add_Glasses screen which index was chosen, so the context must be that
 * activity.
 */
package com.quavera.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnero.cartoonfaceeditorfunnyfacemaker.FMI_Add_Glasses;
import com.evnero.cartoonfaceeditorfunnyfacemaker.R;

public class FMI_FontStyle_Adapter extends RecyclerView.Adapter<FMI_FontStyle_Adapter.MyViewHolder> {
    Context context;
    int screenheight, screenwidth;
    DisplayMetrics metrics;
    String ttf;
    /**
     * Selected index; starting at 0 means the first font is highlighted before any tap.
     */
    int pos = 0;
    /**
     * Asset file names relative to the fonts folder; the array length is the item count.
     */
    String fontstyle[];

    public FMI_FontStyle_Adapter(Context context, String[] fontstyle) {
        this.context = context;
        this.fontstyle = fontstyle;

        metrics = this.context.getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fmi_card_font_style, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Both views are set on every bind, since recycled holders keep the visibility of the row
        // they last showed.
        if (pos == position) {
            holder.img_selected.setVisibility(View.VISIBLE);
            holder.img_sticker_bg.setVisibility(View.GONE);
        } else {
            holder.img_selected.setVisibility(View.GONE);
            holder.img_sticker_bg.setVisibility(View.VISIBLE);
        }
        // A name "a.ttf" gives the asset path "fonts/a.ttf". The typeface is created anew on each
        // bind, and createFromAsset throws a RuntimeException if the asset is missing.
        ttf = "fonts/" + fontstyle[position];
        Typeface tf = Typeface.createFromAsset(context.getAssets(), ttf);
        holder.tv_font.setTypeface(tf);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (context != null) {
                    // Right after this assignment the visible branch is taken for the tapped row;
                    // notifyDataSetChanged then rebinds all rows, so the previously selected one
                    // returns to its plain background.
                    pos = position;


                    if (pos == position) {
                        holder.img_selected.setVisibility(View.VISIBLE);
                        holder.img_sticker_bg.setVisibility(View.GONE);
                    } else {
                        holder.img_selected.setVisibility(View.GONE);
                        holder.img_sticker_bg.setVisibility(View.VISIBLE);
                    }

                    // notifyDataSetChanged only schedules the rebind, so the host's setFontStyle
                    // runs before the rows are redrawn.
                    notifyDataSetChanged();
                    ((FMI_Add_Glasses) context).setFontStyle(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontstyle.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_font;
        RelativeLayout main;
        ImageView img_selected, img_sticker_bg;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_font = (TextView) itemView.findViewById(R.id.tv_font);
            main = (RelativeLayout) itemView.findViewById(R.id.main);
            img_selected = (ImageView) itemView.findViewById(R.id.img_selected);
            img_sticker_bg = (ImageView) itemView.findViewById(R.id.img_bg);

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) main.getLayoutParams();
            // Cell, selected frame and text are 173x249 reference px and the plain background
            // 145x182; on 720x1280 that is 115x166 and 96x121.
            lp.width = (screenwidth * 173) / 1080;
            lp.height = (screenheight * 249) / 1920;
            lp.gravity = Gravity.CENTER;
            main.setLayoutParams(lp);


            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) img_sticker_bg.getLayoutParams();
            lp6.width = (screenwidth * 145) / 1080;
            lp6.height = (screenheight * 182) / 1920;
            img_sticker_bg.setLayoutParams(lp6);


            RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) img_selected.getLayoutParams();
            lp4.width = (screenwidth * 173) / 1080;
            lp4.height = (screenheight * 249) / 1920;
            img_selected.setLayoutParams(lp4);

            RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) tv_font.getLayoutParams();
            lp5.width = (screenwidth * 173) / 1080;
            lp5.height = (screenheight * 249) / 1920;
            tv_font.setLayoutParams(lp5);

        }
    }
}
