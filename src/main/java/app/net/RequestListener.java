/*
 * Callback pair: supplies the ApiRequest to send, then receives the response text.
 */
package app.net;

public interface RequestListener
{
	void task_response(String data);
	ApiRequest task_request();
}
