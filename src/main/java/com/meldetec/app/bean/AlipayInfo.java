/*
 * Holder for the Alipay order parameters: partner, seller, trade number, subject, total fee,
 * notify address, charset, service, payment type, and the signature with its type. The same class
 * serves as both the wrapper and the inner parameter object through its data field. All values are
 * stored exactly as set, with no checking or conversion.
 */
package com.meldetec.app.bean;

import com.core.bean.BaseBean;

/**
 * Alipay order parameters of the pay reply. The checkout screen parses the reply's data into this
 * class; the order screen parses the whole reply, and then data holds the same parameters.
 */
public class AlipayInfo extends BaseBean {

    /**
     * Same type as the enclosing object; on the inner object this stays null, and on the wrapper
     * the top-level parameter fields stay unset unless the reply carries them there, so callers
     * must read the level their screen parsed.
     */
    private AlipayInfo data;
    private String _input_charset;
    private String notify_url;
    private String out_trade_no;
    private String partner;
    /**
     * The only numeric field; it is 0 when never set, while the string fields are null.
     */
    private int payment_type;
    private String seller_id;
    private String service;
    private String subject;
    /**
     * Signature string kept as given; nothing here builds or checks it.
     */
    private String sign;
    /**
     * Total fee as a string; no number parsing or rounding here.
     */
    private String total_fee;
    private String sign_type;

    public AlipayInfo getData() {
        return data;
    }

    public void setData(AlipayInfo data) {
        this.data = data;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    public void set_input_charset(String _input_charset) {
        this._input_charset = _input_charset;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getSign_type() {
        return sign_type;
    }
}
