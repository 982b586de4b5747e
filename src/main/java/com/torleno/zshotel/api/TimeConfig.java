package com.torleno.zshotel.api;

import java.util.concurrent.TimeUnit;

//时间设置
public class TimeConfig {

	// 保持存活的时间间隔
	// 只是定义一个时间单位的常量标识符
	protected static final TimeUnit timeUnit = TimeUnit.SECONDS;

}
