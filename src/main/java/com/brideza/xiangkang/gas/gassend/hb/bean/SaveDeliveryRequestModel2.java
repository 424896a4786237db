/*
 * Has the same shape as SaveDeliveryRequestModel, a Head plus a Barcodes list, except that the
 * list holds SaveDeliveryBarcodeModel2 entries. The head type is shared.
 */
package com.brideza.xiangkang.gas.gassend.hb.bean;

import java.util.List;

public class SaveDeliveryRequestModel2 {
    /**
     * Head : {"OperatorCode":"101","OperatorId":"1116d5ae-f113-4ce0-bdfb-338768b70860","BelongToType":0,"CustomerId":"12540fc4-69c1-462b-a5dc-941722a7c78a","CustomerCode":"H-165","TotalWeight":50,"TotalMoney":100,"Latitude":30.11111,"Longitude":120,"SignUrl":"/upload/signature-url.png","DeliveryTime":"2017-11-29 14:55:00","DeliveryType":1,"ArticleProvided":false,"Remark":"销售一罐气","ImageUrls":["/upload/1.png","/upload/2.png"]}
     * Barcodes : [{"Barcode":"123456","OptDate":"2017-11-29 13:11:11","IsEmpty":true,"Weight":0,"ToCustomer":false},{"Barcode":"234567890","OptDate":"2017-11-29 14:55:10","IsEmpty":false,"Weight":25.50,"ToCustomer":true}]
     */

    private SaveDeliveryHeadModel Head;
    /**
     * This element type differs from the one in SaveDeliveryRequestModel, so a list built for one
     * cannot be passed to the other's setter.
     */
    private List<SaveDeliveryBarcodeModel2> Barcodes;

    public SaveDeliveryHeadModel getHead() {
        return Head;
    }

    public void setHead(SaveDeliveryHeadModel Head) {
        this.Head = Head;
    }

    public List<SaveDeliveryBarcodeModel2> getBarcodes() {
        return Barcodes;
    }

    /**
     * Stores the list reference without copying it. A null list is accepted.
     */
    public void setBarcodes(List<SaveDeliveryBarcodeModel2> Barcodes) {
        this.Barcodes = Barcodes;
    }
}
