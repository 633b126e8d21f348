/*
 * Mail content for a chart snapshot: a greeting with the user name, snapshot tag and interval,
 * then a bold caption and an image tied to a PNG file in the external cache for each bitmap, then
 * the signature. Those files are returned as attachments, so MailSender adds them as extra parts.
 */
package com.selrolia.all.crypto;

import android.graphics.Bitmap;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.html.element.ViewSnapshot;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

import java.io.File;

final class ChartReport extends MailContent {
    private final ViewSnapshot chartData;
    private File[] imageFiles;
    private final SelroliaApp app;

    ChartReport(final UserProfile user, final ViewSnapshot snapshot) {
        this.hasPdf = false;
        this.chartData = snapshot;
        this.app = SelroliaApp.getInstance();
        this.resources = app.getResources();
        this.activeUser = user;
    }

    @Override
    final MailContent buildContent() {
        addSpacer().height = 16;
        addTextBlock().setFormatted(resources, R.string.charts_greet,
                activeUser.getName(), chartData.tag)
                .append("\n").appendFormatted(resources, R.string.charts_interval, chartData.name);
        addSpacer().height = 16;
        // Without bitmaps imageFiles stays null, so getAttachments returns null and no attachment
        // parts are added.
        if (chartData.bitmaps != null) {
            final File cacheDir = app.getExternalCacheDir();

            int index = 0;
            int i = 0;
            imageFiles = new File[chartData.bitmaps.length];
            for (final Bitmap bitmap: chartData.bitmaps) {
                addSpacer().height = 8;
                // texts must hold at least as many captions as there are bitmaps; index and i
                // always advance together.
                addTextBlock().setText(chartData.texts[index]).bold = true;
                // attachment file for the image
                imageFiles[i] = new File(cacheDir, "image" + i + ".png");
                // save the image into it
                addImage().setBitmap(bitmap).setFile(imageFiles[i]);
                index++;
                i++; // для имени файла
            }
        }
        return addSignature();
    }

    @Override
    final File[] getAttachments() {
        return imageFiles;
    }

    @Override
    final String getSubject() {
        return String.format(resources.getString(R.string.charts_subject),
                activeUser.getName(), chartData.tag);
    }
}
