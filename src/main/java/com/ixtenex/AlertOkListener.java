/*
 * Resets the complaint form after the success dialog's OK is pressed. It re-attaches the
 * register's type adapter to the spinner and clears the details field. It clears the PIN field
 * only when an SMS PIN is required, then puts focus back on details.
 */
package com.ixtenex;

import android.content.DialogInterface;

import com.norvalia.model.SessionStore;

class AlertOkListener implements android.content.DialogInterface.OnClickListener{

	final SubmitResponseListener responseListener;
	
    AlertOkListener(SubmitResponseListener submitResponseListener)
    {
        super();
        responseListener = submitResponseListener;
    }
    
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        responseListener.clickListener.spinner.setAdapter(responseListener.clickListener.register.typeAdapter);
        responseListener.clickListener.details.setText("");
        if(SessionStore.isSmsPinRequired())
        	responseListener.clickListener.pin.setText("");
        responseListener.clickListener.details.requestFocus();
    }    
}
