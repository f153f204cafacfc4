package www.yiba.com.wifisdk.utils;

/**
 * 免费WiFi统计
 */
public class FreeWifiRd {

    /**
     * One day of free Wi-Fi counters. The ints are plain fields, so JsonTools writes every one of
     * them, 0 included, and addEventCount can read them back with getInt.
     */
    public static class InfosBean {
        private int re;
        private int rsS;
        private int rsF;
        private int hf;
        private int cs;
        private int cf;
        private String v;
        private String p;
        private String c;
        private int d;

        public void setRe(int re) {
            this.re = re;
        }

        public void setRsS(int rsS) {
            this.rsS = rsS;
        }

        public void setRsF(int rsF) {
            this.rsF = rsF;
        }

        public void setHf(int hf) {
            this.hf = hf;
        }

        public void setCs(int cs) {
            this.cs = cs;
        }

        public void setCf(int cf) {
            this.cf = cf;
        }

        public void setV(String v) {
            this.v = v;
        }

        public void setP(String p) {
            this.p = p;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setD(int d) {
            this.d = d;
        }
    }
}
