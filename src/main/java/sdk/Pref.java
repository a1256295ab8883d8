/*
 * Wraps one private SharedPreferences file used by the SDK screens to share string and boolean
 * settings.
 */
package sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class Pref 
{
	public static final String PREF = "GameSDKPreferences";
	private SharedPreferences settings;
	private Context mContext = null;

	public Pref(Context c) 
	{
		mContext = c;
		settings = mContext.getSharedPreferences(PREF, Context.MODE_PRIVATE);
	}
	
	/**
	 * A missing key reads as an empty string and getDataBoolean gives false, so callers never
	 * receive null.
	 */
	public String getData(String datatype)
	{
		String data=getStoredString(datatype);
		return data;
	}
	public void setData(String datatype,String data)
	{
		if (settings != null) 
		{
			// commit() writes synchronously before returning, so a read straight afterwards
			// already sees the value.
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(datatype, data);
			editor.commit();
		}
	}
	public void setDataBoolean(String datatype,Boolean data)
	{
		if (settings != null) 
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(datatype, data);
			editor.commit();
		}
	}
	public Boolean getDataBoolean(String datatype)
	{
		Boolean datas=false;
		if (settings != null) 
		{
			datas=settings.getBoolean(datatype, false);
		}
		return datas;
	}
	private String getStoredString(String datatype) 
	{
		String data = "";
		if (settings != null) 
		{
			data = settings.getString(datatype, "");
		}
		return data;
	}
}
