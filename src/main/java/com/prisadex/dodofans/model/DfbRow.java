/*
 * Holds one coin package as four int fields with a getter and setter each; no value is checked, so
 * zero, negative or repeated ids are stored as given.
 */
package com.prisadex.dodofans.model;

/** A coin package: quantity of coins, money and price in cents. */
public class DfbRow {
	private int id;
	private int quantity;
	private int money;
	private int price;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
}
