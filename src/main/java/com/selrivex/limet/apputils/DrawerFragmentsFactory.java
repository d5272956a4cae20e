/*
 * Lazily created singleton that maps a screen-type constant to a new fragment and attaches the
 * host's FragmentWorkDone callback before returning it. The settings tab passes these constants to
 * ActivityMoreExtands.
 */
package com.selrivex.limet.apputils;

import com.selrivex.limet.BaseFragment;
import com.selrivex.limet.appfragments.FragmentChangeNumber;
import com.selrivex.limet.appfragments.FragmentCheckRates;
import com.selrivex.limet.appfragments.FragmentFavNumbers;
import com.selrivex.limet.appfragments.FragmentMessageCenter;
import com.selrivex.limet.appfragments.FragmentRechargCoupon;
import com.selrivex.limet.appfragments.SendLogsDilaog;
import com.selrivex.limet.appinterface.FragmentWorkDone;

/**
 * Makes the screen for each "more" type hosted by ActivityMoreExtands (extra "listofmoreextands");
 * null for an unknown type.
 */
public class DrawerFragmentsFactory {
    /**
     * These six constants, 0 to 5, are the only types the switch accepts; any other value yields
     * null.
     */
    public static final int CHECK_RATES = 0;
    public static final int RECHARGE_COUPON = 1;
    public static final int MESSAGE_CENTER = 2;
    public static final int CHANGE_NUMBER = 3;
    public static final int SEND_LOGS = 4;
    public static final int FAV_NUMBERS = 5;
    /**
     * Created on the first getInstance call. The factory keeps no other state, so every instance
     * gives the same results.
     */
    private static DrawerFragmentsFactory instance;

    public static DrawerFragmentsFactory getInstance() {
        if (instance == null) {
            instance = new DrawerFragmentsFactory();
        }
        return instance;
    }

    /**
     * Every call builds a new fragment, so two requests for the same type never share one
     * instance.
     */
    public BaseFragment getAppropriateFragment(int type, FragmentWorkDone host) {
        BaseFragment fragment;
        switch (type) {
            case CHECK_RATES:
                fragment = new FragmentCheckRates();
                break;
            case RECHARGE_COUPON:
                fragment = new FragmentRechargCoupon();
                break;
            case MESSAGE_CENTER:
                fragment = new FragmentMessageCenter();
                break;
            case CHANGE_NUMBER:
                fragment = new FragmentChangeNumber();
                break;
            case SEND_LOGS:
                fragment = new SendLogsDilaog();
                break;
            case FAV_NUMBERS:
                fragment = new FragmentFavNumbers();
                break;
            default:
                // Returns before setFragmentWorkDone runs, so an unknown type gets neither a
                // fragment nor a callback.
                return null;
        }
        fragment.setFragmentWorkDone(host);
        return fragment;
    }
}
