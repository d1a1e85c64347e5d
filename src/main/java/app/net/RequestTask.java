/*
 * Sends one listener's request off the UI thread. doInBackground gets the ApiRequest, sends it by
 * GET or otherwise by POST, and stores the body in response. onPostExecute then passes that body
 * to the same listener. running and finished track this lifecycle.
 */
package app.net;

import android.os.AsyncTask;

import org.apache.http.NameValuePair;

import app.home.Logger;
import app.util.StringUtils;

public class RequestTask extends AsyncTask<RequestListener, Integer, RequestListener>
{
	public static final int HTTP_OK = 200;

	public boolean running = false;
	public boolean finished = false;

	public String response = "";

	@Override
	public RequestListener doInBackground(RequestListener... params)
	{
		// Only the first listener passed to execute is used.
		RequestListener task = params[0];
		ApiRequest request = task.task_request();
		// The sign is added after every other param, and a request with no params is sent without
		// one.
		if(request.params.size() > 0)
		{
			request.addParam("sign", request.sign());
		}
		String args = "";
		for(NameValuePair nv : request.params)
		{
			args = StringUtils.concat(args, "&", nv.getName(), "=", nv.getValue());
		}
		Logger.instance.trace("request url:" + request.url + ", method:" + request.method + ", arg:" + args.toString());
		if("GET".equals(request.method))
		{
			response = ExtraInfoProvider.doGet(request);
		}
		else
		{
			response = ExtraInfoProvider.doPost(request);
		}
		return task;
	}

	@Override
	public void onPostExecute(RequestListener result)
	{
		Logger.instance.trace(response);
		result.task_response(response);
		running = false;
		finished = true;
	}

	@Override
	public void onProgressUpdate(Integer... values)
	{
		System.out.println("" + values[0]);
	}

	@Override
	public void onCancelled()
	{
		super.onCancelled();

	}

	@Override
	public void onPreExecute()
	{
		running = true;
		finished = false;
	}
}
