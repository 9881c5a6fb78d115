/*
 * Stand-in for the result parser that comes with Alipay's payment SDK: splits the answer of
 * PayTask.pay(), "resultStatus={9000};result={...};memo={...}", into its fields. A field that is
 * missing reads as null; a value may itself hold ';', '{' or '}'.
 */
package com.alipay.sdk.pay.demo;

public class PayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (rawResult == null || rawResult.length() == 0) {
			return;
		}
		// Split only at the ';' that starts the next field, so a value may hold ';' itself.
		for (String field : rawResult.split(";(?=\\s*(?:resultStatus|result|memo)=\\{)")) {
			int open = field.indexOf("={");
			int close = field.lastIndexOf('}');
			if (open < 0 || close < open + 2) {
				continue;
			}
			String key = field.substring(0, open).trim();
			String value = field.substring(open + 2, close);
			if (key.equals("resultStatus")) {
				resultStatus = value;
			} else if (key.equals("result")) {
				result = value;
			} else if (key.equals("memo")) {
				memo = value;
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
