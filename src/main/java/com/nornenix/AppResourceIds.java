/*
 * Mirrors R's drawable ids under the same names: dialog icons, success and error images, the icnp
 * icon set, and a few backgrounds and borders. Each constant is a resource id, not an image, so it
 * has to be resolved through resources or passed wherever a drawable id is expected.
 */
package com.nornenix;

/** The drawable resource ids this package looks up, as the generated R gives them. */
public final class AppResourceIds {
    /**
     * Each name matches its R field exactly, so renaming a drawable file means renaming the
     * constant here too; otherwise the build fails at that line.
     */
    public static final int ic_dialog_error = R.drawable.ic_dialog_error;
    public static final int ic_dialog_info = R.drawable.ic_dialog_info;
    public static final int ic_success = R.drawable.ic_success;
    public static final int icnp_aeps = R.drawable.icnp_aeps;
    public static final int icnp_atm = R.drawable.icnp_atm;
    public static final int icnp_bank = R.drawable.icnp_bank;
    public static final int icnp_cms = R.drawable.icnp_cms;
    public static final int icnp_fund = R.drawable.icnp_fund;
    public static final int icnp_kyc = R.drawable.icnp_kyc;
    public static final int icnp_other = R.drawable.icnp_other;
    public static final int icnp_report = R.drawable.icnp_report;
    public static final int icnp_utilityservice = R.drawable.icnp_utilityservice;
    public static final int icnp_wallet = R.drawable.icnp_wallet;
    public static final int np_adhar = R.drawable.np_adhar;
    public static final int np_edittext_background = R.drawable.np_edittext_background;
    public static final int nperror = R.drawable.nperror;
    public static final int npic_imagenotavailable = R.drawable.npic_imagenotavailable;
    public static final int npsettings = R.drawable.npsettings;
    public static final int npsuccess = R.drawable.npsuccess;
    public static final int npwhite_background_border = R.drawable.npwhite_background_border;
    public static final int success = R.drawable.success;
}
