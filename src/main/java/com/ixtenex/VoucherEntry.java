/*
 * Records a voucher against a member firm. The user picks a firm from an autocomplete list, which
 * loads that firm's balance and outstanding amount, then enters a reference number, amount, date
 * and remarks and submits them as a "MemberVoucherEntry" task. Picking a firm stores its name,
 * mobile and member code in fields that both the balance lookup and the submit read. The lookup
 * sets outstandingLoaded, and submit refuses to send until it is set. A successful submit clears
 * the form and resets the stored dates.
 */
package com.ixtenex;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.model.BalanceEntry;
import com.norvalia.model.MemberEntry;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.norvalia.listener.OrdersLoadedListener;
import com.norvalia.request.BalanceFetcher;
import com.norvalia.request.TaskRequest;
import com.ixtenex.adapter.FirmSearchAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class VoucherEntry extends BaseActivity implements OnResultListener{

	AutoCompleteTextView firmInput;
	FirmSearchAdapter firmAdapter;
	ArrayList<MemberEntry> firmList=null;
	static TextView dateView;
	private DatePickerDialog datePicker;
	/**
	 * Currently chosen date, with a 1-based month; these are static, so every instance of this
	 * screen shares them. The date picker writes them, and submit checks them against the init*
	 * values.
	 */
	static int year;
	static int month;
	static int day;
	EditText refNoInput,amountInput,remarksInput;
	Calendar calendar;
	TextView removeView;

	Button submitButton;

	LinearLayout detailsLayout;
	TextView balanceLabelView,nameView,outstandingView,mobileView,balanceView,memberCodeView;

	String firmName,mobile;
	int amount;

	String amountText="",refNo="",remarks="",dateText="",memberId="";
	String initialDate;
	/**
	 * Date taken when the screen opens, and again after a successful submit; it is passed to
	 * validateDates as the second date.
	 */
	static int initYear;
	static int initMonth;
	static int  initDay;
	/**
	 * Set only when a GetMemberOutstanding response has status "0"; until then submit shows the
	 * select-wallet error.
	 */
	boolean outstandingLoaded=false;
	
	//1. onCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucherentry);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
		actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+getResources().getString(R.string.txt_voucher)+"</font>"));

		// Defaults to the regular wallet; option 2 is the DMR wallet, which changes the balance
		// label after loading.
		selectedPaymentOption=1;

		firmInput = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView1);
		refNoInput = (EditText)findViewById(R.id.refno);
		amountInput = (EditText)findViewById(R.id.voucher_amount);
		remarksInput = (EditText)findViewById(R.id.voucher_remarks);
		dateView = (TextView)findViewById(R.id.setVoucherdate);
		submitButton = (Button)findViewById(R.id.voucher_button);
		removeView = (TextView)findViewById(R.id.removeVoucher);


		balanceLabelView = (TextView)findViewById(R.id.txt_bal);
		detailsLayout = (LinearLayout)findViewById(R.id.topup_layout2);
		detailsLayout.setVisibility(View.GONE);
		nameView = (TextView)findViewById(R.id.topup_name);
		outstandingView = (TextView)findViewById(R.id.topup_outstanding);
		mobileView = (TextView)findViewById(R.id.topup_mob);
		balanceView = (TextView)findViewById(R.id.topup_bal);
		memberCodeView= (TextView)findViewById(R.id.topup_mcode);

		firmInput.requestFocus();

		firmList = new ArrayList<MemberEntry>();

		// get the current date
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so January comes back as 0 and is stored as 1.
		month = calendar.get(Calendar.MONTH)+1 ;
		day = calendar.get(Calendar.DAY_OF_MONTH);

		initYear = year;
		initMonth = month;
		initDay = day;

		// Single-digit day and month values are not zero-padded.
		initialDate = initDay +"/"+ initMonth +"/"+ initYear;
		dateView.setText(initialDate);
		// Member summaries are loaded with an empty filter; the adapter is attached only when the
		// result is non-null, and suggestions appear after three typed characters.
		firmList = getMemberSummaries(VoucherEntry.this,"");
		if(firmList != null)
		{
			firmAdapter = new FirmSearchAdapter(VoucherEntry.this, R.layout.autocompletetextview_layout, firmList);
			firmInput.setThreshold(3);
			firmInput.setAdapter(firmAdapter);

		}

		removeView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(VoucherEntry.this, VoucherReportsInput.class);
				intent.putExtra("activity_name", "VoucherEntry");
				startActivity(intent);
			}
		});

		firmInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit, including one made after a pick, clears the member code, so submit
				// rejects a firm name that was not chosen from the list.
				memberId = "";
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		firmInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(firmAdapter.getCount()>0)
				{
					hideKeyboard(VoucherEntry.this);
					MemberEntry objbean = firmAdapter.getItem(position);
					firmName = objbean.getFirmName();
					mobile = objbean.getMobileNumber();
					memberId = objbean.getMemberCode();

					try {
						// Wallet type 2 shows a choice between two wallets; any other type fixes
						// option 1 and loads the outstanding balance at once through onFailure.
						if (SessionStore.getWalletType() == 2)
						{
							CharSequence options[] = {"Regular Wallet","DMR Wallet"};
							showWalletSelection(VoucherEntry.this, options);

						}
						else
						{
							selectedPaymentOption=1;
							onFailure(1);
						}
					} catch (Exception e) {
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
								VoucherEntry.this));
					}
				}
			}
		});

		dateView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v)
			{
				datePicker=new DatePickerDialog(VoucherEntry.this, new android.app.DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
					{
						day = dayOfMonth;
						// DatePicker months are 0-based while the stored month is 1-based, which
						// is why the dialog below opens with month-1.
						month = monthOfYear + 1;
						VoucherEntry.year = year;

						// The trailing space becomes part of the dateText that submit sends.
						dateView.setText(new StringBuilder().append(day).append("/").append(month).append("/").append(year).append(" "));
					}

				}, year, month-1, day);
				datePicker.show();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				amountText = amountInput.getText().toString();

				// An empty field leaves amount at its previous value. The empty-text check below
				// catches this before amount is used. Non-numeric or oversized input is
				// treated as zero.
				if(amountText.length() != 0)
				{
					try {
						amount = Integer.parseInt(amountText);
					} catch (NumberFormatException e) {
						amount = 0;
					}
				}

				dateText = dateView.getText().toString();
				refNo = refNoInput.getText().toString();
				remarks = remarksInput.getText().toString();

				// Checks run in this order and stop at the first failure, focusing the field
				// concerned; amount <= 0 is reached only after the text is known to be non-empty.
				if (firmInput.getText().toString().length() == 0) {

					BasePage.showErrorDialog(VoucherEntry.this,getResources().getString(R.string.plsenterfirm),R.drawable.error);
					firmInput.requestFocus();
				}
				else if(refNo.length() == 0)
				{
					BasePage.showErrorDialog(VoucherEntry.this,"Please Enter Ref No",R.drawable.error);
					refNoInput.requestFocus();
				}
				else if (amountText.length() == 0) {

					BasePage.showErrorDialog(VoucherEntry.this,getResources().getString(R.string.plsenteramnt),R.drawable.error);
					amountInput.requestFocus();
				}
				else if (dateText.length() == 0) {

					BasePage.showErrorDialog(VoucherEntry.this,getResources().getString(R.string.plsenterdate),R.drawable.error);
					dateView.requestFocus();
				}
				else if(remarks.length() == 0)
				{
					BasePage.showErrorDialog(VoucherEntry.this,"Please Enter Remarks",R.drawable.error);
					remarksInput.requestFocus();
				}
				else if(amount <= 0)
				{
					BasePage.showErrorDialog(VoucherEntry.this,getResources().getString(R.string.plsentercrectamnt),R.drawable.error);
					amountInput.requestFocus();
				}
				else if(memberId.isEmpty()|| memberId==null)
				{
					BasePage.showErrorDialog(VoucherEntry.this,"Firm name is not Valid",R.drawable.error);
					firmInput.requestFocus();
				}
				else
				{

					try {
						// A balance lookup must have succeeded before anything is sent.
						if (outstandingLoaded)
						{
							if (BasePage.isNetworkAvailable(VoucherEntry.this)) {
								// The request is sent only when validateDates accepts the chosen
								// date against the date captured at startup.
								boolean rdate3 = validateDates(VoucherEntry.this, month, year, day ,initMonth, initYear, initDay,"validatebothFromToDate");
								if (rdate3) {

									new TaskRequest(VoucherEntry.this, new NewsListener() {
										@Override
										public void onResult(String Response) {
											// Status code "0" means success; pressing OK clears
											// every field, hides the member panel and resets the
											// payment option and dates. calendar still holds the
											// instant read in onCreate, so the dates reset to that
											// day, not the current one.
											if (SessionStore.getStatusCode().equals("0")) {
												AlertDialog.Builder dialog = new AlertDialog.Builder(VoucherEntry.this);
												dialog.setTitle(R.string.app_name);
												dialog.setMessage(SessionStore.getStatusMessage());
												dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
																		int which) {
														SessionStore.setLastResponse("");
														firmInput.setText("");
														dateView.setText("");
														amountInput.setText("");
														remarksInput.setText("");
														refNoInput.setText("");
														detailsLayout.setVisibility(View.GONE);
														selectedPaymentOption=1;
														year = calendar.get(Calendar.YEAR);
														month = calendar.get(Calendar.MONTH) + 1;
														day = calendar.get(Calendar.DAY_OF_MONTH);

														initYear = year;
														initMonth = month;
														initDay = day;
														firmInput.requestFocus();
													}
												});
												dialog.show();
											}
											else
												BasePage.showErrorDialog(VoucherEntry.this, SessionStore.getStatusMessage(), R.drawable.error);
											selectedPaymentOption=1;
										}

									}, memberId, refNo, amountText, dateText, remarks, selectedPaymentOption + "", "", "").requestTask("MemberVoucherEntry");


								}
							} else {

								BasePage.showErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet), R.drawable.error);
							}
						}
						else
							BasePage.showErrorDialog(VoucherEntry.this, getResources().getString(R.string.selectWallet), R.drawable.error);

					} catch (Exception e) {
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
								VoucherEntry.this));
					}
				}
			}
		});

	}


	@Override
	public void onBackPressed() {
		// An open navigation drawer is closed first; otherwise Back returns to HomePage with
		// CLEAR_TOP and finishes this screen.
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		}
		else
		{
			Intent i;
			i = new Intent(this, HomePage.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();

		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		int userRank = AppState.userLevel;
		int minRank = AppState.levelThreshold;

		// Users whose level is at or above the threshold get menu_rt; everyone else gets only the
		// sign-out menu.
		getMenuInflater()
				.inflate(
						userRank >= minRank ? R.menu.menu_rt: R.menu.menu_signout, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_recharge_status:
			showLastRecharge(VoucherEntry.this);
			break;
		case R.id.action_signout:
			logout(VoucherEntry.this);
			break;
		default:
			break;
		}
		return true;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any progress dialog still showing when the screen pauses.
		BasePage.dismissProgressDialog();
	}


	/**
	 * Fetches balance and outstanding for memberId in the given wallet and, on status "0", fills
	 * the details panel and marks outstandingLoaded; any other status shows the server message
	 * instead.
	 */
	private void loadOutstanding(final Context context, int walletID) {

		if (BasePage.isNetworkAvailable(VoucherEntry.this)) {

			new BalanceFetcher(VoucherEntry.this, new OrdersLoadedListener() {
				@Override
				public void onOrdersLoaded(ArrayList<BalanceEntry> balanceList)
				{
					if (SessionStore.getStatusCode().equals("0"))
					{
						outstandingLoaded=true;
						// Option 2 is the DMR wallet, so the label reads DMR Bal.
						if (selectedPaymentOption == 2)
							balanceLabelView.setText("DMR Bal");
						else
							balanceLabelView.setText(R.string.balance);

						nameView.setText(firmName);
						mobileView.setText(mobile);
						// Only the first entry of the returned list is shown.
						balanceView.setText(balanceList.get(0).getBalance());
						memberCodeView.setText(memberId);
						outstandingView.setText(balanceList.get(0).getOutstanding());

						detailsLayout.setVisibility(View.VISIBLE);
					}
					else
						BasePage.showErrorDialog(VoucherEntry.this,SessionStore.getStatusMessage(),R.drawable.error);
				}
			}, memberId, walletID,"MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED","DEBIT","OUTSTANDING").fetchBalance("GetMemberOutstanding");


		}
		else
		{
			BasePage.showErrorDialog(VoucherEntry.this, getResources().getString(R.string.checkinternet),R.drawable.error);
		}
	}
	@Override
	public void onFailure(int TransCount)
	{
		try {
			// Loads the outstanding balance for the current payment option; any exception is
			// printed and otherwise ignored.
			loadOutstanding(VoucherEntry.this,selectedPaymentOption);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDone() {

	}
}
