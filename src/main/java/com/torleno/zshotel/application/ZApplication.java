/*
 * Restores a saved login when the app process starts. onCreate sets up file storage and the image
 * loader, then checks the stored cookie. While the cookie's expiry still lies ahead, the cookie
 * goes to HttpUtil and the stored logon fields go into UserSession; AccountIndexTask then fetches
 * the account summary on a new thread, and AccountHandler writes it into the session. An expired
 * cookie deletes both stored files.
 */
package com.torleno.zshotel.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;

import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.db.AccountDbHelper;
import com.torleno.zshotel.net.FileStorage;
import com.torleno.zshotel.net.HttpUtil;
import com.torleno.zshotel.net.LogUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZApplication extends Application {
	private volatile AccountDbHelper dbHelper = null;
	/**
	 * Built during field initialisation, so it takes the looper of the thread that creates the
	 * application, and the background task's result is handled on that thread.
	 */
	Handler messageHandler = new AccountHandler(this);

	private void restoreLogin() {
		if (this.isCookieValid()) {
			UserSession session1 = UserSession.getInstance(ZApplication.this);
			// Logged on only with the user id and client key that restoreLogonInfo read.
			session1.setLogon(!FileStorage.readFile("LogonInfo", true).isEmpty());
		}
	}
	
	/**
	 * Returns true only when a stored cookie has an expiry in the future; an empty cookie, an
	 * expiry that parses under neither pattern, or one already past all give false.
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean isCookieValid() {
		boolean isValid = true;
		String cookie = FileStorage.readFile("Cookie", true);

		if( cookie.compareTo("") != 0 )		
		{
			// The expiry is the value of the second "; "-separated field. A cookie with fewer
			// fields, or no '=' there, has no expiry date.
			String[] cookieFields = cookie.split("; ");
			String[] expiry = cookieFields.length > 1 ? cookieFields[1].split("=") : new String[0];
			String expiredDate = expiry.length > 1 ? expiry[1] : "";
			Date date = null;
			
			try{
				// Locale.ENGLISH lets day and month names parse whatever the device language is;
				// the second pattern, with day and month swapped, is tried only when the first
				// fails.
				SimpleDateFormat f = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss z", Locale.ENGLISH);  
				LogUtil.logDebug("====FIRST DateFormat====");
			    date = f.parse(expiredDate); 
			}catch(ParseException e){
				SimpleDateFormat f = new SimpleDateFormat("EEE, MMM-dd-yyyy HH:mm:ss z", Locale.ENGLISH); 
				LogUtil.logDebug("====SECOND DateFormat====");
				try{
					date = f.parse(expiredDate);
				}	catch(ParseException  e1) 	{
					LogUtil.logDebug("Fail to parse expired date");
					e1.printStackTrace();
				}
			}
			
			if( date != null)
			{
				Date curDate = new Date();
				if( curDate.before(date) )
				{
					HttpUtil.setCookie(cookie, true);
					restoreLogonInfo();
					LogUtil.logDebug("Successful to get Login status");
				}else	{
					FileStorage.deleteFile( "Cookie", true);
					FileStorage.deleteFile( "LogonInfo", true);					
					isValid = false;
					LogUtil.logDebug("Cookie expired. Cache cleaned");
				}				
			}else{
				isValid = false;
				LogUtil.logDebug("No Expired Date. Logon again.");
			}
		}else	{
			isValid = false;
			LogUtil.logDebug("Empty Cache");
		}
		
		return isValid;
	}
	
	/**
	 * Expects "key=value; key=value" fields with the user id first and the client key second, and
	 * both are required: a non-numeric id or fewer than two fields throws. Optional third and
	 * fourth fields give the role and company names, which are otherwise empty. Each value stops
	 * at its next '=', so "k=ab=c" yields "ab".
	 */
	private void restoreLogonInfo() {
		String logonInfo = FileStorage.readFile("LogonInfo", true);
		
		if(logonInfo.compareTo("") != 0)
		{
			String originValues[] = logonInfo.split("; "); 
			int uId = Integer.parseInt( originValues[0].split("=")[1] );
			String cKey = originValues[1].split("=")[1];
			String rName="";
			String cName="";
			if( originValues.length >= 3 )
			{
				if( originValues[2].split("=").length >= 2 )
					rName = originValues[2].split("=")[1];
			}
			
			if( originValues.length >= 4 )
			{
				if( originValues[3].split("=").length >= 2 )
					cName = originValues[3].split("=")[1];
			}
			
			UserSession session 	= UserSession.getInstance( getApplicationContext() );
			session.setLogon( true );
			session.setUserId( uId );
			session.setClientKey( cKey );
			session.setRoleName( rName );
			session.setCompanyName( cName );
			fetchAccountInfo();
		}
	}

	public void fetchAccountInfo() {
		AccountIndexTask indexTask = new AccountIndexTask(this);
		Thread thd = new Thread(indexTask);
		thd.start();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// FileStorage is initialised first because restoreLogin reads the stored cookie and logon
		// info through it.
		FileStorage.init(getApplicationContext());
		
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).build();

		ImageLoader.getInstance().init(config);
		restoreLogin();
	}

	@Override
	public void onTerminate() {
		// Release the helper when we are done with it.
		if (dbHelper != null) {
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
		super.onTerminate();
	}
}
