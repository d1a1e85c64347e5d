/*
 * Pairs one string key with one string value; both stay null when built with the no-argument
 * constructor and not set afterwards.
 */
package app.home;

public class KeyValue {
	
	private String key;
	private String value;
	
	public KeyValue(){}
	
	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}

}
