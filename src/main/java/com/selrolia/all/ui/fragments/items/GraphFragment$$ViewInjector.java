/*
 * Binds GraphFragment's views and click handlers through a ButterKnife Finder over the given
 * source, and reset clears those fields again. inject looks up each id in turn and throws
 * IllegalStateException at the first one that is missing. It assigns each found view to its field
 * and, for clickable ids, installs a DebouncingOnClickListener that calls the fragment's handler.
 * Views bound only for clicks, such as the two scroll buttons and the filters other than today,
 * get no field.
 */
package com.selrolia.all.ui.fragments.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.selrolia.rus.R;

public class GraphFragment$$ViewInjector {
	/**
	 * Must run after the fragment's layout is inflated, because every id is searched in source. A
	 * missing view stops injection partway, leaving earlier fields set and later ones unassigned.
	 */
	public static void inject(Finder finder, final com.selrolia.all.ui.fragments.items.GraphFragment target, Object source) {
		// One local is reused for every lookup; each block reassigns it before its null check, so
		// a check never sees the previous view.
		View view;
		view = finder.findById(source, R.id.tvGraph0);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296389' for field 'tvGraph0' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tvGraph0 = (TextView) view;
		view = finder.findById(source, R.id.tvGraph2);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296393' for field 'tvGraph2' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tvGraph2 = (TextView) view;
		view = finder.findById(source, R.id.graphBlock);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296388' for field 'graphBlock' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.graphBlock = (ViewGroup) view;
		view = finder.findById(source, R.id.graph0);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296390' for field 'graph0' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.graph0 = (ViewGroup) view;
		view = finder.findById(source, R.id.tvGraph1);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296391' for field 'tvGraph1' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.tvGraph1 = (TextView) view;
		// The today filter is both stored in viewFilter and made clickable, so GraphFragment can
		// pass it to onSetFilter as the starting filter and deselect it later.
		view = finder.findById(source, R.id.filterDataToday);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296381' for field 'viewFilter' and method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.viewFilter = view;
		// A DebouncingOnClickListener ignores a click that arrives before its re-enable step has
		// run on the main thread, so a quick double tap calls the handler once.
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
		view = finder.findById(source, R.id.graph1);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296392' for field 'graph1' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.graph1 = (ViewGroup) view;
		// The list is found by the platform id android.R.id.list, which is the id list fragments
		// use to locate their ListView.
		view = finder.findById(source, android.R.id.list);
		if (view == null) {
			throw new IllegalStateException("Required view with id '16908298' for field 'list' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.list = (ListView) view;
		view = finder.findById(source, R.id.graph2);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296394' for field 'graph2' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.graph2 = (ViewGroup) view;
		// Both scroll buttons call the same scrollTo, which tells them apart by the view it
		// receives.
		view = finder.findById(source, R.id.btnToUp);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296379' for method 'scrollTo' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.scrollTo(p0);
					}
				}
		);
		view = finder.findById(source, R.id.btnToDown);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296380' for method 'scrollTo' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.scrollTo(p0);
					}
				}
		);
		// The remaining period filters share onSetFilter, which reads the clicked view's id to
		// choose the range.
		view = finder.findById(source, R.id.filterDataWeek);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296382' for method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
		view = finder.findById(source, R.id.filterDataMonth);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296383' for method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
		view = finder.findById(source, R.id.filterData3Month);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296384' for method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
		view = finder.findById(source, R.id.filterData6Month);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296385' for method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
		view = finder.findById(source, R.id.filterData9Month);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296386' for method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
		view = finder.findById(source, R.id.filterDataYear);
		if (view == null) {
			throw new IllegalStateException("Required view with id '2131296387' for method 'onSetFilter' was not found. If this view is optional add '@Optional' annotation.");
		}
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override public void doClick(
							View p0
					) {
						target.onSetFilter(p0);
					}
				}
		);
	}

	/**
	 * Nulls each field assigned in inject so the fragment stops holding the old views. Listeners
	 * stay on the views, and the click-only buttons have no field to clear.
	 */
	public static void reset(com.selrolia.all.ui.fragments.items.GraphFragment target) {
		target.tvGraph0 = null;
		target.tvGraph2 = null;
		target.graphBlock = null;
		target.graph0 = null;
		target.tvGraph1 = null;
		target.viewFilter = null;
		target.graph1 = null;
		target.list = null;
		target.graph2 = null;
	}
}
