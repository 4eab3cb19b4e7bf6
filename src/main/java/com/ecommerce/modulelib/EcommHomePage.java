/*
 * Shows product categories as swipeable tabs, each backed by a ProductListFragment. On creation
 * the activity asks for write and then read external-storage permission, one at a time. Once both
 * are held it posts a SOAP request for the category list through the shared Volley queue. The
 * response handler parses the JSON inside the reply into Option entries, builds a
 * CategoryPagerAdapter and wires the tabs to the pager. Three seconds later it pushes the current
 * tab's category id into that tab's fragment. The adapter records each live fragment in the
 * fragments map so the page listener and the delayed refresh can look fragments up by position.
 */
package com.ecommerce.modulelib;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;


import com.norvalia.AppController;
import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.ecommerce.modulelib.model.Option;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcommHomePage extends AppCompatActivity {
    /**
     * Created in onCreate and used here to build the SOAP envelope, show the last recharge and
     * turn Volley errors into messages.
     */
    private BasePage basePage;
    private ViewPager viewPager;
    /**
     * Tracks live fragments by pager position. The adapter fills entries when it creates or
     * restores a fragment and removes them when it destroys one.
     */
    HashMap<Integer, ProductListFragment> fragments;
    /**
     * Set only by a successful category response. The adapter is given this same list, so the page
     * listener and the delayed refresh index it by the same pager positions the adapter uses.
     */
    private ArrayList<Option> categories;
    CategoryPagerAdapter adapter;
    TabLayout tabLayout;
    /**
     * Posted once after categories load; it holds the deferred category push and the
     * progress-dialog dismissal.
     */
    Runnable refreshRunnable;
    /**
     * Created in onCreate on the main thread, so the runnables posted to it run on the UI thread.
     */
    Handler handler;

    /**
     * Returns null for any position the adapter has not instantiated yet or has already destroyed.
     */
    public ProductListFragment getFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ecomm_home_page);

        basePage = new BasePage();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, and that branch
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.viewpagertab);
        // Must exist before any adapter is set, because instantiateItem writes into it.
        fragments = new HashMap<>();
        handler = new Handler();
        // Starts the permission chain. Categories load only when both storage permissions are
        // held, either straight away here or later from onRequestPermissionsResult.
        requestStoragePermission();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Members at or above levelThreshold get the recharge menu; everyone else gets only
        // sign-out.
        if (AppState.userLevel >= AppState.levelThreshold) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_signout, menu);

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // handle button activities
        int id = item.getItemId();
        // Sign-out is sent as a local drawer_menu broadcast carrying the logout label, for
        // whichever receiver handles drawer actions; this screen only closes.
        if (id == R.id.action_signout) {
            Intent i =new Intent("drawer_menu");
            i.putExtra("menu_name",getResources().getString(R.string.btn_logout));
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(EcommHomePage.this).sendBroadcast(i);
            finish();
            return true;
        }
        if (id == R.id.action_recharge_status) {
            basePage.showLastRecharge(this);
            return true;
        }

        // The up arrow closes the screen. Every item, matched or not, is reported as handled by
        // the final return true.
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and both storage prompts use it. A grant re-runs
        // requestStoragePermission, which either asks for the next permission or loads the
        // categories. A denial or an empty result stops the chain, so no categories load.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    try {
                        requestStoragePermission();
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Asks for write access first and for read access only once write is held. Each grant returns
     * through onRequestPermissionsResult, so a user with neither permission sees two prompts
     * before loadCategories runs.
     */
    public void requestStoragePermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(EcommHomePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)

            ActivityCompat.requestPermissions(EcommHomePage.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        else if (androidx.core.content.ContextCompat.checkSelfPermission(EcommHomePage.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)

            ActivityCompat.requestPermissions(EcommHomePage.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        else {
            loadCategories();
        }
    }

    public void loadCategories() {

        try {
            // The request is a SOAP POST to service.asmx under the configured base URL, with the
            // payload wrapped in an envelope for the ECOM_GetCategoryList operation.
            String url_select = AppConfig.getBaseUrl() + "service.asmx";
            String stMessage= MrRequestBuilder.buildNoParamRequest("ECGCL");
            final String stSoapMessage = basePage.buildSoapEnvelope(stMessage, "ECOM_GetCategoryList");

            // Method 1 is Volley's POST.
            Request<String> sr = new StringRequest(1, url_select, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("351", response);
                    // Once a reply has arrived, any still-pending request with the same tag is
                    // cancelled.
                    AppController.getInstance().getRequestQueue().cancelAll("CategoryList_Req");
                    try {
                        // The reply is SOAP with JSON inside, so only the text from the first '{'
                        // to the last '}' is parsed. If there is no brace, indexOf returns -1 and
                        // substring throws. The generic catch below then shows the error dialog.
                        int idx1 = response.indexOf("{");
                        int idx2 = response.lastIndexOf("}");
                        JSONObject jsonObject = new JSONObject(response.substring(idx1, idx2 + 1));
                        Log.d("jsonObject", "" + jsonObject);
                        JSONObject joRes1 = jsonObject.getJSONObject("MRRESP");
                        // STCODE "0" means success. The code is stored in SessionStore first and
                        // then read back from there for the check.
                        SessionStore.setStatusCode(joRes1.getString("STCODE"));

                        if (SessionStore.getStatusCode().equals("0")) {

                            categories = new ArrayList<>();
                            // STMSG is an array when several categories come back and a single
                            // object when there is one. In each record, CATID becomes the option
                            // value and CATNM becomes the tab title. Any other type, such as a
                            // string, leaves the list empty, and the dialog is then closed below.
                            Object optmsg = joRes1.get("STMSG");
                            JSONArray jsonArray = null;
                            JSONObject jrec = null;
                            if (optmsg instanceof JSONArray) {
                                jsonArray = joRes1.getJSONArray("STMSG");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jrec = jsonArray.getJSONObject(i);

                                    Option option = new Option();

                                    option.setValue(jrec.getInt("CATID"));
                                    option.setName(jrec.getString("CATNM"));

                                    categories.add(option);

                                }
                            }
                            // check whether it is a JSONObject
                            else if (optmsg instanceof JSONObject) {
                                jrec = joRes1.getJSONObject("STMSG");

                                Option option = new Option();

                                option.setValue(jrec.getInt("CATID"));
                                option.setName(jrec.getString("CATNM"));

                                categories.add(option);

                            }

                            // The dialog stays up until the delayed refresh runs. If the category
                            // list comes back empty, it is dismissed straight away.
                            BasePage.showProgressDialog(EcommHomePage.this);
                            if (categories != null && !categories.isEmpty()) {
                                // The adapter gets this same list, so the tab count, the titles
                                // and the indices used in the listeners all refer to one list.
                                adapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
                                viewPager.setAdapter(adapter);
                                // Tab labels come from getPageTitle, which returns each category's
                                // name.
                                tabLayout.setupWithViewPager(viewPager);
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // On a page change, the selected fragment, looked up in
                                        // the map that instantiateItem fills, gets its category id
                                        // as a string. For example, CATID 12 becomes "12".
                                        getFragment(viewPager.getCurrentItem()).setCategoryId(categories.get(viewPager.getCurrentItem()).getValue() + "");
                                    }
                                });

                                refreshRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The null check covers a current page that the pager has
                                        // not yet instantiated when the delay expires.
                                        ProductListFragment current = getFragment(viewPager.getCurrentItem());
                                        if (current != null) {
                                            current.setCategoryId(categories.get(viewPager.getCurrentItem()).getValue() + "");
                                        }
                                        BasePage.dismissProgressDialog();
                                    }
                                };
                                // After 3000 ms, the tab showing at that moment gets its category
                                // id and the progress dialog opened above is closed.
                                handler.postDelayed(refreshRunnable, 3000);
                            } else {
                                BasePage.dismissProgressDialog();
                            }


                        } else {
                            // For a non-zero code, STMSG is taken as the server's message text and
                            // shown in an error dialog.
                            SessionStore.setStatusMessage(joRes1.getString("STMSG"));
                            BasePage.dismissProgressDialog();
                            BasePage.showErrorDialog(EcommHomePage.this, SessionStore.getStatusMessage(), R.drawable.error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BasePage.dismissProgressDialog();
                        // Parse failures show the generic inconvenience text with the 351 prefix.
                        BasePage.showErrorDialog(EcommHomePage.this, "351 " + getResources().getString(R.string.inconvinience), R.drawable.error);
                        com.crashlytics.android.Crashlytics.logException(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(EcommHomePage.this, "351 " + getResources().getString(R.string.inconvinience), R.drawable.error);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    com.android.volley.VolleyLog.d("351", "Error: " + error.getMessage());
                    com.crashlytics.android.Crashlytics.logException(error);
                    BasePage.dismissProgressDialog();
                    // Network failures and timeouts end up here. The error and the 351 tag are
                    // passed to the shared helper for display.
                    basePage.getVolleyErrorMessage(EcommHomePage.this,"351",error);
                }
            }) {
                @Override
                public byte[] getBody() {

                    // The body is the prepared SOAP envelope, encoded in the platform default
                    // charset.
                    return stSoapMessage.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/soap+xml";

                }
            };
            // The timeout comes from AppState.requestTimeout. With one retry and a backoff
            // multiplier of 1, the retry waits just as long as the first try.
            sr.setRetryPolicy(new DefaultRetryPolicy(AppState.requestTimeout, 1, 1.0f));
            // The tag is what lets the response handler cancel matching requests.
            AppController.getInstance().addToRequestQueueWithTag(sr, "CategoryList_Req");

        } catch (Exception e) {
            // Failures while building the request are only logged; no dialog is shown and the
            // pager stays empty.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby fragments alive and saves the state of the rest.
     * The fragments map is therefore kept in step from instantiateItem and destroyItem rather than
     * from getItem.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        ArrayList<Option> categories;

        public CategoryPagerAdapter(FragmentManager fm, ArrayList<Option> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Each fragment carries its category id in the cat_id argument and its pager position
            // through setSelectedIndex; getItemPosition reads that index back.
            Fragment fragment = new ProductListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("cat_id", categories.get(position).getValue());
            fragment.setArguments(bundle);

            ((ProductListFragment) fragment).setSelectedIndex(position);

            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a new fragment from getItem or one restored from saved state,
            // so registering here covers both cases.
            ProductListFragment fragment = (ProductListFragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.get(position).getName();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning the stored index keeps a fragment at that position when the adapter is
            // notified of changes. A negative index returns POSITION_NONE, which makes the pager
            // drop the fragment and recreate it.
            int index = ((ProductListFragment) object).getSelectedIndex();
            if (index >= 0) {
                return index;
            } else {
                return POSITION_NONE;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // After this removal, getFragment returns null for the destroyed page.
            fragments.remove(position);
        }
    }
}
