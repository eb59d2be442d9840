/*
 * Supplies fixed integer tables as public statics: seventy-seven int index fields and sixty-five
 * int array fields, all blank finals that the single static block assigns once when the class
 * first initializes. No code here reads or changes them after that; other code reads the fields
 * directly. Because the values come from the static block rather than constant initializers, they
 * are not compile-time constants, so readers fetch them at run time and the first access triggers
 * initialization. Index values run from 0 to 27, and every array holds at least one entry.
 */
package app.resources;

/**
 * Styleable attribute indices and attribute id arrays.
 */
public final class StyleableResources {
    /**
     * Each index field is a plain int position and reading it touches no array, so nothing here
     * ties it to an array's length; code that uses one as a subscript must keep it below that
     * array's length or the read throws ArrayIndexOutOfBoundsException.
     */
    public static final int styleableIndex1;
    public static final int styleableIndex2;
    public static final int styleableIndex3;
    public static final int styleableIndex4;
    public static final int styleableIndex5;
    public static final int styleableIndex6;
    public static final int styleableIndex7;
    public static final int styleableIndex8;
    public static final int styleableIndex9;
    public static final int styleableIndex10;
    public static final int styleableIndex11;
    public static final int styleableIndex12;
    public static final int styleableIndex13;
    public static final int styleableIndex14;
    public static final int styleableIndex15;
    public static final int styleableIndex16;
    public static final int styleableIndex17;
    public static final int styleableIndex18;
    public static final int styleableIndex19;
    public static final int styleableIndex20;
    public static final int styleableIndex21;
    public static final int styleableIndex22;
    public static final int styleableIndex23;
    public static final int styleableIndex24;
    public static final int styleableIndex25;
    public static final int styleableIndex26;
    public static final int styleableIndex27;
    public static final int styleableIndex28;
    public static final int styleableIndex29;
    public static final int styleableIndex30;
    public static final int styleableIndex31;
    public static final int styleableIndex32;
    public static final int styleableIndex33;
    public static final int styleableIndex34;
    public static final int styleableIndex35;
    public static final int styleableIndex36;
    public static final int styleableIndex37;
    public static final int styleableIndex38;
    public static final int styleableIndex39;
    public static final int styleableIndex40;
    public static final int styleableIndex41;
    public static final int styleableIndex42;
    public static final int styleableIndex43;
    public static final int styleableIndex44;
    public static final int styleableIndex45;
    public static final int styleableIndex46;
    public static final int styleableIndex47;
    public static final int styleableIndex48;
    public static final int styleableIndex49;
    public static final int styleableIndex50;
    public static final int styleableIndex51;
    public static final int styleableIndex52;
    public static final int styleableIndex53;
    public static final int styleableIndex54;
    public static final int styleableIndex55;
    public static final int styleableIndex56;
    public static final int styleableIndex57;
    public static final int styleableIndex58;
    public static final int styleableIndex59;
    public static final int styleableIndex60;
    public static final int styleableIndex61;
    public static final int styleableIndex62;
    public static final int styleableIndex63;
    public static final int styleableIndex64;
    public static final int styleableIndex65;
    public static final int styleableIndex66;
    public static final int styleableIndex67;
    public static final int styleableIndex68;
    public static final int styleableIndex69;
    public static final int styleableIndex70;
    public static final int styleableIndex71;
    public static final int styleableIndex72;
    public static final int styleableIndex73;
    public static final int styleableIndex74;
    public static final int styleableIndex75;
    public static final int styleableIndex76;
    public static final int styleableIndex77;

