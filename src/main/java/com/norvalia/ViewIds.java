/*
 * Mirrors R's view ids under the same names, for findViewById across this package's layouts. An id
 * does not say which layout holds it. findViewById returns null when the inflated layout lacks
 * that view, so each lookup must run against a layout that contains the id.
 */
package com.norvalia;

/** The id resource ids this package looks up, as the generated R gives them. */
public final class ViewIds {
    /**
     * Each constant equals its R.id field, so a view id renamed in XML breaks the build at its
     * line here.
     */
    public static final int activity_content = R.id.activity_content;
    public static final int cmplnt_image = R.id.cmplnt_image;
    public static final int desc = R.id.desc;
    public static final int disc_P = R.id.disc_P;
    public static final int disc_R = R.id.disc_R;
    public static final int disc_layout = R.id.disc_layout;
    public static final int drawer_list = R.id.drawer_list;
    public static final int footer = R.id.footer;
    public static final int header_userName = R.id.header_userName;
    public static final int heading = R.id.heading;
    public static final int icon = R.id.icon;
    public static final int img = R.id.img;
    public static final int mobNo = R.id.mobNo;
    public static final int navigationView = R.id.navigationView;
    public static final int opr_image = R.id.opr_image;
    public static final int oprid = R.id.oprid;
    public static final int srl_main = R.id.srl_main;
    public static final int title = R.id.title;
    public static final int toolbar = R.id.toolbar;
    public static final int trnNo = R.id.trnNo;
    public static final int trnamount = R.id.trnamount;
    public static final int trndate = R.id.trndate;
    public static final int trnstatus = R.id.trnstatus;
    public static final int userBal = R.id.userBal;
    public static final int userDisc = R.id.userDisc;
    public static final int userOutstanding = R.id.userOutstanding;
}
