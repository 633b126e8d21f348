/*
 * Draws each day cell in one of three states: the selected date gets a coloured parent background,
 * enabled cells whose number is highlighted get a drawable behind the text, and all others stay
 * transparent. Both setters lead to notifyDataSetChanged, but a new selected date does so only
 * when it lies in the adapter's month.
 */
package com.selrolia.all.ui.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrazo.widget.CalendarDate;
import com.ralrazo.widget.DayGridAdapter;
import com.ralrazo.widget.YearMonth;
import com.selrolia.rus.R;

public final class HighlightDateAdapter extends DayGridAdapter {

  private int[] highlightedDays;
  private CalendarDate selectedDate;
  private Context context;

  public HighlightDateAdapter(Context context, YearMonth month, CalendarDate minDate,
                              CalendarDate maxDate, CalendarDate selectedDate, int[] highlightedDays) {
    super(context, month, minDate, maxDate);
    this.selectedDate = selectedDate;
    this.highlightedDays = highlightedDays;
    this.context = context;
  }

  public final void setSelectedDate(CalendarDate date) {
    selectedDate = date;
    if (YearMonth.fromDate(selectedDate).isSameMonth(getMonth())) {
      this.notifyDataSetChanged();
    }
  }

  public final void setHighlightedDays(int[] highlightedDays) {
    this.highlightedDays = highlightedDays;
    notifyDataSetChanged();
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    boolean highlighted = false;
    View root = super.getView(position, convertView, parent);
    // The cell of day 1 is its row times 7 plus its column. For day 1 in row 0, column 3 that is
    // 3, so position 3 gives day 1 and position 10 gives day 8.
    int row = getHelper().getRowOf(1);
    int cell = getHelper().getColumnOf(1) + 7 * row;

    int currentDay = position + 1 - cell;
    TextView textView = (TextView) root.findViewById(R.id.text);
    CalendarDate currentDate = getMonth().getDateOf(currentDay);

    if (currentDate.isSameDay(selectedDate)) {
      textView.setBackgroundColor(0);
      ((View)textView.getParent()).setBackgroundColor(context.getResources().getColor(R.color.calendar_item_selected));
    }
    else {
      boolean isEnabled = root.isEnabled();
      for (int highlightedDay : highlightedDays) {
        // Matches against the day number shown in the cell rather than currentDay, and only for
        // enabled cells.
        if (isEnabled && highlightedDay == Integer.parseInt(textView.getText()
            .toString())) {
          textView.setBackgroundResource(R.drawable.bg_item_calendar);
          ((View)textView.getParent()).setBackgroundColor(Color.TRANSPARENT);
          highlighted = true;
          break;
        }
      }
      // Every branch sets both the text and parent backgrounds, so a reused view keeps nothing
      // from a previous cell.
      if (!highlighted) {
        textView.setBackgroundColor(Color.TRANSPARENT);
        ((View)textView.getParent()).setBackgroundColor(Color.TRANSPARENT);
      }
    }
    return root;
  }
}
