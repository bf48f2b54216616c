/*
 * Response holder whose nested Data carries three flags: isLogin, isOpen and isShowicon. getData()
 * returns null until something sets data, so callers must check it before reading any flag.
 */
package projectdemo.smsf.com.projecttemplate.bean;

public class UserIsFreeBean {
    private Data data;

    public Data getData() {
        return this.data;
    }

    public static class Data {
        private boolean isLogin;
        private boolean isOpen;
        private boolean isShowicon;

        public boolean isLogin() {
            return this.isLogin;
        }

        public boolean isOpen() {
            return this.isOpen;
        }

        public boolean isShowicon() {
            return this.isShowicon;
        }
    }
}
