package com.obmevo.wallet.http.model;

/**
 * Virtual account record of QrCodeActivity. The screen holds it in a field and reads no
 * member of it.
 */
public class AppAccountData {
}