    /**
     * These fields are final only as references: the arrays stay writable, and each field gives
     * the same instance to every reader, so a change to one element is seen by all later readers
     * of that field.
     */
    public static final int[] styleableAttrs1;
    public static final int[] styleableAttrs2;
    public static final int[] styleableAttrs3;
    public static final int[] styleableAttrs4;
    public static final int[] styleableAttrs5;
    public static final int[] styleableAttrs6;
    public static final int[] styleableAttrs7;
    public static final int[] styleableAttrs8;
    public static final int[] styleableAttrs9;
    public static final int[] styleableAttrs10;
    public static final int[] styleableAttrs11;
    public static final int[] styleableAttrs12;
    public static final int[] styleableAttrs13;
    public static final int[] styleableAttrs14;
    public static final int[] styleableAttrs15;
    public static final int[] styleableAttrs16;
    public static final int[] styleableAttrs17;
    public static final int[] styleableAttrs18;
    public static final int[] styleableAttrs19;
    public static final int[] styleableAttrs20;
    public static final int[] styleableAttrs21;
    public static final int[] styleableAttrs22;
    public static final int[] styleableAttrs23;
    public static final int[] styleableAttrs24;
    public static final int[] styleableAttrs25;
    public static final int[] styleableAttrs26;
    public static final int[] styleableAttrs27;
    public static final int[] styleableAttrs28;
    public static final int[] styleableAttrs29;
    public static final int[] styleableAttrs30;
    public static final int[] styleableAttrs31;
    public static final int[] styleableAttrs32;
    public static final int[] styleableAttrs33;
    public static final int[] styleableAttrs34;
    public static final int[] styleableAttrs35;
    public static final int[] styleableAttrs36;
    public static final int[] styleableAttrs37;
    public static final int[] styleableAttrs38;
    public static final int[] styleableAttrs39;
    public static final int[] styleableAttrs40;
    public static final int[] styleableAttrs41;
    public static final int[] styleableAttrs42;
    public static final int[] styleableAttrs43;
    public static final int[] styleableAttrs44;
    public static final int[] styleableAttrs45;
    public static final int[] styleableAttrs46;
    public static final int[] styleableAttrs47;
    public static final int[] styleableAttrs48;
    public static final int[] styleableAttrs49;
    public static final int[] styleableAttrs50;
    public static final int[] styleableAttrs51;
    public static final int[] styleableAttrs52;
    public static final int[] styleableAttrs53;
    public static final int[] styleableAttrs54;
    public static final int[] styleableAttrs55;
    public static final int[] styleableAttrs56;
    public static final int[] styleableAttrs57;
    public static final int[] styleableAttrs58;
    public static final int[] styleableAttrs59;
    public static final int[] styleableAttrs60;
    public static final int[] styleableAttrs61;
    public static final int[] styleableAttrs62;
    public static final int[] styleableAttrs63;
    public static final int[] styleableAttrs64;
    public static final int[] styleableAttrs65;

