/*
 * Fills the main results screen from one Measurement and opens an explanation dialog when a result
 * view is tapped. Static tables map each OrganSystem ordinal to a label view id and up to two
 * value view ids. The constructor derives a CounterHolder rating from the measurement's third
 * values and reads the active user's age. bindScoreView then paints the score view and each
 * system's value views, tagging them with LevelInfo and the labels with OrganSystem, and registers
 * this object as their click listener. onClick reads the tag back to pick the dialog text, so
 * binding has to happen before any of these views can open a dialog.
 */
package com.selrolia.all.ui.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.selrolia.all.SelroliaApp;
import com.selrolia.all.db.store.LevelInfo;
import com.selrolia.all.db.store.Measurement;
import com.selrolia.all.db.store.OrganSystem;
import com.selrolia.all.ui.fragments.utils.BriefResInfoDialog;
import com.selrolia.all.ui.view.counter.CounterHolder;
import com.selrolia.rus.R;

public final class MainResultsClickHandler implements View.OnClickListener {
	/**
	 * Indexed by OrganSystem ordinal; ordinals without an entry stay 0, and bindScoreView skips
	 * any system whose label view is not found.
	 */
	private static final int[] labelViewIds;
	/**
	 * Value view ids for each system's first level, filled for the organ systems and the three
	 * psycho-emotional ones.
	 */
	private static final int[] valueViewIds0;
	/**
	 * Value view ids for the second level, set only for the organ systems listed in the first
	 * block; other ordinals stay 0.
	 */
	private static final int[] valueViewIds1;

	private Measurement results;
	/**
	 * Built once in the constructor and reused by every describeResult call in onClick.
	 */
	private CounterHolder rating;
	private FragmentManager fragmentManager;
	private View rootView;
	/**
	 * Read once at construction, so the FALLOPIAN_TUBES text in onClick does not see later age
	 * changes.
	 */
	private int userAge;

