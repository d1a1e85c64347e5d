/*
 * Holds the fields of one item's detail as a plain bean: every value except the availability flag
 * is kept as a String, set and returned exactly as given with no parsing, validation or copying.
 * Unset strings read back as null and availability as false, so callers must handle nulls before
 * display or before any arithmetic on values such as price, stock or weight.
 */
package app.home;

public class ItemDetail {

  /**
   * Read through isAvailable rather than a get-prefixed accessor.
   */
  private boolean available;
  private String title;
  private String unit;
   private String rating;

  private String brand;
  private String warranty;
  private String shopName;

  private String origin;
  /**
   * Unlike the other fields this one is public, so it can be written directly as well as through
   * setNote.
   */
  public String note;
  /**
   * Price, stock, sales and rating are held as text; any numeric use needs the caller to parse
   * them and to handle a null or malformed value.
   */
  private String price;
  private String color;
  private String weight;

  private String category;
  private String model;
  private String sku;
  private String stock;
  private String size;
    
  private String sales;
  private String region;
  private String material;
  /**
   * The three link fields share one declaration, and their accessors sit apart from the others
   * near the end of the class.
   */
  private String imageUrl,detailUrl, thumbnail;


  public void setAvailable(boolean available) { this.available = available; }
  
  public void setTitle(String title) { this.title = title; }

  public void setUnit(String unit) { this.unit = unit; }

  public void setRating(String rating) { this.rating = rating; }

 
  public void setBrand(String brand) { this.brand = brand; }
	 
	public void setWarranty(String warranty) {
	this.warranty = warranty; }
	 
	public void setShopName(String shopName) {
		this.shopName = shopName; }

  public void setOrigin(String origin) { this.origin = origin; }

  public void setNote(String note) { this.note = note; }

	public void setPrice(String price) { this.price = price; }

	public void setColor(String color) { this.color = color; }

	public void setWeight(String weight) { this.weight = weight; }
	 
	public void setCategory(String category) { this.category = category; }
	 
	public void setModel(String model) {
	this.model = model; }
	 
	public void setSku(String sku) { this.sku = sku; }
	 
	public void setStock(String stock) {
	this.stock = stock; }

	public void setSize(String size) {
	 this.size = size; }

	public void setSales(String sales) { this.sales = sales; }

	public void setRegion(String region) {
	    	this.region = region; }

	public void setMaterial(String material) {
	    	this.material = material; }

	public String getDetailUrl() { return detailUrl; }

	public String getThumbnail() { return thumbnail; }

	public String getImageUrl() { return imageUrl; }

  public String getTitle() { return this.title; }

  public String getUnit() { return this.unit; }

  public String getRating() { return this.rating; }

  public String getBrand() { return this.brand; }
	 
	public String getWarranty() { return this.warranty; }
	 
	public String getShopName() {
	return this.shopName; }

  public String getOrigin() { return this.origin; }

  public String getNote() { return this.note; }

	public String getPrice() { return this.price; }

	public String getColor() { return this.color; }

	public String getWeight() { return this.weight; }
	 
	public String getCategory() { return this.category; }
	 
	public String getModel() {
	return this.model; }
	 
	public String getSku() { return this.sku; }
	 
	public String getStock() {
	return this.stock; }

	public String getSize() { return this.size; }
	 
	public String getSales() {
	return this.sales; }

	public String getRegion() { return this.region; }
	 
	public String getMaterial() {
	    		return this.material;
	    		}

	  /**
	   * Returns false until setAvailable(true) is called.
	   */
	  public boolean isAvailable() { return this.available; }

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl; }

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail; }

	public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; 
    }
}
