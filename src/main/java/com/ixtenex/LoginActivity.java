/*
 * Runs the login screen. onCreate fills the shared AppConfig values, opens the local database,
 * deletes old chat rows and prefills the form from the saved user row and theme row. The login
 * button checks the input, saves or clears the remembered credentials and builds a request whose
 * OTP flag depends on whether an OTP status row exists for that user ID. It then stores the
 * credentials in the userId and password fields and calls performLogin, which reads those fields.
 * On a "0" result performLogin makes sure a push token is saved and mapped, then shows the OTP
 * dialog or opens HomePage.
 */
package com.ixtenex;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.HelperLib.SessionManage;
import com.norvalia.LoginPage;
import com.norvalia.MrRequestBuilder;
import com.norvalia.AppState;
import com.norvalia.data.AppConfig;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;
import com.crashlytics.android.Crashlytics;
import com.ixtenex.crash.CrashHandler;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

public class LoginActivity extends AppCompatActivity {
    /**
     * Created with new rather than started as an activity; in this class it only answers whether
     * external storage is mounted.
     */
    BaseActivity baseActivity;
    SessionManage session;
    EditText userIdInput,passwordInput;
    Button loginButton,smsButton;
    CheckBox rememberCheckBox;
    TextView forgotPasswordLink,footerText;
    String deviceModel, osVersion, appVersion;
    /**
     * Both cursors are opened in onCreate and closed there once their first row has been read, so
     * anything that reads these static references afterwards finds closed cursors.
     */
    public static Cursor userCursor = null;
    public static Cursor themeCursor = null;
    AppDatabaseHelper dbHelper = null;
    File storageDir;
    /**
     * Filled from the saved row in onCreate, then overwritten by the login click handler just
     * before performLogin, which sends these fields rather than values passed to it.
     */
    String userId=null;
    String password=null;
    /**
     * Characters a password may not contain: single quote, double quote and space. They are
     * checked both while typing and again when the login button is pressed.
     */
    char[] invalidChars = { '\'', '"',  ' '};