	static {
		// All three arrays are sized by allValues().length so any ordinal can index them, and
		// filling by ordinal keeps the mapping correct whatever the enum order.
		valueViewIds0 = new int[OrganSystem.allValues().length];
		valueViewIds0[OrganSystem.IMUN_SYSTEM.ordinal()] = R.id.tvMainFuncImunSystemVal0;
		valueViewIds0[OrganSystem.CARDIO_SYSTEM.ordinal()] = R.id.tvMainFuncCardioSystemVal0;
		valueViewIds0[OrganSystem.SPINE_CERVIVAL.ordinal()] = R.id.tvMainFuncSpineCervicalVal0;
		valueViewIds0[OrganSystem.SPINE_THARACIC.ordinal()] = R.id.tvMainFuncSpineThoracicVal0;
		valueViewIds0[OrganSystem.SPINE_LUMBOSACRAL.ordinal()] = R.id.tvMainFuncSpineLubosacralVal0;
		valueViewIds0[OrganSystem.BRONCHI.ordinal()] = R.id.tvMainFuncBronchiVal0;
		valueViewIds0[OrganSystem.LUNGS.ordinal()] = R.id.tvMainFuncLungsVal0;
		valueViewIds0[OrganSystem.LIVER.ordinal()] = R.id.tvMainFuncLiverVal0;
		valueViewIds0[OrganSystem.STOMACH.ordinal()] = R.id.tvMainFuncStomachVal0;
		valueViewIds0[OrganSystem.COLON.ordinal()] = R.id.tvMainFuncColonVal0;
		valueViewIds0[OrganSystem.PANCREAS.ordinal()] = R.id.tvMainFuncPancreasVal0;
		valueViewIds0[OrganSystem.THYROID.ordinal()] = R.id.tvMainFuncThyroidVal0;
		valueViewIds0[OrganSystem.ADRENALS.ordinal()] = R.id.tvMainFuncAdrenalsVal0;
		valueViewIds0[OrganSystem.KIDNEY.ordinal()] = R.id.tvMainFuncKidneyVal0;
		valueViewIds0[OrganSystem.BLADDER.ordinal()] = R.id.tvMainFuncBladerVal0;
		valueViewIds0[OrganSystem.PROSTATE.ordinal()] = R.id.tvMainFuncProstateVal0;
		valueViewIds0[OrganSystem.UTERUS.ordinal()] = R.id.tvMainFuncUterusVal0;
		valueViewIds0[OrganSystem.FALLOPIAN_TUBES.ordinal()] = R.id.tvMainFuncFallopianTubesVal0;

		valueViewIds1 = new int[OrganSystem.allValues().length];
		valueViewIds1[OrganSystem.IMUN_SYSTEM.ordinal()] = R.id.tvMainFuncImunSystemVal1;
		valueViewIds1[OrganSystem.CARDIO_SYSTEM.ordinal()] = R.id.tvMainFuncCardioSystemVal1;
		valueViewIds1[OrganSystem.SPINE_CERVIVAL.ordinal()] = R.id.tvMainFuncSpineCervicalVal1;
		valueViewIds1[OrganSystem.SPINE_THARACIC.ordinal()] = R.id.tvMainFuncSpineThoracicVal1;
		valueViewIds1[OrganSystem.SPINE_LUMBOSACRAL.ordinal()] = R.id.tvMainFuncSpineLubosacralVal1;
		valueViewIds1[OrganSystem.BRONCHI.ordinal()] = R.id.tvMainFuncBronchiVal1;
		valueViewIds1[OrganSystem.LUNGS.ordinal()] = R.id.tvMainFuncLungsVal1;
		valueViewIds1[OrganSystem.LIVER.ordinal()] = R.id.tvMainFuncLiverVal1;
		valueViewIds1[OrganSystem.STOMACH.ordinal()] = R.id.tvMainFuncStomachVal1;
		valueViewIds1[OrganSystem.COLON.ordinal()] = R.id.tvMainFuncColonVal1;
		valueViewIds1[OrganSystem.PANCREAS.ordinal()] = R.id.tvMainFuncPancreasVal1;
		valueViewIds1[OrganSystem.THYROID.ordinal()] = R.id.tvMainFuncThyroidVal1;
		valueViewIds1[OrganSystem.ADRENALS.ordinal()] = R.id.tvMainFuncAdrenalsVal1;
		valueViewIds1[OrganSystem.KIDNEY.ordinal()] = R.id.tvMainFuncKidneyVal1;
		valueViewIds1[OrganSystem.BLADDER.ordinal()] = R.id.tvMainFuncBladerVal1;
		valueViewIds1[OrganSystem.PROSTATE.ordinal()] = R.id.tvMainFuncProstateVal1;
		valueViewIds1[OrganSystem.UTERUS.ordinal()] = R.id.tvMainFuncUterusVal1;
		valueViewIds1[OrganSystem.FALLOPIAN_TUBES.ordinal()] = R.id.tvMainFuncFallopianTubesVal1;

		// Psycho-emotional systems get only a slot-0 value view. valueViewIds1 has no entry for
		// them, so they rely on hasLowerLevel being false.
		valueViewIds0[OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES.ordinal()] = R.id.tvMainPsychoStatus0;
		valueViewIds0[OrganSystem.PSYCHO_EMOTIONAL_FATIGUE.ordinal()] = R.id.tvMainPsychoStatus1;
		valueViewIds0[OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS.ordinal()] = R.id.tvMainPsychoStatus2;

		labelViewIds = new int[OrganSystem.allValues().length];
		labelViewIds[OrganSystem.PSYCHO_EMOTIONAL_COMPENSATORY_FORCES.ordinal()] = R.id.txtMainPsychoStatus0;
		labelViewIds[OrganSystem.PSYCHO_EMOTIONAL_FATIGUE.ordinal()] = R.id.txtMainPsychoStatus1;
		labelViewIds[OrganSystem.PSYCHO_EMOTIONAL_NEUROSIS.ordinal()] = R.id.txtMainPsychoStatus2;
		labelViewIds[OrganSystem.IMUN_SYSTEM.ordinal()] = R.id.tvMainFuncImunSystem;
		labelViewIds[OrganSystem.CARDIO_SYSTEM.ordinal()] = R.id.tvMainFuncCardioSystem;
		labelViewIds[OrganSystem.SPINE_CERVIVAL.ordinal()] = R.id.tvMainFuncSpineCervical;
		labelViewIds[OrganSystem.SPINE_THARACIC.ordinal()] = R.id.tvMainFuncSpineThoracic;
		labelViewIds[OrganSystem.SPINE_LUMBOSACRAL.ordinal()] = R.id.tvMainFuncSpineLubosacral;
		labelViewIds[OrganSystem.BRONCHI.ordinal()] = R.id.tvMainFuncBronchi;
		labelViewIds[OrganSystem.LUNGS.ordinal()] = R.id.tvMainFuncLungs;
		labelViewIds[OrganSystem.LIVER.ordinal()] = R.id.tvMainFuncLiver;
		labelViewIds[OrganSystem.STOMACH.ordinal()] = R.id.tvMainFuncStomach;
		labelViewIds[OrganSystem.COLON.ordinal()] = R.id.tvMainFuncColon;
		labelViewIds[OrganSystem.PANCREAS.ordinal()] = R.id.tvMainFuncPancreas;
		labelViewIds[OrganSystem.THYROID.ordinal()] = R.id.tvMainFuncThyroid;
		labelViewIds[OrganSystem.ADRENALS.ordinal()] = R.id.tvMainFuncAdrenals;
		labelViewIds[OrganSystem.KIDNEY.ordinal()] = R.id.tvMainFuncKidney;
		labelViewIds[OrganSystem.BLADDER.ordinal()] = R.id.tvMainFuncBlader;
		labelViewIds[OrganSystem.PROSTATE.ordinal()] = R.id.tvMainFuncProstate;
		labelViewIds[OrganSystem.UTERUS.ordinal()] = R.id.tvMainFuncUterus;
		labelViewIds[OrganSystem.FALLOPIAN_TUBES.ordinal()] = R.id.tvMainFuncFallopianTubes;
	}


