package com.drabelor.android.asynctasks;

import com.drabelor.android.asynctasks.response.BaseResponse;

/**
 * Called on the UI thread, and never when the task was canceled.
 */
public interface BaseAsyncTaskHandler
{
	/**
	 * is called when async task has finished without an exception
	 * 
	 * @param baseResponse the parsed response
	 */
	void callBack(BaseResponse baseResponse);
}
