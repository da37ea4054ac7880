// Stand-in for JPush's phone-state listener used by cn.jpush.android.a.b (a push service): keeps
// b's signal strength and marks its cell data stale when the cell changes.
package cn.jpush.android.a;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class c extends PhoneStateListener {
    private final b owner;

    c(b owner) {
        this.owner = owner;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        owner.signalStrength = signalStrength.getGsmSignalStrength();
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        owner.loaded = false;
    }
}
