/*
 * Holds fixed ad IDs for one mediation network and hands them out through static getters. The
 * reward getters look up InitConfigService through ServiceManager before they return their
 * constant.
 */
package com.valrera.android.sdk.mediation.msdk;

import com.valrera.android.xsbusi.ServiceManager;
import com.valrera.android.xsbusi.service.InitConfigService;

import java.util.HashMap;

public class GMAdID {
    public static final String ADKEY = "YOUR_GM_APP_ID" ;


    public static final String SPLASH = "102166200";
    /**
     * These ad-type keys are constants only; none of the getters in this class takes or compares
     * them.
     */
    public static final String REWARD_VIDEO = "reward_video";
    public static final String FULL_VIDEO = "full_video";
    public static final String INTERSTITIAL = "interstitial";
    public static final String BANNER_AD = "banner";
    public static final String NATIVE_AD = "native" ;

    /**
     * The private IDs below are reached only through the static getters.
     */
    private static final String FULL_PLACEMENTID = "102166391";
    private static final String REWARD_PLACEMENTID = "102166290";
    private static final String REWARD_PLACEMENTID2 = "102166289";

    private static final String INTERSTITIAL_PLACEMENTID = "102167201";
    private static final String BANNER_PLACEMENTID = "" ;
    private static final String NATIVE_PLACEMENTID = "" ;

    private static final String REWARD_PLACEMENTID_LAYER = "102166290";
    private static final String REWARD_PLACEMENTID2_LAYER = "102166289";


    public static HashMap<String ,String> hashMapFull = new HashMap<>() ;

    public static HashMap<String ,String> hashMapReward = new HashMap<>() ;


    public static void init() {

    }

    /**
     * Calls ServiceManager.getService(InitConfigService.class) on every call. If that returns
     * null, the chained isLayerOpen call throws NullPointerException, so the service has to be
     * registered before this getter runs. Otherwise it returns REWARD_PLACEMENTID.
     */
    public static String getRewardAdId(){
        if (ServiceManager.getService(InitConfigService.class).isLayerOpen()){
        }
        return REWARD_PLACEMENTID ;
    }

    /**
     * Does the same config lookup as getRewardAdId, so it has the same precondition, and returns
     * REWARD_PLACEMENTID2.
     */
    public static String getReward2AdId(){
        if (ServiceManager.getService(InitConfigService.class).isLayerOpen()){
        }
        return REWARD_PLACEMENTID2 ;
    }

    /**
     * Returns a plain constant and, unlike the reward getters, does no config lookup.
     */
    public static String getFullAdId(){
        return FULL_PLACEMENTID ;
    }

    public static String getInterAdId(){

        return INTERSTITIAL_PLACEMENTID ;
    }
}
