// Stand-in for the core framework's OrderParams (not here): the order the game asks to pay.
package com.fennolor.sdk.core.param;

public class OrderParams {

    private String ext = "";
    private String productId = "";
    private String productName = "";
    private String orderNum = "";
    private int price;
    private int serverId;
    private String callbackUrl = "";
    private String roleId = "";

    public OrderParams(String orderNum, String productId, String productName, int price, int serverId,
                       String roleId, String callbackUrl, String ext) {
        this.orderNum = orderNum;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.serverId = serverId;
        this.roleId = roleId;
        this.callbackUrl = callbackUrl;
        this.ext = ext;
    }

    public String getExt() {
        return ext;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public int getPrice() {
        return price;
    }

    public int getServerId() {
        return serverId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getRoleId() {
        return roleId;
    }
}
