/*
 * Mirrors R's layout ids under the same names: whole screens, row layouts for lists and grids, and
 * a progress-dialog layout. Each value is only an id, equal to its R field. A layout renamed in
 * resources therefore breaks the build at its line here, not at run time.
 */
package com.nornenix;

/** The layout resource ids this package looks up, as the generated R gives them. */
public final class LayoutIds {
    public static final int activity_fino_matm = R.layout.activity_fino_matm;
    public static final int activity_npselfbank = R.layout.activity_npselfbank;
    public static final int activity_npwallet_report = R.layout.activity_npwallet_report;
    public static final int activity_npwalletrptlist = R.layout.activity_npwalletrptlist;
    public static final int np_billavnue_layout = R.layout.np_billavnue_layout;
    public static final int np_gridview_row = R.layout.np_gridview_row;
    public static final int np_home_page = R.layout.np_home_page;
    public static final int np_linearlayout_row = R.layout.np_linearlayout_row;
    public static final int np_listview_raw = R.layout.np_listview_raw;
    public static final int np_trncharge = R.layout.np_trncharge;
    public static final int np_utility_details = R.layout.np_utility_details;
    public static final int np_utility_services = R.layout.np_utility_services;
    public static final int npaeps_row = R.layout.npaeps_row;
    public static final int npbillavenue_row = R.layout.npbillavenue_row;
    public static final int npprogress_dialog = R.layout.npprogress_dialog;
    public static final int select_opertor = R.layout.select_opertor;
    public static final int serlistrpt_npcustom_row = R.layout.serlistrpt_npcustom_row;
    public static final int settelmentrpt_npcustom_row = R.layout.settelmentrpt_npcustom_row;
    public static final int walletrpt_npcustom_row = R.layout.walletrpt_npcustom_row;
}
