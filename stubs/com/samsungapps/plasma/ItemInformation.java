// Stand-in for Samsung's Plasma SDK (not Samsung's code): an item of the store.
package com.samsungapps.plasma;

public class ItemInformation
{
	private final String itemId;
	private final String itemName;
	private final String itemDescription;
	private final String itemPriceString;

	public ItemInformation(String itemId, String itemName, String itemDescription, String itemPriceString)
	{
		this.itemId = itemId;
		this.itemName = itemName;
		this.itemDescription = itemDescription;
		this.itemPriceString = itemPriceString;
	}

	public String getItemId()
	{
		return itemId;
	}

	public String getItemName()
	{
		return itemName;
	}

	public String getItemDescription()
	{
		return itemDescription;
	}

	public String getItemPriceString()
	{
		return itemPriceString;
	}
}
