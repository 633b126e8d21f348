/*
 * Shows three charts for the organ system picked in a list, over a period chosen with filter
 * buttons. A filter click computes a start time, shows progress and starts a GraphLoadTask.
 * onDataLoaded then stores the measurements, builds a new ChartHolder on the three chart
 * containers and draws the selected organ through selectOrgan. selectOrgan can redraw from the
 * stored data without reloading. dataReady decides whether a mail request sends a snapshot of the
 * charts.
 */
package com.selrolia.all.ui.fragments.items;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.TimeZone;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.selrolia.all.crypto.MailSender;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.db.store.SlotCount;
import com.selrolia.all.html.element.ViewSnapshot;
import com.selrolia.all.ui.MainActivity;
import com.selrolia.all.ui.fragments.BaseListFragment;
import com.selrolia.all.ui.fragments.TabSelectionListener;
import com.selrolia.all.ui.fragments.items.adapter.OrganListAdapter;
import com.selrolia.all.ui.view.chart.ChartHolder;
import com.selrolia.rus.R;

public class GraphFragment extends BaseListFragment implements TabSelectionListener {

	// контейнер для графических элементов
	ChartHolder graphRenderer;
	// список данных для разборчики
	Measurement[] graphData;
	OrganListAdapter organAdapter;
	/**
	 * Set in onActivityCreated from the user's sex, where 0 means male. It chooses the organ name
	 * array and how positions 15 and 16 map in selectOrgan.
	 */
	private boolean isMale;
	@InjectView(R.id.graphBlock)
	ViewGroup graphBlock;
	@InjectView(R.id.tvGraph0)
	TextView tvGraph0;
	@InjectView(R.id.graph0)
	ViewGroup graph0;
	@InjectView(R.id.tvGraph1)
	TextView tvGraph1;
	@InjectView(R.id.graph1)
	ViewGroup graph1;
	@InjectView(R.id.tvGraph2)
	TextView tvGraph2;
	@InjectView(R.id.graph2)
	ViewGroup graph2;
	@InjectView(android.R.id.list)
	ListView list;
	@InjectView(R.id.filterDataToday)
	View viewFilter;
	private String filterLabel;
	/**
	 * True only after charts have been drawn for the current data; it is cleared when a load
	 * starts and when a load returns nothing.
	 */
	boolean dataReady = false;

	public GraphFragment() {
	}

	// устанавливает состояние графика при загрузке данных
	private void bindGraphSlot(int slotN, SlotCount slotInfo) {

		// название слота
		String name = getString(slotInfo.slot.nameRes);
		switch (slotN) {
			case 0:
				tvGraph0.setText(name);
				break;
			case 1:
				// OrganSystem constants declared before IMUN_SYSTEM show their bare name;
				// IMUN_SYSTEM and later ones put the name into the status template here, and into
				// the risk template for slot 2.
				if (slotInfo.slot.ordinal() < OrganSystem.IMUN_SYSTEM.ordinal()) {
					tvGraph1.setText(name);
				} else {
					tvGraph1.setText(String.format(getString(R.string.graph_title_status), name));
				}
				break;
			case 2:
				if (slotInfo.slot.ordinal() < OrganSystem.IMUN_SYSTEM.ordinal()) {
					tvGraph2.setText(name);
				} else {
					tvGraph2.setText(String.format(getString(R.string.graph_title_risk), name));
				}
				break;
		}
		// отсылаем данные на отрисовку
		getResources();
		graphRenderer.updateChart(slotN, slotInfo.slot.name() + slotInfo.count, slotInfo,
				graphData);
	}

	// функция загрузки графиков в указанном разделе организма
	private void showOrganGraphs(OrganSystem organGroup) {

		// semafore state
		bindGraphSlot(0, new SlotCount(OrganSystem.SCORE_SEMAFORE));

		// state
		bindGraphSlot(1, new SlotCount(organGroup, 0));

		// risk
		this.bindGraphSlot(2, new SlotCount(organGroup, 1));
	}

	// вызывается по окончании загрузки данных за период
	static void onDataLoaded(GraphFragment fragment, long from, long to, Measurement[] data) {
		MainActivity activity = (MainActivity) fragment.getActivity();
		if (data != null && data.length > 0) {
			fragment.graphData = data;
			// Cleared while the old charts are removed and new ones attached, and set again only
			// after the selected organ has been drawn.
			fragment.dataReady = false;
			fragment.graph0.removeAllViews();
			fragment.graph1.removeAllViews();
			fragment.graph2.removeAllViews();
			// период короче двух суток
			fragment.graphRenderer = new ChartHolder(fragment.activity, to - from < 172800000L);
			fragment.graphRenderer.attachChart(fragment.graph0, 0);
			fragment.graphRenderer.attachChart(fragment.graph1, 1);
			fragment.graphRenderer.attachChart(fragment.graph2, 2);
			// Redraws whichever organ is selected in the list, so changing the period keeps the
			// organ choice.
			fragment.selectOrgan(fragment.organAdapter.getSelectedPosition());
			fragment.hideLoadingBlock();
			fragment.dataReady = true;
			activity.updateRightMenuFlags(0, 128);
		} else {
			fragment.dataReady = false;
			fragment.graphData = null;
			fragment.showMessageBlock();
			activity.updateRightMenuFlags(128, 0);
		}
	}

