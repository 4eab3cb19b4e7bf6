/*
 * Runs the prepaid mobile recharge screen: the user picks an operator, enters or picks a 10-digit
 * number and an amount, confirms, and the request is passed to showPaymentOptions or
 * verifyWalletBalance. Selecting an operator stores its code, name, plan link and SMS code in
 * fields that the plan, r-offer and confirm steps read later. The r-offer button posts a SOAP
 * request and lists the returned amounts in a dialog that fills the amount field. The recharge
 * button stays unclickable from confirmation until CANCEL, onFailure or onDone, and onDone also
 * clears the form.
 */
package com.ixtenex;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.norvalia.AppState;
import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.model.AmountItem;
import com.norvalia.model.ServiceInfo;
import com.norvalia.model.SessionStore;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ixtenex.adapter.AmountListAdapter;
import com.ixtenex.adapter.ImageSpinnerAdapter;
import com.ixtenex.callback.OnResultListener;
import com.ixtenex.crash.CrashHandler;
import com.google.android.material.textfield.TextInputLayout;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnResultListener so that onFailure and onDone can restore the recharge button once a
 * submitted recharge ends.
 */
public class Prepaid extends BaseActivity implements OnResultListener {
	
	/**
	 * Built once and reused for every recharge click; each click overwrites its message and both
	 * buttons before showing it.
	 */
	AlertDialog.Builder confirmDialog;

