/*
 * Mail content for one measurement: a greeting with its date, the overall rating with its score,
 * the three psycho-emotional systems, a table of upper and lower levels for the common systems and
 * those of the user's sex, a legend, a disclaimer, the user's comment if any, and the signature.
 * addScore turns a level into a coloured cell and is shared with HtestCompareReport. Without a
 * measurement the body stays empty.
 */
package com.selrolia.all.crypto;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.html.element.Element;
import com.selrolia.all.html.element.Table;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.all.ui.view.RatingResolver;
import com.selrolia.all.ui.view.counter.CounterHolder;
import com.selrolia.rus.R;

final class MeasureReport extends MailContent {
    /**
     * Background colours of scores 1..5 (index 0 is not used).
     */
    private final static int[] colors = new int[] {
            0xff3e02,
            0xff3e02,
            0xe27e4c,
            0xe2bd4c,
            0x88e24c,
            0x6bc430
            };

    private final Measurement measurement;
    private final CounterHolder rating;

    /**
     * Values above 5 are clamped to 5 and values of 0 or below give a blank cell, so colors is
     * indexed only by 1 to 5; for example 7 shows 5 on colors[5], and -2 shows a blank.
     */
    static void addScore(final Table table, int value) {
        if (value > 5) {
            value = 5;
        } else if (value <= 0) {
            table.addTextBlock().setText(" ");
            return;
        }
        table.addTextBlock().setText("" + value)
                .backgroundColor = colors[value];
    }

    /**
     * A label cell followed by the upper level and, for systems that have one, the lower level.
     */
    private void addRow(final Table table, final OrganSystem system) {
        table.addTextBlock().setText(system.getLabel(resources));
        addScore(table, measurement.getUpperLevel(system));
        if (system.hasLowerLevel) {
            addScore(table, measurement.getLowerLevel(system));
        }
    }

    MeasureReport(final UserProfile user) {
        // Uses the user's latest measurement; the next constructor accepts null, and buildContent
        // then adds nothing.
        this(user, user.getLatestMeasurement());
    }

    MeasureReport(final UserProfile user, final Measurement measurement) {
        this.hasPdf = true;
        this.resources = SelroliaApp.getInstance().getResources();
        this.activeUser = user;
        this.measurement = measurement;
        // rating is computed only when there is a measurement, from its third values 0 and 1.
        if (measurement != null) {
            rating = RatingResolver.createRating
                (measurement.getThirdValue(0), measurement.getThirdValue(1));
        } else {
            rating = null;
        }
    }

    @Override
    final MailContent buildContent() {
        // block first records whether a comment block was added, which decides the extra spacer,
        // then holds the signature result; it stays null, and null is returned, when there is no
        // measurement.
        Element block = null;
        if (measurement != null) {
            addSpacer().height = 16;
            addTextBlock().setFormatted(resources, R.string.htestrep_greet,
                    activeUser.getName(), measurement.formatDateTime());

            addSpacer().height = 8;
            final int healthLevel = rating.getScore();
            // Two columns: the rating's text and its coloured score.
            Table table = addTable(2);
            table.bordered = true;
            table.addTextBlock().setText(resources.getString(rating.getTextResId()));
            addScore(table, healthLevel);

            addSpacer().height = 8;
            table = addTable(2);
            table.bordered = true;
            addRow(table, OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES);
            addRow(table, OrganSystem.PSYCHO_EMOTIONAL_FATIGUE);
            addRow(table, OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS);

            addSpacer().height = 8;
            // Three header cells from the colhdr resources, then one row per system.
            table = addTable(3);
            table.bordered = true;
            table.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr1).bold = true;
            table.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr2).bold = true;
            table.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr3).bold = true;
            for (OrganSystem os: OrganSystem.COMMON_SYSTEMS) {
                addRow(table, os);
            }
            if (activeUser.getSex() == 0) {
                for (OrganSystem os: OrganSystem.MALE_ONLY) {
                    addRow(table, os);
                }
            } else {
                for (OrganSystem os: OrganSystem.FEMALE_ONLY) {
                    addRow(table, os);
                }
            }

            table = addTable(2);
            table.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr2).bold = true;
            table.addTextBlock().appendResource(resources, R.string.info_icon_man);
            table.addTextBlock().appendResource(resources, R.string.htestrep_maintab_colhdr3).bold = true;
            table.addTextBlock().appendResource(resources, R.string.info_icon_energy);

            addSpacer().height = 8;
            addTextBlock().appendResource
                    (resources, R.string.mail_disclamer_1).smallText = true;

            addSpacer().height = 8;
            String comment = measurement.getComment();
            // Null, empty or whitespace-only comments are left out.
            if (comment != null) {
                comment = comment.trim();
                if (comment.length() > 0) {
                    block = addTextBlock().appendResource
                        (resources, R.string.test_results_user_comment).append("\n").append(comment);
                }
            }
            if (block != null) {
                addSpacer().height = 8;
            }
            block = addSignature();
        }
        return (MailContent) block;
    }

    @Override
    final void onFinished() {
        // Called by MailSender.run after a successful send and also when no recipients were found.
        measurement.markSent();
    }

    @Override
    final String getSubject() {
        // The subject is formatted from the user name and the measurement's date and time.
        return String.format(resources.getString(R.string.email_last_measure_subject),
                activeUser.getName(), measurement.formatDateTime());
    }
}
