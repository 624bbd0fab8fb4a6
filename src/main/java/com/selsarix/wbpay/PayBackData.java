package com.selsarix.wbpay;

/**
 * The outcome of a payment as reported back to the app that asked for it.
 */
public class PayBackData {
	public int payStatus;
	public String userlever;
	public String retMsg;
	public String purchWay;
	public double amount;
	public String tradeID;
	public String payTime;

	public PayBackData(int payStatus, String userlever, String retMsg, String purchWay, double amount,
			String tradeID, String payTime) {
		this.payStatus = payStatus;
		this.userlever = userlever;
		this.retMsg = retMsg;
		this.purchWay = purchWay;
		this.amount = amount;
		this.tradeID = tradeID;
		this.payTime = payTime;
	}
}
