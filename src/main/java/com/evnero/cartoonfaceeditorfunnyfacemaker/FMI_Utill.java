/*
 * Holds static fields shared across screens: a bitmap, two strings and a list of selected paths.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class FMI_Utill {
    public static Bitmap bmp;
    public static String foldername;
    public static String type;


    public static ArrayList<String> selectedPath = new ArrayList<String>();

}
