/*
 * Declares an empty class with no fields or methods.
 */
package com.obmevo.wallet.modleNew.tokenDetails;

public class NewTokenDetailsBean{
}
