package com.cymevel.entities;

/**
 * One row of the main list: a drawable resource id and the name shown beside it.
 */
public class ItemEntity {

    private int itemImageName;
    private String itemName;

    public int getItemImageName() {
        return itemImageName;
    }

    public void setItemImageName(int itemImageName) {
        this.itemImageName = itemImageName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
