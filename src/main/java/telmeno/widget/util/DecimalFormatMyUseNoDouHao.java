/*
 * Builds DecimalFormat instances whose decimal separator is forced to '.', while the other symbols
 * come from the default locale, so formatted numbers show a dot even where the locale uses a
 * comma.
 */
package telmeno.widget.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DecimalFormatMyUseNoDouHao extends DecimalFormat {
    public DecimalFormatMyUseNoDouHao() {
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        setDecimalFormatSymbols(decimalFormatSymbols);
    }

    public DecimalFormatMyUseNoDouHao(String pattern) {
        super(pattern);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        setDecimalFormatSymbols(decimalFormatSymbols);
    }
}
