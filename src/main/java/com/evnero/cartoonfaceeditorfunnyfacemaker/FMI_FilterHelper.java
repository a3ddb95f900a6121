/*
 * Hands out picture filters by index. getFilter maps a type from 0 to 17 to one InstaFilter
 * subclass, builds a new instance of it for the given Context and keeps that instance in a static
 * array that every caller shares. destroyFilters later releases whatever the array holds. The
 * array is created on the first getFilter call and is never replaced; only its slots are cleared.
 */
package com.evnero.cartoonfaceeditorfunnyfacemaker;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.insta.IF1977Filter;
import org.insta.IFAmaroFilter;
import org.insta.IFBrannanFilter;
import org.insta.IFEarlybirdFilter;
import org.insta.IFHefeFilter;
import org.insta.IFHudsonFilter;
import org.insta.IFInkwellFilter;
import org.insta.IFLomofiFilter;
import org.insta.IFLordKelvinFilter;
import org.insta.IFNashvilleFilter;
import org.insta.IFNormalFilter;
import org.insta.IFRiseFilter;
import org.insta.IFSierraFilter;
import org.insta.IFSutroFilter;
import org.insta.IFToasterFilter;
import org.insta.IFValenciaFilter;
import org.insta.IFWaldenFilter;
import org.insta.IFXproIIFilter;
import org.insta.InstaFilter;

public class FMI_FilterHelper extends GPUImageFilter {

    /**
     * One slot per filter type, indexed by the number getFilter takes. A slot is null until that
     * type has been built, and null again after destroyFilters.
     */
    public static InstaFilter[] filters;

    /**
     * The switch cases 0 to 17 cover every slot of an array this size.
     */
    public static final int FILTER_NUM = 18;

    /**
     * Builds a fresh filter on every call, even when the slot already holds one, and returns it;
     * for example, type 11 stores and returns a new IFInkwellFilter. If a constructor throws, the
     * Throwable is swallowed and whatever the slot held before (null on first use) is returned.
     */
    public static InstaFilter getFilter(Context context, int type) {
        if (filters == null) {
            filters = new InstaFilter[FILTER_NUM];
        }
        try {
            // A type of 18 or more skips construction, and so does a negative type through the
            // default branch. Both then fail with ArrayIndexOutOfBoundsException at the return,
            // which sits outside the try.
            if (type < FILTER_NUM) {
                switch (type) {
                    case 0:
                        filters[type] = new IFNormalFilter(context);
                        break;
                    case 1:
                        filters[type] = new IFAmaroFilter(context);
                        break;
                    case 2:
                        filters[type] = new IFRiseFilter(context);
                        break;
                    case 3:
                        filters[type] = new IFHudsonFilter(context);
                        break;
                    case 4:
                        filters[type] = new IFXproIIFilter(context);
                        break;
                    case 5:
                        filters[type] = new IFSierraFilter(context);
                        break;
                    case 6:
                        filters[type] = new IFLomofiFilter(context);
                        break;
                    case 7:
                        filters[type] = new IFEarlybirdFilter(context);
                        break;
                    case 8:
                        filters[type] = new IFSutroFilter(context);
                        break;
                    case 9:
                        filters[type] = new IFToasterFilter(context);
                        break;
                    case 10:
                        filters[type] = new IFBrannanFilter(context);
                        break;
                    case 11:
                        filters[type] = new IFInkwellFilter(context);
                        break;
                    case 12:
                        filters[type] = new IFWaldenFilter(context);
                        break;
                    case 13:
                        filters[type] = new IFHefeFilter(context);
                        break;
                    case 14:
                        filters[type] = new IFValenciaFilter(context);
                        break;
                    case 15:
                        filters[type] = new IFNashvilleFilter(context);
                        break;
                    case 16:
                        filters[type] = new IF1977Filter(context);
                        break;
                    case 17:
                        filters[type] = new IFLordKelvinFilter(context);
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
        }

        return filters[type];
    }

    /**
     * Calls destroy on each built filter and empties its slot, so the next getFilter builds that
     * type again; the array itself is kept. Nothing happens if getFilter was never called.
     */
    public static void destroyFilters() {
        if (filters != null) {
            for (int i = 0; i < filters.length; i++) {
                // A failure in one destroy is swallowed so the loop still reaches the remaining
                // slots. That slot then stays non-null, since it is cleared only after destroy
                // returns.
                try {
                    if (filters[i] != null) {
                        filters[i].destroy();
                        filters[i] = null;
                    }
                } catch (Throwable e) {
                }
            }
        }

    }

}
