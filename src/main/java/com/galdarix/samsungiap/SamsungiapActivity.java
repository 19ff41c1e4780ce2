/*
 * Bridges Unity scripts to the Plasma in-app purchase library through a single shared instance
 * that is also the library's listener. instance() finds the current activity once, through
 * reflection on UnityPlayer.currentActivity. initIAP must then run before anything else, since
 * showProgressDialog and the request methods only log while bIAPActive is false. Each request is
 * posted to the activity's UI thread with a fresh transaction id. Each PlasmaListener callback
 * turns its result into JSON or a status text and sends it to the Unity object IAPSamsungManager,
 * and a purchase spans two callbacks joined through purchaseTickets by transaction id.
 */
package com.galdarix.samsungiap;

import android.app.Activity;
import android.util.Log;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.samsungapps.plasma.PlasmaListener;
import com.samsungapps.plasma.PurchaseTicket;
import com.samsungapps.plasma.PurchasedItemInformation;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SamsungiapActivity implements PlasmaListener
{
	/**
	 * Fallback returned by getCurrentActivity when the UnityPlayer.currentActivity field could not
	 * be found or read; it is public so outside code can set it.
	 */
	public static Activity m_CurrentActivity = null;
	private static Field m_CurrentActivityFieldUnityPlayer = null;
	private static Class<?> m_ClassUnityPlayer = null;
	public static SamsungiapActivity m_Instance = null;
	
	private Plasma plasma = null;
	/**
	 * This is incremented inside each posted Runnable, so ids are handed out on the UI thread in
	 * the order the requests run, and the same id comes back in the listener callbacks.
	 */
	private int transactionID = 0;
	/**
	 * Holds tickets from onPurchaseItemInitialized, keyed by transaction id, which
	 * onPurchaseItemFinished reads back to build the success payload.
	 */
	private Map<Integer, PurchaseTicket> purchaseTickets = new HashMap<Integer, PurchaseTicket>();
	
	private boolean bIAPActive = false;
	/**
	 * Starts true so the not-initialised warnings are logged even before initIAP sets the caller's
	 * choice.
	 */
	private boolean bVerbose = true;
	
	/**
	 * The reflection lookup runs only on the first call; if it fails, the field stays null and
	 * getCurrentActivity falls back to m_CurrentActivity, but the instance is still created.
	 */
	public static SamsungiapActivity instance()
	{
		if (m_Instance == null)
		{
			// Use reflection to find the current activity
			try
			{
				m_ClassUnityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
				m_CurrentActivityFieldUnityPlayer = m_ClassUnityPlayer.getField("currentActivity");
			 }
			 catch (NoSuchFieldException e)
			 {
			 	Log.d("SamsungiapActivity", "No field found for unity player!");
			 }
			 catch (ClassNotFoundException e)
			 {
			 	Log.d("SamsungiapActivity", "Unity player class not found!");
			 }
			 catch (Exception e)
			 {
			 	Log.d("SamsungiapActivity", "Generic exception on instance setup!");
			 }
			 
			m_Instance = new SamsungiapActivity();
		}
		
		return m_Instance;
	}
	
	public void initIAP(final String GroupID, final int developerFlag, final boolean verbose)
	{
		// Once active, further calls are ignored entirely, including any new verbose flag, GroupID
		// or developerFlag.
		if (bIAPActive)
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP already initialised!");
		}		
		else
		{
			bVerbose = verbose;
		
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP initIAP: " + GroupID);

			// The Plasma object is bound to whatever activity is current now, and this object
			// receives all of its callbacks.
			plasma = new Plasma(GroupID, getCurrentActivity());
			plasma.setPlasmaListener(this);
			plasma.setDeveloperFlag(developerFlag);
			plasma.setShowProgressDialog(false);
			
			bIAPActive = true;
		}
	}
	
	private Activity getCurrentActivity() 
	{
	    if(m_CurrentActivityFieldUnityPlayer != null) 
	    {
	        try
	        {
	            // The field is static, so the object argument to Field.get is ignored.
	            return (Activity)m_CurrentActivityFieldUnityPlayer.get(m_ClassUnityPlayer);
	        }
	        catch (Exception e) 
	        {
	        	if (bVerbose)
	        		Log.d("SamsungiapActivity", "plasmaIAP no activity!");
	        }
	    }
	    
	    // The request methods call runOnUiThread on this result, so one of the two sources must
	    // yield an activity.
	    return m_CurrentActivity;
	}

	public void showProgressDialog(boolean bShow)
	{
		if (!bIAPActive)
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else
		{	
			plasma.setShowProgressDialog(bShow);
		}
	}
	
	public void requestProductInformation(final int maxTransactions)
	{
		if (!bIAPActive)
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else
		{		
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP requestProductInformation");
			
			// Plasma calls are posted to the UI thread; maxTransactions is passed through
			// unchanged, and the result arrives in onItemInformationListReceived.
			getCurrentActivity().runOnUiThread(new Runnable()
			{ 
			    public void run() 
			    {
			    	plasma.requestItemInformationList(transactionID++, 1, maxTransactions);
			    }
			});
		}
	}
	
	public void purchaseProduct(final String ProductID)
	{
		if (!bIAPActive)
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP purchaseProduct: " + ProductID);
			
			getCurrentActivity().runOnUiThread(new Runnable()
			{ 
			    public void run() 
			    {
			        // This only starts the purchase; the outcome comes in two callbacks,
			        // onPurchaseItemInitialized and then onPurchaseItemFinished, both carrying
			        // this transaction id.
			        plasma.requestPurchaseItem(transactionID++, ProductID);
				}
			});
		}
	}
	
	public void requestPurchasedItems(final int maxTransactions)
	{		
		if (!bIAPActive)
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP not initialised!");
		}
		else
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP requestPurchasedItems");
			
			getCurrentActivity().runOnUiThread(new Runnable()
			{ 
			    public void run() 
			    {
			        // The result arrives in onPurchasedItemInformationListReceived.
			        plasma.requestPurchasedItemInformationList(transactionID++, 1, maxTransactions);
					}
			});
		}
	}
	
	// PLASMA LISTENER ============================================================================
	public void onItemInformationListReceived(int transactionId, int statusCode, ArrayList<ItemInformation> itemInformationList)
	{
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP productInformationReceived with status code: " + GetCodeText(statusCode));
		
		switch (statusCode)
		{
		case 0:
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP productInformationReceived success - list size: " + itemInformationList.size());
			
			// Each item becomes its own JSON object, serialized to a string and stored under the
			// keys item0, item1 and so on, so Unity receives strings that must be parsed a second
			// time. With two items the message looks like {"item0":"{...}","item1":"{...}"}.
			// HashMap does not keep order, so readers should go by key, not by position.
			HashMap<String, String> itemListHash = new HashMap<String, String>(itemInformationList.size());
			
			for (int i=0; i<itemInformationList.size(); i++)
			{
				ItemInformation itemInformation = itemInformationList.get(i);
				
				String itemId 		= itemInformation.getItemId();
				String itemName 	= itemInformation.getItemName();
				String itemDesc 	= itemInformation.getItemDescription();
				String itemPrice 	= itemInformation.getItemPriceString();
				
				// map full-width and legacy currency signs to their common forms
				itemPrice = itemPrice.replace("￡", "£");
				itemPrice = itemPrice.replace("＄", "$");
				itemPrice = itemPrice.replace("￥", "¥");
				itemPrice = itemPrice.replace("₠", "$");
				itemPrice = itemPrice.replace("₤", "£");
				itemPrice = itemPrice.replace("€", "€");
				
				if (bVerbose)
					Log.d("SamsungiapActivity", "itemInfo - ID:" + itemId + " Name:" + itemName + " Desc:" + itemDesc + " Price:" + itemPrice);

				HashMap<String, String> itemHash = new HashMap<String, String>(4);
				itemHash.put("itemId", 		itemId);
				itemHash.put("itemName", 	itemName);
				itemHash.put("itemDesc", 	itemDesc);
				itemHash.put("itemPrice", 	itemPrice);
				
				JSONObject itemData = new JSONObject(itemHash);
				itemListHash.put("item"+i, itemData.toString());				
			}
			
			JSONObject data = new JSONObject(itemListHash);			
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrieveItemInfoSuccess",  data.toString());
			
			break;
		default:
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP productInformationReceived failure");
			
			// Failure text example: transaction 3 with status 100 gives "transaction id: 3  status
			// code: 100 - STATUS_CODE_CANCEL".
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrieveItemInfoFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(statusCode));
			
			break;
		}
	}
	public void onPurchasedItemInformationListReceived(int transactionId, int statusCode, ArrayList<PurchasedItemInformation> itemList)
	{
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP onPurchasedItemInformationListReceived with status code: " + GetCodeText(statusCode));

		switch (statusCode)
		{
		case 0:
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchasedItemInformationListReceived success - list size: " + itemList.size());

			// Uses the same item-by-item string-in-JSON layout as the product list, with the same
			// four keys.
			HashMap<String, String> itemListHash = new HashMap<String, String>(itemList.size());
			
			for (int i=0; i<itemList.size(); i++)
			{
				PurchasedItemInformation itemInformation = itemList.get(i);
				
				String itemId 		= itemInformation.getItemId();
				String itemName 	= itemInformation.getItemName();
				String itemDesc 	= itemInformation.getItemDescription();
				String itemPrice 	= itemInformation.getItemPriceString();
	
				// map full-width and legacy currency signs to their common forms
				itemPrice = itemPrice.replace("￡", "£");
				itemPrice = itemPrice.replace("＄", "$");
				itemPrice = itemPrice.replace("￥", "¥");
				itemPrice = itemPrice.replace("₠", "$");
				itemPrice = itemPrice.replace("₤", "£");
				itemPrice = itemPrice.replace("€", "€");
				
				if (bVerbose)
					Log.d("SamsungiapActivity", "purchasedItemInfo - ID:" + itemId + " Name:" + itemName + " Desc:" + itemDesc + " Price:" + itemPrice);
	
				HashMap<String, String> itemHash = new HashMap<String, String>(4);
				itemHash.put("itemId", 		itemId);
				itemHash.put("itemName", 	itemName);
				itemHash.put("itemDesc", 	itemDesc);
				itemHash.put("itemPrice", 	itemPrice);
				
				JSONObject itemData = new JSONObject(itemHash);
				itemListHash.put("item"+i, itemData.toString());
			}
				
				
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrievePurchasedItemInfoSuccess", new JSONObject(itemListHash).toString());
			
			break;
		default:
			// Unlike the other failure branches, nothing is logged here, even in verbose mode.
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "retrievePurchasedItemInfoFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(statusCode));
			
			break;
		}

	}
	public void onPurchaseItemFinished(int transactionId, int statusCode, PurchasedItemInformation Info)
	{
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemFinished with status code: " + GetCodeText(statusCode));
		
		// A success status alone is not enough: if onPurchaseItemInitialized stored no ticket for
		// this id, the purchase is reported as a failure.
		if (statusCode != 0
				|| !purchaseTickets.containsKey(transactionId))
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemFinished failure");
			
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "purchasedItemFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(statusCode));
		}
		else
		{
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemFinished success");

			// The payload is built from the stored ticket's six fields; the Info argument is not
			// read.
			PurchaseTicket ticket = purchaseTickets.get(transactionId);

			HashMap<String, String> itemHash = new HashMap<String, String>(6);
			
			itemHash.put("itemId",			ticket.getItemId());
			itemHash.put("itemPurchaseId",	ticket.getPurchaseId());
			itemHash.put("itemVerifyUrl",	ticket.getVerifyUrl());
			itemHash.put("itemParam1",		ticket.getParam1());
			itemHash.put("itemParam2",		ticket.getParam2());
			itemHash.put("itemParam3",		ticket.getParam3());
			
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "purchasedItemSuccess", new JSONObject(itemHash).toString());
		}
	}
	
	public void onPurchaseItemInitialized(int transactionId, int statusCode, PurchaseTicket Ticket)
	{
		if (bVerbose)
			Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemInitialized with status code: " + GetCodeText(statusCode));

		switch (statusCode)
		{
		case 0:
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemInitialized success");
			
			// No message goes to Unity on this success; Unity hears about the purchase only when
			// onPurchaseItemFinished runs.
			purchaseTickets.put(transactionId, Ticket);
			
			break;
		default:
			if (bVerbose)
				Log.d("SamsungiapActivity", "plasmaIAP onPurchaseItemInitialized failure");
			
			// Sends the same purchasedItemFailure message as onPurchaseItemFinished, so Unity sees
			// one failure path for either stage.
			UnityPlayer.UnitySendMessage("IAPSamsungManager", "purchasedItemFailure", "transaction id: " + transactionId + "  status code: " + GetCodeText(statusCode));
			
			break;
		}
	}
	
	/**
	 * Labels a status code for logs and failure messages; codes outside the listed set lose their
	 * number and read only "Unknown error code".
	 */
	private String GetCodeText(int statusCode)
	{
		switch (statusCode)
		{
		case 0:		return "0 - STATUS_CODE_SUCCESS";
		case 100:	return "100 - STATUS_CODE_CANCEL";
		case 200:	return "200 - STATUS_CODE_NETWORKERROR";
		case 9000:	return "9000 - STATUS_CODE_PROCESSERROR";
		case 9100:	return "9100 - STATUS_CODE_WRONGPARAM";
		case 9200:	return "9200 - STATUS_CODE_SERVICEUNAVAILABLE";		
		case 9201:	return "9201 - STATUS_CODE_ITEMGROUPIDNOTFOUND";
		case 9203:	return "9203 - STATUS_CODE_PAYMENTIDNOTFOUND";
		case 9205:	return "9205 - STATUS_CODE_INVALIDCREDITCARD";
		case 9207:	return "9207 - STATUS_CODE_ITEMIDNOTFOUND";
		case 9211:	return "9211 - STATUS_CODE_INVALIDACCOUNT";
		case 9213:	return "9213 - STATUS_CODE_PAYMENTMETHODNOTFOUND";
		case 9299:	return "9299 - STATUS_CODE_BILLINGFAILED";
		default:
			return "Unknown error code";
		}
	}
}
