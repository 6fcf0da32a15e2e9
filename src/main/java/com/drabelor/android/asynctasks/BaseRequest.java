/*
 * Holds what one HTTP call needs: base URL, endpoint, method, the response class to build, and the
 * parameters, which are formatted once in the constructor. GET parameters become an encoded query
 * string, and other methods send them as a JSON object of string values. The setters only change
 * fields, so setParameters does not rebuild the parameter string.
 */
package com.drabelor.android.asynctasks;

import android.net.Uri;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest
{
	public enum MethodType
	{
		GET, POST, PUT, DELETE
	}

	private String baseUrl;
	private String endPoint;
	private MethodType methodType;
	/**
	 * BaseAsyncTask creates this class through its String constructor, passing the raw response.
	 */
	private Class<?> responseClass;

	private Map<String, String> parameterMap;
	private String parameterString;

	public BaseRequest(String baseUrl, String endPoint, MethodType methodType, Class<?> responseClass, Map<String, String> parameterMap)
	{

		this.baseUrl = baseUrl;
		this.endPoint = endPoint;
		this.methodType = methodType;
		this.responseClass = responseClass;

		this.parameterMap = parameterMap;

		if (methodType.equals(MethodType.GET))
		{
			// For example, {a=1, b=2} becomes "?a=1&b=2", with the order following the map's
			// iteration order and each name and value URL-encoded. An empty map gives "".
			if (parameterMap.size() != 0)
			{
				parameterString = "?";

				for (Map.Entry<String, String> entry : this.parameterMap.entrySet())
				{
					String parameter = Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue()) + "&";

					parameterString = parameterString + parameter;
				}

				// Drops the trailing & left by the loop, so "?a=1&" becomes "?a=1".
				parameterString = parameterString.substring(0, parameterString.length() - 1);
			}
			else
			{
				parameterString = "";
			}

		}
		else
		{
			// For POST, PUT and DELETE, {a=1} becomes {"a":"1"}, and values stay strings.
			JSONObject parameterJson = new JSONObject();

			try
			{
				for (Map.Entry<String, String> entry : this.parameterMap.entrySet())
				{
					parameterJson.put(entry.getKey(), entry.getValue());
				}

				parameterString = parameterJson.toString();
			}
			catch (JSONException e)
			{
				// If a put fails, parameterString is left null.
				e.printStackTrace();
			}

		}

	}

	public String getParameterString()
	{
		return parameterString;
	}

	public void setParameterString(String parameterString)
	{
		this.parameterString = parameterString;
	}

	public String getEndPoint()
	{
		return endPoint;
	}

	public void setEndPoint(String endPoint)
	{
		this.endPoint = endPoint;
	}

	public MethodType getMethodType()
	{
		return methodType;
	}

	public void setMethodType(MethodType methodType)
	{
		this.methodType = methodType;
	}

	public Class<?> getResponseClass()
	{
		return responseClass;
	}

	public void setResponseClass(Class<?> responseClass)
	{
		this.responseClass = responseClass;
	}

	public void setParameters(Map<String, String> param)
	{
		// Only the map is replaced. The parameterString built earlier stays as it was until
		// setParameterString is called.
		this.parameterMap = param;
	}

	public String getBaseUrl()
	{
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
	}

}
