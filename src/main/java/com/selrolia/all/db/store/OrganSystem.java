package com.selrolia.all.db.store;

import android.content.res.Resources;

import com.selrolia.rus.R;

/**
 * Organ slots of a measurement. The ordinal is the byte index in the stored level arrays, so
 * the order must not change.
 */
public enum OrganSystem {
    SCORE_SEMAFORE(R.string.organ_system_score_semafore, false),
    PSYCHO_EMOTIONAL_COMPENSATORY_FORCES(R.string.organ_system_psycho_emotional_compensatory_forces, false),
    PSYCHO_EMOTIONAL_FATIGUE(R.string.organ_system_psycho_emotional_fatigue, false),
    PSYCHO_EMOTIONAL_NEUROSIS(R.string.organ_system_psycho_emotional_neurosis, false),
    IMUN_SYSTEM(R.string.organ_system_imun_system, true),
    CARDIO_SYSTEM(R.string.organ_system_cardio_system, true),
    SPINE_CERVIVAL(R.string.organ_system_spine_cervival, true),
    SPINE_THARACIC(R.string.organ_system_spine_tharacic, true),
    SPINE_LUMBOSACRAL(R.string.organ_system_spine_lumbosacral, true),
    BRONCHI(R.string.organ_system_bronchi, true),
    LUNGS(R.string.organ_system_lungs, true),
    LIVER(R.string.organ_system_liver, true),
    STOMACH(R.string.organ_system_stomach, true),
    COLON(R.string.organ_system_colon, true),
    PANCREAS(R.string.organ_system_pancreas, true),
    THYROID(R.string.organ_system_thyroid, true),
    ADRENALS(R.string.organ_system_adrenals, true),
    KIDNEY(R.string.organ_system_kidney, true),
    BLADDER(R.string.organ_system_bladder, true),
    PROSTATE(R.string.organ_system_prostate, true),
    UTERUS(R.string.organ_system_uterus, true),
    FALLOPIAN_TUBES(R.string.organ_system_fallopian_tubes, true);

    /** Systems shown for either sex. */
    public static final OrganSystem[] COMMON_SYSTEMS = {
            IMUN_SYSTEM, CARDIO_SYSTEM, SPINE_CERVIVAL, SPINE_THARACIC, SPINE_LUMBOSACRAL,
            BRONCHI, LUNGS, LIVER, STOMACH, COLON, PANCREAS, THYROID, ADRENALS, KIDNEY, BLADDER
    };

    /** Systems of sex 0 (male). */
    public static final OrganSystem[] MALE_ONLY = {PROSTATE};

    /** Systems of the other sex (female). */
    public static final OrganSystem[] FEMALE_ONLY = {UTERUS, FALLOPIAN_TUBES};

    /** String id of the system's name. */
    public final int nameRes;

    /** True when the system has a lower level besides the upper one. */
    public final boolean hasLowerLevel;

    OrganSystem(final int nameRes, final boolean hasLowerLevel) {
        this.nameRes = nameRes;
        this.hasLowerLevel = hasLowerLevel;
    }

    public static OrganSystem[] allValues() {
        return values();
    }

    public final String getLabel(final Resources res) {
        return res.getString(nameRes);
    }

    public final LevelInfo firstLevel(final Measurement record) {
        return new LevelInfo(this, 0, record);
    }

    public final LevelInfo secondLevel(final Measurement record) {
        return new LevelInfo(this, 1, record);
    }

    /** The smaller of both levels for two-value systems, else the only (upper) level. */
    public final LevelInfo overallLevel(final Measurement record) {
        return new LevelInfo(this, hasLowerLevel ? 2 : 0, record);
    }
}
