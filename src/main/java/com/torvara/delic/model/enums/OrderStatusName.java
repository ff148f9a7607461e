/*
 * Lists the order states, each carrying a Chinese display label returned by getDesc, and maps a
 * raw value back to its constant.
 */
package com.torvara.delic.model.enums;

public enum OrderStatusName {

    /**
     * 等待支付
     */
    UWP("等待支付"),
    UFP("用户已下单"),
    MA("商家已接单"),
    MD("商家已派单"),
    RA("骑手已接单"),
    RD("骑手配送中"),
    FINISH("订单完成"),
    CANCEL("订单取消"),
    PENDING_CANCEL("待确认取消");


    private String desc;

    public String getDesc() {
        return desc;
    }

    OrderStatusName(String desc) {
        this.desc = desc;
    }

    /**
     * Compares String.valueOf(value) with each constant's name, so "FINISH" gives FINISH, and
     * returns null when nothing matches. typeClass must be this enum, because each constant is
     * cast to OrderStatusName.
     */
    public static <T> T parse(Class<?> typeClass, Object value) {
        Class<? extends Enum> enumTmp = typeClass.asSubclass(Enum.class);
        Object[] constants = enumTmp.getEnumConstants();
        for (Object o : constants) {
            String val = String.valueOf(((OrderStatusName) o).name());
            if (val.equals(String.valueOf(value))) {
                return (T) o;
            }
        }
        return null;
    }
}
