package com.selrolia.all.crypto;

import android.content.res.Resources;

import com.selrolia.all.html.element.Group;
import com.selrolia.all.html.element.SpanType;
import com.selrolia.all.html.writer.HtmlWriter;
import com.selrolia.all.db.store.UserProfile;
import com.selrolia.rus.R;

import java.io.File;
import java.io.IOException;

/** Abstraction of mail content. */
abstract class MailContent extends Group {

	boolean hasPdf;

	protected Resources resources;
	protected UserProfile activeUser;

	abstract MailContent buildContent();

	String getSubject() {
		return getClass().getSimpleName();
	}

	/**
	 * By default content is attached as html body part,
	 * subclass may attach a few more attachments. */
	File[] getAttachments() {
		return null;
	}

	void onFinished() {
	}

	/**
	 * Renders the content as html. */
	String getBody() throws IOException {
		return new HtmlWriter().write(this).getAppendable().toString();
	}

	/**
	 * Appends the signature block; to be used by subclasses. */
	final MailContent addSignature() {
		addSpacer().height = 16;
		final String sign1 = resources.getString(R.string.inferum_sign_1);
		final String sign2 = resources.getString(R.string.inferum_sign_2);
		addTextBlock().append("\n" + sign1 + " ")
				.appendLink(sign2, "http://www.studio.example",
				SpanType.TEXT).smallText = true;
		return this;
	}
}
