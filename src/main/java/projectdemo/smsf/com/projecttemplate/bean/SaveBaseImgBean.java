/*
 * One chunk of base64 image text plus a flag marking the last chunk. The fields are private with
 * no setters, so only reflective binding fills them.
 */
package projectdemo.smsf.com.projecttemplate.bean;

public class SaveBaseImgBean {
    private String str;
    private boolean isEnded;

    public String getStr() {
        return this.str;
    }

    public boolean isEnded() {
        return this.isEnded;
    }
}
