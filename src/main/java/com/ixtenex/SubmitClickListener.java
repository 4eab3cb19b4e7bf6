/*
 * Validates the complaint form when Submit is clicked, then sends it. The checks run in order: a
 * type other than the Select placeholder, non-empty details, then a valid PIN if the session
 * requires one. Each failure shows an error dialog, focuses that field and stops. On success the
 * text and type id are written to the ComplaintRegister fields, and a TaskRequest is sent with a
 * SubmitResponseListener, which reaches these same fields later to reset the form.
 */
package com.ixtenex;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.norvalia.BasePage;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TaskRequest;

import com.crashlytics.android.Crashlytics;

class SubmitClickListener implements View.OnClickListener {
	final ComplaintRegister register;
	final Spinner spinner;
	final EditText details;
	final EditText pin;
	
	SubmitClickListener(ComplaintRegister register, Spinner spinner, EditText details, EditText pin)
	{
		super();
		this.register = register;
		this.spinner = spinner;
		this.details = details;
		this.pin = pin;
	}
	
	@Override
	public void onClick(View v) {
		String spinnerText = spinner.getSelectedItem().toString();
        // The placeholder check ignores case, so SELECT also counts as no choice.
        if(spinnerText.equalsIgnoreCase("Select"))
        {
            BasePage.showErrorDialog(register,
            		(register.getResources()).getString(R.string.plsslctcmplnttype)
            		, R.drawable.error);
            spinner.requestFocus(0);
        } 
        else if(details.getText().toString().length() == 0)
        {
            BasePage.showErrorDialog(register
            		, (register.getResources()).getString(R.string.plsslctcmplnt)
            		, R.drawable.error);
            details.requestFocus();
        } else
        {
        	if(SessionStore.isSmsPinRequired())
        	{
				String smspin = pin.getText().toString();
				if (!register.isValidPin(register,smspin)) {
					BasePage.showErrorDialog(register,BasePage.pinError, R.drawable.error);
					pin.requestFocus();
					// Returning here stops before any field on register is set or any request is
					// made.
					return;
				}
        	}
            register.complaintText = details.getText().toString();
            spinnerText = spinner.getSelectedItem().toString();
            // Looks up the index string for the label; the result is null if the label is not in
            // the map.
            register.complaintTypeId = register.mapcomplaintTypeId.get(spinnerText);
            try
            {
                if(BasePage.isNetworkAvailable(register))
                {
                    TaskRequest taskRequest = new TaskRequest(register, new SubmitResponseListener(this), register.complaintTypeId, register.complaintText);
                    taskRequest.requestTask("ComplaintRegister");
                } else
                {
                    BasePage.showErrorDialog(register, (register.getResources()).getString(R.string.checkinternet), R.drawable.error);
                }
            }
            catch(Exception exception)
            {
                // Exceptions while sending are only logged, and no dialog is shown.
                Crashlytics.logException(exception);
            }
        }
	}
	
}
