/*
 * Reads resultStatus and result from a result map. It then splits result on '&' and keeps the
 * values of the result_code and auth_code pairs. With removeBrackets set, one pair of surrounding
 * double quotes is stripped from those two values. A null map leaves every field null, and a null
 * result leaves resultCode and authCode null.
 */
package com.peltera.CaringStar.Util;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、result，
 * 以及 result（key=value&key=value）中的 result_code 和 auth_code
 */
public class AuthResult
{
	private String resultStatus;
	private String result;
	private String resultCode;
	private String authCode;

	/**
	 * @param rawResult PayTask 的返回
	 * @param removeBrackets 是否去掉值两边的引号
	 */
	public AuthResult(Map<String, String> rawResult, boolean removeBrackets)
	{
		if (rawResult == null)
		{
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");

		if (result == null)
		{
			return;
		}
		for (String value : result.split("&"))
		{
			if (value.startsWith("result_code"))
			{
				resultCode = getValue("result_code=", value, removeBrackets);
			}
			else if (value.startsWith("auth_code"))
			{
				authCode = getValue("auth_code=", value, removeBrackets);
			}
		}
	}

	private String getValue(String header, String data, boolean removeBrackets)
	{
		String value = data.substring(header.length());
		// The length check keeps a lone " from being cut to substring(1, 0), which would throw. A
		// quoted ab becomes ab, while a single " stays as it is.
		if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2)
		{
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus()
	{
		return resultStatus;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public String getAuthCode()
	{
		return authCode;
	}
}
