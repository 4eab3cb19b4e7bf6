/*
 * Binds chat messages to a ListView, using one row layout for messages the user sent and another
 * for received ones. getItemViewType maps each message's sender to a view type, so the list only
 * recycles rows of the same layout. getView then inflates or reuses a row, keeps its two TextViews
 * in a holder stored as the row's tag, and fills in the message text and a formatted timestamp.
 */
package com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvalia.message.ChatMessage;
import com.norvalia.message.MessageSender;
import com.ixtenex.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ChatAdapter extends BaseAdapter {
	
    /**
     * Shared by every row. It formats timestamps as day-month-year with 24-hour time in the
     * device's default locale.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MM-yyyy HH:mm:ss", Locale.getDefault());
	
	/**
	 * Held by reference, so changes to the caller's list show up once the adapter is told its data
	 * changed.
	 */
	private ArrayList<ChatMessage> messages;
	private Context context;
	
   
	public ChatAdapter(ArrayList<ChatMessage> messages, Context context) {
		this.messages = messages;
		this.context = context;
	}
	@Override
	public int getCount() {
		return messages.size();
	}
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public int getItemViewType(int position) {
		// The sender's enum ordinal is the view type, so it must stay below the 2 declared in
		// getViewTypeCount. Because of it the list only hands each branch below a recycled row of
		// its own layout, which is what keeps the holder cast on the tag valid.
		return messages.get(position).getSender().ordinal();
	}
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		ChatMessage message = messages.get(position);
		if (message.getSender() == MessageSender.SELF) {
			ChatSelfHolder holder = null;
			// A null convertView means there is no row of this type to recycle. The layout is
			// inflated, its views are looked up once, and they are stored in the tag for later
			// reuse.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
			    convertView = inflater.inflate(R.layout.chat_user1_item, null, false);
		    	holder = new ChatSelfHolder();
		    	holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
		    	holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
		    	convertView.setTag(holder);
			} else {
				holder = (ChatSelfHolder) convertView.getTag();
			}
			
			holder.messageText.setText(message.getText());
			holder.timeText.setText(dateFormat.format(message.getTimestamp()));
		    
			view = convertView;
		} else if (message.getSender() == MessageSender.OTHER) {
			ChatOtherHolder holder = null;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.chat_user2_item, null, false);
		    	holder = new ChatOtherHolder();
		    	holder.messageText = (TextView) convertView.findViewById(R.id.message_text);
		    	holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
		    	convertView.setTag(holder);
			} else {
				holder = (ChatOtherHolder) convertView.getTag();
			}
			
			holder.messageText.setText(message.getText());
			holder.timeText.setText(dateFormat.format(message.getTimestamp()));
		    
			view = convertView;
			
		}
		
	    return view;
	    
    }
	
	
	private class ChatSelfHolder {
		public TextView messageText;
		public TextView timeText;
	}
	

	private class ChatOtherHolder {
		public TextView messageText;
		public TextView timeText;
	}
	
}
