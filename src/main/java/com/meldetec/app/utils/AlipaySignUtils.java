package com.meldetec.app.utils;

/**
 * Builds the order string of an Alipay mobile payment from the fields the server sent; the
 * server's signature is appended to it by the caller.
 */
public class AlipaySignUtils {

    public static String buildOrderInfo(String inputCharset, String notifyUrl, String outTradeNo, String partner,
                                        int paymentType, String sellerId, String service, String subject, String totalFee) {
        StringBuilder sb = new StringBuilder();
        sb.append("partner=\"").append(partner).append("\"");
        sb.append("&seller_id=\"").append(sellerId).append("\"");
        sb.append("&out_trade_no=\"").append(outTradeNo).append("\"");
        sb.append("&subject=\"").append(subject).append("\"");
        sb.append("&body=\"").append(subject).append("\"");
        sb.append("&total_fee=\"").append(totalFee).append("\"");
        sb.append("&notify_url=\"").append(notifyUrl).append("\"");
        sb.append("&service=\"").append(service).append("\"");
        sb.append("&payment_type=\"").append(paymentType).append("\"");
        sb.append("&_input_charset=\"").append(inputCharset).append("\"");
        return sb.toString();
    }
}
