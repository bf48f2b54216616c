/*
 * Read-only holder for a numeric code, a user id and a token. The fields are private with no
 * setters, so only reflective binding fills them.
 */
package projectdemo.smsf.com.projecttemplate.bean;

public class UserAnonyMousBean {
    private int code;
    private String userid;
    private String token;

    public int getCode() {
        return this.code;
    }

    public String getUserid() {
        return this.userid;
    }

    public String getToken() {
        return this.token;
    }
}
