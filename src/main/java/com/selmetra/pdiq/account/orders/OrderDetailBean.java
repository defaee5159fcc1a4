/*
 * Holds the parsed reply of an order-detail request: a code and msg pair plus a DataBean with the
 * order header and the list of products in that order. OrderListViewModel hands this bean either
 * to the order-details dialog or to OrderListRepository.downloadFiles. downloadFiles walks
 * data.products and turns each product's link list into download entries. Every class here extends
 * BaseObservable, and every value, ids and prices included, is kept as a String or a list of
 * String.
 */
package com.selmetra.pdiq.account.orders;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import java.util.List;

public class OrderDetailBean extends BaseObservable {

    private String code;
    private String msg;
    /**
     * Payload of the reply; downloadFiles dereferences it and its products list directly, so both
     * must be non-null before a detail bean reaches that method.
     */
    private DataBean data;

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
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Nested beans print through their own toString, so one log line shows the status, the order
     * header and every product.
     */
    @Override
    public String toString() {
        return "OrderDetailBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Payload of the reply: one order header plus the products bought in that order.
     */
    public static class DataBean extends BaseObservable {

        private OrderBean order;
        /**
         * Each entry's link list becomes DownloadInfo entries in
         * OrderListRepository.getDownloadLinkList; an empty products list adds no downloads.
         */
        private List<ProductsBean> products;

        @Bindable
        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        @Bindable
        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "order=" + order +
                    ", products=" + products +
                    '}';
        }

        /**
         * Order header with the same nine String fields as OrderListsBean.DataBean, the last of
         * which is declared after the methods.
         */
        public static class OrderBean extends BaseObservable{

            private String int_row_id;
            private String int_order_id;
            private String txt_customer_name;
            private String txt_email;
            /**
             * A single link as a String, unlike ProductsBean, where each product carries a list of
             * links.
             */
            private String txt_download_link;
            private String int_sendowl_order_id;
            /**
             * Price stays text, so any arithmetic needs parsing first, with null or non-numeric
             * values handled by the caller.
             */
            private String dbl_total_price;
            private String ts_recorded;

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

            @Override
            public String toString() {
                return "OrderBean{" +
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

            /**
             * Declared after the methods; Java allows fields anywhere in the class body, so the
             * getter, setter and toString above already use it.
             */
            private String txt_message;
        }

        /**
         * One product of the order; only its name and its link list are read when download entries
         * are built.
         */
        public static class ProductsBean extends BaseObservable{

            private String int_row_id;
            private String int_order_id;
            private String int_product_id;
            private String txt_product_type;
            /**
             * Before it becomes a file name, StringFilter strips punctuation from it and a .zip
             * suffix is added; a null name makes StringFilter return Downloadable.
             */
            private String txt_product_name;
            private String dbl_price;
            /**
             * Each element is a separate download path; getDownloadLinkList calls size() on this
             * list directly, so a product without it fails there instead of being skipped.
             */
            private List<String> txt_download_link;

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
            public String getInt_product_id() {
                return int_product_id;
            }

            public void setInt_product_id(String int_product_id) {
                this.int_product_id = int_product_id;
            }

            @Bindable
            public String getTxt_product_type() {
                return txt_product_type;
            }

            public void setTxt_product_type(String txt_product_type) {
                this.txt_product_type = txt_product_type;
            }

            @Bindable
            public String getTxt_product_name() {
                return txt_product_name;
            }

            public void setTxt_product_name(String txt_product_name) {
                this.txt_product_name = txt_product_name;
            }

            @Bindable
            public String getDbl_price() {
                return dbl_price;
            }

            public void setDbl_price(String dbl_price) {
                this.dbl_price = dbl_price;
            }

            /**
             * Returns the list object that was set, so changes a caller makes to it show up in
             * this bean.
             */
            @Bindable
            public List<String> getTxt_download_link() {
                return txt_download_link;
            }

            public void setTxt_download_link(List<String> txt_download_link) {
                this.txt_download_link = txt_download_link;
            }

            @Override
            public String toString() {
                return "ProductsBean{" +
                        "int_row_id='" + int_row_id + '\'' +
                        ", int_order_id='" + int_order_id + '\'' +
                        ", int_product_id='" + int_product_id + '\'' +
                        ", txt_product_type='" + txt_product_type + '\'' +
                        ", txt_product_name='" + txt_product_name + '\'' +
                        ", dbl_price='" + dbl_price + '\'' +
                        ", txt_download_link=" + txt_download_link +
                        '}';
            }
        }
    }
}