	/**
	 * Maps a list position to an OrganSystem, following the male or female name array. Nothing is
	 * drawn while graphData is null.
	 */
	final void selectOrgan(int organPosition) {
		if (this.graphData != null) {
			switch (organPosition) {
				case 0:
					showOrganGraphs(OrganSystem.IMUN_SYSTEM);
					break;
				case 1:
					showOrganGraphs(OrganSystem.CARDIO_SYSTEM);
					break;
				case 2:
					showOrganGraphs(OrganSystem.SPINE_CERVIVAL);
					break;
				case 3:
					showOrganGraphs(OrganSystem.SPINE_THARACIC);
					break;
				case 4:
					showOrganGraphs(OrganSystem.SPINE_LUMBOSACRAL);
					break;
				case 5:
					showOrganGraphs(OrganSystem.BRONCHI);
					break;
				case 6:
					showOrganGraphs(OrganSystem.LUNGS);
					break;
				case 7:
					showOrganGraphs(OrganSystem.LIVER);
					break;
				case 8:
					showOrganGraphs(OrganSystem.STOMACH);
					break;
				case 9:
					showOrganGraphs(OrganSystem.COLON);
					break;
				case 10:
					showOrganGraphs(OrganSystem.PANCREAS);
					break;
				case 11:
					showOrganGraphs(OrganSystem.THYROID);
					break;
				case 12:
					showOrganGraphs(OrganSystem.ADRENALS);
					break;
				case 13:
					showOrganGraphs(OrganSystem.KIDNEY);
					break;
				case 14:
					showOrganGraphs(OrganSystem.BLADDER);
					break;
				case 15:
					// Position 15 is the sex-specific organ: PROSTATE for the male list, UTERUS
					// otherwise.
					if (isMale) {
						showOrganGraphs(OrganSystem.PROSTATE);
					}
					else {
						showOrganGraphs(OrganSystem.UTERUS);
					}
					break;
				case 16:
					// The break sits inside the if. For the male list, position 16 falls through
					// to case 17 and shows the psycho graphs. The female list uses 16 for
					// FALLOPIAN_TUBES and 17 for psycho.
					if (!isMale) {
						showOrganGraphs(OrganSystem.FALLOPIAN_TUBES);
						break;
					}
				case 17:
					showPsychoGraphs();
					break;
			}
		}
	}

	// функция загрузки графиков психоэмоционального состояния
	private void showPsychoGraphs() {
		bindGraphSlot(0, new SlotCount(OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES));
		bindGraphSlot(1, new SlotCount(OrganSystem.PSYCHO_EMOTIONAL_FATIGUE));
		bindGraphSlot(2, new SlotCount(OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS));
	}

	@OnClick({R.id.btnToUp, R.id.btnToDown})
	public void scrollTo(View scrollControl) {
		// The step is a thirtieth of the list's bottom edge; for example, a bottom of 900 px gives
		// 30 px. The runnable is posted to the list's message queue.
		int distanceStep = list.getBottom();
		distanceStep /= 30;
		list.post(new ScrollButtonRunnable(this, scrollControl, distanceStep));
	}

	@Override
	public final void onTabAction(int tabId) {
		if (tabId == R.id.btnRightMenuMail) {
			// Mail is sent only when charts exist; the snapshot holds the three chart images and
			// titles, the filter label and the selected organ name.
			if (this.dataReady) {
				// сборка данных
				ViewSnapshot viewSnap = (new ViewSnapshot()).captureBitmaps(graph0, graph1, graph2).readTexts(tvGraph0, tvGraph1, tvGraph2);
				viewSnap.name = filterLabel;
				viewSnap.tag = this.organAdapter.getItem(this.organAdapter.getSelectedPosition());
				(new MailSender(viewSnap)).send(getActivity());
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		isMale = user.getSex() == 0;
		String[] organNames = getResources().getStringArray(isMale ? R.array.organ_list_graph_man : R.array.organ_list_graph_woman);
		this.organAdapter = new OrganListAdapter(this.activity, organNames);
		setListAdapter(this.organAdapter);
		getListView().setOnItemClickListener(new GraphItemClickListener(this));
		// viewFilter was injected as the today button, so the first load covers today. This call
		// must follow setListAdapter, because onDataLoaded reads the adapter's selected position.
		onSetFilter(this.viewFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_graph, container, false);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("selrolia", "GraphFragment resumed");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@OnClick({R.id.filterDataToday, R.id.filterDataWeek, R.id.filterDataMonth, R.id.filterData3Month, R.id.filterData6Month, R.id.filterData9Month, R.id.filterDataYear})
	public void onSetFilter(View filter) {
		if (filter != null) {
			// период
			// выбранный фильтр
			this.filterLabel = ((TextView) filter).getText().toString();
			this.viewFilter.setSelected(false);
			long now = System.currentTimeMillis();
			// начало текущих суток, по местному времени
			long offset = TimeZone.getDefault().getOffset(now);
			// Rounds local time down to whole days and converts back: with offset 10800000 and now
			// 100000000, (110800000 / 86400000) * 86400000 = 86400000, and minus the offset gives
			// 75600000, which is local midnight.
			long ago = ((now + offset) / 86400000L) * 86400000L - offset;
			filter.setSelected(true);
			// Ranges count back from today's midnight: week 7 days, month 30, 3 months 91, 6
			// months 183, 9 months 274, year 365. Today has no case, so its range starts at
			// midnight.
			switch (filter.getId()) {
				case R.id.filterDataWeek:
					ago -= 604800000L;
					break;
				case R.id.filterDataMonth:
					ago -= 2592000000L;
					break;
				case R.id.filterData3Month:
					ago -= 7862400000L;
					break;
				case R.id.filterData6Month:
					ago -= 15811200000L;
					break;
				case R.id.filterData9Month:
					ago -= 23673600000L;
					break;
				case R.id.filterDataYear:
					ago -= 31536000000L;
					break;
			}
			viewFilter = filter;
			dataReady = false;
			this.showProgressBlock();
			new GraphLoadTask(this, ago, now).start();
		}
	}
}
