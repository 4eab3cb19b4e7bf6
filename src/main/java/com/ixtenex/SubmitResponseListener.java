/*
 * Handles the complaint request's outcome, read from SessionStore instead of the response
 * argument. Status code 0 shows a dialog with the status message, and its OK button resets the
 * form through AlertOkListener. Any other code shows the status message as an error dialog.
 */
package com.ixtenex;

import androidx.appcompat.app.AlertDialog;

import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.listener.NewsListener;

class SubmitResponseListener implements NewsListener{

	final SubmitClickListener clickListener;
	
	SubmitResponseListener(SubmitClickListener clickListener)
	{
		super();
		this.clickListener = clickListener;
	}
	
	@Override
	public void onResult(String response) {
		if(SessionStore.getStatusCode().equals("0"))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(clickListener.register);
            builder.setTitle(R.string.app_name);
            builder.setMessage(SessionStore.getStatusMessage());
            builder.setPositiveButton("OK", new AlertOkListener(this));
            builder.show();
        } else
        {
            BasePage.showErrorDialog(clickListener.register, SessionStore.getStatusMessage(), R.drawable.error);
        }
	}
	
}
