/*
 * Shows a paged list of daily report rows for the logged-in shop over a start to end date range,
 * and lets the user change that range through calendar dialogs. The range starts as the single day
 * in the "dateTime" extra, which is dot-separated day.month.year text. The range is sent to
 * DailyReportPresenter as year-month-day strings with a page size of 10, and results return
 * through the DailyReportUpdate callbacks. refreshFlag records which action started a request, so
 * each callback knows whether to replace or append rows and which indicator to stop.
 * selectDateFlag records whether the start or end dialog is open, and the calendar and year/month
 * callbacks use it to pick which dialog's views to update.
 */
package com.dorvafen.sj.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.dorvafen.sj.AppInfo;
import com.dorvafen.sj.adpter.CalendarMonthAdapter;
import com.dorvafen.sj.adpter.CalendarYearAdapter;
import com.dorvafen.sj.adpter.DailyReportAdapter;
import com.dorvafen.sj.model.DailyReportModel;
import com.dorvafen.sj.model.LoginBean;
import com.dorvafen.sj.presenter.CalendarPresenter;
import com.dorvafen.sj.presenter.DailyReportPresenter;
import com.dorvafen.sj.presenter.pinterface.CalendarUpdate;
import com.dorvafen.sj.presenter.pinterface.DailyReportUpdate;
import com.dorvafen.sj.util.DateUtil;
import com.xinyi.sj.R;
import com.velnoza.mylibrary.activity.BaseActivity;
import com.velnoza.mylibrary.util.DialogUtil;
import com.velnoza.mylibrary.util.IntentUtil;
import com.velnoza.mylibrary.util.PopupWindowManager;
import com.velnoza.mylibrary.util.ToastUtil;
import com.velnoza.mylibrary.util.ViewUtil;
import com.velnoza.mylibrary.weight.AutoListView;
import com.velnoza.mylibrary.weight.LoadRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**日记账*/
public class DailyReportActivity extends BaseActivity implements View.OnClickListener,
	LoadRelativeLayout.OnLayoutClickListener, DailyReportUpdate, CalendarView.OnCalendarSelectListener, CalendarUpdate {

	private LinearLayout back;
	private LinearLayout start_date_layout, end_date_layout;
	private TextView start_date, end_date;
	private AutoListView listView;
	private LoadRelativeLayout loadLayout;
	private TextView tvError;
	private View layoutError;
	private TwinklingRefreshLayout refreshLayout;

	private DailyReportAdapter adapter;
	/**
	 * Rows shown by the adapter. onDayReportSuccess may replace this field with the list object
	 * the presenter returns, so other code must read the field rather than keep its own reference.
	 */
	private List<DailyReportModel> list;
	private Map<String, Object> map;
	/**
	 * Next page number to request. It is reset to 1 by pull refresh, retry and date picks, and is
	 * raised only after a full page of 10 rows arrives.
	 */
	private int page = 1;
	/**
	 * Which action started the current request: 0 is the first load, a retry or a date pick
	 * (drives loadLayout and dialogs), 1 is pull refresh, 2 is load more. All three report
	 * callbacks branch on it.
	 */
	private int refreshFlag = 0;
	/**
	 * Range sent to the presenter as year-month-day strings built with getDigit, while start_date
	 * and end_date show day.month.year text.
	 */
	private String startDate, endDate;

	private ListView listView_year, listView_month;
	private LayoutInflater inflater;
	private View view_year, view_month;
	private CalendarYearAdapter adapter_year;
	private CalendarMonthAdapter adapter_month;

	private LoginBean.Shop shopInfoBean;

	/**
	 * 0 while the start-date dialog is in use and 1 for the end-date dialog. It selects which of
	 * the two sets of dialog fields below the callbacks touch.
	 */
	private int selectDateFlag;
	private View view_startDate, view_endDate;
	private TextView month_startDate, year_startDate, month_endDate, year_endDate;
	private LinearLayout year_startDateLayout, month_startDateLayout, year_endDateLayout, month_endDateLayout;
	private CalendarView calendarView_startDate, calendarView_endDate;
	private String currDate, dateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_report);
	}

	@Override
	public void initUI() {
		back = findViewById(R.id.back_daily_report);
		listView = findViewById(R.id.listView_daily_report);
		start_date_layout = findViewById(R.id.start_date_daily_report_layout);
		start_date = findViewById(R.id.start_date_daily_report);
		end_date_layout = findViewById(R.id.end_date_daily_report_layout);
		end_date = findViewById(R.id.end_date_daily_report);
		loadLayout = findViewById(R.id.loadLayout_daily_report);
		// The error view is inflated here and passed to loadLayout, so tvError can be reached
		// later to show a failure message.
		layoutError = ViewUtil.getInstanceFor().getView(this, R.layout.layout_error);
		tvError = layoutError.findViewById(R.id.tv_error);
		loadLayout.init(R.layout.layout_loading, R.layout.layout_empty, layoutError, null);
		// The screen starts in the loading state until the first response switches it.
		loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.LOADING);
		refreshLayout = findViewById(R.id.refreshLayout_daily_report);
		initDefaultRefresh(refreshLayout);
	}

	@Override
	public void disposeLogic() {
		// The extra must be present and hold at least three dot-separated numbers, or split and
		// parseInt fail. Part 0 is the day, part 1 the month and part 2 the year.
		dateTime = getIntent().getStringExtra("dateTime");
		String[] dateTimeArrary = dateTime.split("\\.");
		inflater = LayoutInflater.from(this);
		shopInfoBean = AppInfo.getInstanceFor().getShopInfo();
		currDate = dateTime;
		// Both ends of the range start as the same day, with the parts reordered from
		// day.month.year to year-month-day.
		startDate = DateUtil.getInstancefor().getDigit(Integer.parseInt(dateTimeArrary[2])) + "-" +
				DateUtil.getInstancefor().getDigit(Integer.parseInt(dateTimeArrary[1])) + "-" +
				DateUtil.getInstancefor().getDigit(Integer.parseInt(dateTimeArrary[0]));
		endDate = DateUtil.getInstancefor().getDigit(Integer.parseInt(dateTimeArrary[2])) + "-" +
				DateUtil.getInstancefor().getDigit(Integer.parseInt(dateTimeArrary[1])) + "-" +
				DateUtil.getInstancefor().getDigit(Integer.parseInt(dateTimeArrary[0]));
		// Relies on initUI having already bound start_date, end_date, listView and refreshLayout.
		start_date.setText(dateTime);
		end_date.setText(dateTime);
		list = new ArrayList<>();
		adapter = new DailyReportAdapter(DailyReportActivity.this, list);
		listView.setAdapter(adapter);
		refreshListener();
		// The listener is registered before the first request so its callbacks reach this
		// activity.
		DailyReportPresenter.getInstancefor(DailyReportActivity.this).setDailyReportListener(DailyReportActivity.this);
		// The first request goes out with refreshFlag still 0, so its result drives loadLayout.
		DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
				shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
	}

	private void refreshListener() {
		refreshLayout.setEnableOverScroll(false);
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				// Pull refresh restarts from the first page, and flag 1 makes the success callback
				// replace the rows.
				page = 1;
				refreshFlag = 1;
				DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
						shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
			}

			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				// page is left as is because onDayReportSuccess already moved it to the next page
				// after the last full page.
				refreshFlag = 2;
				DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
						shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
			}
		});
	}

	@Override
	public void initOnClick() {
		back.setOnClickListener(this);
		start_date_layout.setOnClickListener(this);
		end_date_layout.setOnClickListener(this);
		loadLayout.setOnLayoutClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_daily_report:
				this.finish();
				IntentUtil.getInstaceFor(DailyReportActivity.this).activityBack();
				break;

			// Year header inside a date dialog, which opens a year list popup below it. With a
			// header 300 wide and 100 high, the offsets are x 100 and y -50 + 30 = -20.
			case R.id.complete_year_layout:
				view_year = inflater.inflate(R.layout.popwindow_calendar, null);
				listView_year = view_year.findViewById(R.id.listView_calendar);
				adapter_year = new CalendarYearAdapter(DailyReportActivity.this);
				listView_year.setAdapter(adapter_year);
				PopupWindowManager.getIntanceFor(DailyReportActivity.this).setPopupWindow(null);
				PopupWindowManager.getIntanceFor(DailyReportActivity.this).setContentView(view_year);
				PopupWindowManager.getIntanceFor(DailyReportActivity.this).showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);
				break;

			// Month header inside a date dialog, which shows the month list in the same popup
			// position.
			case R.id.complete_month_layout:
				view_month = inflater.inflate(R.layout.popwindow_calendar, null);
				listView_month = view_month.findViewById(R.id.listView_calendar);
				adapter_month = new CalendarMonthAdapter(DailyReportActivity.this);
				listView_month.setAdapter(adapter_month);
				PopupWindowManager.getIntanceFor(DailyReportActivity.this).setPopupWindow(null);
				PopupWindowManager.getIntanceFor(DailyReportActivity.this).setContentView(view_month);
				PopupWindowManager.getIntanceFor(DailyReportActivity.this).showAsDropDown(v, v.getWidth() / 3, -v.getHeight() / 2 + 30);
				break;

			case R.id.start_date_daily_report_layout:
				// Registering here lets a year or month picked in the popups reach
				// onItemClickCalendarYear and onItemClickCalendarMonth.
				CalendarPresenter.getInstancefor(DailyReportActivity.this).setCalendarListener(DailyReportActivity.this);
				selectDateFlag = 0;
				// A fresh dialog view is inflated on each open, and the fields are overwritten so
				// later callbacks act on the newest dialog.
				view_startDate = inflater.inflate(R.layout.dialog_query_complete_calendar, null);
				year_startDate = view_startDate.findViewById(R.id.query_complete_year);
				month_startDate = view_startDate.findViewById(R.id.query_complete_month);
				year_startDateLayout = view_startDate.findViewById(R.id.complete_year_layout);
				month_startDateLayout = view_startDate.findViewById(R.id.complete_month_layout);
				calendarView_startDate = view_startDate.findViewById(R.id.query_complete_calendarView);
				year_startDateLayout.setOnClickListener(DailyReportActivity.this);
				month_startDateLayout.setOnClickListener(DailyReportActivity.this);
				calendarView_startDate.setOnCalendarSelectListener(DailyReportActivity.this);
				// start_date text is day.month.year, so parts 2, 1 and 0 give the year, month and
				// day that scrollToCalendar takes.
				String[] startDateTimeArrary = start_date.getText().toString().split("\\.");
				calendarView_startDate.scrollToCalendar(Integer.parseInt(startDateTimeArrary[2]),
						Integer.parseInt(startDateTimeArrary[1]), Integer.parseInt(startDateTimeArrary[0]), true
				);
				// Any dialog still showing is closed before this calendar dialog is shown.
				DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
				DialogUtil.getInstanceFor(DailyReportActivity.this).setCustomDialog(
						0.9, 0.0, view_startDate, Gravity.CENTER);
				break;

			case R.id.end_date_daily_report_layout:
				CalendarPresenter.getInstancefor(DailyReportActivity.this).setCalendarListener(DailyReportActivity.this);
				// Mirrors the start case, but fills the end-date fields and opens on the current
				// end date.
				selectDateFlag = 1;
				view_endDate = inflater.inflate(R.layout.dialog_query_complete_calendar, null);
				year_endDate = view_endDate.findViewById(R.id.query_complete_year);
				month_endDate = view_endDate.findViewById(R.id.query_complete_month);
				year_endDateLayout = view_endDate.findViewById(R.id.complete_year_layout);
				month_endDateLayout = view_endDate.findViewById(R.id.complete_month_layout);
				calendarView_endDate = view_endDate.findViewById(R.id.query_complete_calendarView);
				year_endDateLayout.setOnClickListener(DailyReportActivity.this);
				month_endDateLayout.setOnClickListener(DailyReportActivity.this);
				calendarView_endDate.setOnCalendarSelectListener(DailyReportActivity.this);
				String[] endDateTimeArrary = end_date.getText().toString().split("\\.");
				calendarView_endDate.scrollToCalendar(Integer.parseInt(endDateTimeArrary[2]),
						Integer.parseInt(endDateTimeArrary[1]), Integer.parseInt(endDateTimeArrary[0]), true
				);
				DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
				DialogUtil.getInstanceFor(DailyReportActivity.this).setCustomDialog(
						0.9, 0.0, view_endDate, Gravity.CENTER);
				break;

			default:
				break;
		}
	}

	@Override
	public void onEmptyLayoutClick(View v) {
		// Retry starts again from page 1 with flag 0, so the result switches loadLayout out of the
		// empty state.
		page = 1;
		refreshFlag = 0;
		DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
				shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
	}

	@Override
	public void onErrorLayoutClick(View v) {
		// Same retry as the empty layout, starting from the error state.
		page = 1;
		refreshFlag = 0;
		DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
				shopInfoBean.getTmerchantId(), startDate, endDate, page + "", "10");
	}

	@Override
	public void onDayReportSuccess(Object object) {
		// Flag 0 may follow a date pick, so the loading dialog that the pick opened is dismissed
		// here.
		if (refreshFlag == 0) {
			// The old list is emptied, then the field is pointed at the response list.
			list.clear();
			list = (List<DailyReportModel>) object;
			DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
		} else if (refreshFlag == 1) {
			list.clear();
			list = (List<DailyReportModel>) object;
			refreshLayout.finishRefreshing();
		} else if (refreshFlag == 2) {
			// Load more appends the new page to the rows already shown.
			list.addAll((List<DailyReportModel>) object);
			refreshLayout.finishLoadmore();
		}
		// Checks the size of this response only, not of the merged list.
		if (((List<DailyReportModel>) object).size() > 0) {
			// Only the flag 0 path moves loadLayout from loading, empty or error to content.
			if (refreshFlag == 0) {
				loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.CONTENT);
			}
			// Fewer than 10 rows means the last page: 7 rows turns load-more off and leaves page
			// alone, while 10 rows keeps load-more on and moves page from 1 to 2.
			if (((List<DailyReportModel>) object).size() < 10) {
				refreshLayout.setEnableLoadmore(false);
			} else {
				refreshLayout.setEnableLoadmore(true);
				page++;
			}
			adapter.refreshAdapter(list);
		} else {
			// An empty first load or refresh shows the empty layout. An empty load-more page just
			// turns load-more off and keeps the rows already shown.
			if (refreshFlag == 0 || refreshFlag == 1) {
				loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.EMPTY);
			} else if (refreshFlag == 2) {
				refreshLayout.setEnableLoadmore(false);
			}
		}
	}

	@Override
	public void onDayReportFail(String code, String msg) {
		// On a first load, the message from the response is shown in the error layout. Refresh and
		// load-more show a generic network toast instead.
		if (refreshFlag == 0) {
			DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
			tvError.setText(msg);
			loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
		} else if (refreshFlag == 1) {
			refreshLayout.finishRefreshing();
			ToastUtil.getInstanceFor(DailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
		} else if (refreshFlag == 2) {
			refreshLayout.finishLoadmore();
			ToastUtil.getInstanceFor(DailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
		}
	}

	@Override
	public void onDayReportError(String error) {
		// Unlike onDayReportFail, tvError is not set here, so the error layout keeps whatever text
		// it last had.
		if (refreshFlag == 0) {
			DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
			loadLayout.switchStatus(LoadRelativeLayout.LoadStatus.ERROR);
		} else if (refreshFlag == 1) {
			refreshLayout.finishRefreshing();
			ToastUtil.getInstanceFor(DailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
		} else if (refreshFlag == 2) {
			refreshLayout.finishLoadmore();
			ToastUtil.getInstanceFor(DailyReportActivity.this).defaultShortToast(getResources().getString(R.string.network_anomaly));
		}
	}

	@Override
	public void onCalendarOutOfRange(Calendar calendar) {

	}

	/**
	 * Runs for scrolls and taps alike. Every call updates the open dialog's year and month
	 * headers, but only a tap (isClick) changes the range and reloads.
	 */
	@Override
	public void onCalendarSelect(Calendar calendar, boolean isClick) {
		if (selectDateFlag == 0) {
			year_startDate.setText(calendar.getYear() + "");
			month_startDate.setText(calendar.getMonth() + "");
			if (isClick) {
				page = 1;
				refreshFlag = 0;
				// The picked day in the same year-month-day form as the range fields.
				String nowDate = calendar.getYear() + "-" +
						DateUtil.getInstancefor().getDigit(calendar.getMonth()) + "-" +
						DateUtil.getInstancefor().getDigit(calendar.getDay());
				String[] endDateArrary = end_date.getText().toString().split("\\.");
				// This local endDate shadows the field and is rebuilt from the end_date text.
				String endDate = endDateArrary[2] + "-" +
						DateUtil.getInstancefor().getDigit(Integer.parseInt(endDateArrary[1])) + "-" +
						DateUtil.getInstancefor().getDigit(Integer.parseInt(endDateArrary[0]));
				// A result of 1 collapses both ends to the picked day. Any other result makes the
				// picked day the start and keeps the current end.
				if (DateUtil.getInstancefor().getTimeCompareSize(nowDate,
						endDate, getResources().getString(R.string.datetime)) == 1) {
					this.startDate = nowDate;
					this.endDate = nowDate;
					start_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
					end_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
				} else {
					this.startDate = nowDate;
					this.endDate = endDate;
					start_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
				}
				DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
				DialogUtil.getInstanceFor(DailyReportActivity.this).setLoadingDialog(getResources().getString(R.string.loading));
				// startDate here is the field assigned just above, because this branch has no
				// local of that name.
				DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
						shopInfoBean.getTmerchantId(), startDate, this.endDate, page + "", "10");
			}
		} else if (selectDateFlag == 1) {
			year_endDate.setText(calendar.getYear() + "");
			month_endDate.setText(calendar.getMonth() + "");
			if (isClick) {
				page = 1;
				refreshFlag = 0;
				String nowDate = calendar.getYear() + "-" +
						DateUtil.getInstancefor().getDigit(calendar.getMonth()) + "-" +
						DateUtil.getInstancefor().getDigit(calendar.getDay());
				String[] startDateArrary = start_date.getText().toString().split("\\.");
				// This local startDate shadows the field and is rebuilt from the start_date text.
				String startDate = (startDateArrary[2] + "-" +
						DateUtil.getInstancefor().getDigit(Integer.parseInt(startDateArrary[1])) + "-" +
						DateUtil.getInstancefor().getDigit(Integer.parseInt(startDateArrary[0])));
				// A result of 1 only shows a toast. The range is not changed and the dialog stays
				// open, so another day can be picked.
				if (DateUtil.getInstancefor().getTimeCompareSize(startDate,
						nowDate, getResources().getString(R.string.datetime)) == 1) {
					ToastUtil.getInstanceFor(DailyReportActivity.this).defaultShortToast(getResources().getString(R.string.isdate));
				} else {
					// The start field is reassigned from the text, which holds the same day it
					// already had.
					this.startDate = startDate;
					this.endDate = nowDate;
					DialogUtil.getInstanceFor(DailyReportActivity.this).dimiss();
					end_date.setText(calendar.getDay() + "." + calendar.getMonth() + "." + calendar.getYear());
					DialogUtil.getInstanceFor(DailyReportActivity.this).setLoadingDialog(getResources().getString(R.string.loading));
					DailyReportPresenter.getInstancefor(DailyReportActivity.this).requestDayReport(
							shopInfoBean.getTmerchantId(), startDate, this.endDate, page + "", "10");
				}
			}
		}
	}

	@Override
	public void onLoadingLayoutClick(View v) {

	}

	/**
	 * Called after a year is picked in the popup. The open dialog's calendar scrolls to day 1 of
	 * that year, keeping the month shown in its header.
	 */
	@Override
	public void onItemClickCalendarYear(int position, List<String> yearList) {
		PopupWindowManager.getIntanceFor(DailyReportActivity.this).onDismiss();
		if (selectDateFlag == 0) {
			String selectYear = yearList.get(position);
			String selectMonth = month_startDate.getText().toString();
			calendarView_startDate.scrollToCalendar(Integer.parseInt(selectYear),
					Integer.parseInt(selectMonth), 1, true
			);
		} else if (selectDateFlag == 1) {
			String selectYear = yearList.get(position);
			String selectMonth = month_endDate.getText().toString();
			calendarView_endDate.scrollToCalendar(Integer.parseInt(selectYear),
					Integer.parseInt(selectMonth), 1, true
			);
		}
	}

	/**
	 * Called after a month is picked. The calendar scrolls to day 1 of that month, keeping the
	 * year shown in the header.
	 */
	@Override
	public void onItemClickCalendarMonth(int position, List<String> monthList) {
		PopupWindowManager.getIntanceFor(DailyReportActivity.this).onDismiss();
		if (selectDateFlag == 0) {
			String selectYear = year_startDate.getText().toString();
			String selectMonth = monthList.get(position);
			calendarView_startDate.scrollToCalendar(Integer.parseInt(selectYear),
					Integer.parseInt(selectMonth), 1, true
			);
		} else if (selectDateFlag == 1) {
			String selectYear = year_endDate.getText().toString();
			String selectMonth = monthList.get(position);
			calendarView_endDate.scrollToCalendar(Integer.parseInt(selectYear),
					Integer.parseInt(selectMonth), 1, true
			);
		}
	}

	/**
	 * index is a position in the list field, so the row's id comes from the latest loaded rows and
	 * is passed as "reportId".
	 */
	@Override
	public void onItemClickDayReportOrder(int index) {
		map = new HashMap<>();
		map.put("reportId", list.get(index).id);
		IntentUtil.getInstaceFor(DailyReportActivity.this).intentByParams(
				DailyReportListActivity.class, map);
	}
}
