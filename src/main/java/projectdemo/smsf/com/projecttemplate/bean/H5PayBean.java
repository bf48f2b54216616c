/*
 * Read-only holder for a payment's source, page URL and order id. There is no setter or
 * constructor, so only reflective binding such as JSON can fill it.
 */
package projectdemo.smsf.com.projecttemplate.bean;

public class H5PayBean {
    private String from;
    private String url;
    private String orderID;

    public String getFrom() {
        return this.from;
    }

    public String getUrl() {
        return this.url;
    }

    public String getOrderID() {
        return this.orderID;
    }
}
