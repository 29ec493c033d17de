/*
 * Lists the handlers for requests from H5 pages. Every method has an empty default except
 * getCopyWay, so an implementer overrides only the requests it handles and silently ignores the
 * rest. Some handlers receive the raw string body, others an already parsed JSONObject, and a few
 * also receive the H5WebView involved.
 */
package com.obmevo.wallet.webview;

import com.obmevo.wallet.utils.SystemHelper;
import com.obmevo.wallet.widget.H5WebView;

import org.json.JSONException;
import org.json.JSONObject;

public interface h5ClientCallback {

    /**
     * String-bodied handlers get the text unparsed, so any JSON parsing is up to the override.
     */
    default void getData(String body) {
    }


    default void getSelectSupplier(String body) {
    }


    default void getAvailableBalance(String body) {}


    default void closePage(String body) {}


    /**
     * JSONObject-bodied handlers receive a parsed object, so the caller must have parsed the body
     * before dispatching.
     */
    default void getScan(JSONObject body) {}


    /**
     * Handlers with an H5WebView parameter get the view along with the body.
     */
    default void backCustomToken(H5WebView h5WebView, JSONObject body) {
    }


    default void transferToken(JSONObject body) {

    }


    default void getSelectAssets(JSONObject body) {

    }


    default void checkContract(JSONObject body) {

    }


    default void withdrawToContract(JSONObject body) {

    }

    default void getJSEstimateFee(JSONObject body) {

    }


    default void isValidAddress(JSONObject body) {

    }


    default void estimateFee(JSONObject body) {

    }

    default void signTransaction(JSONObject body) {

    }

    default void transaction(JSONObject body) {

    }

    default void subscribeTransaction(JSONObject body) {

    }


    default void setValidToken(JSONObject body) {


    }

    default void setPageTitle(String body) {

    }

    default void decryptMnemonic(JSONObject body) {

    }


    default void setRightMenu(JSONObject body) {


    }


    default void getOpenPage(String body) {


    }

    default void getOpenPopup(String body) {


    }


    default void closePopup(JSONObject body) {


    }

    default void verifyPsw(H5WebView h5WebView, JSONObject body) {

    }


    default void changeTokenStatus(H5WebView h5WebView, JSONObject body) {
    }


    default void newMnmonic(JSONObject body) {


    }


    default void importPrivateKey(JSONObject body) {

    }


    default void importMnemonic(JSONObject body) {

    }


    default void validateMnemonic(JSONObject body) {

    }


    default void derivePrivate(JSONObject body) {

    }

    default void refreshPage(String body) {

    }

    default void setPassword(JSONObject body) {

    }

    default void setIfBackup(JSONObject body) {

    }


    default void fetchPrevPageConfig(JSONObject body) {

    }


    default void approveTransaction(JSONObject body) {

    }


    default void sendTransaction(JSONObject body) {

    }


    default void shareWay(JSONObject body) {

    }

    /**
     * Copies the body's "text" value through SystemHelper; for example {"text":"abc"} copies abc.
     * Malformed JSON or a missing "text" key raises a JSONException, which is rethrown unchecked
     * to the caller.
     */
    default void getCopyWay(String body) {
        try {
            JSONObject mResult = new JSONObject(body);
            String _result = mResult.getString("text");
            SystemHelper.copyString(_result);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    default void eventForwarding(H5WebView h5WebView, JSONObject body) {
    }


    default void monitorForwarding(H5WebView h5WebView, JSONObject body) {
    }


    default void aptregisterCoin(JSONObject body) {
    }


    default void aptisRegisterCoin(JSONObject body) {
    }


    default void getPushStatus(JSONObject body) {
    }


    default void pushAuthorizationSetting(JSONObject body) {
    }


    default void pushAuthorizationStatus(JSONObject body) {
    }


    /**
     * Left at its default, a back request from the page has no effect.
     */
    default void pageBack(JSONObject body) {
    }


}
