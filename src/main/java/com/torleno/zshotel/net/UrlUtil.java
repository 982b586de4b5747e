/*
 * Makes relative URLs absolute by putting the ApiConfig base URL in front of any value that does
 * not start with "http" (which also covers "https"). prefixUrlFields does this by reflection, on
 * every declared field whose name contains "url" in any case.
 */
package com.torleno.zshotel.net;

import android.annotation.SuppressLint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class UrlUtil
{
  public static <T> void prefixUrlFieldsInList(List<T> list)
  {
    if(list != null)
    {
      for(T item:list)
      {
        prefixUrlFields(item);
      }
    }
  }
  
  @SuppressLint("DefaultLocale")
  public static void prefixUrlFields(Object target)
  {
    if(target != null)
    {
      // Only fields declared by the object's own class are visited, not inherited ones.
      Field[] fields = target.getClass().getDeclaredFields();
      for(Field field:fields)
      {
        field.setAccessible(true);
        try
        {
          if(field.get(target) != null)
          {
	          // Lower-casing makes "imageURL" and "ImageUrl" both match "url".
	          String name = field.getName().toLowerCase();
	          String value = String.valueOf(field.get(target));
	          if (name.contains("url")
	              && (!value.startsWith("http"))) {
	            // This sets a String, so a non-String field whose name contains "url" throws
	            // IllegalArgumentException, which is printed and skipped.
	            field.set(target,
	                ApiConfig.getInstance().getApiBaseUrl() + field.get(target));
	          }
          }
        }
        catch (IllegalArgumentException e)
        {
          e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
          e.printStackTrace();
        }
      }
    }
  }
  
  public static String prefixBaseUrl(String url)
  {
    // null and empty strings come back unchanged.
    if((url!=null)&&(!url.isEmpty()))
    {
      if(!url.startsWith("http"))
      {
        return ApiConfig.getInstance().getApiBaseUrl() + url;
      }
    }
    return url;
  }
  
  public static List<String> prefixUrls(List<String> urls)
  {
    List<String> result = null;
    if(urls != null)
    {
      result = new ArrayList<String>();
      boolean update = false;
      for(String url:urls)
      {
        // A null element throws NullPointerException here.
        if(!url.startsWith("http"))
        {
          update = true;
          result.add(ApiConfig.getInstance().getApiBaseUrl()+url);
        }
        else
        {
          result.add(url);
        }
      }
      if(update == false)
        result = urls;
    }
    return result;
  }
}
