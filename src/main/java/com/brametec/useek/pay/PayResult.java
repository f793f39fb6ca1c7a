package com.brametec.useek.pay;

/**
 * Alipay's answer to a payment, "resultStatus={9000};result={...};memo={...}", read for its
 * status: 9000 paid, 8000 being confirmed, 6001 cancelled by the user.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}

	public String getResult() {
		return resultStatus;
	}
}
