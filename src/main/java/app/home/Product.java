/*
 * Carries the display fields of one product as strings, each stored and returned unchanged by its
 * accessor pair. It is Serializable so whole instances can be passed where Java serialization is
 * used; with no serialVersionUID declared, the runtime derives one from the class shape, so
 * changing the fields can break reading older serialized forms.
 */
package app.home;

import java.io.Serializable;

public class Product implements Serializable {

	private String productName;
	private String originalPrice;
	private String priceText;
	private String productCode;
	private String discountText;
	private String coverUrl;
	private String subtitle;
	private String stockText;

	public String getSubtitle() { return subtitle; }

	public String getProductName() {
		return productName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public String getStockText() { return stockText; }

	public String getPriceText() {
		return priceText;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getDiscountText() {
		return discountText;
	}

	public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }

	/**
	 * The parameter name differs from the field, but this writes originalPrice, not priceText.
	 */
	public void setOriginalPrice(String price) { this.originalPrice = price; }

	public void setStockText(String stock) { this.stockText = stock; }

	public void setPriceText(String priceText) {
		this.priceText = priceText;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setDiscountText(String discountText) {
		this.discountText = discountText;
	}

}