 @Override
    public void onBackPressed() {
      // A confirmation dialog: "No" has a null listener, so it only dismisses the dialog; "Yes"
      // brings up the home screen and finishes this activity.
      new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    }
                }).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        // Installs the crash handler only when the current default is not already a CrashHandler,
        // so creating the activity again does not replace one that is already set.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
           Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this,"LoginActivity"));
        }

        // These values are set before anything below reads AppConfig: the storage folder uses
        // getAppKey and the footer uses getAppVersion.
        AppConfig.setAppType(16);
        AppConfig.setAppKey(BaseActivity.appKey);
        AppConfig.setDatabasePath(BaseActivity.databasePath);
        AppConfig.setAppName(getResources().getString(R.string.app_name));
        AppConfig.setBaseUrl("https://www.payservice-host.example/mRechargewsa/");
        AppConfig.setAppIcon(R.drawable.icon);
        AppConfig.setAppVersion("2.2");

        dbHelper = new AppDatabaseHelper(this);

        //delete older messages

       dbHelper.deleteOldMessages(AppDatabaseHelper.oldChatTableName, -24);

        // Read after the purge above. The user table holds at most one row, because login always
        // clears it before inserting.
        userCursor = dbHelper.selectAllRows(AppDatabaseHelper.userInfoTableName);
        themeCursor = dbHelper.selectAllRows(AppDatabaseHelper.themeInfoTableName);

        baseActivity=new BaseActivity();
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // Must match the version given to AppConfig.setAppVersion: this copy goes into the login
        // request, while the AppConfig copy is shown in the footer.
        appVersion = "2.2";

        loginButton = (Button)findViewById(R.id.btn);
        smsButton=(Button)findViewById(R.id.btn_sms);
        userIdInput = (EditText)findViewById(R.id.username);
        passwordInput = (EditText)findViewById(R.id.password);
        forgotPasswordLink = (TextView) findViewById(R.id.forgot_password);
        rememberCheckBox = (CheckBox) findViewById(R.id.chkRem);
        footerText=(TextView)findViewById(R.id.footer_login);

        // The footer string followed by the configured version, for example the footer text plus "
        // (Ver: 2.2)".
        final String version = getResources().getString(R.string.footer) + " (Ver: " + AppConfig.getAppVersion() + ")";
        footerText.setText(version);

        // The SMS button is hidden only when this URL contains one of the two hosts. With the URL
        // as written neither host matches, so the button stays visible.
        String compnyUrl="https://www.payservice-host.example/mRechargewsa/";
        if(compnyUrl.toLowerCase().contains("www.first-partner.example") || compnyUrl.toLowerCase().contains("www.second-partner.example"))
                smsButton.setVisibility(View.GONE);

        BaseActivity.sessionFlagB = true;
        BaseActivity.sessionFlagA = true;
        session = new SessionManage(LoginActivity.this);

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // The whole text is rescanned after every change, so the error dialog appears again on
            // each keystroke while a bad character remains. For example, typing "a", space, "b"
            // shows it after the space and again after the "b".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                boolean flag=false;

                String eval=s.toString();

                for(char v:invalidChars )
                {
                    if(eval.contains(Character.toString(v)))
                        flag = true;

                }
                if(flag) {
                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                }

            }
        });

        // The app folder goes under the public DCIM directory when external storage is mounted,
        // and under the system data directory otherwise.
        if (baseActivity.isExternalStorageMounted()) {
            storageDir =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            storageDir = Environment.getDataDirectory();
        }

        // The folder is named after the app key. With key K the path is the chosen directory
        // followed by "/K"; mkdirs also creates any missing parent folders.
        File _folder = new File(storageDir.getAbsoluteFile() + "/" + AppConfig.getAppKey());

        if (!_folder.exists()) {
            if (_folder.mkdirs() == false) {//isDirectoryCreated
                _folder.mkdirs();
            }
        }

        // Only the first row is used. Ticking the remember box here means a later login saves the
        // credentials again unless the user unticks it.
        if (userCursor != null && userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            userId = userCursor.getString(userCursor.getColumnIndex("UserID"));
            password = userCursor.getString(userCursor.getColumnIndex("Password"));
            userIdInput.setText(userId);
            passwordInput.setText(password);
            rememberCheckBox.setChecked(true);
        }
        userCursor.close();

        // When the theme table is empty, AppState.themeName keeps whatever value it already had.
        if (themeCursor != null && themeCursor.moveToFirst()) {
            AppState.themeName = themeCursor.getString(themeCursor.getColumnIndex("Themename"));
        }
        themeCursor.close();
        // pressing the icon at the right edge shows the password, releasing it hides it again
        passwordInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. A touch counts when
                // its x position lies within that drawable's width of the field's right edge, and
                // returning true consumes the event so the EditText does not handle it.
                if(event.getAction()==MotionEvent.ACTION_UP
                        && event.getRawX()>=(passwordInput.getRight()
                        - passwordInput.getCompoundDrawables()[2].getBounds().width()))
                {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    return true;
                }

                else if(event.getAction()==MotionEvent.ACTION_DOWN
                        && event.getRawX()>=(passwordInput.getRight()
                        - passwordInput.getCompoundDrawables()[2].getBounds().width()))
                {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    return true;
                }
                // Moves, and touches outside the icon, return false so the field handles them as
                // usual.
                return false;
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks run in this order: empty user ID, empty password, bad password
                // characters, then user ID characters. The first failure shows a dialog and stops
                // the click, so nothing is saved or sent.
                if (userIdInput.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.plsenteruseid), R.drawable.error);
                    userIdInput.requestFocus();
                    return;
                } else if (passwordInput.getText().toString().length() == 0) {

                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.plsenterpassword), R.drawable.error);
                    passwordInput.requestFocus();
                    return;
                } else if (passwordInput.getText().toString().length() > 0) {
                    boolean flag=false;
                    for(char ch:invalidChars )
                    {
                        if(passwordInput.getText().toString().contains(Character.toString(ch)))
                            flag = true;

                    }
                    if(flag) {
                        BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.pwd_errormsg), R.drawable.error);
                        return;
                    }

                }
                if (userIdInput.getText().toString().length() != 0) {
                    boolean flag1 = false;
                    // The loop scans the whole ID without breaking early.
                    // Character.isLetterOrDigit accepts any Unicode letter, so "ab_1" is rejected
                    // because of the "_" while "é12" passes.
                    for (int i = 0; i < userIdInput.getText().toString().length(); i++) {
                        if (!Character.isLetterOrDigit(userIdInput.getText().toString().charAt(i)))
                            flag1 = true;
                    }
                    if (flag1) {
                        BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.uid_error), R.drawable.error);
                        userIdInput.requestFocus();
                        return;
                    }
                }

                // The table is cleared in both branches, so it never holds more than one row. This
                // runs before the network check, so the credentials are saved or cleared even when
                // the device is offline.
                if (rememberCheckBox.isChecked()) {
                    dbHelper.clearTable(AppDatabaseHelper.userInfoTableName);
                    dbHelper.insertUser(userIdInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    dbHelper.clearTable(AppDatabaseHelper.userInfoTableName);
                }

                // performLogin reads these fields rather than its parameters, so they must be set
                // before it is called.
                userId = userIdInput.getText().toString();
                password = passwordInput.getText().toString();

                int otpValidate=0;
                String reqStr;
              if (BasePage.isNetworkAvailable(LoginActivity.this)) {
                  // The user ID is looked up in the MobileNumber column of the OTP status table.
                  Cursor otpc = dbHelper.queryByColumn(AppDatabaseHelper.otpStatusTableName, "MobileNumber", userId);
                  // 0 when this number already has an OTP status record, 1 otherwise
                  if(otpc !=null && otpc.getCount()>0){
                          otpValidate=0;
                          reqStr = MrRequestBuilder.buildLoginRequest(userId, password, deviceModel, osVersion, appVersion,otpValidate);
                  }else {
                          otpValidate=1;
                          reqStr = MrRequestBuilder.buildLoginRequest(userId, password, deviceModel, osVersion, appVersion,otpValidate);

                      }
                      otpc.close();

                  // The request string is built with the chosen OTP flag and sent under the
                  // "DoLogin" service type.
                  performLogin(LoginActivity.this, reqStr, "DoLogin");

                 }
                else
                    BasePage.showErrorDialog(LoginActivity.this,getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        });

       smsButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Opens the SMS list and finishes this screen, so pressing back there does not
               // return to login.
               Intent intent = new Intent(LoginActivity.this,SMSActivityList.class);
               LoginActivity.this.overridePendingTransition(R.anim.pull_in_right,
                       R.anim.push_out_left);
               startActivity(intent);
               finish();
           }
       });

       forgotPasswordLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen is finished first, and the password reset screen is then started
                // with request code 1.
                finish();
                Intent intent1 =new Intent(LoginActivity.this, ForgetPwd.class);
                startActivityForResult(intent1, 1);
            }

        });

        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BaseActivity.websiteUrl2 in whichever app handles ACTION_VIEW for that
                // URI.
                Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(BaseActivity.websiteUrl2));
                startActivity(webintent);
            }
        });

    }

    /**
     * Only a result of "0" counts as success; anything else shows SessionStore's status message.
     * On success there are three token paths: no token status saved yet, a stored token equal to
     * SessionStore.getDeviceId(), or a different token. The first and last fetch and save a new
     * Firebase token and map the device when it is not empty. Every success path then shows the
     * OTP dialog when SessionStore.getOtp() is 1, and otherwise starts HomePage without finishing
     * this activity.
     */
    public void performLogin(Context context, String request,String serviceType) {
        LoginPage __Login = new LoginPage(LoginActivity.this);
        __Login.sendLoginRequest("121", serviceType, userId, password, request, new NewsListener() {

            @Override
            public void onResult(String result) {
                try {
                    if (result.equalsIgnoreCase("0")) {
                        if (!session.getTokenStatus()){
                            session.saveToken(FirebaseInstanceId.getInstance().getToken());
                            if(session.getToken().isEmpty()){
                                BasePage.dismissProgressDialog();
                                if (SessionStore.getOtp() == 1) {

                                    // setCancelable(false) stops the user from dismissing the OTP
                                    // dialog with back or a touch outside it.
                                    FragmentManager fm = getFragmentManager();
                                    DialogFragment dfg = new OtpDialogFragment();
                                    dfg.setCancelable(false);
                                    dfg.show(fm, "dialog");
                                } else {

                                    Intent intent = new Intent(LoginActivity.this, HomePage.class);
                                    LoginActivity.this.overridePendingTransition(R.anim.pull_in_right,
                                            R.anim.push_out_left);
                                    startActivity(intent);
                                }
                            }else {
                                try{
                                    // When mapping fails the error is logged and shown, but the
                                    // flow still goes on to the OTP dialog or HomePage below.
                                    new BasePage().mapDeviceId(LoginActivity.this,session, false, false);
                                } catch(Exception e){
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                                BasePage.dismissProgressDialog();
                                if (SessionStore.getOtp() == 1) {

                                    FragmentManager fm = getFragmentManager();
                                    DialogFragment dfg = new OtpDialogFragment();
                                    dfg.setCancelable(false);
                                    dfg.show(fm, "dialog");
                                } else {

                                    Intent intent = new Intent(LoginActivity.this, HomePage.class);
                                    LoginActivity.this.overridePendingTransition(R.anim.pull_in_right,
                                            R.anim.push_out_left);
                                    startActivity(intent);
                                }
                            }
                        }else if (session.getToken().equals(SessionStore.getDeviceId())) {
                BasePage.dismissProgressDialog();
                if (SessionStore.getOtp() == 1) {

                                FragmentManager fm = getFragmentManager();
                                DialogFragment dfg = new OtpDialogFragment();
                                dfg.setCancelable(false);
                                dfg.show(fm, "dialog");
                            } else {

                                Intent intent = new Intent(LoginActivity.this, HomePage.class);
                                LoginActivity.this.overridePendingTransition(R.anim.pull_in_right,
                                        R.anim.push_out_left);
                                startActivity(intent);
                            }
                        }else {
                            // The stored token differs from the device ID, so a fresh token is
                            // fetched, saved and, when it is not empty, mapped.
                            session.saveToken(FirebaseInstanceId.getInstance().getToken());
                            if(session.getToken().isEmpty()){
                                BasePage.dismissProgressDialog();
                                if (SessionStore.getOtp() == 1) {

                                    FragmentManager fm = getFragmentManager();
                                    DialogFragment dfg = new OtpDialogFragment();
                                    dfg.setCancelable(false);
                                    dfg.show(fm, "dialog");
                                } else {

                                    Intent intent = new Intent(LoginActivity.this, HomePage.class);
                                    LoginActivity.this.overridePendingTransition(R.anim.pull_in_right,
                                            R.anim.push_out_left);
                                    startActivity(intent);
                                }
                            }else {
                                try{
                                    new BasePage().mapDeviceId(LoginActivity.this,session, false, false);
                                } catch(Exception e){
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                    BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                                BasePage.dismissProgressDialog();
                                if (SessionStore.getOtp() == 1) {

                                    FragmentManager fm = getFragmentManager();
                                    DialogFragment dfg = new OtpDialogFragment();
                                    dfg.setCancelable(false);
                                    dfg.show(fm, "dialog");
                                } else {

                                    Intent intent = new Intent(LoginActivity.this, HomePage.class);
                                    LoginActivity.this.overridePendingTransition(R.anim.pull_in_right,
                                            R.anim.push_out_left);
                                    startActivity(intent);
                                }
                            }
                        }

                    } else {
                        // Any result other than "0" closes the progress dialog and shows the
                        // message the server left in SessionStore.
                        BasePage.dismissProgressDialog();
                        BasePage.showErrorDialog(LoginActivity.this,SessionStore.getStatusMessage(), R.drawable.error);
                    }
                } catch (NullPointerException e1) {
                    Crashlytics.logException(e1);
                    e1.printStackTrace();
                    BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (ArithmeticException e1) {
                    Crashlytics.logException(e1);
                    e1.printStackTrace();
                    BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                } catch (Exception e1) {
                    Crashlytics.logException(e1);
                    e1.printStackTrace();
                    BasePage.showErrorDialog(LoginActivity.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        });
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Closes any progress dialog that BasePage left open when this screen leaves the
        // foreground, for example when HomePage or the SMS list starts over it.
        BasePage.dismissProgressDialog();
    }
}