    static {
        // Java requires each blank final above to be assigned exactly once in this block, so
        // dropping or repeating an assignment stops compilation; the assignments run top to bottom
        // on first initialization. The first five values (14, 24, 15, 25, 26) are out of order, so
        // a field's number says nothing about its value.
        styleableIndex1 = 14;
        styleableIndex2 = 24;
        styleableIndex3 = 15;
        styleableIndex4 = 25;
        styleableIndex5 = 26;
        // Values repeat across fields: styleableIndex6, 7, 11, 14 and 19 are all 0, so equal
        // values can't show which field was meant, and changing one field leaves the others as
        // they are.
        styleableIndex6 = 0;
        styleableIndex7 = 0;
        styleableIndex8 = 27;
        styleableIndex9 = 1;
        styleableIndex10 = 1;
        styleableIndex11 = 0;
        styleableIndex12 = 1;
        styleableIndex13 = 2;
        // From styleableIndex14 the values climb 0, 1, 2, 3, 4, then styleableIndex19 drops back
        // to 0 before styleableIndex20 resumes at 5, so neighbouring fields need not hold
        // neighbouring values.
        styleableIndex14 = 0;
        styleableIndex15 = 1;
        styleableIndex16 = 2;
        styleableIndex17 = 3;
        styleableIndex18 = 4;
        styleableIndex19 = 0;
        styleableIndex20 = 5;
        styleableIndex21 = 6;
        styleableIndex22 = 7;
        styleableIndex23 = 8;
        styleableIndex24 = 0;
        styleableIndex25 = 9;
        styleableIndex26 = 1;
        styleableIndex27 = 10;
        styleableIndex28 = 2;
        styleableIndex29 = 11;
        styleableIndex30 = 12;
        // Fields 31 to 38 read 0, 0, 1, 0, 2, 1, 3, 2, mixing a count that later reaches 8 at
        // styleableIndex45 with repeated small values, so each value has to be read from its own
        // assignment.
        styleableIndex31 = 0;
        styleableIndex32 = 0;
        styleableIndex33 = 1;
        styleableIndex34 = 0;
        styleableIndex35 = 2;
        styleableIndex36 = 1;
        styleableIndex37 = 3;
        styleableIndex38 = 2;
        styleableIndex39 = 4;
        styleableIndex40 = 5;
        styleableIndex41 = 0;
        styleableIndex42 = 6;
        styleableIndex43 = 1;
        styleableIndex44 = 7;
        styleableIndex45 = 8;
        // From styleableIndex46 a low count alternates with a high count: 0, 9, 1, 11, 2, 12, 3,
        // 13, and so on up to 6 and 16 at styleableIndex59; the high count skips 10, which first
        // appears at styleableIndex70.
        styleableIndex46 = 0;
        styleableIndex47 = 9;
        styleableIndex48 = 1;
        styleableIndex49 = 11;
        styleableIndex50 = 2;
        styleableIndex51 = 12;
        styleableIndex52 = 3;
        styleableIndex53 = 13;
        styleableIndex54 = 4;
        styleableIndex55 = 14;
        styleableIndex56 = 5;
        styleableIndex57 = 15;
        styleableIndex58 = 6;
        styleableIndex59 = 16;
        // styleableIndex60 starts again at 0, and the fields then run in triples (0, 7, 17), (1,
        // 8, 18), (2, 9, 19), (3, 10, 20) before ending in pairs (11, 21), (12, 22), (13, 23).
        styleableIndex60 = 0;
        styleableIndex61 = 7;
        styleableIndex62 = 17;
        styleableIndex63 = 1;
        styleableIndex64 = 8;
        styleableIndex65 = 18;
        styleableIndex66 = 2;
        styleableIndex67 = 9;
        styleableIndex68 = 19;
        styleableIndex69 = 3;
        styleableIndex70 = 10;
        styleableIndex71 = 20;
        styleableIndex72 = 11;
        styleableIndex73 = 21;
        styleableIndex74 = 12;
        styleableIndex75 = 22;
        styleableIndex76 = 13;
        styleableIndex77 = 23;

        // styleableAttrs1 holds 29 entries in ascending order, so valid positions are 0 to 28 and
        // an index as large as 27, the largest value above, fits; inserting an entry shifts every
        // later position up by one and changes which value each such index picks.
        styleableAttrs1 = new int[]{2130968646, 2130968647, 2130968648, 2130968803, 2130968804, 2130968805, 2130968806, 2130968807,
                2130968808, 2130968832, 2130968845, 2130968846, 2130968870, 2130968941, 2130968946, 2130968951,
                2130968952, 2130968954, 2130968976, 2130968988, 2130969090, 2130969132, 2130969177, 2130969182,
                2130969183, 2130969277, 2130969280, 2130969369, 2130969379};
        // styleableAttrs2 and styleableAttrs3 hold one entry each, so only position 0 is valid;
        // 16842931 also opens styleableAttrs27 and styleableAttrs37, and 16843071 opens
        // styleableAttrs19, yet each array is its own instance.
        styleableAttrs2 = new int[]{16842931};
        styleableAttrs3 = new int[]{16843071};
        // Five of these six values (all but 2130968761) also appear in styleableAttrs1; the arrays
        // share no storage, so editing one leaves the other unchanged.
        styleableAttrs4 = new int[]{2130968646, 2130968647, 2130968761, 2130968941, 2130969280, 2130969379};
        styleableAttrs5 = new int[]{2130968876, 2130968979};
        // styleableAttrs6 and styleableAttrs7 begin with their smaller values (16842994, and
        // 16842964, 16843919, 16844096) ahead of the larger ones, which keeps each array in
        // ascending order.
        styleableAttrs6 = new int[]{16842994, 2130968688, 2130968689, 2130969079, 2130969080, 2130969129, 2130969241, 2130969242};
        styleableAttrs7 = new int[]{16842964, 16843919, 16844096, 2130968870, 2130968877, 2130969071};
        styleableAttrs8 = new int[]{2130969267, 2130969268, 2130969269, 2130969270};
        styleableAttrs9 = new int[]{2130969068, 2130969069};
        styleableAttrs10 = new int[]{16843033, 2130969262, 2130969367, 2130969368};
        styleableAttrs11 = new int[]{16843074, 2130969364, 2130969365, 2130969366};
        styleableAttrs12 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
        // styleableAttrs13 has 22 entries, so its top position is 21; its first value 16842804
        // also opens styleableAttrs12, styleableAttrs20 and styleableAttrs61.
        styleableAttrs13 = new int[]{16842804, 2130968639, 2130968640, 2130968641, 2130968642, 2130968643, 2130968854, 2130968855,
                2130968856, 2130968857, 2130968859, 2130968860, 2130968861, 2130968862, 2130968871, 2130968901,
                2130968923, 2130968932, 2130968998, 2130969073, 2130969317, 2130969349};
        // styleableAttrs14 is the largest array here, 127 entries with two smaller values
        // (16842839, 16842926) at positions 0 and 1, so valid positions run 0 to 126.
        styleableAttrs14 = new int[]{16842839, 16842926, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585,
                2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968594,
                2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602,
                2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610,
                2130968611, 2130968612, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968638,
                2130968666, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968691, 2130968692,
                2130968716, 2130968721, 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772,
                2130968773, 2130968774, 2130968775, 2130968778, 2130968816, 2130968842, 2130968843, 2130968844,
                2130968847, 2130968849, 2130968864, 2130968865, 2130968867, 2130968868, 2130968869, 2130968951,
                2130968971, 2130969075, 2130969076, 2130969077, 2130969078, 2130969081, 2130969082, 2130969083,
                2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969156, 2130969157,
                2130969158, 2130969176, 2130969178, 2130969190, 2130969191, 2130969192, 2130969193, 2130969219,
                2130969222, 2130969223, 2130969224, 2130969250, 2130969251, 2130969285, 2130969328, 2130969329,
                2130969330, 2130969331, 2130969333, 2130969334, 2130969335, 2130969336, 2130969344, 2130969345,
                2130969381, 2130969382, 2130969383, 2130969384, 2130969427, 2130969442, 2130969443, 2130969444,
                2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, 2130969451};
        // styleableAttrs15 has 6 entries; its first value 2130968649 also appears in
        // styleableAttrs30, styleableAttrs39 and styleableAttrs64, each at its own position.
        styleableAttrs15 = new int[]{2130968649, 2130968885, 2130968886, 2130968887, 2130968888, 2130968947};
        styleableAttrs16 = new int[]{2130968870, 2130968982, 2130968984, 2130968986, 2130968987, 2130968991, 2130968992, 2130968993,
                2130968997, 2130969102};
        styleableAttrs17 = new int[]{2130968656, 2130968657, 2130968659, 2130968660};
        // Like styleableAttrs2 and styleableAttrs3, styleableAttrs18 holds a single entry, as do
        // styleableAttrs31, styleableAttrs47, styleableAttrs50 and styleableAttrs51, so only
        // position 0 is valid in each.
        styleableAttrs18 = new int[]{2130968625};
        styleableAttrs19 = new int[]{16843071, 16843072, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700,
                2130968809, 2130968810, 2130968811, 2130968812, 2130968813};
        // styleableAttrs20 has 34 entries, five smaller values up to 16843237 followed by 29
        // larger ones, so positions 0 to 33 are valid and position 5 is the first larger value.
        styleableAttrs20 = new int[]{16842804, 16842923, 16843039, 16843087, 16843237, 2130968718, 2130968719, 2130968720, 2130968722,
                2130968723, 2130968724, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731,
                2130968736, 2130968737, 2130968738, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758,
                2130968759, 2130968760, 2130968945, 2130968957, 2130968962, 2130969203, 2130969238, 2130969346,
                2130969354};
        styleableAttrs21 = new int[]{2130968717, 2130968732, 2130968733, 2130968734, 2130969243, 2130969244};
        styleableAttrs22 = new int[]{2130968764, 2130968765, 2130968814, 2130968878, 2130968879, 2130968880, 2130968881, 2130968882,
                2130968883, 2130968884, 2130969214, 2130969216, 2130969272, 2130969369, 2130969370, 2130969380};
        styleableAttrs23 = new int[]{2130969006, 2130969007};
        styleableAttrs24 = new int[]{16843173, 16843551, 16844359, 2130968626, 2130968996};
        styleableAttrs25 = new int[]{16843015, 2130968686, 2130968693, 2130968694};
        styleableAttrs26 = new int[]{2130968995, 2130969271};
        styleableAttrs27 = new int[]{16842931, 2130969003, 2130969004, 2130969005, 2130969054, 2130969064, 2130969065};
        // styleableAttrs28 holds the same two values that open styleableAttrs41, as a separate
        // array whose contents don't follow edits to the other.
        styleableAttrs28 = new int[]{2130968669, 2130968670};
        styleableAttrs29 = new int[]{2130968634, 2130968635, 2130968651, 2130968766, 2130968858, 2130968936, 2130969249, 2130969360};
        styleableAttrs30 = new int[]{2130968649, 2130968650, 2130968665, 2130968870, 2130968889, 2130968890, 2130968945, 2130968953,
                2130969098, 2130969180, 2130969203, 2130969238, 2130969426};
        styleableAttrs31 = new int[]{2130968655};
        styleableAttrs32 = new int[]{2130968989, 2130969074};
        styleableAttrs33 = new int[]{2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930};
        // styleableAttrs34 has 10 entries, five below 2130968922 and five from it up to
        // 2130969400.
        styleableAttrs34 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968922, 2130968931, 2130968932, 2130968933,
                2130969400};
        styleableAttrs35 = new int[]{16843017, 16843264, 2130968934};
        styleableAttrs36 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968846, 2130968848, 2130969101, 2130969237};
        styleableAttrs37 = new int[]{16842931, 16842996, 16842997, 16843137};
        styleableAttrs38 = new int[]{16843436, 16843437};
        // styleableAttrs39 ends with 2130969273 and 2130969274 at positions 14 and 15, the same
        // two values styleableAttrs40 holds at positions 0 and 1, so one value sits at different
        // positions depending on the array it is read from.
        styleableAttrs39 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968649, 2130968650, 2130968818, 2130968954,
                2130968959, 2130968960, 2130968961, 2130968964, 2130968965, 2130969203, 2130969273, 2130969274};
        styleableAttrs40 = new int[]{2130969273, 2130969274};
        // styleableAttrs41 has 32 entries, positions 0 to 31, and includes 2130969309, which
        // styleableAttrs58 skips.
        styleableAttrs41 = new int[]{2130968669, 2130968670, 2130968725, 2130968735, 2130968739, 2130968767, 2130968768, 2130968774,
                2130968775, 2130968777, 2130968869, 2130968902, 2130969092, 2130969093, 2130969133, 2130969215,
                2130969246, 2130969309, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323,
                2130969324, 2130969325, 2130969326, 2130969327, 2130969332, 2130969337, 2130969338, 2130969348};
        styleableAttrs42 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // styleableAttrs43 has 23 entries, 13 smaller values followed by 10 larger ones, so the
        // first larger value sits at position 13.
        styleableAttrs43 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
                16843235, 16843236, 16843237, 16843375, 2130968593, 2130968613, 2130968614, 2130968627, 2130968802,
                2130968964, 2130968965, 2130969136, 2130969236, 2130969385};
        // styleableAttrs44 has 9 entries: 16842926, six consecutive values from 16843052 to
        // 16843057, then two larger ones at positions 7 and 8.
        styleableAttrs44 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969179, 2130969275};
        styleableAttrs45 = new int[]{16842964, 16842973, 16843039, 2130968870, 2130968940, 2130968982, 2130968983, 2130968985,
                2130968987, 2130968990, 2130968993, 2130969102};
        styleableAttrs46 = new int[]{16843126, 16843465, 2130969144};
        styleableAttrs47 = new int[]{2130969266};
        styleableAttrs48 = new int[]{2130969146, 2130969149};
        styleableAttrs49 = new int[]{16842948, 16842993, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130969002,
                2130969202, 2130969248, 2130969263};
        styleableAttrs50 = new int[]{2130968980};
        styleableAttrs51 = new int[]{2130968658};
        // styleableAttrs52 has 17 entries, ending at 2130969434 in position 16.
        styleableAttrs52 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968754, 2130968793, 2130968837, 2130968938,
                2130968966, 2130968999, 2130969187, 2130969188, 2130969217, 2130969218, 2130969276, 2130969281,
                2130969434};
        styleableAttrs53 = new int[]{2130969246, 2130969247};
        styleableAttrs54 = new int[]{16843039, 2130968870, 2130969095};
        styleableAttrs55 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969177};
        styleableAttrs56 = new int[]{16843044, 16843045, 16843074, 2130969240, 2130969256, 2130969283, 2130969284, 2130969286,
                2130969361, 2130969362, 2130969363, 2130969389, 2130969390, 2130969391};
        styleableAttrs57 = new int[]{16842754, 16842994, 16843087};
        // styleableAttrs58 has 25 entries that step by one from 2130969287 except at 2130969309,
        // which is left out, so every value after the gap sits one position lower than the step
        // pattern alone would give.
        styleableAttrs58 = new int[]{2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294,
                2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302,
                2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969310, 2130969311,
                2130969312};
        // styleableAttrs59 has 16 entries; its last four values also appear in styleableAttrs13,
        // though not next to each other there.
        styleableAttrs59 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130968923, 2130968932, 2130969317, 2130969349};
        // styleableAttrs60 has 28 entries, positions 0 to 27, so the largest index value above,
        // 27, is exactly its last position.
        styleableAttrs60 = new int[]{16842906, 16843088, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676,
                2130968677, 2130968678, 2130968679, 2130968819, 2130968820, 2130968821, 2130968822, 2130968874,
                2130968875, 2130968942, 2130968943, 2130968944, 2130968948, 2130968949, 2130968950, 2130969159,
                2130969160, 2130969161, 2130969162, 2130969163};
        styleableAttrs61 = new int[]{16842804, 2130968872, 2130968873};
        // styleableAttrs62 has 30 entries, positions 0 to 29.
        styleableAttrs62 = new int[]{16842927, 16843072, 2130968687, 2130968762, 2130968763, 2130968803, 2130968804, 2130968805,
                2130968806, 2130968807, 2130968808, 2130969090, 2130969091, 2130969096, 2130969102, 2130969130,
                2130969131, 2130969177, 2130969277, 2130969278, 2130969279, 2130969369, 2130969371, 2130969372,
                2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378};
        styleableAttrs63 = new int[]{16842752, 16842970, 2130969147, 2130969148, 2130969359};
        styleableAttrs64 = new int[]{16842964, 2130968649, 2130968650};
        // This is the last assignment; once the block finishes, initialization is complete and
        // every field above keeps these values for the rest of the run.
        styleableAttrs65 = new int[]{16842960, 16842994, 16842995};
    }
}
