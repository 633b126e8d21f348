package com.elvidex.custom.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.calendar.widget.res.styleable.Attrs;
import com.selrolia.rus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Панель для выбора дня недели; крайняя правая ячейка — кнопка выбора произвольной даты.
 */
public class CustomCalendar extends LinearLayout implements View.OnClickListener {
    /**
     * Id ячеек дней недели (начиная с понедельника) и последней — кнопки календаря.
     */
    private static final int[] dayBlockIds = new int[] {
            R.id.mondeyBlock,
            R.id.tuesdayBlock,
            R.id.wednesdeyBlock,
            R.id.thurdeyBlock,
            R.id.fridayBlock,
            R.id.saturdayBlock,
            R.id.sundeyBlock,
            R.id.btnCalendar
    };

    /**
     * Поля счётчиков в ячейках дней недели.
     */
    private View[] countViews = new TextView[dayBlockIds.length - 1];

    private CalendarListener listener;
    /**
     * Даты дней недели опорной даты, начиная с понедельника.
     */
    private Calendar[] weekDays;

    /**
     * Индекс выбранной ячейки (-1, если выбор снят повторным нажатием).
     */
    private int selectedIndex = -1;
    /**
     * Опорная дата (по умолчанию — сегодня) с обнулённым временем.
     */
    private Calendar calendar;

    public CustomCalendar(final Context context) {
        this(context, null);
    }

    public CustomCalendar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);

        final TypedArray styled = context.obtainStyledAttributes(attrs, Attrs.attrIds, 0, 0);
        styled.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_custom_calendar_options, this, true);

        ViewGroup block;
        for (int i = 0; i < dayBlockIds.length; i++) {
            block = (ViewGroup) findViewById(dayBlockIds[i]);
            block.setOnClickListener(this);
            block.setTag(R.id.KEY_TAG_ID, Integer.valueOf(i));
            if (block.findViewById(R.id.count) != null) {
                countViews[i] = block.findViewById(R.id.count);
            }
        }
        findViewById(R.id.btnCalendar).setOnClickListener(this);

        /* Calendar.DAY_OF_WEEK: воскресенье -- 1, понедельник -- 2, ...;
         * переводим в индекс ячейки, начиная с понедельника (0..6). */
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 2;
        selectDay(index < 0 ? 6 : index);
        // Заполняем даты недели опорной даты.
        fillWeekDates();
    }

    /**
     * Marks the block at the given index as selected and stores a date
     * in the KEY_TAG_DAY_WEEK tag of each day block. Indexes outside the blocks are ignored. */
    private void selectDay(final int index) {
        if (index < 0 || index > dayBlockIds.length - 1) {
            return;
        }
        Calendar newDate;
        /* "выбираем" день на временной шкале у нужного дня недели, не затрагивая опорную дату */
        for (int i = 0; i < dayBlockIds.length - 1; i++) {
            newDate = Calendar.getInstance();
            newDate.setTimeInMillis(calendar.getTimeInMillis());
            newDate.set(Calendar.DAY_OF_WEEK, index + 2);
            newDate.set(Calendar.HOUR_OF_DAY, 00);
            newDate.set(Calendar.MINUTE, 00);
            newDate.set(Calendar.SECOND, 00);
            newDate.set(Calendar.MILLISECOND, 00);

            final View block = findViewById(dayBlockIds[i]);
            block.setSelected(i == index);
            block.setTag(R.id.KEY_TAG_DAY_WEEK, newDate);
        }
        selectedIndex = index;
    }

    /**
     * Recomputes dates for each day of the week of {@link #calendar}
     * and selects the day that matches it. */
    private void fillWeekDates() {
        /* понедельник недели опорной даты. */
        final Calendar startWeek = Calendar.getInstance();
        startWeek.setTimeInMillis(calendar.getTimeInMillis());
        startWeek.set(Calendar.DAY_OF_WEEK, 2);
        /* заполняем массив от понедельника до воскресенья. */
        weekDays = new Calendar[dayBlockIds.length - 1];
        Calendar date;
        for (int i = 0; i < dayBlockIds.length - 1; i++) {

            date = Calendar.getInstance();
            date.setTimeInMillis(startWeek.getTimeInMillis());
            date.set(Calendar.HOUR_OF_DAY, 00);
            date.set(Calendar.MINUTE, 00);
            date.set(Calendar.SECOND, 00);
            date.set(Calendar.MILLISECOND, 00);
            weekDays[i] = date;

            if (calendar.getTimeInMillis() == date.getTimeInMillis()) {
                selectDay(i);
            }
            /* для генерации следующей даты в текущей неделе. */
            startWeek.add(Calendar.DAY_OF_WEEK, 1);
            final SimpleDateFormat pattern = new SimpleDateFormat("dd MM yyyy");
            System.out.println(pattern.format(date.getTime()));
        }
    }

    /**
     * Без слушателя нажатия на ячейки игнорируются.
     */
    public final void setListener(final CalendarListener listener) {
        this.listener = listener;
    }

    /* Задаёт опорную дату (время обнуляется) и пересчитывает даты недели. */
    public final void setDate(final Calendar date) {
        this.calendar = date;
        this.calendar.set(Calendar.HOUR_OF_DAY, 00);
        this.calendar.set(Calendar.MINUTE, 00);
        this.calendar.set(Calendar.SECOND, 00);
        this.calendar.set(Calendar.MILLISECOND, 00);
        fillWeekDates();
    }

    /* Подписи счётчиков; применяются, только если значений не меньше, чем ячеек. */
    public final void setCounts(final String[] array) {
        if (array.length >= countViews.length) {
            for (int i = 0; i < countViews.length; i++) {
                ((TextView) countViews[i]).setText(array[i]);
            }
        }
    }

    public final Calendar[] getWeekDays() {
        return weekDays;
    }

    @Override
    public void onClick(final View v) {
        final int index = ((Integer) v.getTag(R.id.KEY_TAG_ID)).intValue();
        if (listener != null) {
            if (selectedIndex == index) {
                listener.onDayCleared();
                selectedIndex = -1;
                v.setSelected(false);
            } else {
                selectDay(index);
                if (v.getId() == R.id.btnCalendar) {
                    listener.onOptionClicked(v);
                } else {
                    listener.onDayClicked(v, (Calendar) v.getTag(R.id.KEY_TAG_DAY_WEEK));
                }
            }
        }
    }
}
