/*
 * Runs one HTTP request off the main thread and hands the parsed response back on the main thread,
 * with an optional progress dialog. start submits the request to the shared thread pool.
 * onPreExecute shows the spinner, doInBackground calls the server and builds the response class
 * named by the request, and onPostExecute dismisses the dialog and passes the result to the
 * handler or to onException. Every background failure, including having no connection, is carried
 * in a BaseResponse's exception field rather than thrown. Set the dialog options before start,
 * because onPreExecute reads showSpinner.
 */
package com.drabelor.android.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.drabelor.android.R;
import com.drabelor.android.asynctasks.response.BaseResponse;
import com.drabelor.android.connection.HttpMethods;
import com.drabelor.android.utility.GSHelpers;

import java.lang.reflect.Constructor;

public class BaseAsyncTask extends AsyncTask<BaseRequest, Void, BaseResponse>
{
	public static final int DEFAULT_MESSAGE = -1;
	protected static final int NO_SPINNER = -1;

	protected final ProgressDialog progress;

	private BaseAsyncTaskHandler baseAsyncTaskHandler;
	protected Context activity;

	protected boolean showSpinner = true;
	protected boolean canceled = false;
	protected boolean cancelable = true;

	protected Integer messageId = DEFAULT_MESSAGE;

	public BaseAsyncTask(Context activity, BaseAsyncTaskHandler baseAsyncTaskHandler)
	{
		this.baseAsyncTaskHandler = baseAsyncTaskHandler;
		progress = new ProgressDialog(activity, R.style.Theme_GSDialog);
		this.activity = activity;

		// Applies the default message, cancelable and spinner settings. Each setter below re-runs
		// this method with the updated values.
		setupProgress(messageId, cancelable, showSpinner);
	}

	private void setupProgress(Integer messageID, Boolean cancelable, Boolean showSpinner)
	{
		this.showSpinner = showSpinner;

		if (messageID == DEFAULT_MESSAGE)
		{
			progress.setMessage(activity.getString(R.string.loading_default));
		}
		else
		{
			progress.setMessage(activity.getResources().getString(messageID));
		}

		progress.setCancelable(cancelable);
		progress.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialogInterface)
			{
				// Reads the cancelable argument captured when this listener was set, not the
				// field. Each setupProgress call replaces the listener.
				if (cancelable)
				{
					canceled = true;
					BaseAsyncTask.this.cancel(true);
				}
			}
		});
	}

	@Override
	protected BaseResponse doInBackground(BaseRequest... requests)
	{
		BaseRequest baseRequest = requests[0];
		Object response;

		try
		{
			if (!GSHelpers.isConnected(activity))
				throw new Exception(activity.getResources().getString(R.string.error_no_connection));

			String responseStr = HttpMethods.call(activity, baseRequest.getParameterString(), baseRequest.getMethodType(), baseRequest.getBaseUrl(), baseRequest.getEndPoint());

			// The response class needs a public constructor that takes the raw response string,
			// and it must extend BaseResponse for the cast on return.
			final Constructor<?> constructorOfResponseClass = baseRequest.getResponseClass().getConstructor(String.class);
			response = constructorOfResponseClass.newInstance(responseStr);

		}
		catch (Exception e)
		{
			// A plain BaseResponse carries the exception so that onPostExecute can branch on it.
			BaseResponse baseResponse = new BaseResponse();
			baseResponse.exception = e;
			response = baseResponse;
		}

		return (BaseResponse) response;

	}

	@Override
	protected void onPostExecute(BaseResponse baseResponse)
	{
		super.onPostExecute(baseResponse);

		// After the user cancels, nothing is dismissed and no callback is made.
		if (!canceled)
		{
			try
			{
				// Any failure while dismissing is only logged, so the result still reaches the
				// handler or onException.
				if (showSpinner)
					progress.dismiss();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			if (baseResponse.exception != null)
			{
				onException(baseResponse);
			}
			else
			{
				baseAsyncTaskHandler.callBack(baseResponse);
			}
		}
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();

		if (showSpinner)
		{
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.show();
		}
	}

	protected void onException(BaseResponse baseResponse)
	{
		Exception e = baseResponse.exception;

		try
		{
			// Rethrown only so it can be caught and logged. Whatever the exception, the user sees
			// the no-connection message.
			throw e;
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			GSHelpers.showErrorDialog(activity, activity.getResources().getString(R.string.error_no_connection));
		}
	}

	public void start(BaseRequest baseRequest)
	{
		// The thread pool executor lets several tasks run at once instead of one after another.
		this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new BaseRequest[] { baseRequest });
	}

	public void setCancelable(Boolean cancelable)
	{
		this.cancelable = cancelable;

		setupProgress(messageId, cancelable, showSpinner);
	}

	public void setMessageId(Integer messageId)
	{
		this.messageId = messageId;

		setupProgress(messageId, cancelable, showSpinner);
	}

	public void setShowSpinner(Boolean showSpinner)
	{
		this.showSpinner = showSpinner;

		setupProgress(messageId, cancelable, showSpinner);
	}

}
