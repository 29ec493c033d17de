/*
 * Empty model class with no fields or methods.
 */
package com.obmevo.wallet.http.model;

public class ExchangeRecordData {
}
