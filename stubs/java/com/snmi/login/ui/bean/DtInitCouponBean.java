// Replacement for the snmi login library's coupon answer: fields named as the backend's JSON keys.
package com.snmi.login.ui.bean;

public class DtInitCouponBean {
    private int code;
    private DtCoupon detail;

    public int getCode() {
        return code;
    }

    public DtCoupon getDetail() {
        return detail;
    }

    public static class DtCoupon {
        private String ticketId;
        private double ticketValue;
        private double trigerMoney;
        private String validEnd;

        public String getTicketId() {
            return ticketId;
        }

        public double getTicketValue() {
            return ticketValue;
        }

        public double getTrigerMoney() {
            return trigerMoney;
        }

        public String getValidEnd() {
            return validEnd;
        }
    }
}
