/*
 * For a reply posted with what == 1, closes AlipayPayment's progress dialog, logs the reply,
 * extracts the status, checks the signature and shows the outcome through AlipayPayment's static
 * context.
 */
package com.torleno.zshotel.api;

import android.os.Handler;
import android.os.Message;

import com.torleno.zshotel.util.DialogUtils;
import com.torleno.zshotel.util.SignatureChecker;
import com.torleno.zshotel.net.LogUtil;

class AlipayResultHandler extends Handler {

	// 利用Handler 处理支付网关返回的结果
	@Override
	public void handleMessage(Message msg) {
		
		try {

			// 获取支付网关返回的字符串内容
			String ret = (String) msg.obj;
			LogUtil.logErrorMessage(ret);
			switch (msg.what) {
			case 1:
				
				AlipayPayment.dismissProgress();

				DialogUtils.logMessage(AlipayPayment.tag, ret);

				try {

					// For "resultStatus={9000};memo=..." iStart lands after the brace and iCount
					// is 4, giving "9000". Without "};memo=" the end index is -1, so substring
					// throws and the catch shows the raw reply.
					int iStart = ret.indexOf("resultStatus=") + "resultStatus={".length();
					int iCount = ret.indexOf("};memo=") - iStart;

					String resultStatus = ret.substring(iStart, iCount
							+ iStart);

					SignatureChecker checker = new SignatureChecker(ret);
					int result = checker.checkSignature();

					// A signature result of 1 wins over any status.
					if (result == 1)
						DialogUtils.showDialogWithIcon(
								AlipayPayment.context,
								"提示",
								"验签失败",
								android.R.drawable.ic_dialog_alert);
					else if (resultStatus.equals("9000"))
						DialogUtils.showDialog(AlipayPayment.context,
								"提示", "支付成功。交易状态码：" + resultStatus);
					else
						DialogUtils.showDialog(AlipayPayment.context,
								"提示", "支付失败。交易状态码:" + resultStatus);
				} catch (Exception e) {
					e.printStackTrace();
					DialogUtils.showDialog(AlipayPayment.context, "提示", ret);
				}
				break;
			}
			
			super.handleMessage(msg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
