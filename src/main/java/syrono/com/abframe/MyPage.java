/*
 * Contract for a page: its name, id and root view, an action view, and the current dialog to set
 * or dismiss.
 */
package syrono.com.abframe;

import android.app.Dialog;
import android.view.View;

public abstract interface MyPage {
    void dismissCurrDialog();

    View getActionView();

    String getPageName();

    View getRootView();

    String getpageid();

    void setActionView(View paramView);

    void setCurrDialog(Dialog paramDialog);
}
