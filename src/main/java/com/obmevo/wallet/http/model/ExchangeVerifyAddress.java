package com.obmevo.wallet.http.model;

/**
 * Address-check result of QrCodeActivity. The screen holds it in a field and reads no
 * member of it.
 */
public class ExchangeVerifyAddress {
}
