/*
 * Checks SamsungiapActivity's product list, purchase and purchased-items requests by reading the
 * messages it sends to the game. These arrive as log lines under the tag UnitySendMessage, in the
 * form "IAPSamsungManager.method message". Setup clears the static instance, builds the launcher
 * activity and puts group-1 with two items in the store. Paying is switched off after each test
 * because it is static and would carry into the next. Success messages hold JSON whose item0,
 * item1 and so on keys each hold one item as a JSON string.
 */
package com.galdarix.samsungiap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.samsungapps.plasma.ItemInformation;
import com.samsungapps.plasma.Plasma;
import com.unity3d.player.UnityPlayerProxyActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SamsungiapActivityTest
{
	@Before
	public void startGame()
	{
		// The static instance survives between tests, so it is cleared before each one.
		SamsungiapActivity.m_Instance = null;
		Robolectric.buildActivity(UnityPlayerProxyActivity.class).setup();
		Plasma.putItems("group-1", new ItemInformation("gold", "Gold", "100 coins", "＄0.99"),
				new ItemInformation("wood", "Wood", "50 logs", "￡1.49"));
	}

	@After
	public void stopPaying()
	{
		Plasma.setPaying(false);
	}

	// The messages that reached the game object, as "method message".
	private static List<String> messages()
	{
		// The prefix is cut by its length and is not itself checked.
		return ShadowLog.getLogsForTag("UnitySendMessage").stream()
				.map(log -> log.msg.substring("IAPSamsungManager.".length())).collect(Collectors.toList());
	}

	private static JSONObject json(String message, String method) throws Exception
	{
		// The method name runs up to the first space, and the rest is parsed as JSON.
		// "retrievePurchasedItemInfoSuccess {}" gives an empty object.
		assertEquals(method, message.substring(0, message.indexOf(' ')));
		return new JSONObject(message.substring(method.length() + 1));
	}

	@Test
	public void itemListArrivesWithPricesMapped() throws Exception
	{
		SamsungiapActivity.instance().initIAP("group-1", 1, true);
		// group-2 is not in the store, yet the list below still holds group-1's two items. So this
		// second initIAP does not replace the first group.
		SamsungiapActivity.instance().initIAP("group-2", 1, true);
		SamsungiapActivity.instance().requestProductInformation(10);

		JSONObject items = json(messages().get(0), "retrieveItemInfoSuccess");
		assertEquals(2, items.length());
		JSONObject gold = new JSONObject(items.getString("item0"));
		assertEquals("gold", gold.getString("itemId"));
		assertEquals("Gold", gold.getString("itemName"));
		assertEquals("100 coins", gold.getString("itemDesc"));
		// The fullwidth ＄ in the store price arrives as a plain $, and ￡ arrives as £ for item1.
		assertEquals("$0.99", gold.getString("itemPrice"));
		assertEquals("£1.49", new JSONObject(items.getString("item1")).getString("itemPrice"));
	}

	@Test
	public void unknownGroupFails()
	{
		SamsungiapActivity.instance().initIAP("no-such-group", 1, false);
		SamsungiapActivity.instance().requestProductInformation(10);

		// A group missing from the store gives status 9201. Transaction id 0 marks the first
		// request.
		assertEquals(List.of("retrieveItemInfoFailure transaction id: 0  status code: 9201 - STATUS_CODE_ITEMGROUPIDNOTFOUND"), messages());
	}

	@Test
	public void unpaidOrUnknownPurchaseFails()
	{
		SamsungiapActivity.instance().initIAP("group-1", 1, false);
		SamsungiapActivity.instance().purchaseProduct("gold");
		SamsungiapActivity.instance().purchaseProduct("iron");
		SamsungiapActivity.instance().requestPurchasedItems(10);

		// Transaction ids count up from 0: gold gets 0 and iron 1. An item that is found but not
		// paid sends only the failure, with no ticket. No purchase finished, so the purchased list
		// arrives as {}.
		assertEquals(List.of("purchasedItemFailure transaction id: 0  status code: 100 - STATUS_CODE_CANCEL",
				"purchasedItemFailure transaction id: 1  status code: 9207 - STATUS_CODE_ITEMIDNOTFOUND",
				"retrievePurchasedItemInfoSuccess {}"), messages());
	}

	@Test
	public void paidPurchaseSendsTicketAndIsListedAsBought() throws Exception
	{
		Plasma.setPaying(true);
		SamsungiapActivity.instance().initIAP("group-1", 1, false);
		SamsungiapActivity.instance().purchaseProduct("wood");
		SamsungiapActivity.instance().requestPurchasedItems(10);

		JSONObject ticket = json(messages().get(0), "purchasedItemSuccess");
		assertEquals("wood", ticket.getString("itemId"));
		// The purchase id is random on each run, so only its presence is checked.
		assertFalse(ticket.getString("itemPurchaseId").isEmpty());
		JSONObject bought = json(messages().get(1), "retrievePurchasedItemInfoSuccess");
		assertEquals(1, bought.length());
		// The bought item is listed with its store price, with ￡ mapped to £.
		assertEquals("£1.49", new JSONObject(bought.getString("item0")).getString("itemPrice"));
	}

	@Test
	public void callsBeforeInitSendNothing()
	{
		SamsungiapActivity.instance().requestProductInformation(10);
		SamsungiapActivity.instance().purchaseProduct("gold");
		SamsungiapActivity.instance().requestPurchasedItems(10);

		assertEquals(List.of(), messages());
	}
}
