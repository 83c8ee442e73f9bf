/*
 * Maps the upgrade library's error codes to stat event ids and reports them. Codes with no mapping
 * are not reported.
 */
package com.belbenia.cleaner.guru;

import com.belbenia.launcher.stat.StatReporter;

import org.guru.openapi.AbstractErrorReporter;

public class GuruErrorMapper extends AbstractErrorReporter {

    @Override
    protected final void reportErrorCode(int errCode) {
        int event = -1;
        // Switches on the offset from 500. For example 601 gives 101 and event 10034, and 506
        // gives 6 and event 805. Offsets such as 5 or 103 have no case.
        switch (errCode - 500) {
            case 101:
                event = 10034;
                break;
            case 102:
                event = 10035;
                break;
            case 104:
                event = 10039;
                break;
            case 105:
                event = 10040;
                break;
            case 106:
                event = 10041;
                break;
            case 108:
                event = 10043;
                break;
            case 109:
                event = 10044;
                break;
            case 107:
                event = 10042;
                break;
            case 1:
                event = 801;
                break;
            case 2:
                event = 802;
                break;
            case 3:
                event = 803;
                break;
            case 4:
                event = 804;
                break;
            case 6:
                event = 805;
                break;
        }
        // -1 marks an unmapped code, so nothing is reported for it.
        if (event >= 0) {
            StatReporter.report(event);
        }
    }

}
