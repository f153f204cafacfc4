package www.yiba.com.wifisdk.utils;

/**
 * 连接日志
 */
public class WifiRd {

    /**
     * One connection attempt: the times (gpt, cwt in ms), the network (ss, bs, p, sg, ect, wt), the
     * device (ov, ovc, nt, csg) and the status codes joined as digits (cwp, wcwp).
     */
    public static class WclBean {
        public boolean isFinish;
        public boolean isEndLast;
        private int gpt;
        private int cwt;
        private String ss;
        private String bs;
        private String p;
        private int sg;
        private int ect;
        private String wt;
        private String ov;
        private int ovc;
        private String cwp;
        private String wcwp;
        private String uwc;
        private String remark1;
        private String nt;
        private int csg;
        private String remark2;
        private String packageName;
        private String sdkVersion;

        public int getGpt() {
            return gpt;
        }

        public void setGpt(int gpt) {
            this.gpt = gpt;
        }

        public int getCwt() {
            return cwt;
        }

        public void setCwt(int cwt) {
            this.cwt = cwt;
        }

        public String getSs() {
            return ss;
        }

        public void setSs(String ss) {
            this.ss = ss;
        }

        public String getBs() {
            return bs;
        }

        public void setBs(String bs) {
            this.bs = bs;
        }

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public int getSg() {
            return sg;
        }

        public void setSg(int sg) {
            this.sg = sg;
        }

        public int getEct() {
            return ect;
        }

        public void setEct(int ect) {
            this.ect = ect;
        }

        public String getWt() {
            return wt;
        }

        public void setWt(String wt) {
            this.wt = wt;
        }

        public String getOv() {
            return ov;
        }

        public void setOv(String ov) {
            this.ov = ov;
        }

        public int getOvc() {
            return ovc;
        }

        public void setOvc(int ovc) {
            this.ovc = ovc;
        }

        public String getCwp() {
            return cwp;
        }

        public void setCwp(String cwp) {
            this.cwp = cwp;
        }

        public String getWcwp() {
            return wcwp;
        }

        public void setWcwp(String wcwp) {
            this.wcwp = wcwp;
        }

        public String getUwc() {
            return uwc;
        }

        public String getRemark1() {
            return remark1;
        }

        public void setRemark1(String remark1) {
            this.remark1 = remark1;
        }

        public String getNt() {
            return nt;
        }

        public void setNt(String nt) {
            this.nt = nt;
        }

        public int getCsg() {
            return csg;
        }

        public void setCsg(int csg) {
            this.csg = csg;
        }

        public String getRemark2() {
            return remark2;
        }

        public void setRemark2(String remark2) {
            this.remark2 = remark2;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getSdkVersion() {
            return sdkVersion;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }
    }
}
