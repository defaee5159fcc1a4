/*
 * Builds Retrofit services for the order endpoints and turns an order's product links into
 * DownloadInfo entries for the download manager. The view model subscribes to the Observables from
 * getOrderList and getOrderDetails. It then passes a detail reply to downloadFiles, which gathers
 * new entries from every product, stores them through SQLiteUtils and calls DownloadManager to
 * start at index 0. getInstance creates one instance lazily on first use and reuses it.
 */
package com.selmetra.pdiq.account.orders;

import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.download.DownloadManager;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.retorfit.RetrofitManager;
import com.selmetra.pdiq.retorfit.RetrofitRequestService;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;
import rx.Observable;

public class OrderListRepository {


    public static OrderListRepository instance;

    private OrderListRepository() {
    }

    public static OrderListRepository getInstance() {
        if (instance == null) {
            instance = new OrderListRepository();
        }
        return instance;
    }


    //根据email获取用户的订单信息
    Observable getOrderList( String email) {
        //创建Retrofit
        Retrofit retrofitBuilder = RetrofitManager.getEntity(System.getProperty("pdiq.orders.url", "https://orders-db.example/"));
        // The base URL comes from the pdiq.orders.url system property, with a built-in default
        // when the property is unset; a new service is created on every call.
        RetrofitRequestService requestService = retrofitBuilder.create(RetrofitRequestService.class);
        return requestService.getOrderLists(email);

    }

    //根据orderId获取用户的订单详情
    Observable getOrderDetails(String orderId) {
        //创建Retrofit
        Retrofit retrofitBuilder = RetrofitManager.getEntity(System.getProperty("pdiq.orders.url", "https://orders-db.example/"));
        RetrofitRequestService requestService = retrofitBuilder.create(RetrofitRequestService.class);
        return requestService.getOrderDetails(orderId);

    }

    //获取下载链接列表
    private List<DownloadInfo> getDownloadLinkList(OrderDetailBean.DataBean.ProductsBean productsBean) {
        List<DownloadInfo> downloadList = new ArrayList<>();
        String txt_product_name = productsBean.getTxt_product_name();  //文件名
        List<String> txt_download_link = productsBean.getTxt_download_link();   //下载链接
        // One entry per link. A link is left out when SQLiteUtils' stored download list already
        // contains the entry, as judged by DownloadInfo's equality.
        for (int i = 0; i < txt_download_link.size(); i++) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setPath(txt_download_link.get(i));
            //下载的对象是zip, 所以名字需要更改
            txt_product_name=StringFilter(txt_product_name);
            // Example: Pack #1 loses the # and becomes Pack 1, then Pack 1.zip, because the
            // filtered name does not end in .zip.
            txt_product_name = txt_product_name.toLowerCase().endsWith(".zip")?txt_product_name:txt_product_name+".zip";
            downloadInfo.setName(txt_product_name);
            // New entries start with zero sizes and state 2.
            downloadInfo.setCurrentSize("0M");
            downloadInfo.setTotalSize("0M");
            downloadInfo.setState(2);
            if (!SQLiteUtils.getInstance().getDownloadList().contains(downloadInfo)) {
                downloadList.add(downloadInfo);
            }
        }

        return downloadList;
    }

    /*去除特殊字符*/
    public String StringFilter(String str) {
        // One character class covers ASCII and full-width punctuation, the dot included; every
        // match is removed and the ends are then trimmed.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        try {
            Pattern pattern = Pattern.compile(regEx);
            Matcher matcher = pattern.matcher(str);   //这里把想要替换的字符串传进来
            return matcher.replaceAll("").trim();  //将regEx 特殊字符去掉
        } catch (Exception e) {
            return "Downloadable";  //获取不到文件名时, 默认给个名字
        }
    }

    //下载文件
    void downloadFiles(OrderDetailBean detailBean) {
        List<OrderDetailBean.DataBean.ProductsBean> products = detailBean.getData().getProducts();
        List<DownloadInfo> downloadList = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            OrderDetailBean.DataBean.ProductsBean productsBean = products.get(i);
            List<DownloadInfo> downloadLinkList = OrderListRepository.getInstance().getDownloadLinkList(productsBean);
            downloadList.addAll(downloadLinkList);
        }
        // Storage comes first, then the manager's list update, then the call starting at index 0;
        // this sequence runs for every detail reply, even one that adds no entries.
        SQLiteUtils.getInstance().addDownloadInfo(downloadList);
        DownloadManager.getInstance().updateList();
        DownloadManager.getInstance().downloadFile(0);
    }
}
