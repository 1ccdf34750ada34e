/*
 * Concatenates order fields into one key=value string joined by &, with the keys in a fixed
 * alphabetical order, for an Alipay order request.
 */
package app.common;

public class PayParamsBuilder {

    public static String buildAlipayParams(String _input_charset, String notify_url, String out_trade_no, String partner, int payment_type, String seller_id, String service, String subject, String total_fee) {
        StringBuilder orderInfoBuilder = new StringBuilder();
        // Values are appended unencoded: a value holding & or = changes how the string splits, and
        // a null value appears as the text null. With payment_type 1 the segment reads
        // &payment_type=1.
        orderInfoBuilder.append("_input_charset");
        orderInfoBuilder.append("=");
        orderInfoBuilder.append(_input_charset);
        orderInfoBuilder.append("&notify_url=");
        orderInfoBuilder.append(notify_url);
        orderInfoBuilder.append("&out_trade_no=");
        orderInfoBuilder.append(out_trade_no);
        orderInfoBuilder.append("&partner=");
        orderInfoBuilder.append(partner);
        orderInfoBuilder.append("&payment_type=");
        orderInfoBuilder.append(payment_type);
        orderInfoBuilder.append("&seller_id=");
        orderInfoBuilder.append(seller_id);
        orderInfoBuilder.append("&service=");
        orderInfoBuilder.append(service);
        orderInfoBuilder.append("&subject=");
        orderInfoBuilder.append(subject);
        orderInfoBuilder.append("&total_fee=");
        orderInfoBuilder.append(total_fee);

        return orderInfoBuilder.toString();
    }
}
