package com.selsarix.ccapi;

/**
 * Payment status codes sent back to the app that asked for the payment.
 */
public class ApiDefData {
	public static final int PAYERROR = 1;
}
