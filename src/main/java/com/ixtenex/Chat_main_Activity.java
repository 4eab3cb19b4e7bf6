/*
 * Chat screen that shows stored history, sends typed messages and polls the server for new ones on
 * a timer. onCreate fills the messages list from the local table before building the ChatAdapter
 * over that same list, so each later add must be followed by notifyDataSetChanged. Outgoing text
 * is shown, saved to the table and passed to sendToServer, whose reply is appended as a SELF
 * message. refreshTask re-posts itself through handler every refreshInterval ms; onPause, onStop
 * and onDestroy remove it and onResume restarts it.
 */
package com.ixtenex;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.BasePage;
import com.norvalia.HelperLib.AppDatabaseHelper;
import com.norvalia.request.ChatRequest;
import com.norvalia.request.OldChatRequest;
import com.norvalia.model.SessionStore;
import com.norvalia.data.WalletItem;
import com.norvalia.listener.WalletLoadedListener;
import com.norvalia.listener.NewsListener;
import com.norvalia.message.ChatMessage;
import com.norvalia.message.MessageSender;
import com.norvalia.message.MessageStatus;
import com.ixtenex.adapter.ChatAdapter;
import com.ixtenex.crash.CrashHandler;
import com.ixtenex.widget.SizeNotifierRelativeLayout;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Date;

public class Chat_main_Activity extends AppCompatActivity implements SizeNotifierRelativeLayout.SizeChangeListener {

    /**
     * Backing list shared with chatAdapter; history, sent text, server replies and polled messages
     * are all appended here.
     */
    private ArrayList<ChatMessage> messages;
	private ListView chatListView;
	private EditText messageInput;
	private ImageView sendButton;
	private ChatAdapter chatAdapter;
	/**
	 * Reads and writes the old chat table used by loadHistory, sendMessage and clearChat.
	 */
	AppDatabaseHelper dbHelper;

	// Delay between two refreshes of the chat, in milliseconds
	long refreshInterval = Long.parseLong(SessionStore.getCwt());

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * normally the main thread, so refreshTask runs there.
	 */
	Handler handler = new Handler();

	@Override
	public void onBackPressed() {

		// finish comes first so this screen leaves the stack; FLAG_ACTIVITY_CLEAR_TOP brings a
		// running HomePage forward and closes the activities above it.
		finish();
		Intent i = new Intent(Chat_main_Activity.this, HomePage.class);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_main);
		// A CrashHandler is installed only if the default handler is not one already, so
		// re-creating the screen does not replace it with a new instance.
		if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
		ActionBar bar = getSupportActionBar();
		bar.setTitle(SessionStore.getChatLabel());
		dbHelper = new AppDatabaseHelper(this);
		new BaseActivity();
		// Stores the status bar height in a static field on DisplayUtils for other code to read;
		// it is 0 when the platform dimension is missing.
		DisplayUtils.stableInsetBottom = getStatusBarHeight();

		this.messages = new ArrayList<ChatMessage>();
		this.chatListView = (ListView) findViewById(R.id.chat_list_view);
		this.messageInput = (EditText) findViewById(R.id.chat_edit_text1);
		this.sendButton = (ImageView) findViewById(R.id.enter_chat1);

		// Load our history from the DB
		loadHistory();

		// loadHistory has already filled messages at this point, so the adapter starts out showing
		// the stored history.
		this.chatAdapter = new ChatAdapter(messages, this);
		this.chatListView.setAdapter(chatAdapter);
		this.messageInput.setOnKeyListener(keyListener);
		this.sendButton.setOnClickListener(sendClickListener);
		this.messageInput.addTextChangedListener(inputWatcher);

		SizeNotifierRelativeLayout sizeNotifierLayout = (SizeNotifierRelativeLayout) findViewById(R.id.chat_layout);
		// Registers for size callbacks; onSizeChanged ignores the height it receives.
		sizeNotifierLayout.sizeListener = this;

