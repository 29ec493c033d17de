/*
 * Quote row: name plus last price, cost price and percen, all as Doubles.
 */
package com.obmevo.wallet.http.model;

public class QuotoData {
    private String name;
    private Double lastPrice;
    private Double costPrice;
    private Double percen;
}
