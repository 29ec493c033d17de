/*
 * Quote entry with an image, a name, a count and a BigDecimal price.
 */
package com.obmevo.wallet.http.model;

import java.math.BigDecimal;

public class QuotesTypeData {
    private String imgUrl;
    private String iconName;
    private Integer iconCount;
    private BigDecimal price;

}
