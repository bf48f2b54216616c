/*
 * Holds two URL strings under the exact key names AppPrivacyUrl and AppUserUrl. Neither field has
 * an accessor.
 */
package projectdemo.smsf.com.projecttemplate.bean;

public class AppPrivacyBean {

    public static class AppPrivacy {
        private String AppPrivacyUrl;
        private String AppUserUrl;
    }
}
