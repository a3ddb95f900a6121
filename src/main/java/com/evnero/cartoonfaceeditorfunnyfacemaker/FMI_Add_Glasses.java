/*
 * Runs a photo editor screen. It takes the picked image from FMI_MainActivity.imageBMP, scales it
 * to the screen, and runs face detection to place glasses, a crown or a dog nose as movable
 * sticker views at landmark-based spots. It also adds emoji stickers, text rendered to bitmaps and
 * GPU filters. Panel visibility drives the flow: toolbar buttons swap panels, and img_done,
 * img_back and the back key act on whichever panel is visible. myBitmap, set by the delayed resize
 * task, sizes every overlay layer, so the sticker methods need that task to have run first.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavera.adapters.FMI_FontStyle_Adapter;
import com.quavera.adapters.FMI_InstaEffects_Adapter;
import com.quavera.adapters.FMI_StickerAdapter;
import com.quavera.adapters.FMI_StickerTypeAdapter;
import com.quavera.adapters.FMI_Sticker_Adapter;
import com.quavera.multitouch.FMI_Devsoft_MultiTouchListener;
import com.quavera.sticker.FMI_MimicView;
import com.quavera.sticker.FMI_StickerView;
import com.quavera.sticker.FMI_TextSticker;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.Landmark;
import com.onegravity.colorpicker.ColorPickerDialog;
import com.onegravity.colorpicker.ColorPickerListener;
import com.onegravity.colorpicker.SetColorPickerListenerEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.InstaFilter;

/**
 * Each sticker class has its own tracking list and current-edit field. FMI_StickerView uses
 * mViews_stickers and mCurrentView, FMI_TextSticker uses mViews_TextSticker and text_currentView,
 * and FMI_MimicView uses mViews_mimic and mimic_view. Tapping the photo or overlay area clears
 * edit mode on all three current views.
 */
public class FMI_Add_Glasses extends AppCompatActivity {

	ImageView img_main,img_sticker, btn_glasses,btn_sticker,btn_effect,btn_text,btn_glasses1,btn_sticker1,btn_effect1,btn_text1;
	ImageView img_done,img_back,img_font_color,img_font_style,img_size,img_add;
	ProgressDialog pd;
	Handler h;
	TextView tv_text,tv_toolbar;
	RelativeLayout relative_main,relative_main1,relative_add,relative_bottom,relative_bottom1,relative_bottom2,
			relative_sticker,relative_sticker_type,relative_sub_sticker,relative_text,
			relative_effect,relative_effect_img,relative_mask,relative_style,relative_size,relative_text_type;
	RecyclerView rcv_glasses,rcv_sticker,rcv_substicker,rcv_font_style, rcv_effects;
	GPUImageView mImageView;
	
	File root;
	DisplayMetrics metrics;
	Dialog d_add;
	int style=0;
	String text;
	SeekBar seekBar_size;

	int screenheight, screenwidth;
	public static Bitmap textSticker;
	Bitmap myBitmap;
	Bitmap addBmp;
	String[] font_list;
	/**
	 * These static lists are shared by every instance. onCreate replaces each with a new empty
	 * list, so views tracked by an earlier instance are dropped on each launch.
	 */
	public static ArrayList<View> mViews; 
	public static ArrayList<View> mViews_stickers; 
	public static ArrayList<View> mViews_TextSticker;
	public static ArrayList<View> mViews_mimic; 

	/**
	 * Holds the id returned by the colour picker's show(). It is -1 while no picker is open and
	 * goes back to -1 in onDialogClosing.
	 */
	private int mDialogId = -1;
	/**
	 * Start value handed to the colour picker, overwritten by each colour the user picks.
	 */
	private int mTextColor = 0x88000088;
	
	/**
	 * Category keys in display order. setStickerType copies name[position] into FMI_Utill.type,
	 * and setSticker and setStickerType branch on these same literal strings, so a key changed
	 * here must be changed in those comparisons too.
	 */
	String[] name = { "glasses",
			  		  "crown",
			  		  "DogNose",
			 };
	/**
	 * Category icons, parallel to name: entry i is shown for name[i].
	 */
	int[] nameInt = { R.drawable.glases_unpress,
					  R.drawable.crown_unpress,
					  R.drawable.dognose_unpress
	};

    /**
     * Emoji resources. getStickerBmp decodes them in this order, so one position indexes both this
     * array and stickerList.
     */
    static int[] sticker_arr = {
			R.drawable.emoji_01,
			R.drawable.emoji_02,
			R.drawable.emoji_03,
			R.drawable.emoji_04,
			R.drawable.emoji_05,
			R.drawable.emoji_06,
			R.drawable.emoji_07,
			R.drawable.emoji_08,
			R.drawable.emoji_09,
			R.drawable.emoji_10,
			R.drawable.emoji_11,
			R.drawable.emoji_12,
			R.drawable.emoji_13,
			R.drawable.emoji_14,
			R.drawable.emoji_15,
			
	};
    
    /**
     * Dog-nose resources, listed by setStickerType and indexed by setSticker when FMI_Utill.type
     * is DogNose.
     */
    static int[] nose_arr = {
			R.drawable.n_1,
			R.drawable.n_2,
			R.drawable.n_3,
			R.drawable.n_4,
			R.drawable.n_5,
			R.drawable.n_6,
			R.drawable.n_7,
			R.drawable.n_8,
			R.drawable.n_9,
			R.drawable.n_10,
			R.drawable.n_11,

	};
    
    /**
     * Glasses resources. The same position indexes this array in setSticker and in the list
     * adapter built by setStickerType; it is also the list shown at start.
     */
    static int[] glasses_arr1 = {
			R.drawable.g_1,
			R.drawable.g_2,
			R.drawable.g_3,
			R.drawable.g_4,
			R.drawable.g_5,
			R.drawable.g_6,
			R.drawable.g_7,
			R.drawable.g_8,
			R.drawable.g_9,
			R.drawable.g_10,
			
	};
    
    /**
     * Crown resources, listed and indexed the same way when FMI_Utill.type is crown.
     */
    static int[] crown_arr = {
			R.drawable.c_1,
			R.drawable.c_2,
			R.drawable.c_3,
			R.drawable.c_4,
			R.drawable.c_5,
			R.drawable.c_6,
			R.drawable.c_7,
			R.drawable.c_8,
			R.drawable.c_9,
			R.drawable.c_10,
			
	};
    
    boolean is_glass = false;
    boolean is_crown = false;
    boolean is_nose = false;
    
    private static final String TAG = "Glasses";
    /**
     * Last view passed to currentView, and its index in mViews (-1 when the view is not in
     * mViews).
     */
    static View view;
    static int pos;
    
    String[] glasses_arr;
    Bitmap glass; 
    
    /**
     * Effect thumbnails for the effects list. set_Effects turns a position in this list into a
     * filter through FMI_FilterHelper.
     */
    static int[] effect_arr = {
    		R.drawable.e_1,
    		R.drawable.e_2,
    		R.drawable.e_3,
    		R.drawable.e_4,
    		R.drawable.e_5,
    		R.drawable.e_6,
    		R.drawable.e_7,
    		R.drawable.e_8,
    		R.drawable.e_9,
    		R.drawable.e_10,
    		R.drawable.e_11,
    		R.drawable.e_12,
    		R.drawable.e_13,
    		R.drawable.e_14,
    		R.drawable.e_15,
    		R.drawable.e_16,
    		R.drawable.e_17,
    };

	/**
	 * Current sticker in edit mode for each of the three sticker classes. Each field is replaced
	 * by the matching setCurrentEdit overload and is null until the first sticker of its kind is
	 * added.
	 */
	FMI_MimicView mimic_view;
	public ArrayList<Bitmap> stickerList;
	FMI_StickerView mCurrentView;
	FMI_TextSticker text_currentView;
	FMI_StickerAdapter stickerAdapter;
	FMI_StickerTypeAdapter typeadapter;
	
