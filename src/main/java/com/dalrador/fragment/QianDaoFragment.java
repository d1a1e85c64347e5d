/*
 * Drives a daily sign-in screen. It builds a SignInCalendarView over the inflated layout, then
 * loads the activity description HTML and the sign-in history for the date held in sameDayTime.
 * History responses are parsed into month entries and cached in historys, and the entries of the
 * selected month become the calendar's marked days. Calendar clicks rebuild sameDayTime and the
 * selected date, reuse a cached month when one matches, and otherwise fetch history again. Signing
 * in posts the sign request, updates the state and streak, and shows a success dialog; the success
 * callback then fetches today's history again.
 */
package com.dalrador.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.dalrador.bean.ActionInfo;
import com.dalrador.bean.QianDaoHistoryList;
import com.dalrador.bean.QianDaoOneMonth;
import com.zjsjtz.ecstore.R;

import app.base.BaseFragment;
import app.base.ResponseChecker;
import app.detail.SignInCalendarView;
import app.util.StringUtils;
import app.home.TaskExecutor;
import app.net.ApiRequest;
import app.net.RequestListener;
import app.net.RequestTask;
import app.util2.FormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QianDaoFragment extends BaseFragment implements SignInCalendarView.SignInListener,
		SignInSuccessfullyPageFragment.SignInSuccessfullyPageialogListener {
	private SignInCalendarView viewHoler;
	/**
	 * Date sent as the "time" parameter of each history request. It starts as today, is rebuilt
	 * from the calendar selection on every calendar click, and is reset to today after a
	 * successful sign-in.
	 */
	private String sameDayTime;
	/**
	 * Every month returned by a history request is inserted at the front here, so the newest copy
	 * comes first. getCruDayHistoryList picks the first entry matching the selected month.
	 */
	private List<QianDaoOneMonth> historys = new ArrayList<QianDaoOneMonth>();
	private String historyList;
	/**
	 * Selected calendar date. All three stay 0 until the first calendar click, and
	 * getCruDayHistoryList treats year and month both being 0 as "use the current month".
	 */
	private int cruYear;
	private int cruMonth;
	private int cruDay;

	@Override
	public void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.init(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_qian_dao, container, false);
		viewHoler = new SignInCalendarView(rootView, this.mActivity);
		viewHoler.setListener(this);
		sameDayTime = FormatUtils.todayDate();
		
		// Both requests start here; each shows the cancelable loading dialog in task_request and
		// hides it in its response.
		GetSignActivityTask();
		GetSignHistoryTask();
	}

	public class SignTask implements RequestListener {

		private SignTask() {
		}

		@Override
		public ApiRequest task_request() {

			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.member.sign.sign");
			return request;
		}

		@Override
		public void task_response(String raw_result) {
			hideLoadingDialog();
			try {
				JSONObject json = new JSONObject(raw_result);
				if (ResponseChecker.isResponseOk(mActivity, json)) {
					JSONObject job = json.optJSONObject("data");
					String time = job.optString("signin_date");
					String points = job.optString("point");
					String status = job.optString("status");
					String title = job.optString("title");
					String continuous_days = job.optString("continuous_days");
					// The sign response carries the new status and streak, so the view is updated
					// directly; history is fetched again later, in onSignInSuccessfully.
					viewHoler.updateSignInState(status);
					viewHoler.setAttendance(continuous_days);
					showQianDaoSucssPage(points,continuous_days);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	private void GetSignActivityTask() {
		TaskExecutor.execute(new RequestTask(), new GetSignActivityTask());
	}

	public class GetSignActivityTask implements RequestListener {

		@Override
		public ApiRequest task_request() {

			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.member.sign.activity");
			return request;
		}

		@Override
		public void task_response(String raw_result) {
			hideLoadingDialog();
			try {
				JSONObject json = new JSONObject(raw_result);
				if (ResponseChecker.isResponseOk(mActivity, json)) {
					// data is read as a raw string and rendered as HTML in the instruction web
					// view.
					String data = json.optString("data");
					viewHoler.loadHtml(data, viewHoler.instructionWebView);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void GetSignHistoryTask() {
		TaskExecutor.execute(new RequestTask(), new GetSignHistoryTask());
	}

	public class GetSignHistoryTask implements RequestListener {
		private String status;
		private String total;

		private GetSignHistoryTask() {
		}

		@Override
		public ApiRequest task_request() {
			showCancelableLoadingDialog();
			ApiRequest request = new ApiRequest("mobileapi.member.sign.history");
			request.addParam("time", sameDayTime);

			return request;
		}

		@Override
		public void task_response(String raw_result) {
			hideLoadingDialog();
			try {
				JSONObject json = new JSONObject(raw_result);
				if (ResponseChecker.isResponseOk(mActivity, json)) {
					JSONObject job = json.optJSONObject("data");
					status = job.optString("status");
					total = job.optString("total");
					historyList = job.optString("history");
					viewHoler.updateSignInState(status);
					viewHoler.setAttendance(total);
					// The whole data object is serialised again and handed to Gson, which reads
					// its history array into QianDaoHistoryList.
					formatSignInDate(job.toString());
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void formatSignInDate(String raw_result) {
		// When the text is empty, or the parsed history is null or empty, this returns without
		// touching the calendar, so the earlier marks stay.
		if (TextUtils.isEmpty(raw_result)) {
			return;
		}
		QianDaoHistoryList mSignInBean = new Gson().fromJson(raw_result, QianDaoHistoryList.class);
		List<QianDaoOneMonth> list = mSignInBean.history;
		if (list == null || list.isEmpty()) {
			return;
		}
		historys.addAll(0, mSignInBean.history);
		// Only the freshly fetched months are searched, so the marks come from this response even
		// when historys already holds an older copy of the same month.
		ArrayList<ActionInfo> list2 = getCruDayHistoryList(mSignInBean.history);
		viewHoler.calendarView.setDaysHasThingList(list2);
	}

	private void goSignTask() {
		TaskExecutor.execute(new RequestTask(), new SignTask());
	}

	public void onCalendarClick() {
		cruYear = viewHoler.calendarView.getmSelYear();
		// The calendar's month is zero based, so adding 1 gives 1 to 12; for example, index 2
		// becomes 3, which getSelMonth pads to "03". The day is used unpadded in sameDayTime.
		cruMonth = viewHoler.calendarView.getmSelMonth() + 1;
		cruDay = viewHoler.calendarView.getmSelDay();
		/** 请求后台数据时间 */
		sameDayTime = StringUtils.concat(cruYear, "-", getSelMonth(cruMonth), "-", cruDay);

		// A null result means no cached month matches, which triggers a network fetch with the new
		// sameDayTime; a match is shown without any request.
		ArrayList<ActionInfo> mCruDayHistoryList = getCruDayHistoryList(historys);

		if (mCruDayHistoryList == null) {
			GetSignHistoryTask();
		} else {
			viewHoler.calendarView.setDaysHasThingList(mCruDayHistoryList);
		}
	}

	/**
	 * Builds the key for the selected month as year, dash and padded month, or uses
	 * FormatUtils.currentMonth() before any selection. It returns the data of the first entry
	 * whose month equals that key and skips entries with an empty month. It returns null when
	 * nothing matches or the list is empty.
	 */
	public ArrayList<ActionInfo> getCruDayHistoryList(List<QianDaoOneMonth> mHistorys) {
		String cruSelMonth;
		for (int i = 0; i < mHistorys.size(); i++) {
			cruSelMonth = mHistorys.get(i).month;
			String mCruMonth;
			if (cruYear == 0 && cruMonth == 0) {
				mCruMonth = FormatUtils.currentMonth();
			} else {
				mCruMonth = StringUtils.concat(cruYear, "-", getSelMonth(cruMonth));
			}
			if (!TextUtils.isEmpty(cruSelMonth)) {
				if (mCruMonth.equals(cruSelMonth)) {
					return mHistorys.get(i).data;
				}
			}
		}
		return null;
	}

	@Override
	public void onCalendarLeftClick() {
		onCalendarClick();
	}

	@Override
	public void onCalendarRightClick() {
		onCalendarClick();
	}

	/**
	 * Pads 1 to 9 with a leading zero. Every other value, including 10 to 12, 0 or negatives,
	 * comes back as plain decimal text; for example, 11 gives "11".
	 */
	public String getSelMonth(int month) {
		String mMonth = "";
		switch (month) {
		case 1:
			mMonth = "01";
			break;
		case 2:
			mMonth = "02";
			break;
		case 3:
			mMonth = "03";
			break;
		case 4:
			mMonth = "04";
			break;
		case 5:
			mMonth = "05";
			break;
		case 6:
			mMonth = "06";
			break;
		case 7:
			mMonth = "07";
			break;
		case 8:
			mMonth = "08";
			break;
		case 9:
			mMonth = "09";
			break;
		default:
			mMonth = String.valueOf(month);
			break;
		}
		return mMonth;
	}

	@Override
	public void onGoSign() {
		goSignTask();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setTitle("行动管理");
		mActionBar.setShowBackButton(true);
	}

	@Override
	public void onSignInSuccessfully() {
		// Resets the date to today, because the calendar may point at another month, so the
		// history fetched again includes the month of the new sign-in.
		sameDayTime = FormatUtils.todayDate();
		GetSignHistoryTask();
	}
	
	public void showQianDaoSucssPage(String points,String continuous_days){
		SignInSuccessfullyPageFragment dialogFragment = SignInSuccessfullyPageFragment.newInstance(points,continuous_days);
		// Registers this fragment as the dialog's target with request code 300 before showing the
		// dialog under the tag "qiandaoDialogFragment".
		dialogFragment.setTargetFragment(QianDaoFragment.this, 300);
		dialogFragment.show(getFragmentManager(), "qiandaoDialogFragment");
	}
}
