/*
 * Android dialog helpers, plus a parser that turns "key=value" fields into a JSONObject.
 */
package com.torleno.zshotel.util;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONObject;

public class DialogUtils {
	public static void showDialog(Context c, String title, String msg)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(c);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
	}
	
	public static void showDialogWithIcon(Context c, String title, String msg, int imageId)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(c);
		dialog.setIcon(imageId);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.show();
	}
	
	public static void logMessage(String title, String msg)
	{
		
	}
	
	/**
	 * Splits on seperate, which is a regular expression, and keys each field at its first '='. The
	 * rest of the field is kept as the value, so "a=1;b=x=y" gives a:"1" and b:"x=y"; a later
	 * duplicate key overwrites the earlier one. A field without '=' throws, which stops parsing
	 * and returns the fields read so far.
	 */
	public static JSONObject parseParams(String rawParams, String seperate)
	{
		JSONObject values = new JSONObject();
		
		try
		{
			String[] params = rawParams.split(seperate);
			for( int i=0;i<params.length;i++)
			{
				String[] v = params[i].split("=");
				
				values.put(v[0], params[i].substring( v[0].length()+1 ));
			}
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return values;
	}
}
