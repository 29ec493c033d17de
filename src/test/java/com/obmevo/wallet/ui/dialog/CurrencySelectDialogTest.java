/*
 * Builds the currency sheet over three units, types a filter into its search box and clicks the
 * first remaining row. It then checks that the listener got that row's symbol and that the sheet
 * has closed. The sheet is reached again through ShadowDialog rather than through the builder.
 */
package com.obmevo.wallet.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseDialog;
import com.obmevo.wallet.AppTestCase;
import com.obmevo.wallet.R;
import com.obmevo.wallet.http.model.CurrencyUnitData;
import com.obmevo.wallet.ui.activity.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The buy screens' currency sheet: a row picked after a search reports that row's currency. */
public class CurrencySelectDialogTest extends AppTestCase {

    @Test
    public void rowPickedAfterSearchIsTheReportedCurrency() {
        List<CurrencyUnitData> list = new ArrayList<>();
        for (String symbol : new String[]{"USD", "EUR", "CNY"}) {
            CurrencyUnitData unit = new CurrencyUnitData();
            unit.setSymbol(symbol);
            list.add(unit);
        }
        // A one-slot array lets the lambda record the picked symbol, since a captured local must
        // be effectively final.
        String[] picked = new String[1];
        new CurrencySelectDialog.Builder(Robolectric.buildActivity(AboutActivity.class).setup().get(), list, list.get(0))
                .setListener((BaseDialog dialog, CurrencyUnitData unitData) -> picked[0] = unitData.getSymbol()).show();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edtSearch)).setText("cn");
        RecyclerView rows = sheet.findViewById(R.id.rv_currency_unit);
        // The list is measured and laid out at a fixed 1080×1920 so its view holders exist;
        // without a layout pass findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // Position 0 is the first row left after filtering by "cn"; of USD, EUR and CNY the
        // assertion below expects that row to be CNY.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("CNY", picked[0]);
        assertFalse(sheet.isShowing());
    }
}
