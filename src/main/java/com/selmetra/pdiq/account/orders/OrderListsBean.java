/*
 * Holds the parsed reply of the order-list request: a code, a msg and a nested list of DataBean
 * order rows. OrderListViewModel publishes only data.get(0), the first inner list.
 * OrderListActivity copies that list into the list behind OrderListAdapter, whose row binding
 * receives each DataBean. Getters are marked @Bindable, so data binding generates an id for each
 * property.
 */
package com.selmetra.pdiq.account.orders;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.List;

public class OrderListsBean extends BaseObservable {

    private String code;
    private String msg;
    /**
     * Two levels deep. The view model reads only the first inner list, so rows in later inner
     * lists are never shown, and an empty or null outer list makes that get(0) fail.
     */
    private List<List<DataBean>> data;


    @Bindable
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Bindable
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Bindable
    public List<List<DataBean>> getData() {
        return data;
    }

    public void setData(List<List<DataBean>> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OrderListsBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One order row as listed; the same nine String fields appear in
     * OrderDetailBean.DataBean.OrderBean.
     */
    public static class DataBean extends BaseObservable {

        private String int_row_id;
        /**
         * The id sent with the detail request, both for opening details and for downloading; when
         * it is null, downloadOrderFiles reports false without making a request.
         */
        private String int_order_id;
        private String txt_customer_name;
        private String txt_email;
        /**
         * A single link string; downloads are built from the detail reply's per-product link
         * lists, not from this field.
         */
        private String txt_download_link;
        private String int_sendowl_order_id;
        /**
         * Price as text; parse it before any arithmetic.
         */
        private String dbl_total_price;
        private String ts_recorded;
        private String txt_message;

        @Bindable
        public String getInt_row_id() {
            return int_row_id;
        }

        public void setInt_row_id(String int_row_id) {
            this.int_row_id = int_row_id;
        }

        @Bindable
        public String getInt_order_id() {
            return int_order_id;
        }

        public void setInt_order_id(String int_order_id) {
            this.int_order_id = int_order_id;
        }

        @Bindable
        public String getTxt_customer_name() {
            return txt_customer_name;
        }

        public void setTxt_customer_name(String txt_customer_name) {
            this.txt_customer_name = txt_customer_name;
        }

        @Bindable
        public String getTxt_email() {
            return txt_email;
        }

        public void setTxt_email(String txt_email) {
            this.txt_email = txt_email;
        }

        @Bindable
        public String getTxt_download_link() {
            return txt_download_link;
        }

        public void setTxt_download_link(String txt_download_link) {
            this.txt_download_link = txt_download_link;
        }

        @Bindable
        public String getInt_sendowl_order_id() {
            return int_sendowl_order_id;
        }

        public void setInt_sendowl_order_id(String int_sendowl_order_id) {
            this.int_sendowl_order_id = int_sendowl_order_id;
        }

        @Bindable
        public String getDbl_total_price() {
            return dbl_total_price;
        }

        public void setDbl_total_price(String dbl_total_price) {
            this.dbl_total_price = dbl_total_price;
        }

        @Bindable
        public String getTs_recorded() {
            return ts_recorded;
        }

        public void setTs_recorded(String ts_recorded) {
            this.ts_recorded = ts_recorded;
        }

        @Bindable
        public String getTxt_message() {
            return txt_message;
        }

        public void setTxt_message(String txt_message) {
            this.txt_message = txt_message;
        }

        /**
         * Prints all nine fields, each quoted, with a null field shown as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "int_row_id='" + int_row_id + '\'' +
                    ", int_order_id='" + int_order_id + '\'' +
                    ", txt_customer_name='" + txt_customer_name + '\'' +
                    ", txt_email='" + txt_email + '\'' +
                    ", txt_download_link='" + txt_download_link + '\'' +
                    ", int_sendowl_order_id='" + int_sendowl_order_id + '\'' +
                    ", dbl_total_price='" + dbl_total_price + '\'' +
                    ", ts_recorded='" + ts_recorded + '\'' +
                    ", txt_message='" + txt_message + '\'' +
                    '}';
        }
    }
}
