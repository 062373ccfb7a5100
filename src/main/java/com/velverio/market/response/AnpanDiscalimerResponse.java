/*
 * Holds the two warning lists of the config answer, each entry tagged with a language. Quotation
 * entries also carry contact fields, and disclaimer entries add a confirm text. Only public
 * fields, with no logic.
 */
package com.velverio.market.response;

import java.util.List;

/**
 * The warning texts of the config server (Jyb_New_Warning.json), one entry per language.
 */
public class AnpanDiscalimerResponse {
    /**
     * Field names are capitalized exactly as written; nothing here renames them.
     */
    public List<ActualQuotationBean> ActualQuotation;
    public List<AnPanDisclaimerBean> AnPanDisclaimer;

    public static class ActualQuotationBean {
        public String lang;
        public String title;
        public String content;
        public String mobile;
        public String email;
    }

    public static class AnPanDisclaimerBean {
        public String lang;
        public String title;
        public String content;
        /**
         * Present only on disclaimer entries.
         */
        public String confirm_content;
    }
}
