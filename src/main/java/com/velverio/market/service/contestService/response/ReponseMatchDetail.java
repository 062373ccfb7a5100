/*
 * Response for one contest's detail. The data object holds flat strings and a flag, plus four
 * nested holders: a list of configuration entries, the start and end times, the match's status
 * codes and the user's own status. Each class is only private fields with getters and setters, so
 * no value is computed, checked or converted; codes and times keep the form the response gave
 * them.
 */
package com.velverio.market.service.contestService.response;

import com.evdevan.comm.http.BaseResponseBean;
import java.util.List;

/**
 * A contest's detail: names, times, rules (configuration), its status and the user's.
 */
public class ReponseMatchDetail extends BaseResponseBean {
    /**
     * One detail object per response; the getter returns what was last set.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * name and simp are separate strings; this class does not derive one from the other.
         */
        private String name;
        private String simp;
        private String description;
        private String sharepicurl;
        private String cooperator;
        /**
         * Read through isShowpool; a boolean field is false until set.
         */
        private boolean showpool;
        /**
         * A text stored beside showpool; the flag and the text are not linked here.
         */
        private String stockpooldesc;
        /**
         * Each entry has a name, an int type, a url and an icon.
         */
        private List<ConfigurationBean> configuration;
        /**
         * The start and end of the contest.
         */
        private MatchtimeBean matchtime;
        /**
         * The contest's own status codes.
         */
        private MatchstatusBean matchstatus;
        /**
         * The current user's status in this contest.
         */
        private UsermatchstatusBean usermatchstatus;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSimp() {
            return simp;
        }

        public void setSimp(String simp) {
            this.simp = simp;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getSharepicurl() {
            return sharepicurl;
        }

        public void setSharepicurl(String sharepicurl) {
            this.sharepicurl = sharepicurl;
        }

        public String getCooperator() {
            return cooperator;
        }

        public void setCooperator(String cooperator) {
            this.cooperator = cooperator;
        }

        /**
         * Boolean fields use the "is" getter prefix, here and in UsermatchstatusBean.
         */
        public boolean isShowpool() {
            return showpool;
        }

        public void setShowpool(boolean showpool) {
            this.showpool = showpool;
        }

        public String getStockpooldesc() {
            return stockpooldesc;
        }

        public void setStockpooldesc(String stockpooldesc) {
            this.stockpooldesc = stockpooldesc;
        }

        /**
         * Returns the held list itself, not a copy, so changes made through it alter this bean.
         */
        public List<ConfigurationBean> getConfiguration() {
            return configuration;
        }

        public void setConfiguration(List<ConfigurationBean> configuration) {
            this.configuration = configuration;
        }

        public MatchtimeBean getMatchtime() {
            return matchtime;
        }

        public void setMatchtime(MatchtimeBean matchtime) {
            this.matchtime = matchtime;
        }

        public MatchstatusBean getMatchstatus() {
            return matchstatus;
        }

        public void setMatchstatus(MatchstatusBean matchstatus) {
            this.matchstatus = matchstatus;
        }

        public UsermatchstatusBean getUsermatchstatus() {
            return usermatchstatus;
        }

        public void setUsermatchstatus(UsermatchstatusBean usermatchstatus) {
            this.usermatchstatus = usermatchstatus;
        }

        /**
         * One configuration entry. type is a plain int whose values are not interpreted in this
         * class.
         */
        public static class ConfigurationBean {
            private String name;
            private int type;
            private String url;
            private String icon;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }

        /**
         * start and end stay strings with no parsing or ordering check, so any time comparison is
         * up to the caller.
         */
        public static class MatchtimeBean {
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }

        /**
         * Two int status codes. An unset int reads as 0, which these getters cannot tell apart
         * from a real 0.
         */
        public static class MatchstatusBean {
            private int gamecode;
            private int registcode;

            public int getGamecode() {
                return gamecode;
            }

            public void setGamecode(int gamecode) {
                this.gamecode = gamecode;
            }

            public int getRegistcode() {
                return registcode;
            }

            public void setRegistcode(int registcode) {
                this.registcode = registcode;
            }
        }

        /**
         * The user's registration flag and ranking. ranking is 0 until set, the same as an
         * explicit 0.
         */
        public static class UsermatchstatusBean {
            private boolean registstatus;
            private int ranking;

            public boolean isRegiststatus() {
                return registstatus;
            }

            public void setRegiststatus(boolean registstatus) {
                this.registstatus = registstatus;
            }

            /**
             * Returned as stored, with no bounds check.
             */
            public int getRanking() {
                return ranking;
            }

            public void setRanking(int ranking) {
                this.ranking = ranking;
            }
        }
    }
}
