/*
 * Posts one feedback item's fields to /Feedbacks/Create and returns the parsed reply, or a failed
 * default result when offline or when there is no usable reply.
 */
package com.torleno.zshotel.api;

import android.content.Context;

import com.torleno.zshotel.model.FeedbackModel;
import com.torleno.zshotel.net.JsonUtil;

public final class FeedbackRepository {
	private static FeedbackModel model = new FeedbackModel();

	public static FeedbackModel.FeedbackItemCreateResult submitFeedback(
			FeedbackModel.FeedbackItemModel item, Context context) {
		return ApiCall.post("/Feedbacks/Create", JsonUtil.toParamMap(item),
				model.new FeedbackItemCreateResult(), FeedbackModel.FeedbackItemCreateResult.class, context);
	}
}
