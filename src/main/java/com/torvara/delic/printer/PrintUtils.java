/*
 * Builds the plain-text receipt for an order, laid out for a 32-column printer where CJK
 * characters and full-width punctuation take two columns each. getPrint assembles the header,
 * product rows, fee totals and delivery details, and hands the title to getTitleString, which
 * measures width with calStringLength and pads with getCenterStr. All methods are static and keep
 * no state, and every line they produce ends with a newline.
 */
package com.torvara.delic.printer;

import android.text.TextUtils;
import android.util.Log;

import com.torvara.delic.model.CustomEntity;
import com.torvara.delic.model.OrderEntity;
import com.torvara.delic.model.ProductEntity;
import com.torvara.delic.util.PriceUtils;

import java.util.List;

public class PrintUtils {


    /**
     * 获取打印小票的文本
     */
    public static String getPrint(OrderEntity orderEntity){
        // Expects getUserAddress, getMerchant and getPrice to be non-null; nothing here guards
        // them, so a null one throws NullPointerException.
        StringBuffer stringBufferhand = new StringBuffer("");
        CustomEntity customEntity = orderEntity.getUserAddress();

        // getTitleString already ends its text with a newline, so the extra one leaves a blank
        // line under the title.
        stringBufferhand.append(getTitleString("#"+orderEntity.getOrderToday()+orderEntity.getMerchant().getName())+"\n");
        stringBufferhand.append("订单号:"+orderEntity.getExternalOrderId()+"\n");
        stringBufferhand.append("下单时间:"+orderEntity.getCreateTime()+"\n");
        stringBufferhand.append("预计送达时间:"+orderEntity.getEstimatedTime()+"\n");
        stringBufferhand.append("********************************\n");
        stringBufferhand.append("菜品\t\t金额\t 数量\n");
        stringBufferhand.append(getProducts(orderEntity.getProducts()));
        stringBufferhand.append("********************************\n");
        stringBufferhand.append("餐盒费:"+ PriceUtils.getFormatPrice(orderEntity.getPrice().getBOX())+"\n");
        stringBufferhand.append("配送费:"+ PriceUtils.getFormatPrice(orderEntity.getPrice().getFREIGHT())+"\n");
        // Both the total and the paid line print getAmount, so they always show the same figure.
        stringBufferhand.append("共计:"+ PriceUtils.getFormatPrice(orderEntity.getAmount())+"\n");
        stringBufferhand.append("实付:"+ PriceUtils.getFormatPrice(orderEntity.getAmount())+"\n");
        stringBufferhand.append("********************************\n");
        stringBufferhand.append("收货人:"+customEntity.getContactName()+"\n");
        stringBufferhand.append("联系电话:"+customEntity.getContactPhone()+"\n");
        stringBufferhand.append("地址:"+customEntity.getLocationNameDesc()+"\n"+customEntity.getAddressDetail()+"\n");

        stringBufferhand.append("备注:"+orderEntity.getRemark()+"\n");
        stringBufferhand.append("\n");
        stringBufferhand.append("\n");
        return stringBufferhand.toString();
    }

    /**
     * Emits two lines per product, the name and then a tab-indented price and count under the
     * header columns; an empty list gives an empty string.
     */
    private static String getProducts(List<ProductEntity> products) {
        StringBuffer stringBufferhand = new StringBuffer("");
        for(int i=0;i<products.size();i++){
            stringBufferhand.append(products.get(i).getProductName()+"\n");
            stringBufferhand.append("\t\t"+products.get(i).getPrice()+"\t "+products.get(i).getCount()+"\n");
        }
        return stringBufferhand.toString();
    }

    /**
     *
     * 描述: 获取每行的商品名称 金额 数量并排到一行
     *
     * @param goodsName 商品名称
     * @param price 商品单价
     * @param num 商品数量
     * @return 以tab分割商品名称 金额 数量
     */
    private static String getGoodsNameString(String goodsName,double price,int num) {
        // Pads names to 18 columns so price and count start at the same column; for example a name
        // of three CJK characters measures 6 and gets 12 spaces. Names wider than 18 go on their
        // own line instead.
        StringBuffer stringBufferhand = new StringBuffer("");
        int len = calStringLength(goodsName);

        if (len>18) {	//商品长度已经超出数量金额的一行的空间
            stringBufferhand.append(goodsName+"\n"+"-----1------1-----"+price+"\t "+num+"\n");

        }else{
            int empty = 18-len;
            stringBufferhand.append(goodsName);
            if(empty>0){			    //空格
                for(int k=0;k<empty;k++){		//填充空格使金额数量对齐
                    stringBufferhand.append(" ");
                }
            }
            stringBufferhand.append(price+"\t "+num+"\n");
        }

        return stringBufferhand.toString();
    }


    /**
     * Centres text on a 32-column line. Longer text is split so that only its last line, the
     * columns past the last multiple of 32, is centred.
     */
    public static String getTitleString(String textString){
        StringBuffer stringBufferhand = new StringBuffer("");
        int len = calStringLength(textString);
        String str = "";
        if (len<=32) {
            str = getCenterStr(textString, len);
        } else {
            StringBuffer stringBuffer = new StringBuffer("");
            String s1="[\u4e00-\u9fa5]|[。；，：“”（）、？《》]";// 表示所有汉字的 unicode 编码范围
            int count = 0;
            // Walks back from the last character until the tail covers at least the last line's
            // columns, 1 to 32. For example, len 40 needs 8 columns, which is four CJK characters.
            int tail = (len - 1) % 32 + 1;
            int j = textString.length() - 1;
            // 从末尾往前取字符，直到凑够最后一行的长度
            while (count < tail) {
                String t = textString.substring(j, j + 1);
                if (t.matches(s1)) {
                    count += 2;
                } else {
                    count += 1;
                }
                stringBuffer.append(t);
                j--;
            }
            // reverse() flips stringBuffer in place before the second toString() runs, so both
            // uses see the tail in reading order, and the head is everything before the tail's
            // last occurrence. count may exceed tail by one when a two-column character crosses
            // the boundary; for example tail 7 over CJK text gives 8.
            str = textString.substring(0, textString.lastIndexOf(stringBuffer.reverse().toString()))+"\n" + getCenterStr(stringBuffer.toString(), count);
        }
        return str;
    }

    public static String getCenterStr(String content,int len) {
        Log.d("123556",content + ":" +len);
        StringBuffer stringBuffer = new StringBuffer("");
        // Padding is half the free columns, rounded down: len 6 gives (32-6)/2 = 13 spaces, and
        // len 31 or more gives none.
        int start = 32 - len;
        start = start/2;
        if (start > 0)
            for (int i = 0; i < start; i++) {
                stringBuffer.append(" ");
            }
        stringBuffer.append(content+"\n");
        return stringBuffer.toString();
    }

    /**
     *
     * 描述: 计算字符串的含有中文字母的长度
     *
     * @param value 需要计算的字符串
     * @return 所占长度
     */
    public static int calStringLength(String value){
        // Counts one column per UTF-16 unit, or two for units in U+4E00 to U+9FA5 or the listed
        // full-width marks; null or empty gives 0. For example "#12店" measures 5.
        int valueLength = 0;
        if(TextUtils.isEmpty(value)){
            valueLength = 0;
        }else{
            //汉字的正则表达式
            String chinese = "[\u4e00-\u9fa5]|[。；，：“”（）、？《》]";
            for (int i = 0; i < value.length(); i++) {
                String temp = value.substring(i, i + 1);
                if (temp.matches(chinese)) {
                    valueLength += 2;
                } else {
                    valueLength += 1;
                }
            }
        }
        return valueLength;
    }
}
