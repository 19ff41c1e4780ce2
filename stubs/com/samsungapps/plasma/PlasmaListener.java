// Stand-in for Samsung's Plasma SDK (not Samsung's code): the store's answers.
package com.samsungapps.plasma;

import java.util.ArrayList;

public interface PlasmaListener
{
	void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformationList);

	void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> itemList);

	void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation Info);

	void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket Ticket);
}
