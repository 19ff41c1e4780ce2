// Stand-in for Samsung's Plasma SDK (not Samsung's code): the ticket of a purchase under way.
package com.samsungapps.plasma;

public class PurchaseTicket
{
	private final String itemId;
	private final String purchaseId;

	public PurchaseTicket(String itemId, String purchaseId)
	{
		this.itemId = itemId;
		this.purchaseId = purchaseId;
	}

	public String getItemId()
	{
		return itemId;
	}

	public String getPurchaseId()
	{
		return purchaseId;
	}

	// No verification server stands behind this stand-in, and no developer parameters are sent.
	public String getVerifyUrl()
	{
		return "";
	}

	public String getParam1()
	{
		return "";
	}

	public String getParam2()
	{
		return "";
	}

	public String getParam3()
	{
		return "";
	}
}
