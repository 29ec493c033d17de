/*
 * Raw-typed concrete picker entry, so PickerBean can be instantiated directly.
 */
package com.obmevo.wallet.modleNew.other;

public class PinkerNetBean extends PickerBean{ }
