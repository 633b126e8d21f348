/*
 * Mail content comparing several measurements given by row id: buildContent loads each one and its
 * rating, lists them numbered with their dates, then emits three bordered tables whose columns
 * follow that numbering: overall status, the three psycho-emotional systems, and every organ
 * system for the user's sex with upper and lower levels side by side. The private helpers all
 * write into currentTable and read count, entries and ratings, so they work only after
 * buildContent has filled those fields and created the table.
 */
package com.selrolia.all.crypto;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.html.element.Table;
import com.selrolia.all.html.element.TextBlock;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.view.RatingResolver;
import com.selrolia.all.ui.view.counter.CounterHolder;
import com.selrolia.rus.R;

import java.util.Collection;

final class HtestCompareReport extends MailContent {
    /**
     * Row ids; each element is cast to Long when loaded.
     */
    private Collection ids;
    private Measurement[] entries;
    private CounterHolder[] ratings;

    private int count;
    private Table currentTable;
    private final SelroliaApp app;

    HtestCompareReport(final UserProfile user, final Collection list) {
        this.hasPdf = false;
        this.ids = list;
        this.app = SelroliaApp.getInstance();
        this.resources = app.getResources();
        this.activeUser = user;
    }

    /**
     * Adds a row with the upper levels of all measurements and, if the system
     * has a lower level, a row with the lower levels.
     * @param system the system to place in current table
     */
    private void addSection(final OrganSystem system) {
        currentTable.addTextBlock().setText(system.getLabel(resources));
        for (int i = 0; i < count; i++) {
            MeasureReport.addScore(currentTable, entries[i].getUpperLevel(system));
        }
        // Cell counts match the table widths: with count = 2, a system with a lower level adds 1 +
        // 2 + 1 + 2 = 6 cells, two rows of the 3-column short table or one row of the 6-column
        // detail table.
        if (system.hasLowerLevel) {
            currentTable.addTextBlock().setText("   ");
            for (int i = 0; i < count; i++) {
                MeasureReport.addScore(currentTable, entries[i].getLowerLevel(system));
            }
        }
    }

    private Table createShortTable() {
        currentTable = addTable(1 + count);
        currentTable.bordered = true;
        currentTable.addTextBlock().setText("  ").bold = true;
        for (int i = 0; i < count; i++) {
            currentTable.addTextBlock().setText(Integer.toString(i + 1)).bold = true;
        }
        return currentTable;
    }

    private Table createDetailTable() {
        // Label column, count upper-level columns, one separator column and count lower-level
        // columns; count = 3 gives 8.
        final int colCount = 2 + (count << 1);
        currentTable = addTable(colCount);
        currentTable.bordered = true;
        currentTable.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr1).bold = true;
        for (int i = 0; i < count; i++) {
            currentTable.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr2)
                    .append(Integer.toString(i + 1)).bold = true;
        }
        currentTable.addTextBlock().setText("___");
        for (int i = 0; i < count; i++) {
            currentTable.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr3)
                    .append(Integer.toString(i + 1)).bold = true;
        }
        return currentTable;
    }

    private void addStatusRows() {
        currentTable.addTextBlock().setText(resources.getString(R.string.main_func_status_no_points));
        for (int i = 0; i < count; i++) {
            // Each measurement's overall score from its rating, under its number.
            MeasureReport.addScore(currentTable, ratings[i].getScore());
        }
    }

    /* Common systems, then the ones for the user's sex. */
    private void addAllSections() {
        for (OrganSystem os: OrganSystem.COMMON_SYSTEMS) {
            addSection(os);
        }
        // getSex() of 0 selects MALE_ONLY; any other value selects FEMALE_ONLY.
        if (activeUser.getSex() == 0) {
            for (OrganSystem os: OrganSystem.MALE_ONLY) {
                addSection(os);
            }
        } else {
            for (OrganSystem os: OrganSystem.FEMALE_ONLY) {
                addSection(os);
            }
        }
    }

    @Override
    final MailContent buildContent() {
        // The iteration order of ids fixes the numbering used in the greeting and in every column
        // header.
        count = ids.size();
        entries = new Measurement[count];
        ratings = new CounterHolder[count];
        int index = 0;
        for (Object id: ids) {
            final Measurement entry = Measurement.findByRowId(((Long) id).longValue());
            entries[index] = entry;
            // The rating is built from the measurement's third values 0 and 1, as in
            // MeasureReport.
            ratings[index] = RatingResolver.createRating(entry.getThirdValue(0), entry.getThirdValue(1));
            index++;
        }

        addSpacer().height = 16;
        final TextBlock text = addTextBlock().setFormatted(resources, R.string.hcompare_greet,
                activeUser.getName()).append("\n");
        index = 0;
        for (Measurement entry: entries) {
            // Pre-increment numbers the entries from 1, matching the column headers.
            text.append(++index + ". ")
                    .appendFormatted(resources, R.string.hcompare_date_x, entry.formatDateTime())
                    .append(".\n");
        }

        addSpacer().height = 8;
        // Each create call replaces currentTable, so the helper calls that follow fill the newest
        // table.
        currentTable = createShortTable();
        addStatusRows();

        addSpacer().height = 8;
        currentTable = createShortTable();
        addSection(OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES);
        addSection(OrganSystem.PSYCHO_EMOTIONAL_FATIGUE);
        addSection(OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS);

        addSpacer().height = 8;
        currentTable = createDetailTable();
        addAllSections();

        // Unbordered legend pairing the two level headers with their explanations.
        final Table legend = addTable(2);
        legend.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr2).bold = true;
        legend.addTextBlock().appendResource(resources, R.string.info_icon_man);
        legend.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr3).bold = true;
        legend.addTextBlock().appendResource(resources, R.string.info_icon_energy);
        return addSignature();
    }

    @Override
    final String getSubject() {
        return String.format(resources.getString(R.string.hcompare_subject),
                activeUser.getName());
    }
}
