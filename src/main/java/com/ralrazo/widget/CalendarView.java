/*
 * Calendar widget that inflates a header with previous and next buttons and a title above a
 * ViewSwitcher. Child 0 of the switcher is a MonthPage and child 1 is a PagerTab listing the
 * months of one year. The shared CalendarController holds the selected month; updateMonth and
 * setDisplayedYear push it into the page and tab, then refresh the button state and the title.
 * showMonthPage and showTabPage swap the click listeners, so the same buttons step by month on the
 * page and by year on the tab. Day clicks from the page arrive in onDayClick, which prepares the
 * options container before forwarding to the caller's listener.
 */
package com.ralrazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.selrolia.rus.R;

public class CalendarView extends LinearLayout implements DaySelectionListener {
	protected CalendarController controller;

	ImageButton prevButton;
	ImageButton nextButton;
	TextView titleView;
	private CalendarDate minDate;
	private CalendarDate maxDate;
	
	private ViewSwitcher contentSwitcher;
	LinearLayout optionsContainer;

	private OnClickListener navClickListener;
	private OnClickListener modeClickListener;

	private MonthPage currentPage;
	private PagerTab  currentTab;
	private DaySelectionListener dayListener;

	private CalendarView(Context context, AttributeSet attrs) {
		super(context, null);

		// Inflated with this as root so the findViewById calls below resolve inside the widget's
		// own layout.
		LayoutInflater.from(context).inflate(R.layout.calendar_main_layout, this, true);

		minDate    = CalendarDate.MIN_DATE;
		maxDate    = CalendarDate.MAX_DATE;

		YearMonth month = YearMonth.now();

		controller      = new CalendarController( month );
		titleView       = (TextView) findViewById( R.id.calendario_titulo );
		contentSwitcher = (ViewSwitcher) findViewById( R.id.calendar_content_container );
		optionsContainer= (LinearLayout) findViewById( R.id.optionsLayout );

		// Page and tab must exist before updateMonth below, which calls setIndex and setMonth on
		// them.
		setPageView( new MonthListPage(getContext(), month) );
		setTabView( new MonthListTab(month.getYear()) );

		navClickListener   = new NavigationClickListener(this);
		modeClickListener  = new ModeClickListener(this);

		// The buttons must be found before updateMonth, whose navigation update enables and
		// disables them.
		prevButton          = (ImageButton) findViewById( R.id.calendario_botao_prev );
		nextButton          = (ImageButton) findViewById( R.id.calendario_botao_next );
		titleView           = (TextView) findViewById( R.id.calendario_titulo );
		updateMonth( month );
		showMonthPage();
	}

	public CalendarView(Context context) {
		this(context, null);
	}

	private void setPageView(MonthPage view) {
		currentPage = view;
		currentPage.setListener(this);
	}

	private void setTabView(PagerTab view) {
		currentTab = view;
		currentTab.setParent(this);
	}

	/**
	 * Picks the title source from the switcher child on screen: the page gives a month name and
	 * year, the tab gives the year as text.
	 */
	private void updateTitle() {
		if (contentSwitcher.getDisplayedChild() == 0) {
			titleView.setText( currentPage.getTitle() );
		}
		else {
			titleView.setText( currentTab.getTitle() );
		}
	}

	/**
	 * Each button is enabled only while a further month lies within the bounds; the comparisons
	 * are strict, so at the minimum month prev is disabled.
	 */
	private void updateNavigationByDate() {
		prevButton.setEnabled( controller.getSelection().isAfterMonth( YearMonth.fromDate(minDate) ) );
		nextButton.setEnabled( controller.getSelection().isBeforeMonth( YearMonth.fromDate(maxDate) ) );
		updateTitle();
	}

	/**
	 * In year mode only the years are compared, so the buttons stay enabled until the displayed
	 * year reaches the year of a bound.
	 */
	private void updateNavigationByMonth() {
		prevButton.setEnabled( controller.getYear() > minDate.getYear() );
		nextButton.setEnabled( controller.getYear() < maxDate.getYear() );
		updateTitle();
	}

