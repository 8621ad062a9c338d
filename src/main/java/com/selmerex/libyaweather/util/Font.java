/*
 * Builds Typeface objects from font files in the app's assets under the Fonts folder, one public
 * static method per file. Each method pairs with a package-private static String holding the asset
 * path and passes it, with the context's AssetManager, to Typeface.createFromAsset. Font keeps no
 * cache of its own, so every call goes back to createFromAsset; the text views shown call some of
 * these methods from their constructors. The path fields are not final, so reassigning one before
 * a call changes which file that method loads.
 */
package com.selmerex.libyaweather.util;

import android.content.Context;
import android.graphics.Typeface;

public class Font {
    //Passageway Font
    static String passageway = "Fonts/passageway.otf";
    /**
     * Paths are relative to the assets root and must match the file name exactly, extension
     * included; a path with no matching asset makes createFromAsset throw a RuntimeException.
     */
    public static Typeface passageway_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                passageway);
    }

    //Frontenac Regular Font
    static String frontenac_regular = "Fonts/frontenac.otf";
    public static Typeface frontenac_regular_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                frontenac_regular);
    }

    //Frontenac Bold Font
    static String frontenac_bold = "Fonts/frontenac-bold.otf";
    public static Typeface frontenac_bold_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                frontenac_bold);
    }

    //FaberSansPro Regular Font
    static String fabersanspro_normal = "Fonts/fabersanspro55reduced.ttf";
    public static Typeface fabersanspro_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                fabersanspro_normal);
    }

    //TimeBurnerNormal Regular Font
    static String time_burner_regular = "Fonts/timeburnernormal.ttf";
    public static Typeface time_burner_regular_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                time_burner_regular);
    }

    //CaviarDreams Regular Font
    static String caviar_dream_regular = "Fonts/CaviarDreams.ttf";
    public static Typeface caviar_dream_regular_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                caviar_dream_regular);
    }

    //TimeBurnerNormal Bold Font
    static String time_burner_bold = "Fonts/timeburnerbold.ttf";
    public static Typeface time_burner_bold_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                time_burner_bold);
    }

    //ProAlternative Font
    static String proAlternative = "Fonts/arista-pro.proalternate.ttf";
    public static Typeface proAlternative_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                proAlternative);
    }

    /**
     * The path field is camelone_regular, while the method that loads it is camelon_regular.
     */
    static String camelone_regular = "Fonts/Camelone.otf";
    public static Typeface camelon_regular(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                camelone_regular);
    }

    //Code Bold Font
    static String code_bold = "Fonts/CODE Bold.otf";
    /**
     * The space is part of the asset name and is passed through unchanged.
     */
    public static Typeface code_bold(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                code_bold);
    }

    //Bree Serif Regular Font
    static String bree_serif_regular = "Fonts/BreeSerif-Regular.otf";
    public static Typeface bree_serif_regular(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                bree_serif_regular);
    }

    //Lobster Two Regular Font
    static String lobster_two_regular = "Fonts/LobsterTwo_Regular.ttf";
    public static Typeface lobster_two_regular(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                lobster_two_regular);
    }

    //Caviar Dreams Bold Font
    static String caviar_dream_bold = "Fonts/Caviar_Dreams_Bold.ttf";
    public static Typeface caviar_dream_bold(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                caviar_dream_bold);
    }

    //Raleway Medium Font
    static String raleway_medium = "Fonts/Raleway-Medium.ttf";
    public static Typeface raleway_medium_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                raleway_medium);
    }

    //GothamRnd Book Font
    static String gothamRound_Book = "Fonts/GothamRnd-Book.otf";
    public static Typeface gothamRound_Book_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                gothamRound_Book);
    }

    //Organo Font
    static String organo = "Fonts/Organo.ttf";
    public static Typeface organo_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                organo);
    }

    //Raleway Regular Font
    static String raleway_regular = "Fonts/Raleway-Regular.ttf";
    public static Typeface raleway_regular_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(),
                raleway_regular);
    }

    //Strausa Font
    static String strasua = "Fonts/strasua.ttf";
    /**
     * Reads the field strasua, although the method is named strausa_font.
     */
    public static Typeface strausa_font(Context context){
        return Typeface.createFromAsset(context.getResources().getAssets(), strasua);
    }

    /**
     * Both Prime paths contain spaces, which must match the asset file names exactly.
     */
    static String primeLight = "Fonts/Prime Light.otf";
    static String primeRegular = "Fonts/Prime Regular.otf";

    /**
     * Goes straight to context.getAssets() instead of through getResources(); either way the path
     * is resolved against the app's assets.
     */
    public static Typeface prime_light_font(Context context){
        return Typeface.createFromAsset(context.getAssets(),primeLight);
    }

    public static Typeface prime_regular_font(Context context){
        return Typeface.createFromAsset(context.getAssets(),primeRegular);
    }
}