	/**
	 * Result of the last detectFace call. The three per-accessory methods keep their own local
	 * results instead.
	 */
	SparseArray<Face> faces;
	/**
	 * Request codes handled in onActivityResult.
	 */
	private static final int TEXT = 111;
	private static final int EFFECT = 222;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fmi_activity_add_glasses);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Screen size in pixels. The layout code below scales every size from a 1080 x 1920
		// design; on a 720 x 1280 screen the 180-unit bottom bar becomes 180*1280/1920 = 120 px.
		metrics = getResources().getDisplayMetrics();
		screenheight = metrics.heightPixels;
		screenwidth = metrics.widthPixels;
		
		tv_toolbar=(TextView)findViewById(R.id.tv_toolbar);
	     Typeface type = Typeface.createFromAsset(getAssets(), "title_font.ttf");
	     tv_toolbar.setTypeface(type);
	     tv_toolbar.setText(getResources().getString(R.string.add_sticker));
	     
		rcv_glasses=(RecyclerView)findViewById(R.id.rcv_glasses);
		rcv_sticker=(RecyclerView)findViewById(R.id.rcv_sticker);
		rcv_substicker=(RecyclerView)findViewById(R.id.rcv_substicker);
		

		tv_text=(TextView)findViewById(R.id.tv_text);
		
		img_main=(ImageView)findViewById(R.id.img_main);
		img_sticker=(ImageView)findViewById(R.id.img_sticker);
		img_back=(ImageView)findViewById(R.id.img_back);
		img_done=(ImageView)findViewById(R.id.img_done);
		img_add=(ImageView)findViewById(R.id.img_add);
		img_font_color=(ImageView)findViewById(R.id.img_font_color);
		img_font_style=(ImageView)findViewById(R.id.img_font_style);
		img_size=(ImageView)findViewById(R.id.img_font_size);
		
		btn_effect=(ImageView)findViewById(R.id.btn_effect);
		btn_sticker=(ImageView)findViewById(R.id.btn_sticker);
		btn_text=(ImageView)findViewById(R.id.btn_text);
		btn_glasses=(ImageView)findViewById(R.id.btn_glasses);
		
		btn_effect1=(ImageView)findViewById(R.id.btn_effect1);
		btn_sticker1=(ImageView)findViewById(R.id.btn_sticker1);
		btn_text1=(ImageView)findViewById(R.id.btn_text1);
		btn_glasses1=(ImageView)findViewById(R.id.btn_glasses1);
		
		relative_main=(RelativeLayout)findViewById(R.id.relative_main);
		relative_main1=(RelativeLayout)findViewById(R.id.relative_main1);
		relative_add=(RelativeLayout)findViewById(R.id.relative_add);
		
		relative_bottom=(RelativeLayout)findViewById(R.id.relative_bottom);
		relative_bottom1=(RelativeLayout)findViewById(R.id.relative_bottom1);
		relative_bottom2=(RelativeLayout)findViewById(R.id.relative_bottom2);
		relative_sub_sticker=(RelativeLayout)findViewById(R.id.relative_sub_sticker);
		relative_text=(RelativeLayout)findViewById(R.id.relative_text);
		relative_effect_img=(RelativeLayout)findViewById(R.id.relative_effect_img);
		relative_effect=(RelativeLayout)findViewById(R.id.relative_effect);
		mImageView = (GPUImageView)findViewById(R.id.image);
		rcv_effects = (RecyclerView) findViewById(R.id.thumbnails);
		relative_mask=(RelativeLayout)findViewById(R.id.relative_mask);
		
		relative_sticker_type =(RelativeLayout)findViewById(R.id.relative_sticker_type);
		relative_sticker=(RelativeLayout)findViewById(R.id.relative_sticker);
		relative_style=(RelativeLayout)findViewById(R.id.relative_style);
		relative_size=(RelativeLayout)findViewById(R.id.relative_size);
		rcv_font_style=(RecyclerView)findViewById(R.id.rcv_font_style);
		relative_text_type=(RelativeLayout)findViewById(R.id.relative_text_type);
		
		seekBar_size=(SeekBar)findViewById(R.id.seekbar_size);
		
		
		// Multiplying before dividing keeps integer precision; 1080*screenwidth/1080 is simply
		// screenwidth. One params object is given to both type bars, so they share size and bottom
		// margin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_sticker_type.getLayoutParams();
		params.width=1080*screenwidth/1080;
		params.height=144*screenheight/1920;
		params.setMargins(0, 0, 0, 20*screenheight/1920);
		relative_sticker_type.setLayoutParams(params);
		relative_text_type.setLayoutParams(params);
		 
		// Back and done icons share one 90 x 90 design-unit params object.
		LinearLayout.LayoutParams params_back = (LinearLayout.LayoutParams) img_back.getLayoutParams();
		params_back.width=90*screenwidth/1080;
		params_back.height=90*screenheight/1920;
		img_back.setLayoutParams(params_back);
		img_done.setLayoutParams(params_back);
		
		RelativeLayout.LayoutParams param_bottom = (RelativeLayout.LayoutParams) relative_bottom.getLayoutParams();
		param_bottom.width=1080*screenwidth/1080;
		param_bottom.height=180*screenheight/1920;
		param_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relative_bottom.setLayoutParams(param_bottom);
		
		RelativeLayout.LayoutParams param_bottom1 = (RelativeLayout.LayoutParams) relative_bottom1.getLayoutParams();
		param_bottom1.width=1080*screenwidth/1080;
		param_bottom1.height=269*screenheight/1920;
		param_bottom1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relative_bottom1.setLayoutParams(param_bottom1);
		
		RelativeLayout.LayoutParams param_bottom2 = (RelativeLayout.LayoutParams) relative_bottom2.getLayoutParams();
		param_bottom2.width=1080*screenwidth/1080;
		param_bottom2.height=219*screenheight/1920;
		param_bottom2.setMargins(0, 0, 0, 50*screenheight/1920);
		relative_bottom2.setLayoutParams(param_bottom2);
		
		// The four main buttons share one params object, and their highlighted twins below get a
		// second object of the same size.
		LinearLayout.LayoutParams param_img = (LinearLayout.LayoutParams) btn_text.getLayoutParams();
		param_img.width=164*screenwidth/1080;
		param_img.height=219*screenheight/1920;
		param_img.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		btn_effect.setLayoutParams(param_img);
		btn_text.setLayoutParams(param_img);
		btn_glasses.setLayoutParams(param_img);
		btn_sticker.setLayoutParams(param_img);
		
		LinearLayout.LayoutParams param_img1 = (LinearLayout.LayoutParams) btn_text1.getLayoutParams();
		param_img1.width=164*screenwidth/1080;
		param_img1.height=219*screenheight/1920;
		param_img1.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		btn_effect1.setLayoutParams(param_img1);
		btn_text1.setLayoutParams(param_img1);
		btn_glasses1.setLayoutParams(param_img1);
		btn_sticker1.setLayoutParams(param_img1);
		
		RelativeLayout.LayoutParams param_sub = (RelativeLayout.LayoutParams) relative_sub_sticker.getLayoutParams();
		param_sub.width=1080*screenwidth/1080;
		param_sub.height=249*screenheight/1920;
		param_sub.setMargins(0, 0, 0, 50*screenheight/1920);
		relative_sub_sticker.setLayoutParams(param_sub);
		
		RelativeLayout.LayoutParams param_sticker = (RelativeLayout.LayoutParams) relative_sticker.getLayoutParams();
		param_sticker.width=1080*screenwidth/1080;
		param_sticker.height=249*screenheight/1920;
		param_sticker.setMargins(0, 0, 0, 50*screenheight/1920);
		relative_sticker.setLayoutParams(param_sticker);
		relative_effect.setLayoutParams(param_sticker);
		
		RelativeLayout.LayoutParams param_style = (RelativeLayout.LayoutParams) relative_style.getLayoutParams();
		param_style.width=1080*screenwidth/1080;
		param_style.height=249*screenheight/1920;
		param_style.setMargins(0, 0, 0, 50*screenheight/1920);
		relative_style.setLayoutParams(param_style);
		relative_size.setLayoutParams(param_style);
		
		// The text editing area is 1041 x 989 design units, close to full width.
		RelativeLayout.LayoutParams param_img_text = (RelativeLayout.LayoutParams) relative_text.getLayoutParams();
		param_img_text.width=1041*screenwidth/1080;
		param_img_text.height=989*screenheight/1920;
		relative_text.setLayoutParams(param_img_text);
		
		// The four text-tool buttons share one 219 x 101 design-unit size.
		LinearLayout.LayoutParams layout_add = (LinearLayout.LayoutParams) img_font_color.getLayoutParams();
		layout_add.width=219*screenwidth/1080;
		layout_add.height=101*screenheight/1920;
		
		img_font_color.setLayoutParams(layout_add);
		img_font_style.setLayoutParams(layout_add);
		img_size.setLayoutParams(layout_add);
		img_add.setLayoutParams(layout_add);
		
		// Output folder on external storage, created if missing; saveBitmapToLocal repeats this
		// check before each save.
		root = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_folder));
		if (!root.exists()) {
			root.mkdirs();
		}
		
		// Must come after rcv_sticker is found, because getStickerBmp installs the emoji adapter
		// on it.
		getStickerBmp();
		

		// Font file names under assets/fonts, used by the style list and setFontStyle. If listing
		// fails, font_list stays null.
		try {
			font_list = getAssets().list("fonts");
		} catch (IOException e) {
			}

		// Fresh tracking lists for this instance, replacing any left in the static fields.
		mViews = new ArrayList<View>();
		mViews_stickers = new ArrayList<View>();
		mViews_TextSticker = new ArrayList<View>();
		mViews_mimic = new ArrayList<View>();
		// The accessory list starts on glasses, matching the default category set later by resize.
		FMI_Sticker_Adapter sticker_adapter = new FMI_Sticker_Adapter(FMI_Add_Glasses.this, glasses_arr1);
		rcv_substicker.setAdapter(sticker_adapter);
		LinearLayoutManager layoutManager_sticker = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
		rcv_substicker.setLayoutManager(layoutManager_sticker);
		
		FMI_StickerTypeAdapter typeadapter = new FMI_StickerTypeAdapter(FMI_Add_Glasses.this, name, nameInt);
		rcv_glasses.setAdapter(typeadapter);
		LinearLayoutManager layoutManager_glass = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
		rcv_glasses.setLayoutManager(layoutManager_glass);
		
		FMI_InstaEffects_Adapter insta_effect = new FMI_InstaEffects_Adapter(FMI_Add_Glasses.this, effect_arr);
		rcv_effects.setAdapter(insta_effect);
		LinearLayoutManager layoutManager_filter = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
		rcv_effects.setLayoutManager(layoutManager_filter);
		
		// Default glasses bitmap, placed on each face by the resize task.
		glass = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.g_1);
		
		root = new File(Environment.getExternalStorageDirectory(),getResources().getString(R.string.app_folder));
		if (!root.exists()) {
			root.mkdirs();
		}
		
		// The progress dialog stays up until resize dismisses it. It is not cancelable, so the
		// user waits while the photo is prepared.
		pd = new ProgressDialog(FMI_Add_Glasses.this);
		pd.setMessage("Please Wait");
		pd.setCancelable(false);
		pd.show();
		h = new Handler();
		// The handler is created on the main thread, so resize runs there 500 ms later, after
		// onCreate has returned. This lets the dialog be drawn before the scaling and face
		// detection in resize block the same thread.
		h.postDelayed(new resize(), 500);
		
		img_sticker.setOnTouchListener(new FMI_Devsoft_MultiTouchListener());
		
		// Back unwinds one panel at a time: first the effect panel, then the text panel, otherwise
		// it leaves for FMI_MainActivity. Leaving the effect panel drops the filter preview by
		// showing FMI_Utill.bmp again. onBackPressed repeats these steps.
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					if (relative_effect_img.getVisibility() == View.VISIBLE) {
						relative_effect_img.setVisibility(View.GONE);
						relative_effect.setVisibility(View.GONE);
						relative_main.setVisibility(View.VISIBLE);
						setDrawable();
						btn_effect1.setVisibility(View.INVISIBLE);
						if (FMI_Utill.bmp != null) {
							img_main.setImageBitmap(FMI_Utill.bmp);
						}
						
					}else if(relative_text.getVisibility()==View.VISIBLE){
						// The add-text dialog is not cancelable, so it is dismissed here when the
						// text panel closes.
						if(d_add != null && d_add.isShowing()){
			        		d_add.dismiss();
			        	}

						relative_text.setVisibility(View.GONE);
						relative_text_type.setVisibility(View.GONE);
						relative_size.setVisibility(View.GONE);
						relative_style.setVisibility(View.GONE);
						setDrawable();
						btn_text1.setVisibility(View.INVISIBLE);
						relative_main.setVisibility(View.VISIBLE);
						
					} else {
						
						Intent i = new Intent(FMI_Add_Glasses.this,FMI_MainActivity.class);
						startActivity(i);
						finish();
						
					}
					// Every branch, including the one that leaves, resets the toolbar title to the
					// edit label.
					tv_toolbar.setText(getResources().getString(R.string.edit));
			}
		});

		// Done applies the visible panel. It commits the filtered image, or turns the entered text
		// into a sticker, or, when neither panel is open, saves the finished picture.
		img_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (relative_effect_img.getVisibility() == View.VISIBLE) {
					System.gc();
					try {
							// capture() reads the filtered image back from the GPU view, and it
							// becomes the new base image in FMI_Utill.bmp for later effects. Any
							// exception is swallowed, leaving the panel open and the old image in
							// place.
							FMI_Utill.bmp = mImageView.capture();

								if (FMI_Utill.bmp != null) {
									img_main.setImageBitmap(FMI_Utill.bmp);
								}

								relative_effect_img.setVisibility(View.GONE);
								relative_effect.setVisibility(View.GONE);
								relative_main.setVisibility(View.VISIBLE);
								setDrawable();
								btn_effect1.setVisibility(View.INVISIBLE);
					} catch (Exception e) {
					}
					
				}else if(relative_text.getVisibility()==View.VISIBLE){
					// matches("") is true only for an empty string; text made only of spaces
					// passes.
					if(tv_text.getText().toString().matches("")){
						Toast.makeText(FMI_Add_Glasses.this, getResources().getString(R.string.add_text_first), Toast.LENGTH_SHORT).show();
					}else{
						// makeSticker reads tv_text's current size, so it runs while the text
						// panel is still visible.
						makeSticker();
						if(d_add != null && d_add.isShowing()){
			        		d_add.dismiss();
			        	}

						relative_text.setVisibility(View.GONE);
						relative_text_type.setVisibility(View.GONE);
						relative_size.setVisibility(View.GONE);
						relative_style.setVisibility(View.GONE);
						setDrawable();
						btn_text1.setVisibility(View.INVISIBLE);
						relative_main.setVisibility(View.VISIBLE);
					}
		        	
				}else{
						// Edit mode is cleared on the current sticker of every kind before
						// drawing, so the saved bitmap holds the stickers outside edit mode.
						if (mCurrentView != null) {
							mCurrentView.setInEdit(false);
						}
						if (text_currentView != null) {
							text_currentView.setInEdit(false);
						}
						if (mimic_view != null) {
							mimic_view.setInEdit(false);
						}
						// Draws relative_main1 at its laid-out size. saveBitmapToLocal then starts
						// the share screen and finishes this one on success.
						Bitmap bitmap = viewToBitmap(relative_main1, relative_main1.getWidth(), relative_main1.getHeight());
						if (bitmap != null) {
							saveBitmapToLocal(bitmap);
						}
						
				}
				tv_toolbar.setText(getResources().getString(R.string.edit));
			}
		});

		// Tapping the photo outside a sticker takes edit mode away from the current sticker of
		// each kind.
		relative_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				if (text_currentView != null) {
					text_currentView.setInEdit(false);
				}
				if (mimic_view != null) {
					mimic_view.setInEdit(false);
				}
				
			}
		});
		// Tapping the accessory layer outside a sticker does the same.
		relative_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mCurrentView != null) {
					mCurrentView.setInEdit(false);
				}
				if (text_currentView != null) {
					text_currentView.setInEdit(false);
				}
				if (mimic_view != null) {
					mimic_view.setInEdit(false);
				}
				
			}
		});
		
		// Opens the accessory panels (category bar and item list) and closes all others. Panel
		// toggles call setDrawable to reset all four buttons, then swap the tapped one for its
		// highlighted twin.
		btn_glasses.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.edit));
				relative_sticker_type.setVisibility(View.VISIBLE);
				relative_sub_sticker.setVisibility(View.VISIBLE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.GONE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.VISIBLE);
				setDrawable();
				btn_glasses.setVisibility(View.INVISIBLE);
				btn_glasses1.setVisibility(View.VISIBLE);
				
			}
		});
		
		// A highlighted button closes every tool panel and returns to the plain photo view with
		// all buttons reset.
		btn_glasses1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.edit));
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.GONE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.VISIBLE);
				setDrawable();
				
				
			}
		});
		
		btn_sticker1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.edit));
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.GONE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.VISIBLE);
				setDrawable();
				
				
			}
		});
		
		
		// Opens the emoji sticker list alone, with the add-sticker title.
		btn_sticker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.add_sticker));
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.VISIBLE);
				relative_effect.setVisibility(View.GONE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.VISIBLE);
				setDrawable();
				btn_sticker.setVisibility(View.INVISIBLE);
				btn_sticker1.setVisibility(View.VISIBLE);
				
			}
		});
		
		btn_text1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.edit));
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.GONE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.VISIBLE);
				setDrawable();
				
				
			}
		});
		
		
		btn_effect1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.edit));
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.GONE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.VISIBLE);
				setDrawable();
				
			}
		});
		
		// Hides the photo and shows the text panel. The size slider is reset to max 70 and
		// progress 25, with the matching text size, and the add-text dialog opens at once.
		btn_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.text));
				
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.GONE);
				relative_main.setVisibility(View.GONE);
				relative_text.setVisibility(View.VISIBLE);
				relative_text_type.setVisibility(View.VISIBLE);
				setDrawable();
				btn_text.setVisibility(View.INVISIBLE);
				btn_text1.setVisibility(View.VISIBLE);
				// With max 70 and the listener's floor of 25, usable text sizes run from 25 to 70.
				seekBar_size.setMax(70);
				seekBar_size.setProgress(25);
				tv_text.setTextSize(25);
				addText();
				
				
			}
		});
		
		
		// Opens the effect panel in place of the photo.
		btn_effect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_toolbar.setText(getResources().getString(R.string.effect));
				
				relative_sticker_type.setVisibility(View.GONE);
				relative_sub_sticker.setVisibility(View.GONE);
				relative_sticker.setVisibility(View.GONE);
				relative_effect.setVisibility(View.VISIBLE);
				relative_text.setVisibility(View.GONE);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				relative_text_type.setVisibility(View.GONE);
				relative_effect_img.setVisibility(View.VISIBLE);
				relative_main.setVisibility(View.GONE);
				setDrawable();
				btn_effect.setVisibility(View.INVISIBLE);
				btn_effect1.setVisibility(View.VISIBLE);
				
				// The GPU view is sized to the base image so the filter previews at that pixel
				// size. If FMI_Utill.bmp is null, the view is left as it was.
				if (FMI_Utill.bmp != null) {
					
					Bitmap bm=FMI_Utill.bmp;
					
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
						params.width = bm.getWidth();
						params.height = bm.getHeight();
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						mImageView.setLayoutParams(params);
						mImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
						mImageView.setImage(bm);
						
				}
					
				
			}
		});
		
		// Reopens the add-text dialog, marking the add icon as pressed.
		img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				img_add.setImageResource(R.drawable.add_press);
				img_font_color.setImageResource(R.drawable.color_unpress);
				img_font_style.setImageResource(R.drawable.style_unpress);
				img_size.setImageResource(R.drawable.size_unpress);
				relative_style.setVisibility(View.GONE);
				relative_size.setVisibility(View.GONE);
				addText();
			}
		});

		
		img_font_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					        	

						// Colour, style and size all need text entered first.
						if(tv_text.getText().toString().matches("")){
							Toast.makeText(FMI_Add_Glasses.this, getResources().getString(R.string.add_text_first), Toast.LENGTH_SHORT).show();
						}else{
							img_add.setImageResource(R.drawable.add_unpress);
						img_font_color.setImageResource(R.drawable.color_press);
						img_font_style.setImageResource(R.drawable.style_unpress);
						img_size.setImageResource(R.drawable.size_unpress);
						relative_style.setVisibility(View.GONE);
						relative_size.setVisibility(View.GONE);
		                
		    			Log.e("color", "click");
		    			// Clears any shader on the text paint and resets the colour to black
		    			// before the picker opens; a pick then replaces black.
		    			tv_text.getPaint().setShader(null);
		    			tv_text.setText(text);
		    				tv_text.setTextColor(Color.BLACK);
		    				
		    		        // The picker opens with the last chosen colour, because onColorChanged
		    		        // stores each pick in mTextColor.
		    		        ColorPickerDialog dialog = new ColorPickerDialog(FMI_Add_Glasses.this, mTextColor, true);
		    		        // show() returns an id, and the listener is registered under that id
		    		        // so the picker's callbacks reach this code.
		    		        mDialogId = dialog.show();

		    		        SetColorPickerListenerEvent.setListener(mDialogId, new ColorPickerListener()
		    		        {
		    		            @Override
		    		            public void onDialogClosing()
		    		            {
		    		                mDialogId = -1;
		    		            }

		    		            @Override
		    		            public void onColorChanged(int color)
		    		            {
		    		                mTextColor = color;
		    		                tv_text.setTextColor(mTextColor);
		    		                // Each pick also returns all four tool icons to their
		    		                // unpressed state.
		    		                img_add.setImageResource(R.drawable.add_unpress);
		    						img_font_color.setImageResource(R.drawable.color_unpress);
		    						img_font_style.setImageResource(R.drawable.style_unpress);
		    						img_size.setImageResource(R.drawable.size_unpress);
		    		            }
		    		        });
						
		    				
						
					}
		       	
						
				
			}
		});
		
		
		
		// Shows the font list built from font_list. A new adapter and layout manager are created
		// on every tap.
		img_font_style.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(tv_text.getText().toString().matches("")){
					Toast.makeText(FMI_Add_Glasses.this, getResources().getString(R.string.add_text_first), Toast.LENGTH_SHORT).show();
				}else{
					img_add.setImageResource(R.drawable.add_unpress);
					img_font_color.setImageResource(R.drawable.color_unpress);
					img_font_style.setImageResource(R.drawable.style_press);
					img_size.setImageResource(R.drawable.size_unpress);
					// Both option panels are hidden first, so only the style panel ends up
					// visible.
					relative_style.setVisibility(View.GONE);
					relative_size.setVisibility(View.GONE);
					relative_style.setVisibility(View.VISIBLE);
					
					FMI_FontStyle_Adapter adapter = new FMI_FontStyle_Adapter(FMI_Add_Glasses.this, font_list);
					rcv_font_style.setAdapter(adapter);
					LinearLayoutManager layoutManager = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
					rcv_font_style.setLayoutManager(layoutManager);
					
					
				}
				
			}
		});
		
		
		img_size.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(tv_text.getText().toString().matches("")){
					Toast.makeText(FMI_Add_Glasses.this, getResources().getString(R.string.add_text_first), Toast.LENGTH_SHORT).show();
				}else{
					img_add.setImageResource(R.drawable.add_unpress);
					img_font_color.setImageResource(R.drawable.color_unpress);
					img_font_style.setImageResource(R.drawable.style_unpress);
					img_size.setImageResource(R.drawable.size_press);
					// Both option panels are hidden first, so only the size panel ends up visible.
					relative_style.setVisibility(View.GONE);
					relative_size.setVisibility(View.GONE);
					relative_size.setVisibility(View.VISIBLE);
					
				}
				
			}
		});
		
		
		
		
		seekBar_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { 
    		
    		public void onStopTrackingTouch(SeekBar seekBar) { 

    		} 
    		public void onStartTrackingTouch(SeekBar seekBar) { 

    		} 
    		@Override
    		public void onProgressChanged(SeekBar seekBar, int progress, 
    						boolean fromUser) {                         
    			
    			    // Text size never goes below 25
    			    if(progress>25){
    			    	tv_text.setTextSize(progress); 
    			    }else{
    			    	 seekBar_size.setProgress(25);
    			    	 tv_text.setTextSize(25);
    			    }
    				} 
    		});
		
		
	}
	
	/**
	 * Decodes every emoji resource once into stickerList, so getSticker can add one by position
	 * without decoding again. The adapter itself receives the resource ids.
	 */
	public void getStickerBmp()
	{
		stickerList = new ArrayList<Bitmap>();
		stickerList.clear();

		for (int i = 0; i < sticker_arr.length; i++)
		{
			Bitmap sticker = BitmapFactory.decodeResource(getResources(), sticker_arr[i]);
			stickerList.add(sticker);
		}
		
		FMI_StickerAdapter sticker__adapter = new FMI_StickerAdapter(FMI_Add_Glasses.this, sticker_arr);
		rcv_sticker.setAdapter(sticker__adapter);
		LinearLayoutManager layoutManager_sticker = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
		rcv_sticker.setLayoutManager(layoutManager_sticker);
	}
	
	/**
	 * Puts the chosen accessory of the current category on the photo. relative_add is emptied
	 * first, so the new choice replaces every accessory shown. The matching detectFace_ method
	 * then adds one sticker per face, or one free sticker when none is found. The resource index
	 * is read before removeAllViews, so a bad position is caught and leaves the current
	 * accessories in place.
	 */
	public void setSticker(final int position) {
		if(FMI_Utill.type=="glasses"){
			 try {
					addBmp = BitmapFactory.decodeResource(getResources(), glasses_arr1[position]);
					
					relative_add.removeAllViews();
					detectFace_Glasses(addBmp);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(FMI_Utill.type=="crown"){
				
				try {
					addBmp = BitmapFactory.decodeResource(getResources(), crown_arr[position]);

					relative_add.removeAllViews();
					detectFace_Crown(addBmp);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else if(FMI_Utill.type=="DogNose"){
				
				try {
					addBmp = BitmapFactory.decodeResource(getResources(), nose_arr[position]);
					
					relative_add.removeAllViews();
					detectFace_Nose(addBmp);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		
	 }
	/**
	 * Fallback for when no face is found: adds the accessory as a free FMI_StickerView on
	 * relative_add. relative_add is resized to the scaled photo and the sticker gets the same
	 * params, so it covers the photo area. It is tracked in mViews_stickers with the emoji
	 * stickers and takes edit mode. myBitmap must already be set by resize.
	 */
	public void addMimicWithoutFace(Bitmap bitmap) 
	{
		final FMI_StickerView stickerView = new FMI_StickerView(this);
		stickerView.setStickerBitmap(bitmap);
		
		stickerView.setOperationListener(new FMI_StickerView.OperationListener() {

			@Override
			public void onDeleteClick() {
				mViews_stickers.remove(stickerView);
				relative_add.removeView(stickerView);
			}

			@Override
			public void onEdit(FMI_StickerView stickerView) {
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);

			}

			@Override
			public void onTop(FMI_StickerView stickerView) {
				// onTop moves the sticker to the end of mViews_stickers; for example [A, B, C]
				// with A becomes [B, C, A]. Only the list order changes here.
				int position = mViews_stickers.indexOf(stickerView);
				FMI_StickerView stickerTemp = (FMI_StickerView) mViews_stickers.remove(position);
				mViews_stickers.add(mViews_stickers.size(), stickerTemp);

			}
		});
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_add.getLayoutParams();
        params.width = myBitmap.getWidth();
        params.height = myBitmap.getHeight();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relative_add.setLayoutParams(params);
		
		relative_add.addView(stickerView, params);
		mViews_stickers.add(stickerView);
		setCurrentEdit(stickerView);
	}
	/**
	 * Adds emoji number position from stickerList as an FMI_StickerView on relative_mask, the
	 * layer that also holds text stickers; accessories go to relative_add instead. Each call adds
	 * a new sticker and earlier ones stay. getStickerBmp and resize must have run.
	 */
	public void getSticker(final int position) {
	
		
		final FMI_StickerView stickerView = new FMI_StickerView(this);
		stickerView.setStickerBitmap(stickerList.get(position));
		
		stickerView.setOperationListener(new FMI_StickerView.OperationListener() {

			@Override
			public void onDeleteClick() {
				mViews_stickers.remove(stickerView);
				// Deletion removes the view from relative_mask, the same layer it was added to.
				relative_mask.removeView(stickerView);
			}

			@Override
			public void onEdit(FMI_StickerView stickerView) {
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				mCurrentView.setInEdit(true);

			}

			@Override
			public void onTop(FMI_StickerView stickerView) {
				int position = mViews_stickers.indexOf(stickerView);
				FMI_StickerView stickerTemp = (FMI_StickerView) mViews_stickers.remove(position);
				mViews_stickers.add(mViews_stickers.size(), stickerTemp);

			}
		});
		
		// relative_mask is resized to the scaled photo and the sticker reuses the same params, so
		// the sticker spans the whole photo area.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_mask.getLayoutParams();
        params.width = myBitmap.getWidth();
        params.height = myBitmap.getHeight();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relative_mask.setLayoutParams(params);
		
		relative_mask.addView(stickerView, params);
		mViews_stickers.add(stickerView);
		setCurrentEdit(stickerView);
		
	}
	
	/**
	 * Moves edit mode to the given sticker. The previous current FMI_StickerView, if any, leaves
	 * edit mode first, so this path keeps one in edit mode at a time.
	 */
	private void setCurrentEdit(FMI_StickerView stickerView)
	{
		if (mCurrentView != null)
		{
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		stickerView.setInEdit(true);
	}
	

	/**
	 * Selects an accessory category: stores name[position] in FMI_Utill.type, which setSticker
	 * reads later, and shows that category's items in rcv_substicker. Position 0 gives glasses, 1
	 * crown and 2 DogNose; any index past the end of name throws ArrayIndexOutOfBoundsException.
	 */
	public void setStickerType(final int position) {

		
		FMI_Utill.type=name[position];
		
		Log.e("type", ""+FMI_Utill.type);
	   
		if(FMI_Utill.type=="glasses"){
			FMI_Sticker_Adapter sticker_adapter = new FMI_Sticker_Adapter(FMI_Add_Glasses.this, glasses_arr1);
			rcv_substicker.setAdapter(sticker_adapter);
			LinearLayoutManager layoutManager_sticker = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
			rcv_substicker.setLayoutManager(layoutManager_sticker);
		}else if(FMI_Utill.type=="crown"){
			
			FMI_Sticker_Adapter sticker_adapter = new FMI_Sticker_Adapter(FMI_Add_Glasses.this, crown_arr);
			rcv_substicker.setAdapter(sticker_adapter);
			LinearLayoutManager layoutManager_sticker = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
			rcv_substicker.setLayoutManager(layoutManager_sticker);
	        
			
		}else if(FMI_Utill.type=="DogNose"){
			
			
			FMI_Sticker_Adapter sticker_adapter = new FMI_Sticker_Adapter(FMI_Add_Glasses.this, nose_arr);
			rcv_substicker.setAdapter(sticker_adapter);
			LinearLayoutManager layoutManager_sticker = new LinearLayoutManager(FMI_Add_Glasses.this, LinearLayoutManager.HORIZONTAL, false);
			rcv_substicker.setLayoutManager(layoutManager_sticker);
	        
	
		}
		
	
	 }
	
	/**
	 * Applies the filter that FMI_FilterHelper returns for position to the GPU preview; a null
	 * filter leaves the current one. Anything thrown, Errors included, is printed and ignored. The
	 * filtered image becomes the base image only when done captures it.
	 */
	public void set_Effects(final int position) {
		
		 try {
		
		InstaFilter filter = FMI_FilterHelper.getFilter(FMI_Add_Glasses.this, position);
		if (null != filter) {
			mImageView.setFilter(filter);
		}

	} catch (Throwable e) {
		e.printStackTrace();
	}

	
	}
	
	/**
	 * Sets tv_text's typeface to assets/fonts/ plus font_list[position], and keeps the index in
	 * style. Text must be entered first.
	 */
	public void setFontStyle(final int position) {

		if(tv_text.getText().toString().matches("")){
			Toast.makeText(FMI_Add_Glasses.this, getResources().getString(R.string.add_text_first), Toast.LENGTH_SHORT).show();
		}else{
			style=position;
			String path = "fonts/" + font_list[style];
			Typeface type = Typeface.createFromAsset(getAssets(), path);
			tv_text.setTypeface(type); 
		}
		
	
	 }
	
	/**
	 * Writes the bitmap as PNG to IMG_ plus the current milliseconds plus .jpg in the app folder;
	 * PNG is lossless, so the quality value 100 has no effect. On success it opens
	 * FMI_ShareImageActivity with the absolute path under the extra "path" and finishes. On a
	 * stream exception the error is logged and the user stays here.
	 */
	public void saveBitmapToLocal(Bitmap sourceBitmap)
	{
		root = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_folder));
		if (!root.exists())
		{
			root.mkdirs();
		}

		File file = new File(root, "IMG_" + System.currentTimeMillis() + ".jpg");
		// A name built from the clock in milliseconds rarely exists already; if it does, the old
		// file is removed before writing.
		if(file.exists()){
			file.delete();
		}
		
		try
		{
			FileOutputStream fos = new FileOutputStream(file);
			boolean result = sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			
			if (result)
			{
				Intent in=new Intent(FMI_Add_Glasses.this,FMI_ShareImageActivity.class);
				in.putExtra("path", file.getAbsolutePath());
				startActivity(in);
				finish();
			}
			fos.flush();
			fos.close();
		}
		catch (FileNotFoundException fnf)
		{
			
			fnf.printStackTrace();
			
			Log.e("exception", fnf.toString());
			
		}
		catch (IOException io)
		{
			
			io.printStackTrace();
			
			Log.e("exception", io.toString());
			
		}

	}
	
	// Loads the picked image, fits it to the screen and places the default glasses on it
	public class resize implements Runnable
	  
	   {  
		    /**
		     * Runs once, from the post in onCreate, on the main thread.
		     */
		    @Override
		    public void run()
		      {
		    	 // Reads the image that FMI_MainActivity left in its static field.
		    	 myBitmap=FMI_MainActivity.imageBMP;
		    	 // After a process restore there is no picked image: nothing to edit, so say so
		    	 // and close the editor.
		    	 if (myBitmap == null) {
		    		 pd.dismiss();
		    		 Toast.makeText(FMI_Add_Glasses.this, "Don't have Image", Toast.LENGTH_LONG).show();
		    		 finish();
		    		 return;
		    	 }
					
					// The scaled copy replaces myBitmap and becomes FMI_Utill.bmp, the base image
					// used by effects and shown again when the effect panel closes.
					myBitmap=bitmapResize1(myBitmap);
					FMI_Utill.bmp = myBitmap;
					pd.dismiss();
					
					// The main, effect, mask and accessory layers share one params object sized to
					// the scaled image, so all layers overlap exactly. Face coordinates found in
					// myBitmap therefore map straight onto relative_add.
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_main.getLayoutParams(); 
			        params.width = myBitmap.getWidth(); 
			        params.height = myBitmap.getHeight();
			        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			        params.addRule(RelativeLayout.CENTER_IN_PARENT);		        
			        relative_main.setLayoutParams(params);
			        relative_effect_img.setLayoutParams(params);
					relative_mask.setLayoutParams(params);
					relative_add.setLayoutParams(params);
			        
			        // The outer container, which done draws when saving, gets the same size and
			        // sits below the toolbar.
			        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) relative_main1.getLayoutParams(); 
					params1.width = myBitmap.getWidth(); 
					params1.height = myBitmap.getHeight();
					params1.addRule(RelativeLayout.BELOW,R.id.toolbar);
					relative_main1.setLayoutParams(params1);
			        
			        // The photo view, GPU view and fallback sticker view share a third params
			        // object of the same size.
			        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) img_main.getLayoutParams(); 
					params2.width = myBitmap.getWidth(); 
					params2.height = myBitmap.getHeight();
					params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					params2.addRule(RelativeLayout.CENTER_IN_PARENT);	
					img_main.setLayoutParams(params2);
					mImageView.setLayoutParams(params2);
					img_sticker.setLayoutParams(params2);
			        
				    img_main.setImageBitmap(myBitmap);
				    
			        if (myBitmap == null) {
						Toast.makeText(FMI_Add_Glasses.this, "Don't have Image", Toast.LENGTH_LONG).show();
					} else {
						// Places the default glasses (g_1) on each detected face.
						detectFace_Glasses(glass);
					}
			        
		        
						// Leaves the accessory panels open with glasses selected;
						// setStickerType(0) stores glasses in FMI_Utill.type and reloads that
						// list.
						setDrawable();
						btn_glasses.setVisibility(View.INVISIBLE);
						btn_glasses1.setVisibility(View.VISIBLE);
						relative_sticker_type.setVisibility(View.VISIBLE);
						relative_sticker.setVisibility(View.GONE);
						setStickerType(0);
						
		      }
	   }
	
	
	// Scales the bitmap to fit the screen while keeping its aspect ratio
	public Bitmap bitmapResize1(Bitmap bt) {
		
		// Fits the image inside screenwidth x screenheight while keeping its aspect ratio. For
		// landscape or square images, width takes the screen width and height follows; if that
		// height is too tall, width shrinks instead. A 4000 x 3000 image on 1080 x 1920 gives
		// newHeight 3000*1080/4000 = 810, so the result is 1080 x 810.
		int width =screenwidth;
		
		int height = screenheight;
		
		int sourceWidth = bt.getWidth();
		int sourceHeight = bt.getHeight();

		if (sourceWidth >= sourceHeight) {

			int newHeight = sourceHeight * width / sourceWidth;

			if (newHeight > height) {

				width = width * height / newHeight;

			} else {

				height = newHeight;

			}
		} else {

			// For portrait images, height is fitted first. A 3000 x 4000 image on 1080 x 1920
			// gives newWidth 3000*1920/4000 = 1440 > 1080, so height becomes 1920*1080/1440 = 1440
			// and the result is 1080 x 1440.
			int newWidth = sourceWidth * height / sourceHeight;

			if (newWidth > width) {

				height = height * width / newWidth;

			} else {

				width = newWidth;

			}
		}
		// Small images are scaled up as well, because the target is the screen fit regardless of
		// source size. Integer division truncates each side.
		return Bitmap.createScaledBitmap(bt, width, height, true);
	}
	
	  /**
	   * Draws the view into a new ARGB_8888 bitmap of the given size. Both sizes must be positive
	   * because createBitmap rejects zero, so the view should already be laid out.
	   */
	  public static Bitmap viewToBitmap(View view, int width, int height) {
	        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(bitmap);
	        view.draw(canvas);
	        return bitmap;
	    }
	  
	  
	  
	  
	  /**
	   * Runs accurate face detection with landmarks on myBitmap and keeps the result in the faces
	   * field. Nothing is drawn from it. If the detector is not operational, the given bitmap is
	   * shown in img_sticker instead and a toast explains why.
	   */
	  public void detectFace(Bitmap bitmap) {

			Paint rectPaint = new Paint();
			rectPaint.setStrokeWidth(2);
			rectPaint.setColor(Color.GREEN);
			rectPaint.setStyle(Paint.Style.STROKE);
			
			Paint myPaint = new Paint();
			myPaint.setStrokeWidth(5);
			myPaint.setColor(Color.GREEN);
			myPaint.setStyle(Paint.Style.STROKE);
			
			
			Bitmap canvasBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(canvasBitmap);
			
			// The three detectFace_ methods below build the detector the same way: all
			// classifications, all landmarks and accurate mode, so NOSE_BASE positions are
			// available.
			FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
					.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
					.setLandmarkType(FaceDetector.ALL_LANDMARKS)
					.setMode(FaceDetector.ACCURATE_MODE)
					.build();

				Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
				faces = detector.detect(frame);

				// isOperational is checked after detect. When the detector cannot run, the bitmap
				// goes to img_sticker, which carries the multi-touch listener, so the user can
				// still place it by hand.
				if (!detector.isOperational()) {
					Log.w(TAG, "Face detector could not be set up your device");
					img_sticker.setImageBitmap(bitmap);
					Toast.makeText(FMI_Add_Glasses.this, "Face detector could not be set up your device", Toast.LENGTH_SHORT).show();
					return;
				}
				detector.release();
				
	  }
	  
	  
	    
	  /**
	   * Places the crown on each face that has a NOSE_BASE landmark. Each such face gets one
	   * FMI_MimicView, added to relative_add and tracked in mViews_mimic, and the last one added
	   * keeps edit mode. With no faces at all, it falls back to addMimicWithoutFace.
	   */
	  private void detectFace_Crown(Bitmap bitmap) {
			ImageView droid_view = new ImageView(this);
			
			Paint rectPaint = new Paint();
			rectPaint.setStrokeWidth(2);
			rectPaint.setColor(Color.GREEN);
			rectPaint.setStyle(Paint.Style.STROKE);
			
			Paint myPaint = new Paint();
			myPaint.setStrokeWidth(5);
			myPaint.setColor(Color.GREEN);
			myPaint.setStyle(Paint.Style.STROKE);
			
			Bitmap canvasBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(canvasBitmap);
			
			FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
					.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
					.setLandmarkType(FaceDetector.ALL_LANDMARKS)
					.setMode(FaceDetector.ACCURATE_MODE)
					.build();

				Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
				SparseArray<Face> faces = detector.detect(frame);

				if (!detector.isOperational()) {
					Log.w(TAG, "Face detector could not be set up your device");
					img_sticker.setImageBitmap(bitmap);
					Toast.makeText(FMI_Add_Glasses.this, "Face detector could not be set up your device", Toast.LENGTH_SHORT).show();
					return;
				}
				detector.release();

				
				if (faces.size() != 0) {
					Bitmap sticker = bitmap;
					for (int i = 0; i < faces.size(); i++) {
					
					Face thisFace = faces.valueAt(i);
					float x1 = thisFace.getPosition().x;
		             float y1 = thisFace.getPosition().y;
		             float x2 = x1 + thisFace.getWidth();
		             float y2 = y1 + thisFace.getHeight();
		             Log.v(TAG, "x1 = "  + x1);
		             Log.v(TAG, "y1 = "  + y1);
		             Log.v(TAG, "x2 = "  + x2);
		             Log.v(TAG, "y2 = "  + y2);
		             Log.v(TAG, "thisFace.getWidth()/2 = "  + (int)thisFace.getWidth()/2);
		             Log.v(TAG, "thisFace.getHeight()/2 = "  + (int)thisFace.getHeight()/2);
		             // The crown is as wide as the face and half the face height plus a fifth of
		             // its width tall. A 300 x 360 face gives 300 x (180 + 60) = 300 x 240. Each
		             // face gets its own unfiltered scaled copy of the source bitmap.
		             sticker = Bitmap.createScaledBitmap(bitmap, (int)thisFace.getWidth(), ((int)thisFace.getHeight()/2+(int)thisFace.getWidth()/5), false);
							
		             for (Landmark landmark : thisFace.getLandmarks())
						{

						int cx = (int) (landmark.getPosition().x );
						int cy = (int) (landmark.getPosition().y );
						
						// Placement happens only for the nose-base landmark; other landmarks of
						// the face are skipped.
						if (landmark.getType() == Landmark.NOSE_BASE)
						{
							Log.e(TAG, "cx = "  + cx);
							Log.e(TAG, "cy = "  + cy);
				              
							int scaleWidth = sticker.getScaledWidth(tempCanvas);
							int scaleHeight = sticker.getScaledHeight(tempCanvas);
							
							Log.e(TAG, "scaleWidth = "  + sticker.getScaledWidth(tempCanvas));
							Log.e(TAG, "scaleHeight = "  + sticker.getScaledHeight(tempCanvas));
							Log.e(TAG, "Width = "  + (cx - (scaleWidth / 2)));
							Log.e(TAG, "Height = "  + (cy - scaleHeight + ((scaleHeight/4))));
			        float x = landmark.getPosition().x;
											float y = landmark.getPosition().y;
											x1 = thisFace.getPosition().x;
											y1 = thisFace.getPosition().y;
											x2 = (thisFace.getWidth());
						              y2 = (thisFace.getHeight());
											// The crown is placed at the top-left corner of the face
											tempCanvas.drawBitmap(sticker,x1,y1, null);
											final FMI_MimicView stickerView = new FMI_MimicView(this);
											// The face position is in myBitmap pixels, and
											// relative_add has myBitmap's size, so these
											// coordinates apply to it directly.
											stickerView.setStickerBitmap(sticker,(int)x1,(int)y1);
											
											stickerView.setOperationListener(new FMI_MimicView.OperationListener() {

												@Override
												public void onDeleteClick() {
													mViews_mimic.remove(stickerView);
													relative_add.removeView(stickerView);
												}

												@Override
												public void onEdit(FMI_MimicView stickerView) {
													mimic_view.setInEdit(false);
													mimic_view = stickerView;
													mimic_view.setInEdit(true);

												}

												@Override
												public void onTop(FMI_MimicView stickerView) {
													// onTop only reorders mViews_mimic, moving the
													// sticker to the end of the list.
													int position = mViews_mimic.indexOf(stickerView);
													FMI_MimicView stickerTemp = (FMI_MimicView) mViews_mimic.remove(position);
													mViews_mimic.add(mViews_mimic.size(), stickerTemp);

												}
											});
											
											RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_add.getLayoutParams();
									        params.width = myBitmap.getWidth();
									        params.height = myBitmap.getHeight();
									        params.addRule(RelativeLayout.CENTER_IN_PARENT);
									        relative_add.setLayoutParams(params);
											
											relative_add.addView(stickerView, params);
											mViews_mimic.add(stickerView);
											// The new sticker takes edit mode from the previous
											// current FMI_MimicView.
											setCurrentEdit(stickerView);
										}
						}
					}
				}
					else {
    				// With no face found, one free sticker covering the photo area is added
    				// instead.
    				Toast.makeText(getApplicationContext(), "No Face Detected",100).show();
    				addMimicWithoutFace(bitmap);
    			}
	  }
	  
	
	  
	  /**
	   * Places the glasses on each face with a NOSE_BASE landmark, following the same flow as
	   * detectFace_Crown but with glasses-specific size and offset. setSticker empties
	   * relative_add before calling it, and resize calls it once for the default glasses.
	   */
	  private void detectFace_Glasses(Bitmap bitmap) {
			ImageView droid_view = new ImageView(this);
			
			// Reinstalls the multi-touch listener on img_sticker, the fallback target when the
			// detector cannot run.
			img_sticker.setOnTouchListener(new FMI_Devsoft_MultiTouchListener());
			
			Paint rectPaint = new Paint();
			rectPaint.setStrokeWidth(2);
			rectPaint.setColor(Color.GREEN);
			rectPaint.setStyle(Paint.Style.STROKE);
			
			Paint myPaint = new Paint();
			myPaint.setStrokeWidth(5);
			myPaint.setColor(Color.GREEN);
			myPaint.setStyle(Paint.Style.STROKE);
			
			Bitmap canvasBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(canvasBitmap);
			
			FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
					.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
					.setLandmarkType(FaceDetector.ALL_LANDMARKS)
					.setMode(FaceDetector.ACCURATE_MODE)
					.build();

				Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
				SparseArray<Face> faces = detector.detect(frame);

				if (!detector.isOperational()) {
					Log.w(TAG, "Face detector could not be set up your device");
					img_sticker.setImageBitmap(bitmap);
					Toast.makeText(FMI_Add_Glasses.this, "Face detector could not be set up your device", Toast.LENGTH_SHORT).show();
					return;
				}
				detector.release();

				
				if (faces.size() != 0) {
					  Bitmap sticker = bitmap;
					  for (int i = 0; i < faces.size(); i++) 
					  {

								Face thisFace = faces.valueAt(i);
								float x1 = thisFace.getPosition().x;
					             float y1 = thisFace.getPosition().y;
					             float x2 = x1 + thisFace.getWidth();
					             float y2 = y1 + thisFace.getHeight();
					             Log.v(TAG, "x1 = "  + x1);
					             Log.v(TAG, "y1 = "  + y1);
					             Log.v(TAG, "x2 = "  + x2);
					             Log.v(TAG, "y2 = "  + y2);
					             Log.v(TAG, "thisFace.getWidth()/2 = "  + (int)thisFace.getWidth()/2);
					             Log.v(TAG, "thisFace.getHeight()/2 = "  + (int)thisFace.getHeight()/2);
					             // Glasses are half plus a fifth of the face width wide, and half
					             // the face height plus a tenth of its width tall. A 300 x 360
					             // face gives 150 + 60 = 210 wide and 180 + 30 = 210 tall.
					             sticker = Bitmap.createScaledBitmap(bitmap, (int)thisFace.getWidth()/2+((int)thisFace.getWidth()/5), ((int)thisFace.getHeight()/2+((int)thisFace.getWidth()/10)), false);
										
					             for (Landmark landmark : thisFace.getLandmarks())
					            {
					                  int cx = (int) (landmark.getPosition().x );
					                  int cy = (int) (landmark.getPosition().y );
					                  if (landmark.getType() == Landmark.NOSE_BASE) 
					                  {
						                  	Log.e(TAG, "cx = "  + cx);
											Log.e(TAG, "cy = "  + cy);
										  
											int scaleWidth = sticker.getScaledWidth(tempCanvas);
											int scaleHeight = sticker.getScaledHeight(tempCanvas);
											Log.e(TAG, "scaleWidth = "  + sticker.getScaledWidth(tempCanvas));
											Log.e(TAG, "scaleHeight = "  + sticker.getScaledHeight(tempCanvas));
											// Centre the glasses horizontally on the nose base, raised above it
											final FMI_MimicView stickerView = new FMI_MimicView(this);
											// With the 210 x 210 glasses and a nose base at (500,
											// 600), the top-left is (500 - 105, 600 - 210 + 52) =
											// (395, 442). The glasses' bottom edge therefore sits
											// a quarter of their height below the nose base.
											stickerView.setStickerBitmap(sticker,(cx-scaleWidth/2),(cy-scaleHeight+((scaleHeight/4))));
											
											stickerView.setOperationListener(new FMI_MimicView.OperationListener() {

												@Override
												public void onDeleteClick() {
													mViews_mimic.remove(stickerView);
													relative_add.removeView(stickerView);
												}

												@Override
												public void onEdit(FMI_MimicView stickerView) {
													mimic_view.setInEdit(false);
													mimic_view = stickerView;
													mimic_view.setInEdit(true);

												}

												@Override
												public void onTop(FMI_MimicView stickerView) {
													int position = mViews_mimic.indexOf(stickerView);
													FMI_MimicView stickerTemp = (FMI_MimicView) mViews_mimic.remove(position);
													mViews_mimic.add(mViews_mimic.size(), stickerTemp);

												}
											});
											
											RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_add.getLayoutParams();
									        params.width = myBitmap.getWidth();
									        params.height = myBitmap.getHeight();
									        params.addRule(RelativeLayout.CENTER_IN_PARENT);
									        relative_add.setLayoutParams(params);
											
											relative_add.addView(stickerView, params);
											mViews_mimic.add(stickerView);
											setCurrentEdit(stickerView);
											tempCanvas.drawBitmap(sticker, (cx-scaleWidth/2),(cy-scaleHeight+((scaleHeight/4))), null);
											Log.e(TAG, "Width = "  + (cx - (scaleWidth / 2)));
											Log.e(TAG, "Height = "  + (cy - scaleHeight + ((scaleHeight/4))));
					                  }
					            }
							
			
		}
	
				}
				else {
    				Toast.makeText(getApplicationContext(), "No Face Detected",100).show();
    				addMimicWithoutFace(bitmap);
    			}
				
	  }
	  
	  /**
	   * Places the dog nose on each face with a NOSE_BASE landmark, using the same flow as the
	   * glasses with a smaller size and its own offset. With no faces, it falls back to
	   * addMimicWithoutFace.
	   */
	  private void detectFace_Nose(Bitmap bitmap) {
			ImageView droid_view = new ImageView(this);
			
			img_sticker.setOnTouchListener(new FMI_Devsoft_MultiTouchListener());
			
			Paint rectPaint = new Paint();
			rectPaint.setStrokeWidth(2);
			rectPaint.setColor(Color.GREEN);
			rectPaint.setStyle(Paint.Style.STROKE);
			
			Paint myPaint = new Paint();
			myPaint.setStrokeWidth(5);
			myPaint.setColor(Color.GREEN);
			myPaint.setStyle(Paint.Style.STROKE);
			
			Bitmap canvasBitmap = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas tempCanvas = new Canvas(canvasBitmap);
			
			FaceDetector detector = new FaceDetector.Builder(getApplicationContext())
					.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
					.setLandmarkType(FaceDetector.ALL_LANDMARKS)
					.setMode(FaceDetector.ACCURATE_MODE)
					.build();

				Frame frame = new Frame.Builder().setBitmap(myBitmap).build();
				SparseArray<Face> faces = detector.detect(frame);

				if (!detector.isOperational()) {
					Log.w(TAG, "Face detector could not be set up your device");
					img_sticker.setImageBitmap(bitmap);
					Toast.makeText(FMI_Add_Glasses.this, "Face detector could not be set up your device", Toast.LENGTH_SHORT).show();
					return;
				}
				detector.release();

				Bitmap sticker = bitmap;
				if (faces.size() != 0) {
					  for (int i = 0; i < faces.size(); i++) 
					  {

								Face thisFace = faces.valueAt(i);
								float x1 = thisFace.getPosition().x;
					             float y1 = thisFace.getPosition().y;
					             float x2 = x1 + thisFace.getWidth();
					             float y2 = y1 + thisFace.getHeight();
					             Log.v(TAG, "x1 = "  + x1);
					             Log.v(TAG, "y1 = "  + y1);
					             Log.v(TAG, "x2 = "  + x2);
					             Log.v(TAG, "y2 = "  + y2);
					             Log.v(TAG, "thisFace.getWidth()/2 = "  + (int)thisFace.getWidth()/2);
					             Log.v(TAG, "thisFace.getHeight()/2 = "  + (int)thisFace.getHeight()/2);
					             // The nose is a third of the face width by a quarter of the face
					             // height; a 300 x 360 face gives 100 x 90.
					             sticker = Bitmap.createScaledBitmap(bitmap, ((int)thisFace.getWidth()/3), ((int)thisFace.getHeight()/4), false);
										
					             for (Landmark landmark : thisFace.getLandmarks())
					            {
					                  int cx = (int) (landmark.getPosition().x );
					                  int cy = (int) (landmark.getPosition().y );
					                  if (landmark.getType() == Landmark.NOSE_BASE) 
					                  {

						                  	Log.e(TAG, "cx = "  + cx);
											Log.e(TAG, "cy = "  + cy);
											int scaleWidth = sticker.getScaledWidth(tempCanvas);
											int scaleHeight = sticker.getScaledHeight(tempCanvas);
											Log.e(TAG, "scaleWidth = "  + sticker.getScaledWidth(tempCanvas));
											Log.e(TAG, "scaleHeight = "  + sticker.getScaledHeight(tempCanvas));
											
										final FMI_MimicView stickerView = new FMI_MimicView(this);
				// The offset is a sixth of the face width left and a fifth of the face height up
				// from the nose base. For a 300 x 360 face with its nose base at (500, 600), the
				// top-left is (450, 528), so the 100-pixel nose spans x 450 to 550, centred on the
				// nose base.
				stickerView.setStickerBitmap(sticker,(cx-(int)thisFace.getWidth()/6),(cy-(int)thisFace.getHeight()/5));
											
											stickerView.setOperationListener(new FMI_MimicView.OperationListener() {

												@Override
												public void onDeleteClick() {
													mViews_mimic.remove(stickerView);
													relative_add.removeView(stickerView);
												}

												@Override
												public void onEdit(FMI_MimicView stickerView) {
													mimic_view.setInEdit(false);
													mimic_view = stickerView;
													mimic_view.setInEdit(true);

												}

												@Override
												public void onTop(FMI_MimicView stickerView) {
													int position = mViews_mimic.indexOf(stickerView);
													FMI_MimicView stickerTemp = (FMI_MimicView) mViews_mimic.remove(position);
													mViews_mimic.add(mViews_mimic.size(), stickerTemp);

												}
											});
											
											RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_add.getLayoutParams();
									        params.width = myBitmap.getWidth();
									        params.height = myBitmap.getHeight();
									        params.addRule(RelativeLayout.CENTER_IN_PARENT);
									        relative_add.setLayoutParams(params);
											
											relative_add.addView(stickerView, params);
											mViews_mimic.add(stickerView);
											setCurrentEdit(stickerView);
											tempCanvas.drawBitmap(sticker, cx - thisFace.getWidth() / 6.0f, cy - thisFace.getHeight() / 5.0f, null);
											Log.e(TAG, "Width = "  + (cx - (scaleWidth / 2)));
											Log.e(TAG, "Height = "  + (cy - scaleHeight + ((scaleHeight/4))));
					                  }
					            }
							
			
		}
	
				}
				else {
    				Toast.makeText(getApplicationContext(), "No Face Detected",100).show();
    				addMimicWithoutFace(bitmap);
    			}
				
	  }
	  
	 

	/**
	 * Adds the bitmap as a plain touch-movable ImageView on relative_add sized to myBitmap,
	 * records it in mViews and makes it the current view through currentView. relative_add gets a
	 * new params object aligned to its parent's top.
	 */
	private void addImage(Bitmap bitmap) {
		
		
		  ImageView droid_view = new ImageView(this);
	        droid_view.setOnTouchListener(new FMI_Devsoft_MultiTouchListener());
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                myBitmap.getWidth(),
	                myBitmap.getHeight());
	        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        relative_add.setLayoutParams(params);
	        relative_add.addView(droid_view, params);
	        droid_view.setImageBitmap(bitmap);
	        mViews.add(droid_view);
	        currentView(droid_view);
	}
	 
	 /**
	  * Stores v as the static current view with its index in mViews; indexOf gives -1 for a view
	  * not added through addImage.
	  */
	 public static void currentView(View v){
	    	view = v;
	    	pos = mViews.indexOf(view);
	    	Log.e("pos", ""+pos);
	    }
	 
	/**
	 * Mirrors the back icon: closes the effect panel first, then the text panel, otherwise leaves
	 * for the main screen.
	 */
	@Override
	public void onBackPressed() {
		if (relative_effect_img.getVisibility() == View.VISIBLE) {
			relative_effect_img.setVisibility(View.GONE);
			relative_effect.setVisibility(View.GONE);
			relative_main.setVisibility(View.VISIBLE);
			setDrawable();
			
			btn_effect1.setVisibility(View.INVISIBLE);
			
			if (FMI_Utill.bmp != null) {
				img_main.setImageBitmap(FMI_Utill.bmp);
			}
		} else if (relative_text.getVisibility() == View.VISIBLE) {
			if (d_add != null && d_add.isShowing()) {
				d_add.dismiss();
			}

			relative_text.setVisibility(View.GONE);
			relative_text_type.setVisibility(View.GONE);
			relative_size.setVisibility(View.GONE);
			relative_style.setVisibility(View.GONE);
			setDrawable();
			btn_text1.setVisibility(View.INVISIBLE);
			relative_main.setVisibility(View.VISIBLE);
		} else {
			// super.onBackPressed finishes this activity; the main screen is then started
			// explicitly.
			super.onBackPressed();
			if (pd != null) {
				pd.dismiss();
			}
			Intent i = new Intent(FMI_Add_Glasses.this,
					FMI_MainActivity.class);
			startActivity(i);
			finish();
		}
		tv_toolbar.setText(getResources().getString(R.string.edit));
	}

	/**
	 * Dismisses the progress and add-text dialogs so neither stays attached after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (pd != null) {
			pd.dismiss();
		}

		if (d_add != null && d_add.isShowing()) {
			d_add.dismiss();
		}
	}

	/**
	 * Only RESULT_OK results are handled. TEXT adds the static textSticker as a text sticker, and
	 * EFFECT shows FMI_Utill.bmp as the photo.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case TEXT:
				System.gc();
				if (resultCode == RESULT_OK) {
					addTextSticker();
				}
				break;
				
			case EFFECT:
				System.gc();
				if (resultCode == RESULT_OK) {
					if (FMI_Utill.bmp != null) {
						img_main.setImageBitmap(FMI_Utill.bmp);
					}
				}

				break;

			}
		}
	}
	
	/**
	 * Resets the toolbar to its idle look: highlighted twins hidden and normal buttons shown.
	 * Callers then swap the tapped button for its twin when they open a panel.
	 */
	public void setDrawable() {
		
		btn_glasses1.setVisibility(View.INVISIBLE);
		btn_effect1.setVisibility(View.INVISIBLE);
		btn_text1.setVisibility(View.INVISIBLE);
		btn_sticker1.setVisibility(View.INVISIBLE);
		
		btn_glasses.setVisibility(View.VISIBLE);
		btn_effect.setVisibility(View.VISIBLE);
		btn_text.setVisibility(View.VISIBLE);
		btn_sticker.setVisibility(View.VISIBLE);
		
	}
	
	
	/**
	 * Adds the static textSticker bitmap as an FMI_TextSticker on relative_mask, sized to the
	 * scaled photo, tracks it in mViews_TextSticker and gives it edit mode. textSticker must be
	 * set first, as makeSticker does.
	 */
	private void addTextSticker()
	{
		final FMI_TextSticker stickerView = new FMI_TextSticker(FMI_Add_Glasses.this);
		stickerView.setStickerBitmap(textSticker);
		
		stickerView.setOperationListener(new FMI_TextSticker.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews_TextSticker.remove(stickerView);
				relative_mask.removeView(stickerView);
			}

			@Override
			public void onEdit(FMI_TextSticker stickerView) {
				text_currentView.setInEdit(false);
				text_currentView = stickerView;
				text_currentView.setInEdit(true);

			}

			@Override
			public void onTop(FMI_TextSticker stickerView) {
				int position = mViews_TextSticker.indexOf(stickerView);
				FMI_TextSticker stickerTemp = (FMI_TextSticker) mViews_TextSticker.remove(position);
				mViews_TextSticker.add(mViews_TextSticker.size(), stickerTemp);

			}
		});
		
		// relative_mask is resized to myBitmap and the sticker reuses the same params, so it spans
		// the photo area like emoji stickers.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relative_mask.getLayoutParams();
        params.width = myBitmap.getWidth();
        params.height = myBitmap.getHeight();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relative_mask.setLayoutParams(params);
		relative_mask.addView(stickerView, params);
		mViews_TextSticker.add(stickerView);
		setCurrentEdit(stickerView);
	}
	
	/**
	 * Text-sticker overload: the previous current text sticker, if any, leaves edit mode before
	 * the new one takes it.
	 */
	private void setCurrentEdit(FMI_TextSticker stickerView)
	{
		if (text_currentView != null)
		{
			text_currentView.setInEdit(false);
		}
		text_currentView = stickerView;
		stickerView.setInEdit(true);
	}
	
	/**
	 * The parameter shadows the field, so this.mimic_view refers to the field. The old current
	 * mimic sticker leaves edit mode before the new one is stored.
	 */
	private void setCurrentEdit(FMI_MimicView mimic_view)
	{
		if (this.mimic_view != null)
		{
			this.mimic_view.setInEdit(false);
		}
		this.mimic_view = mimic_view;
		mimic_view.setInEdit(true);
	}

	/**
	 * Opens a non-cancelable add-text dialog, so only its OK and Cancel buttons close it. OK
	 * rejects empty input; otherwise it stores the text in text and tv_text and resets the tool
	 * icons. A new Dialog is built on every call, and d_add points to the latest one.
	 */
	public void addText(){
		
			img_add.setImageResource(R.drawable.add_press);
			img_font_color.setImageResource(R.drawable.color_unpress);
			img_font_style.setImageResource(R.drawable.style_unpress);
			img_size.setImageResource(R.drawable.size_unpress);
			
		
		
		d_add=new Dialog(FMI_Add_Glasses.this);
		d_add.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d_add.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
		d_add.setCancelable(false);
		d_add.setContentView(R.layout.fmi_dialog_add_text);
		
		LinearLayout ll_main=(LinearLayout)d_add.findViewById(R.id.main);
		LinearLayout ll_bottom=(LinearLayout)d_add.findViewById(R.id.layout_bottom);
		ImageView img_ok=(ImageView)d_add.findViewById(R.id.img_ok);
		ImageView img_cancel=(ImageView)d_add.findViewById(R.id.img_cancel);
		
		final EditText et_add=(EditText)d_add.findViewById(R.id.et_add);
		
		// Dialog parts are scaled from the same 1080 x 1920 design. On 720 x 1280 the field is
		// 641*720/1080 = 427 by 128*1280/1920 = 85 pixels.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)et_add.getLayoutParams();
		params.width=641*screenwidth/1080;
		params.height=128*screenheight/1920;
		params.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		et_add.setLayoutParams(params);
		
		LinearLayout.LayoutParams params_ok = (LinearLayout.LayoutParams)img_cancel.getLayoutParams();
		params_ok.width=172*screenwidth/1080;
		params_ok.height=81*screenheight/1920;
		params_ok.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		img_cancel.setLayoutParams(params_ok);
		img_ok.setLayoutParams(params_ok);
		
		LinearLayout.LayoutParams params_main = (LinearLayout.LayoutParams)ll_main.getLayoutParams();
		params_main.width=641*screenwidth/1080;
		params_main.height=417*screenheight/1920;
		params_main.gravity=Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		ll_main.setLayoutParams(params_main);
		
		
		
		img_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(et_add.getText().toString().matches("")){
					Toast.makeText(FMI_Add_Glasses.this, getResources().getString(R.string.add_text_first), Toast.LENGTH_SHORT).show();
				}else{
					d_add.dismiss();
					text=et_add.getText().toString();
					tv_text.setText(text);
					
					img_add.setImageResource(R.drawable.add_unpress);
					img_font_color.setImageResource(R.drawable.color_unpress);
					img_font_style.setImageResource(R.drawable.style_unpress);
					img_size.setImageResource(R.drawable.size_unpress);
				}
				
				
			}
		});
		
		img_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d_add.dismiss();
				
				img_add.setImageResource(R.drawable.add_unpress);
				img_font_color.setImageResource(R.drawable.color_unpress);
				img_font_style.setImageResource(R.drawable.style_unpress);
				img_size.setImageResource(R.drawable.size_unpress);
			}
		});
		d_add.show();
	}
	
	/**
	 * Renders tv_text at its current size into a new bitmap, stores it in textSticker and adds it
	 * as a text sticker. layout(0, 0, w, h) puts the view at the origin, so draw fills the bitmap
	 * from its top-left corner. tv_text must have a positive size because createBitmap rejects
	 * zero.
	 */
	public void makeSticker(){
		tv_text.clearComposingText();
		int height= tv_text.getHeight();
		int width= tv_text.getWidth();
					
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap); 
		tv_text.layout(0, 0, width, height);
		tv_text.draw(canvas);
		
		if(bitmap != null){
			
			textSticker = bitmap;
			
			addTextSticker();
			
		}
	}
	
	/**
	 * Closes the add-text dialog whenever the activity pauses; the user can reopen it with the add
	 * icon.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(d_add != null && d_add.isShowing()){
    		d_add.dismiss();
    	}
	}

	
}
