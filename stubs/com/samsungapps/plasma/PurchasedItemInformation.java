// Stand-in for Samsung's Plasma SDK (not Samsung's code): an item that was bought.
package com.samsungapps.plasma;

public class PurchasedItemInformation extends ItemInformation
{
	public PurchasedItemInformation(ItemInformation item)
	{
		super(item.getItemId(), item.getItemName(), item.getItemDescription(), item.getItemPriceString());
	}
}