	public final CalendarDate getMaxDate() {
		return maxDate;
	}

	/**
	 * Keeps the selected month number and swaps the year, so month 4 of year N becomes month 4 of
	 * year N+1.
	 */
	protected final void setDisplayedYear(int year) {
		controller.selectMonth(year, controller.getSelection().getMonth());
		currentTab.setIndex(year);
		currentPage.setMonth( controller.getSelection() );
		updateNavigationByMonth();
	}
	
	@Override
	public void onDayClick(View view, ViewGroup container, int year, int month, int day, int position)
	{
		
		if( dayListener != null )
		{
			if( optionsContainer != null )
			{
				// Clears options left by an earlier click, so only the newly added layout remains.
				optionsContainer.removeAllViews();
				LinearLayout ll = new LinearLayout( getContext() );
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
				int topMargin = 0;
				// Push the options below the row of the clicked day
				switch( position )
				{
				// The margin grows by 45 dp per position; at density 2.0, position 3 gives 430 px.
				case 1:
					topMargin = CalendarController.dpToPx( getResources(), 125 );
					break;
				case 2:
					topMargin = CalendarController.dpToPx( getResources(), 170 );
					break;
				case 3:
					topMargin = CalendarController.dpToPx( getResources(), 215 );
					break;
				case 4:
					topMargin = CalendarController.dpToPx( getResources(), 260 );
					break;
				case 5:
					topMargin = CalendarController.dpToPx( getResources(), 305 );
					break;
				default:
					topMargin = CalendarController.dpToPx( getResources(), 80 );
					break;
				}
				params.setMargins( 0, topMargin, 0, 0 );
				
				optionsContainer.addView( ll, params );
			}
			// The listener gets the options container, not the container passed in.
			dayListener.onDayClick(view, optionsContainer, year, month, day, position);	
		}
		
	}

	public final void setSelectedMonth(YearMonth date) {
		updateMonth(date);
		showMonthPage();
	}

	/**
	 * The page view becomes child 0 and the tab view child 1, matching the indexes that
	 * showMonthPage, showTabPage and updateTitle rely on.
	 */
	public final void setViews(MonthPage page, PagerTab tab) {
		setPageView(page);
		setTabView(tab);
		contentSwitcher.addView( currentPage.createView() );
		contentSwitcher.addView( currentTab.createView() );
	}

	public final void setOnDaySelectedListener(DaySelectionListener listener) {
		dayListener = listener;
	}

	public final CalendarDate getMinDate() {
		return minDate;
	}

	/**
	 * The selection is stored first, because setMonth reads it back from the controller and the
	 * navigation update checks it against the bounds.
	 */
	protected void updateMonth(YearMonth date) {
		controller.setSelection(date);
		currentTab.setIndex(date.getYear());
		currentPage.setMonth( controller.getSelection() );
		updateNavigationByDate();
	}

	protected final void showNextMonth() {
		updateMonth( controller.nextMonth() );
	}

	protected final void showPreviousMonth() {
		updateMonth( controller.previousMonth() );
	}

	/**
	 * Puts the navigation listener on all three header views, so the buttons step months and the
	 * title opens the tab.
	 */
	protected final void showMonthPage() {
		titleView.setOnClickListener(navClickListener);
		nextButton.setOnClickListener(navClickListener);
		prevButton.setOnClickListener(navClickListener);

		currentPage.refresh();
		contentSwitcher.setDisplayedChild(0);
		updateNavigationByDate();
	}

	/**
	 * Puts the mode listener on the header views, so the buttons step years and the title returns
	 * to the month page.
	 */
	protected final void showTabPage() {
		titleView.setOnClickListener(modeClickListener);
		nextButton.setOnClickListener(modeClickListener);
		prevButton.setOnClickListener(modeClickListener);

		currentTab.refresh();
		contentSwitcher.setDisplayedChild(1);
		updateNavigationByMonth();
	}

}