	public MainResultsClickHandler(View root, Measurement results, FragmentManager fragmentManager) {
		rootView = root;

		this.results = results;
		// The main rating comes from third value 0 and the sub-rating from third value 1; results
		// is dereferenced here, so it must not be null.
		rating = RatingResolver.createRating(this.results.getThirdValue(0),
				this.results.getThirdValue(1));

		this.fragmentManager = fragmentManager;

		// The active user is dereferenced directly, so one must be set before this handler is
		// built.
		userAge = SelroliaApp.getInstance().getActiveUser().getAge();
	}

	/**
	 * Levels 2 to 5 map to their own description string; level 1, zero, negatives and anything
	 * above 5 all fall to the level-1 text.
	 */
	private static String getResultDescription(Resources resources, LevelInfo levelInfo){
		String msg;

		switch (levelInfo.level){
			case 2:
				msg = resources.getString(R.string.cResultDesс_2);
				break;
			case 3:
				msg = resources.getString(R.string.cResultDesс_3);
				break;
			case 4:
				msg = resources.getString(R.string.cResultDesс_4);
				break;
			case 5:
				msg = resources.getString(R.string.cResultDesс_5);
				break;
			default:
				msg = resources.getString(R.string.cResultDesс_1);
		}

		return msg;
	}

	/**
	 * Finds the value view at the LevelInfo's slot ordinal in the given table, colours and labels
	 * it, and tags it with the LevelInfo so onClick can build the dialog text. The view must be
	 * present in rootView, since the result of findViewById is used as is.
	 */
	private void bindValue(int[] valIds, LevelInfo li) {
		TextView txtLev = (TextView) rootView.findViewById(valIds[li.slot.ordinal()]);
		txtLev.setBackgroundResource(li.getColorRes());
		txtLev.setText(li.getLevelText());
		txtLev.setTag(li);
		txtLev.setOnClickListener(this);
	}

	public final MainResultsClickHandler bindScoreView(TextView scoreView) {
		// The switch on li.level picks the drawable; levels outside 2 to 5, including the -1 score
		// of an unmapped rating, keep rating_1.
		LevelInfo li = new LevelInfo(OrganSystem.SCORE_SEMAFORE, 0, rating.getScore());

		int resId = R.drawable.rating_1;
		switch (li.level){
			case 2:
				resId = R.drawable.rating_2;
				break;
			case 3:
				resId = R.drawable.rating_3;
				break;
			case 4:
				resId = R.drawable.rating_4;
				break;
			case 5:
				resId = R.drawable.rating_5;
				break;
		}

		scoreView.setBackgroundResource(resId);
		scoreView.setText(li.getLevelText());
		// The score view gets a tag but no listener here; it opens a dialog only if the caller
		// registers this handler on it.
		scoreView.setTag(li);

		// Systems whose label view is not in rootView are skipped entirely, so their value views
		// are neither bound nor clickable.
		for (OrganSystem os : OrganSystem.allValues()) {
			TextView txt = (TextView) rootView.findViewById(labelViewIds[os.ordinal()]);
			if (txt != null) {
				txt.setTag(os);
				txt.setOnClickListener(this);

				bindValue(valueViewIds0, os.firstLevel(results));
				// The second value is bound only when hasLowerLevel is set, which limits
				// valueViewIds1 lookups to systems that need the second view.
				if (os.hasLowerLevel)
					bindValue(valueViewIds1, os.secondLevel(results));
			}
		}

		return this;
	}

