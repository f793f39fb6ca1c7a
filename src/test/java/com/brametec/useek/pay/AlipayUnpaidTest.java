package com.brametec.useek.pay;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;

public class AlipayUnpaidTest {
	@Test
	public void alipayLeavesThePaymentCancelled() {
		String answer = new PayTask(null).pay("partner=\"2088\"&out_trade_no=\"T1\"&total_fee=\"0.01\"");
		assertEquals("6001", new PayResult(answer).getResult());
	}
}