		// The first poll runs as soon as the looper is free; onResume then removes it and posts it
		// again, so only one loop remains.
		handler.post(refreshTask); // Start the periodic refresh

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_clearchat, menu);
		return true;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	public void onSizeChanged(int height) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		super.onOptionsItemSelected(item);
		// Every branch falls through to return true, so the event counts as handled even for ids
		// not listed here.
		switch (item.getItemId()) {

		case R.id.action_clearchat:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name);
			builder.setMessage("Do you want to clear chat?");
			builder.setNegativeButton(android.R.string.no, null);
			// Clearing happens only on the positive button; the negative button has no listener
			// and just closes the dialog.
			builder.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							overridePendingTransition(R.anim.pull_in_left,
									R.anim.push_out_right);
							clearChat();

						}
					});

			AlertDialog dialog = builder.create();
			dialog.show();

			break;
		case R.id.action_signout:
			// Logout is not done here; a local broadcast with action drawer_menu carries the
			// logout label as menu_name for a receiver registered in the app.
			Intent intent = new Intent("drawer_menu");
			intent.putExtra("menu_name", getResources().getString(R.string.btn_logout));
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			break;
		case R.id.action_help:

			// Sends the fixed text formats as a request without adding it to the list or the
			// table; the reply still arrives through sendToServer's listener.
			sendToServer("formats");

			break;
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any progress dialog left open by a request and stops polling while the screen
		// is hidden.
		BasePage.dismissProgressDialog();
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Make sure only one refresh loop is running
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeCallbacks(refreshTask);
		}
	}

	protected void clearChat() {
		// Clear chat
		this.messages.clear();
		// The adapter must be notified after the shared list is emptied, or the ListView would
		// keep drawing the old rows.
		this.chatAdapter.notifyDataSetChanged();
		// Asks dbHelper to clear the table that loadHistory reads.
		dbHelper.clearTable(AppDatabaseHelper.oldChatTableName);
	}

	/**
	 * @return the height of the status bar, or 0 if it is unknown
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform's own status_bar_height dimension; getIdentifier returns 0 when it
		// is not found, which leaves result at 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}

		return result;
	}

	private void sendMessage(String message, MessageSender type) {
		// Blank input is dropped: for example, three spaces trim to length 0, so nothing is shown,
		// stored or sent.
		if (message.trim().length() == 0)
			return;

		final ChatMessage msg = new ChatMessage();
		// Marked SENT locally before any server call; history rows are loaded as DELIVERED
		// instead.
		msg.setStatus(MessageStatus.SENT);
		msg.setText(message);
		msg.setSender(type);
		msg.setTimestamp(new Date().getTime());

		// The message is added here and the adapter is notified at once, on the UI thread.
		this.messages.add(msg);
		this.chatAdapter.notifyDataSetChanged();

		// Saved under the current mobile number so that loadHistory shows it again. The stored
		// user type is OTHER. The time comes from BasePage.getCurrentDateTime, which loadHistory
		// parses back with BasePage.parseDateTime.
		dbHelper.insertChatMessage(AppDatabaseHelper.oldChatTableName, SessionStore.getMobileNo(), MessageSender.OTHER.toString(), message, BasePage.getCurrentDateTime());
		try
		{
			sendToServer(message);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
			// If the send fails, the exception is logged and a new CrashHandler is set as the
			// default handler.
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts on key down only, so one Enter press sends once instead of on both down and up.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					EditText txtmsg = (EditText) v;
					if (v == messageInput) {
						sendMessage(txtmsg.getText().toString(), MessageSender.OTHER);
					}

					messageInput.setText("");
					// Returning true consumes Enter so no newline is inserted; other keys return
					// false and reach the EditText normally.
					return true;
				}
			}

			return false;
		}
	};

	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == sendButton) {
				sendMessage(messageInput.getText().toString(), MessageSender.OTHER);
			}
			// The input is cleared after every click, even when sendMessage dropped the text as
			// blank.
			messageInput.setText("");
		}
	};

	private final TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// This runs after onTextChanged, so for non-empty text the active icon set here is the
			// one that remains.
			if (s.length() == 0) {
				sendButton.setImageResource(R.drawable.ic_chat_send);
			} else {
				sendButton.setImageResource(R.drawable.ic_chat_send_active);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
		}

		@Override
		public void onTextChanged(CharSequence charsequence, int i, int j, int k) {

			if (!messageInput.getText().toString().equals("")) {
				sendButton.setImageResource(R.drawable.ic_chat_send);
			}
		}
	};

	// Loads the stored chat messages of the current user
	public void loadHistory() {
		Cursor c = null;
		// Reads every row of the old chat table, but only rows whose MobileNumber matches the
		// session number become messages, so another number's history is skipped.
		c = dbHelper.selectAllRows(AppDatabaseHelper.oldChatTableName);

		if (c != null) {
			try{
				if (c.getCount() > 0) {
				// moveToFirst is reached only after getCount is checked; the do-while then visits
				// each row once.
				c.moveToFirst();
				do {
					final String mobileNumber = c.getString(c.getColumnIndex("MobileNumber"));
					final String userType = c.getString(c.getColumnIndex("UserType"));
					final String message = c.getString(c.getColumnIndex("Message"));
					final String msgTime = c.getString(c.getColumnIndex("MsgTime"));

					if (mobileNumber.equals(SessionStore.getMobileNo())) {
						final ChatMessage msg = new ChatMessage();
						msg.setStatus(MessageStatus.DELIVERED);
						msg.setText(message);
						// UserType must hold the exact name of a MessageSender constant, because
						// valueOf turns the stored text back into the sender.
						msg.setSender(MessageSender.valueOf(userType));
						msg.setTimestamp(BasePage.parseDateTime(msgTime).getTime());

						this.messages.add(msg);
					}

				} while (c.moveToNext());
				c.close();

			}
	}
	catch (NumberFormatException e) {
			// A NumberFormatException while reading rows is printed and ends the loading; messages
			// added before it stay in the list.
			System.out.println("NumberFormatException: " + e.getMessage());
	}
	}

	}

	/**
	 * Polling task: it requests messages from the server, appends each one as a SELF message on
	 * the UI thread, then schedules itself again.
	 */
	final Runnable refreshTask = new Runnable() {

		@Override
		public void run() {

			try {

				OldChatRequest chatRequest = new OldChatRequest(
						Chat_main_Activity.this,new WalletLoadedListener() {

							@Override
							public void onWalletLoaded(ArrayList<WalletItem> arraylistwalletitem) {
								try{
								// Items are appended on the UI thread because messages backs the
								// ListView's adapter.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										for(int i=0;i<arraylistwalletitem.size();i++)
										{
											WalletItem wallet = arraylistwalletitem.get(i);
											final ChatMessage msg = new ChatMessage();
											msg.setText(wallet.getMessageText());
											msg.setSender(MessageSender.SELF);
											// Dates go through BasePage.parseDateTime, the same
											// parser used for stored history.
											msg.setTimestamp(BasePage.parseDateTime(wallet.getMessageDate()).getTime());
											messages.add(msg);
											if (Chat_main_Activity.this.chatAdapter != null)
												Chat_main_Activity.this.chatAdapter.notifyDataSetChanged();
										}

										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Chat_main_Activity.this.chatAdapter.notifyDataSetChanged();
											}
										});

									}
								});
								} catch (Exception e) {
									e.printStackTrace();
									Crashlytics.logException(e);

								}

							}

						},
						"MSGID", "MSGTEXT", "MSGDATE");

				chatRequest.loadOldChat("GetWhatsAppMessages");
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}

			// The reschedule sits outside the try, so polling goes on after a failed request; with
			// a refreshInterval of 5000 the next run comes about 5 seconds later.
			handler.postDelayed(refreshTask,refreshInterval);
		}
	};

	protected void sendToServer(String MessageText) {
		// With no network nothing is sent and an error dialog is shown instead.
		if (BasePage.isNetworkAvailable(this)) {
			ChatRequest chatRequest = new ChatRequest(Chat_main_Activity.this,new NewsListener() {
				@Override
				public void onResult(String result) {

					final ChatMessage msg = new ChatMessage();
					// The reply text is taken from SessionStore.getStatusMessage, not from the
					// result argument.
					msg.setText(SessionStore.getStatusMessage());
					msg.setSender(MessageSender.SELF);
					msg.setTimestamp(new Date().getTime());
					// Add the reply to the list and refresh the adapter
					messages.add(msg);
					if (chatAdapter != null)
						chatAdapter.notifyDataSetChanged();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							chatAdapter.notifyDataSetChanged();

						}
					});

				}
			},
					MessageText);

			chatRequest.execute("WhatsAppRequest");
		} else {
			BasePage.showErrorDialog(this, getResources().getString(R.string.checkinternet), R.drawable.error);
		}
	}

}
