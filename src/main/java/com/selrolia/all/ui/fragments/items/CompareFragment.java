/*
 * Builds a comparison table of up to seven selected measurements, with one header tab per selected
 * measurement and one row of value columns per organ system. onCreateView binds seven
 * RowViewHolder tabs and a GraphColumnsHolder for every OrganSystem. onActivityCreated hides the
 * rows for the other sex and then draws the table. updateTable compacts the selection and adds,
 * removes and re-margins column views to match it. The tabs array and the calendarShown flag are
 * shared with AddMeasureClickListener, which opens or closes the MeasureCalendarPopup through
 * showCalendar and hideCalendar.
 */
package com.selrolia.all.ui.fragments.items;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.crypto.MailSender;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.RecordLoader;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.ui.fragments.BaseFragment;
import com.selrolia.all.ui.fragments.TabSelectionListener;
import com.selrolia.all.ui.view.calendarpopup.MeasureCalendarPopup;
import com.selrolia.rus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class CompareFragment extends BaseFragment implements TabSelectionListener {

    /**
     * Seven slots, one per comparison tab. updateTable keeps the filled slots at the front, and
     * AddMeasureClickListener reads slot 6 to tell whether all seven are taken.
     */
    RowViewHolder[] tabs = new RowViewHolder[7];
    /**
     * Indexed by OrganSystem ordinal; replaced in onCreateView and set to null in onDestroyView.
     */
    private GraphColumnsHolder[] organRows = new GraphColumnsHolder[OrganSystem.values().length];

    View rootView;

    private Button addMeasureButton;

    private LinearLayout mainTableLayout;



    ViewGroup calendarContainer;

    MeasureCalendarPopup calendarPopup;

    /**
     * Pixel width of one value column, read from dp36 in onCreate and truncated to int; also used
     * in the extra offset that marks the first column.
     */
    private int columnWidth;

    private int columnMargin;

    /**
     * True while the popup view sits in calendarContainer; set by showCalendar, cleared by
     * hideCalendar and reset in onActivityCreated.
     */
    boolean calendarShown;

    RecordLoader dataSource;

    /**
     * True when the active profile's sex is 0; it decides which OrganSystem list is hidden.
     */
    private boolean isMale;

    private UserProfile profile;

    /**
     * Maps an OrganSystem ordinal to a layout root id; any ordinal not assigned in the static
     * block below keeps the default 0.
     */
    static final int[] organRootIds = new int[OrganSystem.values().length];

    static {
        organRootIds[OrganSystem.SCORE_SEMAFORE.ordinal()] = R.id.rootSemafor;
        organRootIds[OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES.ordinal()] = R.id.rootPsy0;
        organRootIds[OrganSystem.PSYCHO_EMOTIONAL_FATIGUE.ordinal()] = R.id.rootPsy1;
        organRootIds[OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS.ordinal()] = R.id.rootPsy2;
        organRootIds[OrganSystem.IMUN_SYSTEM.ordinal()] = R.id.rootImun;
        organRootIds[OrganSystem.CARDIO_SYSTEM.ordinal()] = R.id.rootCardio;
        organRootIds[OrganSystem.SPINE_CERVIVAL.ordinal()] = R.id.rootSpineCervical;
        organRootIds[OrganSystem.SPINE_THARACIC.ordinal()] = R.id.rootSpineThoracic;
        organRootIds[OrganSystem.SPINE_LUMBOSACRAL.ordinal()] = R.id.rootSpineLubosacral;
        organRootIds[OrganSystem.BRONCHI.ordinal()] = R.id.rootBronchi;
        organRootIds[OrganSystem.LUNGS.ordinal()] = R.id.rootLungs;
        organRootIds[OrganSystem.LIVER.ordinal()] = R.id.rootLiver;
        organRootIds[OrganSystem.STOMACH.ordinal()] = R.id.rootStomach;
        organRootIds[OrganSystem.COLON.ordinal()] = R.id.rootColon;
        organRootIds[OrganSystem.PANCREAS.ordinal()] = R.id.rootPancreas;
        organRootIds[OrganSystem.THYROID.ordinal()] = R.id.rootThyroid;
        organRootIds[OrganSystem.ADRENALS.ordinal()] = R.id.rootAdrenals;
        organRootIds[OrganSystem.KIDNEY.ordinal()] = R.id.rootKidney;
        organRootIds[OrganSystem.BLADDER.ordinal()] = R.id.rootBlader;
        organRootIds[OrganSystem.PROSTATE.ordinal()] = R.id.rootProstate;
        organRootIds[OrganSystem.UTERUS.ordinal()] = R.id.rootUterus;
        organRootIds[OrganSystem.FALLOPIAN_TUBES.ordinal()] = R.id.rootFallopian;
    }

    /**
     * Creates a new RecordLoader and popup on every call and appends the popup view, built for the
     * current time, to calendarContainer. A second call without hideCalendar in between appends a
     * second popup view.
     */
    void showCalendar(final View view) {
        dataSource = new RecordLoader();
        calendarPopup = new MeasureCalendarPopup(activity, new CalendarDateListener(this), dataSource);
        final View viewRoot = calendarPopup.createView(System.currentTimeMillis());
        calendarContainer.addView(viewRoot);
        calendarShown = true;
    }

    final void updateTable() {
        // selected measures are moved to the leading tabs
        final Measurement[] measures = new Measurement[7];
        int n = 0;
        for (int i = 0; i < 7; ++i) {
            if (tabs[i].item != null)
                measures[n++] = tabs[i].item;
        }

        // Example: items in tabs 1, 4 and 5 move to tabs 0, 1 and 2 in the same order, giving n =
        // 3, and tabs 3 to 6 are cleared.
        for (int i = 0; i < n; ++i)
            tabs[i].item = measures[i];
        for (int i = n; i < 7; ++i)
            tabs[i].item = null;

        // Every tab refreshes, the cleared ones included, so emptied tabs also update.
        for (final RowViewHolder r : tabs)
            r.refresh();

        final MainActivity activity = (MainActivity) getActivity();

        // Uses the same threshold as the mail action, which needs at least two distinct results.
        if (n > 1)
            activity.updateRightMenuFlags(0, 128);
        else
            activity.updateRightMenuFlags(128, 0);

        if (n > 0) {
            mainTableLayout.setVisibility(View.VISIBLE);

            for (GraphColumnsHolder holder : organRows) {
                // Rows hidden for the other sex keep their children untouched.
                if (holder.container.getVisibility() == View.GONE)
                    continue;
                // One column per selected measure plus one, and organs with a lower level get n
                // more. For n = 3 that gives 4 columns, or 7 with a lower level.
                final int columnNumber = n + 1 + (holder.organ.hasLowerLevel ? n : 0);
                final int switchPoint = holder.container.getChildCount();
                // Children are added, removed and re-margined only when the count differs, so an
                // unchanged count keeps the existing margins.
                if (switchPoint != columnNumber) {
                    for (int i = switchPoint; i < columnNumber; ++i) {
                        // New columns are columnWidth wide, fill the row height and take no layout
                        // weight.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(holder.host.columnWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0);
                        layoutParams.setMargins(0, 0, holder.host.columnMargin, 0);
                        TextView txt = new TextView(new ContextThemeWrapper(holder.host.activity, R.style.MeasureValOne));
                        txt.setTextAppearance(holder.host.activity, R.style.MeasureValOne);
                        txt.setGravity(Gravity.CENTER);
                        holder.container.addView(txt, layoutParams);
                    }
                    // Removes surplus columns from the end; going from 7 children down to 4
                    // removes indices 6, 5 and 4.
                    for (int i = switchPoint; i > columnNumber; )
                        holder.container.removeViewAt(--i);

                    // Worked numbers for the branches below, with columnWidth 36 and columnMargin
                    // 4 pixels: without a lower level and with n = 1, child 0 gets 40 as second
                    // argument and 4 + 2 * 40 = 84 as third.
                    if (n > 0) {
                        // With a lower level, child 0 and child n get columnWidth + columnMargin
                        // as second argument, marking the start of each half. Children 1 to n - 1
                        // and n + 1 to 2n - 1 get 0. The last child, index 2n, keeps the margins
                        // it was created with.
                        if (holder.organ.hasLowerLevel) {
                            holder.setChildMargins(0, holder.host.columnWidth + holder.host.columnMargin, holder.host.columnMargin);
                            int i = 1;
                            for (; i < n; ++i)
                                holder.setChildMargins(i, 0, holder.host.columnMargin);
                            int m = n << 1;
                            holder.setChildMargins(i++, holder.host.columnWidth + holder.host.columnMargin, holder.host.columnMargin);
                            for (; i < m; ++i)
                                holder.setChildMargins(i, 0, holder.host.columnMargin);

                        } else if (n == 1)
                            holder.setChildMargins(0, holder.host.columnWidth + holder.host.columnMargin, holder.host.columnMargin + ((holder.host.columnWidth + holder.host.columnMargin) << 1));
                        else {
                            // For n of 2 or more without a lower level, child 0 gets the 40-pixel
                            // lead and the middle children get 0. Child n - 1 gets a third
                            // argument of margin + (width + margin) * (n + 1), so n = 3 gives 4 +
                            // 40 * 4 = 164. Child n keeps its creation margins.
                            holder.setChildMargins(0, holder.host.columnWidth + holder.host.columnMargin, holder.host.columnMargin);
                            int i = 1;
                            final int endN = n - 1;
                            for (; i < endN; ++i)
                                holder.setChildMargins(i, 0, holder.host.columnMargin);
                            holder.setChildMargins(i, 0, holder.host.columnMargin + (holder.host.columnMargin + holder.host.columnWidth) * (n + 1));
                        }
                    }
                }
            }

            // Values are refreshed for every row, hidden ones included, even when no columns were
            // rebuilt.
            for (GraphColumnsHolder holder : organRows)
                holder.updateValues(n);
        } else
            mainTableLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the flag and then removes every view in calendarContainer. calendarPopup and
     * dataSource stay referenced.
     */
    void hideCalendar() {
        calendarShown = false;
        calendarContainer.removeAllViews();
    }

    @Override
    public final void onTabAction(final int id) {
        switch (id) {
            case R.id.btnRightMenuMail: {
                // The TreeSet drops row ids already seen, so one measure chosen in two tabs counts
                // once, while ids keeps first-seen tab order. Ids 5, 5, 9 send [5, 9]; ids 5 and 5
                // alone show the toast.
                final Set<Long> collector = new TreeSet<>();
                final List<Long> ids = new ArrayList<>();
                for (final RowViewHolder r : tabs)
                    if (r.item != null && collector.add(r.item.getRowId()))
                        ids.add(r.item.getRowId());
                if (collector.size() < 2) {
                    Toast.makeText(getActivity(), "Select at least two results", Toast.LENGTH_SHORT).show();
                    break;
                }
                new MailSender(ids).send(getActivity());
                break;
            }
        }

    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resets the toggle so the first click on the add button shows the calendar.
        calendarShown = false;
        addMeasureButton.setOnClickListener(new AddMeasureClickListener(this));
        // organs that do not apply to the user's sex are hidden
        final OrganSystem[] organSystems;
        // Sex 0 hides the FEMALE_ONLY rows; any other value hides the MALE_ONLY rows.
        if(isMale)
            organSystems = OrganSystem.FEMALE_ONLY;
        else
            organSystems = OrganSystem.MALE_ONLY;
        for (OrganSystem organSystem : organSystems) {
            organRows[organSystem.ordinal()].container.setVisibility(View.GONE);
        }
        // Runs after onCreateView filled tabs and organRows and after rows were hidden, so hidden
        // rows skip column rebuilding.
        updateTable();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Resources res = getResources();
        // getDimension returns pixels for the device density; the cast drops any fraction.
        columnWidth = (int) res.getDimension(R.dimen.dp36);
        columnMargin = (int) res.getDimension(R.dimen.dp4);

        // The profile and isMale are read only here, so a later change of active user is seen only
        // by a newly created fragment.
        profile = SelroliaApp.getInstance().getActiveUser();
        isMale = profile.getSex() == 0;
    }
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frag_compare, container, false);
        rootView = v;
        // onDestroyView dropped the holders of an earlier view.
        tabs = new RowViewHolder[7];
        organRows = new GraphColumnsHolder[OrganSystem.values().length];
        final ViewGroup tabRoot = (ViewGroup) v.findViewById(R.id.layoutTabs);
        // Assumes layoutTabs has at least seven children, each a RelativeLayout, taken in child
        // order.
        for (int i = 0; i < 7; ++i)
            tabs[i] = new RowViewHolder(this, (byte) 0).bind((RelativeLayout) tabRoot.getChildAt(i));
        // Header children before tvF1 are skipped, and the six children right after it become
        // titles for tabs 1 to 6; the scan then resumes up to tvE1 for the detail texts. If tvF1
        // or tvE1 is missing, getChildAt returns null past the end and getId throws.
        final ViewGroup rowRoot = (ViewGroup) v.findViewById(R.id.rootTableHeader);
        int index = 0;
        {
            View child = rowRoot.getChildAt(index);
            while (child.getId() != R.id.tvF1)
                child = rowRoot.getChildAt(++index);
            tabs[0].titleText = (TextView) child;
            ++index;
            for (int i = 1; i < 7; ++i)
                tabs[i].titleText = (TextView) rowRoot.getChildAt(index++);

            child = rowRoot.getChildAt(index);
            while (child.getId() != R.id.tvE1)
                child = rowRoot.getChildAt(++index);
            tabs[0].detailText = (TextView) child;
            ++index;
            for (int i = 1; i < 7; ++i)
                tabs[i].detailText = (TextView) rowRoot.getChildAt(index++);
        }
        {
            // A holder exists for every OrganSystem, so updateTable and onActivityCreated can
            // index any ordinal.
            for (final OrganSystem o : OrganSystem.values())
                organRows[o.ordinal()] = new GraphColumnsHolder(this, o);

        }
        // Host for the calendar popup view that showCalendar adds and hideCalendar clears.
        calendarContainer = (ViewGroup) v.findViewById(R.id.customBtCalendar);
        addMeasureButton = (Button) v.findViewById(R.id.btnAddMeasure);
        mainTableLayout = (LinearLayout) v.findViewById(R.id.mainTableLayout);
        return v;
    }

    @Override
    public final void onDestroyView() {
        // After this, tabs and organRows are null until onCreateView, so updateTable must not run
        // in between.
        tabs = null;
        organRows = null;
        rootView = null;
        addMeasureButton = null;
        mainTableLayout = null;
        calendarContainer = null;
        calendarPopup = null;
        super.onDestroyView();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        setUserVisibleHint(true);
    }
}