	public final CounterHolder getRating() {
		return rating;
	}

	@Override
	public final void onClick(View v) {
		Object tag = v.getTag();
		if (tag != null) {
			OrganSystem os = null;
			LevelInfo li = null;

			if (tag instanceof OrganSystem)
				os = (OrganSystem)tag;
			else if (tag instanceof LevelInfo)
				li = (LevelInfo)tag;
			else
				return;

			BriefResInfoDialog dlg = new BriefResInfoDialog();
			Resources resources = SelroliaApp.getInstance().getResources();

			DialogFragment frg;
			if (os != null) {
				// For a label tap, systems with two levels get the combined text from
				// RatingResolver with an empty name, and the others get the description of their
				// overall level.
				int upperLevel = results.getUpperLevel(os);
				int lowerLevel = results.getLowerLevel(os);
				String msg = os.hasLowerLevel ?
						RatingResolver.describeResult(rating, "", upperLevel, lowerLevel, resources)
						: getResultDescription(resources, os.overallLevel(results));

				frg = dlg.setup(os, msg);
			} else if (li.type == 1) {
				StringBuilder txt = new StringBuilder();
				switch (li.level){
					case 2:
						txt.append(resources.getString(R.string.cSingleEnergy_2));
						break;
					case 3:
						txt.append(resources.getString(R.string.cSingleEnergy_3));
						break;
					case 4:
						txt.append(resources.getString(R.string.cSingleEnergy_4));
						break;
					case 5:
						txt.append(resources.getString(R.string.cSingleEnergy_5));
						break;
					default:
						txt.append(resources.getString(R.string.cSingleEnergy_1));
				}

				if (li.level < 3)
					txt.append("\n\n").append(resources.getString(R.string.cSingleEnergy_Repeat));

				if (OrganSystem.UTERUS == li.slot
					|| (OrganSystem.FALLOPIAN_TUBES == li.slot && (userAge >= 12 && userAge <= 60 && li.level <= 3)))
					txt.append("\n\n").append(resources.getString(R.string.cSingleEnergy_Woman));

				if (OrganSystem.THYROID == li.slot
					|| OrganSystem.FALLOPIAN_TUBES == li.slot
					|| OrganSystem.UTERUS == li.slot)
					txt.append("\n\n").append(resources.getString(R.string.cSingleEnergy_Extomy));

				frg = dlg.setup(li.slot, txt.toString());

			} else {
				// Any other LevelInfo type gets state text: a lead message and two paragraphs per
				// level for systems with a lower level, otherwise the general level description.
				StringBuilder txt = new StringBuilder();
				if (li.slot.hasLowerLevel) {
					// The lead message joins the first paragraph with a space, while the two level
					// paragraphs are separated by a blank line.
					txt.append(resources.getString(R.string.cSingleState_message)).append(" ");
					
					switch (li.level){
						case 2:
							txt.append(resources.getString(R.string.cSingleState_1_2))
									.append("\n\n").append(resources.getString(R.string.cSingleState_2_2));
							break;
						case 3:
							txt.append(resources.getString(R.string.cSingleState_1_3))
									.append("\n\n").append(resources.getString(R.string.cSingleState_2_3));
							break;
						case 4:
							txt.append(resources.getString(R.string.cSingleState_1_4))
									.append("\n\n").append(resources.getString(R.string.cSingleState_2_4));
							break;
						case 5:
							txt.append(resources.getString(R.string.cSingleState_1_5))
								.append("\n\n").append(resources.getString(R.string.cSingleState_2_5));
							break;
						default:
							txt.append(resources.getString(R.string.cSingleState_1_1))
									.append("\n\n").append(resources.getString(R.string.cSingleState_2_1));
					}
				} else {
					txt.append(getResultDescription(resources, li));
				}

				frg = dlg.setup(li.slot, txt.toString());
			}

			// Each branch that reaches this line has set frg, and every dialog is shown under the
			// same fragment tag.
			frg.show(fragmentManager, "tag_info");
		}
	}
}
