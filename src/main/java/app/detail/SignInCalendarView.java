/*
 * Drives a sign-in calendar screen: a month grid with its title, previous and next arrows, a
 * sign-in button, a cumulative attendance label and an instructions WebView. The constructor finds
 * the views and routes all three clicks to this object's onClick. onClick changes the calendar
 * month before telling the SignInListener, and with no listener set, clicks do nothing. Callers
 * push values in through setAttendance, updateSignInState and loadHtml.
 */
package app.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrador.ui.datepicker.MonthDateView;
import com.zjsjtz.ecstore.R;

public class SignInCalendarView extends BaseView implements View.OnClickListener, MonthDateView.OnDateSelectedListener {

    private Activity activity;
    private View rootView;
    private SignInListener listener;
    public WebView instructionWebView;
    private ImageView signInButton;
    private FrameLayout leftArrow, rightArrow;
    private TextView attendanceText;
    public MonthDateView calendarView;
    private TextView monthTitle;

    /**
     * The last attendance value accepted by setAttendance. Starts as "0".
     */
    private String signedDays = "0";

    public SignInCalendarView(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;
        initViews();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    private void initViews() {
        instructionWebView = rootView.findViewById(R.id.sign_in_instruction_wv);
        signInButton = rootView.findViewById(R.id.qian_dao_iv);
        attendanceText = rootView.findViewById(R.id.cumulative_attendance_tv);
        leftArrow = rootView.findViewById(R.id.fl_left);
        rightArrow = rootView.findViewById(R.id.fl_right);
        calendarView = rootView.findViewById(R.id.monthDateView);
        monthTitle = rootView.findViewById(R.id.tv_current_month);
        calendarView.bindHeaderViews(monthTitle, null);
        // Date taps come back to this object's onDateSelected.
        calendarView.setDateClick(this);
        bindClickListeners();
    }

    private void bindClickListeners() {
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        signInButton.setOnClickListener(this);
    }


    public void setAttendance(String attendance) {
        // The literal "null" leaves both the stored count and the label unchanged. Any other
        // value, including an empty one, is formatted into the string resource.
        if (!"null".equals(attendance)) {
            signedDays = attendance;
            String currentAttendance = String.format(activity.getResources().getString(R.string.qian_dao_text), attendance);
            attendanceText.setText(currentAttendance);
        }
    }

    public interface SignInListener {
        void onCalendarLeftClick();

        void onCalendarRightClick();

        void onGoSign();
    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }


    /**
     * Empty or null state leaves the button alone. "2" enables it with one background, and any
     * other value disables it with the other.
     */
    public void updateSignInState(String state) {

        if (TextUtils.isEmpty(state)) {
            return;
        }
        if ("2".equals(state)) {
            signInButton.setEnabled(true);
            signInButton.setBackground(activity.getResources().getDrawable(R.drawable.btn_sign_in_successfully));
        } else {
            signInButton.setEnabled(false);
            signInButton.setBackground(activity.getResources().getDrawable(R.drawable.signedin));
        }
    }


    @Override
    public void onDateSelected() {

    }


    /**
     * Loads the content unchanged against a fixed base URL. Empty content hides the view.
     */
    public void loadHtml(String content, WebView wv) {
        if (TextUtils.isEmpty(content)) {
            wv.setVisibility(View.GONE);
        } else {
            String body = content;
            wv.loadDataWithBaseURL("https://www.store.example/index.php/", body, "text/html", "utf8", "");
        }
    }

    /**
     * Tests the argument, not the field; onClick passes the field.
     */
    public boolean hasNoListener(SignInListener listener) {
        return listener == null;
    }

    @Override
    public void onClick(View view) {
        // The month arrows move the calendar only when a listener exists, and the calendar moves
        // before the listener is notified.
        switch (view.getId()) {
            case R.id.fl_left: {
                if (!hasNoListener(listener)) {
                    calendarView.prevMonth();
                    listener.onCalendarLeftClick();
                }
            }
            break;
            case R.id.fl_right: {
                if (!hasNoListener(listener)) {
                    calendarView.nextMonth();
                    listener.onCalendarRightClick();
                }
            }
            break;
            case R.id.qian_dao_iv: {
                if (!hasNoListener(listener)) {
                    listener.onGoSign();
                }
            }
            break;
        }
    }
}
