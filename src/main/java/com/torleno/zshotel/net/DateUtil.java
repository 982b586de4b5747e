/*
 * Small helpers. getStatusTier maps an order status id to one of three tiers by fixed ranges,
 * getDayTier buckets how many days a date lies after today, and getNowMillis reads the current
 * time.
 */
package com.torleno.zshotel.net;

import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil
{
	/**
	 * 根据订单状态设定颜色类型
	 * @param statusId 订单状态
	 * @return 颜色类型 (0, 1 或 2)
	 */
	public static int getStatusTier(int statusId)
	{
		int rtn = 0;

		// The order of the tests matters. 36 is caught before the 31–37 range, so 36 gives 1 while
		// 33 gives 0. Ids outside every range, such as 30 or 50, give 2.
		if (statusId >= 21 && statusId < 29)
		{
			rtn = 0;
		}
		else if (statusId == 29)
		{
			rtn = 2;
		}
		else if (statusId == 36)
		{
			rtn = 1;
		}
		else if (statusId >= 31 && statusId < 38)
		{
			rtn = 0;
		}
		else if (statusId >= 38 && statusId < 41)
		{
			rtn = 2;
		}
		else if (statusId >= 41 && statusId < 47)
		{
			rtn = 1;
		}
		else
		{
			rtn = 2;
		}

		return rtn;
	}

	/**
	 * 根据日期设定价格类型
	 * @param nowDate 未使用, 以东八区当前日期代替
	 * @param searchDate 之后的日期
	 * @return 从当前日期到之后日期的间隔天数档位 (0, 1 或 2)
	 */
	public static int getDayTier(Date nowDate, Date searchDate)		
	{			
		Time t = new Time("GMT+8");
		t.setToNow();
		nowDate = new Date(t.toMillis(true));
		// Formatting and re-parsing with yyyy-MM-dd drops the time of day, leaving midnight of
		// today. If parsing fails, the untruncated time stays.
		String nowDateString = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(nowDate);
		try
		{
			nowDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(nowDateString);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		int tier = 0;
		// The extra second pulls exact boundaries down. A date exactly one day after midnight
		// gives 86399 seconds, which is 0 days and tier 0. Two days after gives 1 day and tier 1.
		// Earlier dates give tier 0.
		long diff = ((searchDate.getTime() - nowDate.getTime()) / 1000) - 1 ;

		long secondsPerDay = 24 * 60 * 60;
		
		if (diff >= 0)
		{
			long days = diff / secondsPerDay;
			
			if (days < 1) 
				tier = 0;
			else if (days < 2)
				tier = 1;
			else
				tier = 2;
		}
		
		return tier;		
	}
	
	/**
	 * 获取当前时间,为东八区(GMT+8)
	 * @return 当前时间戳毫秒
	 */
	public static long getNowMillis() {
		Time t = new Time("GMT+8");
		t.setToNow();
		return t.toMillis(true);
	}
}
