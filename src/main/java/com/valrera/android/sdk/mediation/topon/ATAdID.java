/*
 * Resolves placement IDs for one mediation network by ad type, letting a per-channel override win
 * over a built-in default. getAdID reads the current channel from ChannelTools, looks it up in the
 * static map for the requested type, and falls back to that type's private constant when the map
 * has no entry. The maps are public, static and shared, so whatever fills them must do so before
 * getAdID is called for an override to take effect. The fixed getters at the end ignore the maps
 * entirely.
 */
package com.valrera.android.sdk.mediation.topon;

import com.valrera.android.sdk.utils.ChannelTools;

import java.util.HashMap;

public class ATAdID {

    public static final String APPID = "YOUR_TOPON_APP_ID" ;
    public static final String APP_SECRET = "YOUR_TOPON_APP_SECRET" ;


    public static final String SPLASH_PLACEMENTID = "b63565ac4bf1e5" ;
    public static final String REWARD_VIDEO = "reward_video";
    public static final String FULL_VIDEO = "full_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER_AD = "banner";
    public static final String NATIVE_AD = "native" ;
    private static final String FULL_PLACEMENTID = "b63565ac3a4057";
    private static final String REWARD_PLACEMENTID = "b63565ac27fdb6";
    private static final String REWARD_PLACEMENTID2 = "b63565ac31b36c";
    private static final String INTERSTITIAL_PLACEMENTID = "b63565ac434e78";
    private static final String BANNER_PLACEMENTID = "b6221b271eda6d" ;
    private static final String NATIVE_PLACEMENTID = "b6221b270ef682" ;
    /**
     * There is one map per ad type, keyed by channel. A key mapped to null counts as absent,
     * because getAdID tests get(channel) == null.
     */
    public static HashMap<String ,String> hashMapFull = new HashMap<>() ;
    public static HashMap<String ,String> hashMapReward = new HashMap<>() ;
    public static HashMap<String ,String> hashMapInterstitial = new HashMap<>() ;
    public static HashMap<String ,String> hashMapNative = new HashMap<>() ;
    public static HashMap<String ,String> hashMapBanner = new HashMap<>() ;

    /**
     * adtype must be non-null, since equals is called on it, and any value other than the five
     * type keys returns null. Example: with channel "x" and no "x" entry in hashMapReward,
     * getAdID(REWARD_VIDEO) returns REWARD_PLACEMENTID; after hashMapReward.put("x", "id2") it
     * returns "id2". HashMap allows a null key, so a null channel also falls back unless a null
     * key was stored.
     */
    public static String getAdID(String adtype){

        String channel = ChannelTools.getChannel() ;

        if (adtype.equals(FULL_VIDEO)){

            if (hashMapFull.get(channel) == null){

                return FULL_PLACEMENTID;
            }
            return hashMapFull.get(channel);

        }else if (adtype.equals(REWARD_VIDEO)){

            if (hashMapReward.get(channel) == null){

                return REWARD_PLACEMENTID ;

            }
            return hashMapReward.get(channel) ;

        }else if (adtype.equals(INTERSTITIAL)){

            if (hashMapInterstitial.get(channel) == null){

                return INTERSTITIAL_PLACEMENTID ;
            }
            return hashMapInterstitial.get(channel);
        }else if (adtype.equals(NATIVE_AD)){

            if (hashMapNative.get(channel) == null){

                return NATIVE_PLACEMENTID ;
            }
            return hashMapNative.get(channel);

        }else if (adtype.equals(BANNER_AD)){

            if (hashMapBanner.get(channel) == null){

                return BANNER_PLACEMENTID ;
            }
            return hashMapBanner.get(channel) ;
        }
        return null ;
    }


    public static void init() {

    }

    /**
     * Returns the default reward ID directly and skips any channel override in hashMapReward.
     */
    public static String getRewardAdId(){

        return REWARD_PLACEMENTID ;
    }

    public static String getReward2AdId(){

        return REWARD_PLACEMENTID2 ;
    }

    /**
     * This getter also bypasses hashMapInterstitial, so it can differ from getAdID(INTERSTITIAL).
     */
    public static String getInterAdId(){

        return INTERSTITIAL_PLACEMENTID ;
    }
}
