package com.obmevo.wallet.http.model;

/**
 * One chain network as ChainNetManage stores it (Gson JSON in MMKV "chainNet"). No
 * caller reads a member of it.
 */
public class TokenNetData {
}
