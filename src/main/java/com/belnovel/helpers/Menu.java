package com.belnovel.helpers;

/**
 * One entry of the drawer: its title and its icon's drawable resource.
 */
public class Menu {

	private final String title;
	/**
	 * A drawable resource id, passed to setImageResource by MenuAdapter.
	 */
	private final int icon;

	public Menu(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}
}
