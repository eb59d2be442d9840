/*
 * Holds fixed lookup data shared across the app: five chart colors, a month-name table, two lists
 * of survey answer strings, and a list of states, each carrying its offices. Everything is a
 * public static field, so all callers read the same instances and nothing is ever constructed. The
 * static block runs once, when the class is first initialized. It builds each EPFOState, attaches
 * its EPFOOffice entries, and only then appends the states to the list, so the list is complete
 * before any caller can read it.
 */
package app.caldaro.regions;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.dornelin.pfbalancecheck.models.EPFOOffice;
import com.dornelin.pfbalancecheck.models.EPFOState;

import java.util.ArrayList;
import java.util.List;

/**
 * Never instantiated by the code shown; all members are static and reached through the class name.
 */
public class EpfoRegionData {
    /**
     * ColorTemplate.rgb turns each "#RRGGBB" string into an opaque packed color int when the class
     * loads. Because the value comes from a method call, these are not compile-time constants.
     * Reading any of them therefore triggers the static block below as well.
     */
    public static final int colorRed = ColorTemplate.rgb("#F44336");
    public static final int colorBlue = ColorTemplate.rgb("#2196F3");
    public static final int colorGreen = ColorTemplate.rgb("#81C784");
    public static final int colorOrange = ColorTemplate.rgb("#FFB74D");
    public static final int colorDeepOrange = ColorTemplate.rgb("#D84315");

    /**
     * Not final, so any caller can reassign it, and every other reader sees the new value from
     * then on.
     */
    public static String defaultText = "";

