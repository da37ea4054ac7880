// Stand-in for the payment gateway (billing service): answers every order unpaid.
package com.pay.gateway;

public class PayGateway {

	public static class Result {
		public final boolean paid;
		public final String reason;

		public Result(boolean paid, String reason) {
			this.paid = paid;
			this.reason = reason;
		}
	}

	public static Result pay(String orderNo, String channel, double amount) {
		return new Result(false, "支付通道未开通");
	}
}
