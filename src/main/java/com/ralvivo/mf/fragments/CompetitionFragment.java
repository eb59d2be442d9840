/*
 * Turns the scheme's competition list into one text row per peer fund, which the base tab then
 * shows. Each row puts the name on the first line and the size with the 1, 3 and 5 year returns on
 * the second.
 */
package com.ralvivo.mf.fragments;

import com.ralvivo.mf.models.MFSchemeDetailModel;

import java.util.ArrayList;
import java.util.List;

/** The competition tab: the funds the fund is compared with, each with its size and returns. */
public class CompetitionFragment extends SchemeTabFragment {

    public static CompetitionFragment newInstance() {
        return new CompetitionFragment();
    }

    @Override
    protected List<String> rows(MFSchemeDetailModel scheme) {
        List<String> rows = new ArrayList<>();
        // A null competition list is treated as empty and gives no rows.
        for (MFSchemeDetailModel.SchemeCompetition peer : scheme.getSchemeCompetition() == null
                ? new ArrayList<MFSchemeDetailModel.SchemeCompetition>() : scheme.getSchemeCompetition()) {
            rows.add(peer.getSchemeName() + "\n" + line("Size", peer.getAssetSize()) + " \u00b7 1y " + peer.getReturn1y() + "% \u00b7 3y "
                    + peer.getReturn3y() + "% \u00b7 5y " + peer.getReturn5y() + "%");
        }
        return rows;
    }
}