    /**
     * Index 0 is filler, so a month number from 1 to 12 indexes its name directly, e.g.
     * monthNames[3] is "March". Using 0 or 13 as an index gets the filler or an
     * ArrayIndexOutOfBoundsException, not a month. The array itself is mutable and shared, so
     * writing into it changes what every reader sees.
     */
    public static String[] monthNames = {"", "January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    /**
     * Seven entries in a fixed order, with position as their only key. Inserting an entry anywhere
     * but the end shifts the index of every later entry. "Other" is kept last.
     */
    public static String[] dissatisfactionReasons = {"Too many ads.", "Not getting info.", "Not getting correct info.",
            "Dont know UAN number.", "Dont know Password.", "Dont know how to use.", "Other"};

    /**
     * Nine entries, again keyed only by position. Only the last entry asks the user to specify, so
     * a free-text option stays at index 8 as long as nothing is appended after it.
     */
    public static String[] withdrawalReasons = {"Need money to buy/renovate house.",
            "Need money for marriage in my family.", "Need money for education.",
            "Need money for medical emergency.", "Planning to switch job.",
            "Just to check pf balance.", "Need to return borrowed money.",
            "My salary is utilized.", "Others - Please specify."};

    /**
     * Starts empty and is filled by the static block with 22 states, one add call per state. It is
     * a plain ArrayList in a non-final field, so later add or remove calls, or a reassignment,
     * affect every reader. Nothing here synchronizes such changes.
     */
    public static List<EPFOState> states = new ArrayList<>();

    static {

        // Each state follows the same pattern: construct it with a display name, then add offices
        // one by one. The order of AddOffice calls is the order in which they are handed to the
        // state.
        EPFOState AndhraPradesh = new EPFOState("ANDHRA PRADESH");
        // EPFOOffice takes three strings. The first is shared by offices in the same group, e.g.
        // all four Andhra Pradesh offices pass "GR". The second is the place name, and the third
        // is a short three-letter code.
        AndhraPradesh.AddOffice(new EPFOOffice("GR", "CUDAPA", "CDP"));
        AndhraPradesh.AddOffice(new EPFOOffice("GR", "GUNTUR", "GNT"));
        AndhraPradesh.AddOffice(new EPFOOffice("GR", "VISHAKAPATNAM", "VSP"));
        AndhraPradesh.AddOffice(new EPFOOffice("GR", "RAJAMUNDRY", "RJY"));

        EPFOState Assam = new EPFOState("ASSAM");
        Assam.AddOffice(new EPFOOffice("NE", "GUWAHATI", "GHY"));
        Assam.AddOffice(new EPFOOffice("NE", "AGARTALA", "AGT"));
        Assam.AddOffice(new EPFOOffice("NE", "SHILLONG", "SHG"));
        Assam.AddOffice(new EPFOOffice("NE", "TINSUKIA", "TSK"));

        EPFOState Bihar = new EPFOState("BIHAR");
        Bihar.AddOffice(new EPFOOffice("BR", "PATNA", "PAT"));
        Bihar.AddOffice(new EPFOOffice("BR", "BHAGALPUR", "BHA"));
        Bihar.AddOffice(new EPFOOffice("BR", "MUZAFFARPUR", "MUZ"));

        // The display string passed here is spelled "CHATTISGARH", unlike the variable name. Any
        // code matching states by name must use the string as written.
        EPFOState Chhattisgarh = new EPFOState("CHATTISGARH");
        Chhattisgarh.AddOffice(new EPFOOffice("CG", "RAIPUR", "RAI"));

        EPFOState Delhi = new EPFOState("DELHI");
        // One state can mix group codes: Delhi uses "DL" for its first office and "DS" for the
        // other two.
        Delhi.AddOffice(new EPFOOffice("DL", "DELHI(NORTH)", "CPM"));
        Delhi.AddOffice(new EPFOOffice("DS", "LAXMINAGAR", "SHD"));
        Delhi.AddOffice(new EPFOOffice("DS", "DELHI(SOUTH)", "NHP"));

        EPFOState Goa = new EPFOState("GOA");
        Goa.AddOffice(new EPFOOffice("GA", "GOA", "GOA"));

        EPFOState Gujarat = new EPFOState("GUJARAT");
        Gujarat.AddOffice(new EPFOOffice("GJ", "AHMEDABAD", "AHD"));
        Gujarat.AddOffice(new EPFOOffice("GJ", "RAJKOT", "RAJ"));
        Gujarat.AddOffice(new EPFOOffice("GJ", "NARODA", "NRD"));
        Gujarat.AddOffice(new EPFOOffice("GJ", "VATWA", "VAT"));
        Gujarat.AddOffice(new EPFOOffice("GJ", "SURAT", "SRT"));
        Gujarat.AddOffice(new EPFOOffice("GJ", "VAPI", "VAP"));
        Gujarat.AddOffice(new EPFOOffice("GJ", "BHARUCH", "BRH"));
        // Vadodara is the only Gujarat office with a first argument other than "GJ".
        Gujarat.AddOffice(new EPFOOffice("VD", "VADODARA", "BRD"));

        EPFOState Haryana = new EPFOState("HARYANA");
        Haryana.AddOffice(new EPFOOffice("HR", "FARIDABAD", "FBD"));
        Haryana.AddOffice(new EPFOOffice("HR", "KARNAL", "KNL"));
        Haryana.AddOffice(new EPFOOffice("GN", "ROHTAK", "RTK"));
        Haryana.AddOffice(new EPFOOffice("GN", "GURGAON", "GGN"));

        EPFOState HimachalPradesh = new EPFOState("HIMACHAL PRADESH");
        HimachalPradesh.AddOffice(new EPFOOffice("HP", "SHIMLA", "SML"));

        EPFOState Jharkhand = new EPFOState("JHARKHAND");
        Jharkhand.AddOffice(new EPFOOffice("JH", "RANCHI", "RAN"));
        Jharkhand.AddOffice(new EPFOOffice("JH", "JAMSHEDPUR", "JAM"));

        EPFOState Karnataka = new EPFOState("KARNATAKA");
        Karnataka.AddOffice(new EPFOOffice("BG", "BANGALORE", "BNG"));
        Karnataka.AddOffice(new EPFOOffice("BG", "MYSOREROAD", "MRD"));
        Karnataka.AddOffice(new EPFOOffice("GB", "GULBARGA", "GLB"));
        Karnataka.AddOffice(new EPFOOffice("GB", "HUBLI", "HBL"));
        Karnataka.AddOffice(new EPFOOffice("GB", "BELLARY", "BLR"));
        Karnataka.AddOffice(new EPFOOffice("GB", "RAICHUR", "RCH"));
        Karnataka.AddOffice(new EPFOOffice("KN", "MANGALORE", "MLR"));
        Karnataka.AddOffice(new EPFOOffice("KN", "MYSORE", "MYS"));
        Karnataka.AddOffice(new EPFOOffice("KN", "CHIKAMAGALUR", "CKR"));
        // The third argument is not unique across states: "SHG" also appears under Assam. A lookup
        // keyed on that code alone could match either office.
        Karnataka.AddOffice(new EPFOOffice("KN", "SHIMOGA", "SHG"));
        Karnataka.AddOffice(new EPFOOffice("KN", "UDUPPI", "UDP"));
        Karnataka.AddOffice(new EPFOOffice("PY", "PEENYA", "PNY"));
        Karnataka.AddOffice(new EPFOOffice("PY", "BOMMASANDRA", "BOM"));
        // Karnataka has the most offices of any state here, 14, spread across four group codes.
        Karnataka.AddOffice(new EPFOOffice("PY", "KRPURAM(WHITEFIELD)", "KRP"));

        EPFOState Kerala = new EPFOState("KERALA");
        Kerala.AddOffice(new EPFOOffice("KR", "THIRUVANANTHAPURAM", "TVM"));
        Kerala.AddOffice(new EPFOOffice("KR", "KOZHIKODE(CALICUT)", "KKD"));
        Kerala.AddOffice(new EPFOOffice("KR", "KANNUR", "KNR"));
        Kerala.AddOffice(new EPFOOffice("KR", "KOCHI", "KCH"));
        Kerala.AddOffice(new EPFOOffice("KR", "KOTTAYAM", "KTM"));
        Kerala.AddOffice(new EPFOOffice("KR", "KOLLAM", "KLM"));

        EPFOState MadhyaPradesh = new EPFOState("MADHYA PRADESH");
        MadhyaPradesh.AddOffice(new EPFOOffice("MP", "INDORE", "IND"));
        MadhyaPradesh.AddOffice(new EPFOOffice("MP", "BHOPAL", "BPL"));
        MadhyaPradesh.AddOffice(new EPFOOffice("MP", "JABALPUR", "JBP"));
        MadhyaPradesh.AddOffice(new EPFOOffice("MP", "UJJAIN", "UJJ"));
        MadhyaPradesh.AddOffice(new EPFOOffice("MP", "GWALIOR", "GWL"));
        MadhyaPradesh.AddOffice(new EPFOOffice("MP", "SAGAR", "SGR"));

        EPFOState Maharashtra = new EPFOState("MAHARASHTRA");
        // Maharashtra spreads its 11 offices over five group codes: MH, KD, NG, PU and TH.
        Maharashtra.AddOffice(new EPFOOffice("MH", "BANDRA(MUMBAI-I)", "BAN"));
        Maharashtra.AddOffice(new EPFOOffice("KD", "NASIK", "NSK"));
        Maharashtra.AddOffice(new EPFOOffice("KD", "MALAD(KANDIVALI)", "MAL"));
        Maharashtra.AddOffice(new EPFOOffice("NG", "AURANGABAD", "AUR"));
        Maharashtra.AddOffice(new EPFOOffice("NG", "NAGPUR", "NAG"));
        Maharashtra.AddOffice(new EPFOOffice("NG", "AKOLA", "AKL"));
        Maharashtra.AddOffice(new EPFOOffice("PU", "KOLHAPUR", "KOL"));
        Maharashtra.AddOffice(new EPFOOffice("PU", "PUNE", "PUN"));
        Maharashtra.AddOffice(new EPFOOffice("PU", "SOLHAPUR", "SLP"));
        Maharashtra.AddOffice(new EPFOOffice("TH", "THANE(MUMBAI-II)", "THA"));
        Maharashtra.AddOffice(new EPFOOffice("TH", "VASHI", "VSH"));

        EPFOState Orissa = new EPFOState("ORISSA");
        Orissa.AddOffice(new EPFOOffice("OR", "BHUBANESWAR", "BBS"));
        Orissa.AddOffice(new EPFOOffice("OR", "ROURKELA", "RKL"));
        Orissa.AddOffice(new EPFOOffice("OR", "BERHAMPUR", "BAM"));
        Orissa.AddOffice(new EPFOOffice("OR", "KEONJHAR", "KJR"));

        EPFOState TamilNadu = new EPFOState("TAMIL NADU");
        TamilNadu.AddOffice(new EPFOOffice("TN", "CHENNAI", "MAS"));
        TamilNadu.AddOffice(new EPFOOffice("TN", "AMBATTUR", "AMB"));
        TamilNadu.AddOffice(new EPFOOffice("CB", "COIMBATORE", "CBE"));
        TamilNadu.AddOffice(new EPFOOffice("CB", "SALEM", "SLM"));
        TamilNadu.AddOffice(new EPFOOffice("CB", "TRICHY", "TRY"));
        TamilNadu.AddOffice(new EPFOOffice("MD", "MADURAI", "MDU"));
        TamilNadu.AddOffice(new EPFOOffice("MD", "TIRUNELVELI", "TNY"));
        TamilNadu.AddOffice(new EPFOOffice("MD", "NAGERCOIL", "NKL"));
        TamilNadu.AddOffice(new EPFOOffice("TB", "VELLORE", "VLR"));
        TamilNadu.AddOffice(new EPFOOffice("TB", "TAMBARAM", "TAM"));
        // Pondicherry is listed as an office of the Tamil Nadu state object.
        TamilNadu.AddOffice(new EPFOOffice("TB", "PONDICHERRY", "PDY"));

        EPFOState Punjab = new EPFOState("PUNJAB");
        Punjab.AddOffice(new EPFOOffice("PB", "BHATINDA", "BTI"));
        Punjab.AddOffice(new EPFOOffice("LD", "AMRITSAR", "ASR"));
        Punjab.AddOffice(new EPFOOffice("LD", "LUDHIANA", "LDH"));
        Punjab.AddOffice(new EPFOOffice("LD", "JALANDHAR", "JAL"));
        // Chandigarh is listed under Punjab with group code "PB", the same code Bhatinda uses.
        Punjab.AddOffice(new EPFOOffice("PB", "CHANDIGARH", "CHD"));

        EPFOState Rajasthan = new EPFOState("RAJASTHAN");
        // "RAJ" is also the third argument of Rajkot under Gujarat, so this code repeats across
        // states too.
        Rajasthan.AddOffice(new EPFOOffice("RJ", "JAIPUR", "RAJ"));
        Rajasthan.AddOffice(new EPFOOffice("RJ", "JODHPUR", "JOD"));
        Rajasthan.AddOffice(new EPFOOffice("RJ", "KOTA", "KOT"));
        Rajasthan.AddOffice(new EPFOOffice("RJ", "UDAIPUR", "UDR"));

        EPFOState Telangana = new EPFOState("TELANGANA");
        // Telangana's first four offices pass "AP" as their group code, not a code spelled after
        // the state's own name.
        Telangana.AddOffice(new EPFOOffice("AP", "HYDERABAD", "HYD"));
        Telangana.AddOffice(new EPFOOffice("AP", "PATANCHERU", "PTC"));
        Telangana.AddOffice(new EPFOOffice("AP", "KUKATPALLI", "KKP"));
        Telangana.AddOffice(new EPFOOffice("AP", "SIDDIPET", "SID"));
        Telangana.AddOffice(new EPFOOffice("NZ", "NIZAMABAD", "NZB"));
        Telangana.AddOffice(new EPFOOffice("NZ", "WARANGAL", "WGL"));
        Telangana.AddOffice(new EPFOOffice("NZ", "KARIMNAGAR", "KRN"));

        EPFOState UttarPradesh = new EPFOState("UTTAR PRADESH");
        UttarPradesh.AddOffice(new EPFOOffice("MR", "MEERUT", "MRT"));
        UttarPradesh.AddOffice(new EPFOOffice("MR", "NOIDA", "NOI"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "BAREILLY", "BLY"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "GORAKHPUR", "GKP"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "KANPUR", "KNP"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "LAKHNOW", "LKO"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "VARANASI", "VNS"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "ALLAHABAD", "ALD"));
        UttarPradesh.AddOffice(new EPFOOffice("UP", "AGRA", "AGR"));

        EPFOState Uttarakhand = new EPFOState("UTTARAKHAND");
        Uttarakhand.AddOffice(new EPFOOffice("UK", "DEHRADUN", "DDN"));
        Uttarakhand.AddOffice(new EPFOOffice("UK", "HALDWANI", "HLD"));

        EPFOState WestBengal = new EPFOState("WEST BENGAL");
        // Port Blair is attached to the West Bengal state object and shares group code "WB" with
        // its Kolkata-area offices.
        WestBengal.AddOffice(new EPFOOffice("WB", "PORT BLAIR", "AND"));
        WestBengal.AddOffice(new EPFOOffice("JL", "SILIGURI", "SLG"));
        WestBengal.AddOffice(new EPFOOffice("WB", "BARRACKPORE(TITAGARH)", "TLO"));
        WestBengal.AddOffice(new EPFOOffice("WB", "DURGAPUR", "DGP"));
        WestBengal.AddOffice(new EPFOOffice("WB", "HOWRAH", "HLO"));
        WestBengal.AddOffice(new EPFOOffice("JL", "JALPAIGURI", "JLP"));
        WestBengal.AddOffice(new EPFOOffice("JL", "JANGIPUR", "JNG"));
        WestBengal.AddOffice(new EPFOOffice("WB", "KOLKATA", "CAL"));
        WestBengal.AddOffice(new EPFOOffice("WB", "PARK STREET", "PRB"));
        // West Bengal entries mix "WB" and "JL" in no sorted order. An office's position within
        // the state follows the order of these calls only.
        WestBengal.AddOffice(new EPFOOffice("JL", "DARJEELING", "DRJ"));

        // States are appended only after all their offices are attached, so no reader of the list
        // sees a state without its offices. List order is exactly the order of these add calls.
        states.add(AndhraPradesh);
        states.add(Assam);
        states.add(Bihar);
        states.add(Chhattisgarh);
        states.add(Delhi);
        states.add(Goa);
        states.add(Gujarat);


        // The gap after Gujarat has no effect; additions continue in the same sequence.
        states.add(Haryana);
        states.add(HimachalPradesh);
        states.add(Jharkhand);
        states.add(Karnataka);
        states.add(Kerala);
        states.add(MadhyaPradesh);
        states.add(Maharashtra);
        states.add(Orissa);
        states.add(TamilNadu);
        // Punjab is added after Tamil Nadu, so the list is not strictly alphabetical. Code that
        // shows it as sorted, or searches it by bisection, would have to sort a copy first.
        states.add(Punjab);
        states.add(Rajasthan);
        states.add(Telangana);
        states.add(UttarPradesh);
        states.add(Uttarakhand);
        // This is the last of the 22 additions. Every EPFOState built above is added exactly once,
        // so states.size() is 22 once class initialization finishes.
        states.add(WestBengal);
    }
}
