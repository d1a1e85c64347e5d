/*
 * Groups two products, primary and secondary, into one serializable unit; either slot stays null
 * until it is set.
 */
package app.home;

import java.io.Serializable;

public class ProductPair implements Serializable {

	private Product primary;

	private Product secondary;

	public Product getPrimary() {
		return primary;
	}

	public Product getSecondary() {
		return secondary;
	}

	public void setPrimary(Product primary) {
		this.primary = primary;
	}

	public void setSecondary(Product secondary) {
		this.secondary = secondary;
	}

}