	 EditText mobileField, amountField;
	 Spinner operatorSpinner;
	 LinearLayout rechargeTypeLayout;
	 /**
	  * Last successfully parsed amount; it persists across clicks and must be positive before the
	  * confirm dialog opens.
	  */
	 int amount;
	 ArrayList<ServiceInfo> operators;
	 ImageSpinnerAdapter operatorAdapter;
	 /**
	  * planLink and serviceCode start empty and are filled on operator selection; logTag is used
	  * both as the log tag and as a prefix in the permission error text.
	  */
	 String planLink="", serviceCode="",serviceId,operatorName,logTag="555";
	 Button rofferButton,rechargeButton;
	 EditText pinField;
	 TextInputLayout pinLayout;
	 RadioButton topupRadio,schemeRadio;
	 /**
	  * True when the chosen operator's service id is in topupOnlyCodes; it forces rechargeType to
	  * "0" and hides the type radios.
	  */
	 boolean topupOnly;
	 /**
	  * Service ids that only allow a top-up, compared as strings through containsCode, so "4"
	  * matches but " 4" does not.
	  */
	 public static String[] topupOnlyCodes = new String[]{"1","4","3","5","6","9","17","18"};
	 /**
	  * Sent as "0" for top-up or "1" for scheme; set on each recharge click and read when CONFIRM
	  * is pressed.
	  */
	 String rechargeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid);
		// Installs CrashHandler as the default handler only when the current default is not
		// already one, so reopening the screen doesn't replace it.
		if (!(Thread.getDefaultUncaughtExceptionHandler()
				instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(
					new CrashHandler(this));
		}
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
		actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.lbl_prepaidrecharge)+"</font>"));

		AppDatabaseHelper db = new AppDatabaseHelper(this);
		serviceId = getResources().getString(R.string.prepaidserviceid);
		topupRadio = (RadioButton)findViewById(R.id.radio0);
		schemeRadio = (RadioButton)findViewById(R.id.radio1);
		mobileField = (EditText) findViewById(R.id.pCustomermobile);
		amountField = (EditText) findViewById(R.id.pAmount);
		pinField=(EditText)findViewById(R.id.pPin);
		pinLayout=(TextInputLayout)findViewById(R.id.pin);
		operatorSpinner = (Spinner) findViewById(R.id.oprList);
		rofferButton = (Button)findViewById(R.id.btnRoffer);
		rechargeTypeLayout = (LinearLayout)findViewById(R.id.rtypeRadio);
		String prefix = "www.walletsite.example";
		String baseurl = "https://www.rechargeportal.example/mRechargewsa/".toLowerCase();
		if (baseurl.contains(prefix)){
			operatorSpinner.setVisibility(View.GONE);
		}
		operators = new ArrayList<ServiceInfo>();
		// The list built on the previous line is replaced by the one getOperators returns for this
		// service id and the "pr" kind.
		operators = getOperators(this, serviceId, "pr", logTag);
		String[] allPermissions = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE
		};
		
		// The operator spinner gets its adapter here only when both storage permissions are
		// already held; otherwise the request uses code 1, and onRequestPermissionsResult builds
		// the adapter on grant.
		boolean hasPermissions = BasePage.hasPermissions(this, allPermissions);
		
		if (!hasPermissions) {
			ActivityCompat.requestPermissions(this, allPermissions, 1);
		}
		else {
			operatorAdapter = new ImageSpinnerAdapter(this, R.layout.spinner_item_row, operators, "pr");
			operatorSpinner.setAdapter(operatorAdapter);
		}
		
		try {
			// Balance and retailer level are parsed only when both are non-empty; a non-numeric
			// value is logged to Crashlytics and AppState keeps its earlier numbers, which the
			// menu and the confirm step compare.
			if (!SessionStore.getBalance().equalsIgnoreCase("") && !SessionStore.getRetailerLevel().equalsIgnoreCase("")) {
				AppState.balance = Integer.parseInt(SessionStore.getBalance());
				AppState.limit = Integer.parseInt(SessionStore.getRetailerLevel());
			}
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}

		confirmDialog = new AlertDialog.Builder(this);
  	 	AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(this);
		// sessionFlagC decides whether the top-up/scheme radios are shown at all; operator
		// selection may hide them again for top-up-only codes.
		if(sessionFlagC){
			rechargeTypeLayout.setVisibility(View.VISIBLE);
		}
		else{
			rechargeTypeLayout.setVisibility(View.GONE);
		}

  	 	operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
				ServiceInfo item = operatorAdapter.getItem(pos);
				// currentWalletName is taken from the SMS code and later passed as the last
				// argument to the payment calls.
				currentWalletName = item.getSmsCode();
				operatorName = item.getServiceName();
				planLink = item.getPlansLink();
				serviceCode=item.getServiceId();
				if(sessionFlagC){
					// Example: an operator with service id "17" is in topupOnlyCodes, so the
					// radios hide and the recharge goes as a top-up; id "2" shows them again.
					if(containsCode(topupOnlyCodes,item.getServiceId())){
						topupOnly=true;
						rechargeTypeLayout.setVisibility(View.GONE);
					}
					else{
						topupOnly=false;
						rechargeTypeLayout.setVisibility(View.VISIBLE);
					}
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

  	 	mobileField.setOnTouchListener(new View.OnTouchListener() {
	        // Index 2 of getCompoundDrawables is the right-hand drawable, since the order is left,
	        // top, right, bottom.
	        final int DRAWABLE_RIGHT = 2;
	  	  
	  	  @Override
	  	  public boolean onTouch(View v, MotionEvent event) {
	  	      if (event.getAction() == MotionEvent.ACTION_UP) {
	  	          // A release counts as an icon tap when its raw X is at least the view's right
	  	          // edge minus the icon width; e.g. right 1000 and a 60 px icon accept X from 940.
	  	          // Request code 3 is matched in onActivityResult.
	  	          if (event.getRawX() >= (mobileField.getRight() - mobileField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
	  	        	  Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
	  		          intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
	  		          startActivityForResult(intent, 3);
	  		          return true;
	  	          }
	  	      }
	  	      // Returning false lets other touches reach the EditText, so normal typing and cursor
	  	      // placement still work.
	  	      return false;
	  	  }
	  	});

		amountField.setOnTouchListener(new View.OnTouchListener() {
			final int DRAWABLE_RIGHT = 2;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= (amountField.getRight() - amountField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
						// With a plan link the plans screen opens; otherwise the message depends
						// on whether an operator beyond position 0 is selected.
						if(planLink!=null && !planLink.isEmpty()){
							Intent intent = new Intent(Prepaid.this, ViewPlans.class);
							intent.putExtra("link", planLink);
							startActivity(intent);
						}
						else{
							if(operatorSpinner.getSelectedItemPosition() > 0){
								BasePage.showErrorDialog(Prepaid.this,"URL Not Available",R.drawable.error);
							}
							else{
								BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsselectoperatoroption),R.drawable.error);
							}
						}
						return true;
					}
				}
				return false;
			}
		});

		// The pin field is shown only when the session requires an SMS pin; the same flag later
		// decides whether the pin is validated.
		if(SessionStore.isSmsPinRequired()){
			pinLayout.setVisibility(View.VISIBLE);
			pinField.setVisibility(View.VISIBLE);
		}
		else{
			pinLayout.setVisibility(View.GONE);
			pinField.setVisibility(View.GONE);
		}

  	  rechargeButton = (Button) findViewById(R.id.button4);
  	  rechargeButton.setOnClickListener(new View.OnClickListener() {
			@Override
  		public void onClick(View v) {

				if(amountField.getText().toString().length()!=0){
					// The amount is parsed before the operator and mobile checks. Text that isn't a
					// valid whole number shows an error here, and an empty field leaves the previous
					// amount in place.
					try {
						amount = Integer.parseInt(amountField.getText().toString());
					}
					catch (NumberFormatException e) {
						BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsentercrectamnt),R.drawable.error);
						return;
					}
				}

  	  		// Position 0, or no selection at all, is treated as "no operator chosen". This check
  	  		// and the r-offer and plan-link checks depend on the first adapter entry being a placeholder.
  	  		if (operatorSpinner.getSelectedItemPosition() <= 0) {
					BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsselectoperatoroption),R.drawable.error);
					return;
				}
				if (mobileField.getText().toString().length() == 0) {
					BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
					mobileField.requestFocus(0);
					return;
				}

				// Any 10 characters pass this check; the stricter pattern with a first digit of 6
				// to 9 is applied only in requestRoffer.
				if (mobileField.getText().toString().length() != 10) {
					BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsenterdigitmobno),R.drawable.error);
					return;
				}


				if (amountField.getText().toString().length() == 0) {
					BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsenteramnt),R.drawable.error);
					return;
				}

				// Catches input such as "0" or "-50", which parse without error.
				if(amount<=0) {

					BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsentercrectamnt),R.drawable.error);
					return;

				}
				if(SessionStore.isSmsPinRequired()){
					String pin=pinField.getText().toString();
					if(!isValidPin(Prepaid.this,pin)){
						BasePage.showErrorDialog(Prepaid.this, BasePage.pinError,R.drawable.error);
						pinField.requestFocus();
						return;
					}
				}
				// Disabled before the dialog so a second tap can't queue another confirmation;
				// CANCEL, onFailure and onDone turn it back on.
				rechargeButton.setClickable(false);
				String rTypeStr=null;
				// Without sessionFlagC, or for a top-up-only operator, the type is top-up;
				// otherwise the checked radio picks "0" or "1".
				if(sessionFlagC){
					if(!topupOnly){
						if(topupRadio.isChecked()){
							rechargeType="0";
							rTypeStr=getResources().getString(R.string.lbl_topup);
						}
						if(schemeRadio.isChecked()){
							rechargeType="1";
							rTypeStr=getResources().getString(R.string.lbl_scheme);
						}
					}
					else{
						rechargeType="0";
						rTypeStr=getResources().getString(R.string.lbl_topup);
					}
				}
				else{
					rechargeType="0";
					rTypeStr=getResources().getString(R.string.lbl_topup);
				}
				try {
					// pendingToken becomes the dialog message, with Operator, Type, Mobile No and
					// Amount on four lines.
					pendingToken = "Operator : " + operatorName + "\nType : " + rTypeStr + "\nMobile No : " + mobileField.getText().toString() + "\nAmount : " + amountField.getText().toString();
				}
				catch (NullPointerException ne) {
					ne.printStackTrace();
					Crashlytics.logException(ne);
					BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.error_occured),R.drawable.error);
					rechargeButton.setClickable(true);
				}

				confirmDialog.setTitle(R.string.app_name);
				confirmDialog.setIcon(R.drawable.confirmation);
				confirmDialog.setMessage(pendingToken);
				confirmDialog.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button is made unclickable before dismiss so a fast
							// double tap can't start two payments.
							AlertDialog d = (AlertDialog) dialog;
							Button b = d.getButton(AlertDialog.BUTTON_POSITIVE);
							b.setClickable(false);
							dialog.dismiss();
							// Payment options appear only when balance is strictly above limit and
							// the payment option flag is "1"; e.g. balance 5 and limit 5 go
							// straight to verifyWalletBalance. The amount is re-read from the
							// field as a double.
							if(AppState.balance > AppState.limit && SessionStore.getPaymentOptionFlag().equals("1")){
								showPaymentOptions(Prepaid.this,mobileField.getText().toString(),Double.parseDouble(amountField.getText().toString()),rechargeType,"MobileRecharge",currentWalletName);
							}
							else{
								verifyWalletBalance(Prepaid.this,mobileField.getText().toString(),Double.parseDouble(amountField.getText().toString()),rechargeType,"MobileRecharge",currentWalletName);
							}
						}
					});
				confirmDialog.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							rechargeButton.setClickable(true);
							dialog.dismiss();
						}
					});

					// Not cancelable, so the dialog closes only through CONFIRM or CANCEL, each of
					// which sets the recharge button state.
					confirmDialog.setCancelable(false);
					confirmDialog.show();
					   }
		  });

  	 rofferButton.setOnClickListener(new RofferClickListener());

	}

	/**
	 * Checks the number and connectivity, then posts the GPROD request for the selected
	 * serviceCode and number and shows the returned offers; an exception before the request is
	 * sent is only printed.
	 */
	private void requestRoffer() {

		try {
			/* Check Mobile Number */
			if ((mobileField.getText().toString().length() == 0)
					|| (!mobileField.getText().toString().matches("^[6-9][0-9]{9}$"))) {

				mobileField.requestFocus();
				BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);

			} 
			else if (!BasePage.isNetworkAvailable(Prepaid.this)) { /* Check Internet Connection */
				BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
			}
			else {
				BasePage.showProgressDialog(Prepaid.this);

				// The body is an MRREQ XML string carrying the session mobile number and SMS
				// password, wrapped by buildSoapEnvelope with the method name on the next line.
				String str = "<MRREQ>" + "<REQTYPE>"
						+ "GPROD" + "</REQTYPE>" + "<MOBILENO>"
						+ SessionStore.getMobileNo().trim() + "</MOBILENO>" + "<SMSPWD>"
						+ SessionStore.getSmsPassword().trim() + "</SMSPWD>"
						+ "<SERID>"+serviceCode+"</SERID>"

						+ "<MOBILE>" +mobileField.getText().toString() + "</MOBILE>"

						+ "</MRREQ>";

				String strr = buildSoapEnvelope(str,
						"GetPrepaidROffer_Dynamic");
				ANRequest.PostRequestBuilder req = AndroidNetworking
						.post("https://www.rechargeportal.example/mRechargewsa/OtherService.asmx");
				req.setContentType("application/soap+xml");
				req.addByteBody(strr.getBytes());
				req.setTag("GetPrepaidROffer_Dynamic");
				req.setPriority(Priority.HIGH);
				ANRequest androidNetworking = req.build();

				androidNetworking.getAsString(new StringRequestListener() {
					@Override
					public void onError(ANError anError) {
						// A non-zero code comes with an error body that is logged with it;
						// otherwise only the detail is logged. Either way the progress dialog
						// closes and a generic error is shown.
						if (anError.getErrorCode() != 0) {
							Log.d(logTag, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
						}

						else {
							Log.d(logTag, anError.getErrorDetail());

						}

						BasePage.dismissProgressDialog();
						BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured),
								R.drawable.error);

					}
					@Override
					public void onResponse(String response) {
						// An empty response closes the progress dialog with an error.
						if (response.isEmpty() == false) {
							try {
								// Only the text from the first "{" to the last "}" is parsed, so
								// surrounding XML is dropped; e.g. "<r>{"MRRESP":{…}}</r>" yields
								// the inner JSON. With no brace, substring throws and the catch
								// shows the generic error.
								JSONObject obj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
								JSONObject obj1 = obj.getJSONObject("MRRESP");
								int statusCode = obj1.getInt("STCODE");
								String statusMsg = obj1.getString("STMSG");
								// STCODE 0 means STMSG holds the offers; any other code shows
								// STMSG as the error text.
								if (statusCode == 0) {
									Object checkObj = obj1.get("STMSG");
									ArrayList<AmountItem> planList=new ArrayList<>();
									// STMSG may be an array or a single object; both become a list
									// of AmountItem with RS as the amount and DESC as the
									// description.
									if (checkObj instanceof JSONArray) {
										JSONArray jarray = obj1.getJSONArray("STMSG");
										for (int i = 0; i < jarray.length(); i++) {
											JSONObject object = jarray.getJSONObject(i);
											AmountItem planItem = new AmountItem();
											planItem.setAmount(object.getString("RS"));
											planItem.setDescription(object.getString("DESC"));
											planList.add(planItem);
										}
									}
									else {
										JSONObject object = obj1.getJSONObject("STMSG");
										AmountItem planItem = new AmountItem();
										planItem.setAmount(object.getString("RS"));
										planItem.setDescription(object.getString("DESC"));
										planList.add(planItem);
									}
									showPlanDialog(planList);
								}
								else {
									BasePage.showErrorDialog(Prepaid.this, statusMsg, R.drawable.error);
								}
								// Dismissed after the plan dialog or error is shown; the catch
								// dismisses it too, so a parse failure doesn't leave it open.
								BasePage.dismissProgressDialog();
							}
							catch (Exception e) {
								BasePage.dismissProgressDialog();
								e.printStackTrace();
								BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured),R.drawable.error);
							}
						} else {
							BasePage.dismissProgressDialog();
							BasePage.showErrorDialog(Prepaid.this, getResources().getString(R.string.error_occured),R.drawable.error);
						}
					}
				});
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Shows the offers in a slide-animated dialog; tapping row i copies that plan's amount into
	 * the amount field, where the recharge button parses it.
	 */
	void showPlanDialog(final ArrayList<AmountItem> plans) {
		final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} else {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.product_fragment_layout);
		dialog.setCancelable(true);

		ListView productList = (ListView) dialog.findViewById(R.id.product_listview);
		productList.setDividerHeight(1);

		AmountListAdapter mAdapter = new AmountListAdapter(this, R.layout.roffer_plan_row, plans);
		productList.setAdapter(mAdapter);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				amountField.setText(plans.get(i).getAmount());
				dialog.dismiss();
			}
		});
		productList.setTextFilterEnabled(true);
		dialog.show();

	}
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// Code 3 is the contact pick started from the mobile field's icon; a cancelled pick leaves
		// the field unchanged.
		switch (reqCode) {
			case (3):
		         if (resultCode == Activity.RESULT_OK) {
		           String number = getPhoneNumber(data);
		           mobileField.setText(number);
		         }
		         break;
			}
	 }

	@Override
	public void onBackPressed() {
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
		} else {
			// CLEAR_TOP brings an existing HomePage forward and closes screens above it, then this
			// screen finishes.
			Intent b = new Intent(Prepaid.this,  HomePage.class);
			b.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(b);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A balance at or above limit shows menu_rt; below it, the sign-out menu is used.
		if (AppState.balance >= AppState.limit) {
			getMenuInflater().inflate(R.menu.menu_rt, menu);
		}
		else {
			getMenuInflater().inflate(R.menu.menu_signout, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		case R.id.action_signout:
			logout(this);
			break;

		case R.id.action_recharge_status:
			showLastRecharge(this);
			break;

		default:
			break;
		}
		return true;
	}
	  @Override
	  protected void onPause()
	  {
	    super.onPause();
	    // Closes any progress dialog left by requestRoffer when the screen leaves the foreground.
	    BasePage.dismissProgressDialog();
	  }

	/**
	 * Starts the r-offer flow only with an operator beyond position 0 selected; with no network
	 * nothing happens here, as requestRoffer is skipped.
	 */
	class RofferClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			if(operatorSpinner.getSelectedItemPosition() <= 0){
				BasePage.showErrorDialog(Prepaid.this,getResources().getString(R.string.plsselectoperatoroption),R.drawable.error);
			}
			else{
				if(BasePage.isNetworkAvailable(Prepaid.this)){
					requestRoffer();
				}
			}
		}
	}

	@Override
	public void onFailure(int code) {
		// Only re-enables the button, so the entered number and amount stay for a retry.
		rechargeButton.setClickable(true);
	}

	@Override
	public void onDone() {
		// Broadcasts a balance update, then resets the form; setting the adapter again puts the
		// spinner back on its first entry.
		rechargeButton.setClickable(true);
		BasePage.sendBalanceUpdateBroadcast(this);
		operatorSpinner.setAdapter(operatorAdapter);
		mobileField.setText("");
		amountField.setText("");
		planLink="";
		pinField.setText("");
		mobileField.requestFocus();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 1: {
				// Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE, the
				// first requested permission.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						operatorAdapter = new ImageSpinnerAdapter(this, R.layout.spinner_item_row, operators, "pr");
						operatorSpinner.setAdapter(operatorAdapter);
					}
					catch (Exception e) {
						BasePage.showErrorDialog(this, logTag + " - " + getResources().getString(R.string.error_occured),R.drawable.error);
						e.printStackTrace();
					}
				}
				else {
					BasePage.showErrorDialog(this, "Permission Compulsary for Image Save", R.drawable.error);
				}
				break;
			}
		}
	}

	/**
	 * Exact, case-sensitive string match; e.g. containsCode(topupOnlyCodes, "9") is true and "10"
	 * is false, and a null target gives false since no entry is null.
	 */
	public static boolean containsCode(String[] codes, String targetValue) {
		return Arrays.asList(codes).contains(targetValue);
	}
}
