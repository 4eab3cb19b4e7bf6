/*
 * Stores a push token string and a boolean token status in a private SharedPreferences file named
 * by the app-key-prefixed flag key. Writes go through commit, and reads fall back to an empty
 * string and false.
 */
package com.norvalia.HelperLib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.data.AppConfig;

public class SessionManage extends AppCompatActivity
{
	   public static final String sendTokenFlagKey = AppConfig.getAppKey() + "_isSendToken";
       public static final String tokenValueKey =AppConfig.getAppKey() +"_TokenKey";
       public static final String tokenStatusKey =AppConfig.getAppKey()+"_TokenStatus";
       SharedPreferences preferences;
       SharedPreferences.Editor editor;

   /**
    * Only this constructor sets preferences; an instance from the no-argument constructor throws
    * NullPointerException on any save or get call.
    */
   public SessionManage(Context context){
      preferences = context.getSharedPreferences(sendTokenFlagKey,Context.MODE_PRIVATE);
    }

    public SessionManage() {

    }

	public void saveToken(String Token){

    editor = preferences.edit();
    editor.putString(tokenValueKey, Token);
    editor.commit(); // commit changes

    }
	
	public void saveTokenStatus(boolean status){

		editor = preferences.edit();
		editor.putBoolean(tokenStatusKey, status);
		editor.commit(); // commit changes
    
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

    public String getToken(){
        return preferences.getString(tokenValueKey, "");
    }
     public boolean getTokenStatus(){
        return preferences.getBoolean(tokenStatusKey, false);
    }
	
}
