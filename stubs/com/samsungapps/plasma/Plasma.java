// Stand-in for Samsung's Plasma SDK (not Samsung's code): a billing service is not reached. It holds
// the store's items for each item group, answers through the listener at once, and answers every
// payment unpaid (100, cancelled) unless a test's own call to setPaying(true) lets it pay.
package com.samsungapps.plasma;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Plasma
{
	private static final Map<String, List<ItemInformation>> storeItems = new HashMap<String, List<ItemInformation>>();
	private static boolean paying = false;

	private final String itemGroupId;
	private final ArrayList<PurchasedItemInformation> purchasedItems = new ArrayList<PurchasedItemInformation>();
	private PlasmaListener listener = null;

	public Plasma(String itemGroupId, Activity activity)
	{
		this.itemGroupId = itemGroupId;
	}

	// Puts an item group in the store, as the seller's item list holds it.
	public static void putItems(String itemGroupId, ItemInformation... items)
	{
		storeItems.put(itemGroupId, Arrays.asList(items));
	}

	public static void setPaying(boolean pay)
	{
		paying = pay;
	}

	public void setPlasmaListener(PlasmaListener listener)
	{
		this.listener = listener;
	}

	public void setDeveloperFlag(int developerFlag)
	{
		Log.i("Plasma", "developer flag " + developerFlag);
	}

	public void setShowProgressDialog(boolean show)
	{
		Log.i("Plasma", "progress dialog " + (show ? "shown" : "hidden"));
	}

	public void requestItemInformationList(int transactionId, int startNum, int endNum)
	{
		List<ItemInformation> items = storeItems.get(itemGroupId);
		if (items == null)
			listener.onItemInformationListReceived(transactionId, 9201, null);
		else
			listener.onItemInformationListReceived(transactionId, 0, range(items, startNum, endNum));
	}

	public void requestPurchaseItem(int transactionId, String itemId)
	{
		ItemInformation item = null;
		for (ItemInformation candidate : storeItems.getOrDefault(itemGroupId, new ArrayList<ItemInformation>()))
			if (candidate.getItemId().equals(itemId))
				item = candidate;
		if (item == null)
		{
			listener.onPurchaseItemInitialized(transactionId, 9207, null);
			return;
		}
		listener.onPurchaseItemInitialized(transactionId, 0, new PurchaseTicket(itemId, UUID.randomUUID().toString()));
		if (!paying)
		{
			listener.onPurchaseItemFinished(transactionId, 100, null);
			return;
		}
		PurchasedItemInformation bought = new PurchasedItemInformation(item);
		purchasedItems.add(bought);
		listener.onPurchaseItemFinished(transactionId, 0, bought);
	}

	public void requestPurchasedItemInformationList(int transactionId, int startNum, int endNum)
	{
		listener.onPurchasedItemInformationListReceived(transactionId, 0, range(purchasedItems, startNum, endNum));
	}

	// Items startNum to endNum, counted from 1.
	private static <T> ArrayList<T> range(List<T> items, int startNum, int endNum)
	{
		int end = Math.min(endNum, items.size());
		return new ArrayList<T>(items.subList(Math.min(startNum - 1, end), end));
	}
}
