/*
 * Shows a square progress dialog whose text is the proress_text string followed by an animated dot
 * suffix. show starts a thread through proress that posts the suffix to handler every 500 ms.
 * handler was created on the constructing thread's looper, so handleMessage updates the TextView
 * there. dismiss sets isStop so that thread exits.
 */
package syrono.com.abframe;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import syrono.com.abframe.util.ScreenTools;

public class MyProgressDialog extends Dialog implements Handler.Callback {

    Context mContext;
    volatile boolean isStop;
    /** Counts the shows, so that the thread of an earlier show stops once a later show starts. */
    volatile int shows;
    Handler handler = new Handler(this);
    TextView textView;

    public MyProgressDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;

        View v = LayoutInflater.from(context).inflate(R.layout.proress_dialog_layout, null);
        textView = (TextView) v.findViewById(R.id.proress);
        this.setContentView(v);
        setProperty();
    }

    private void setProperty() {
        int Swidth = ScreenTools.GetIntScreenWidth(mContext);
        int Sheight = ScreenTools.GetIntScreenHeight(mContext);
        // The smaller screen side sets the size: on 1080 by 1920 the dialog is 1080 * 3 / 5 = 648
        // pixels wide and just as high.
        if (Sheight < Swidth)
            Swidth = Sheight;
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        // 设置显示位置
        wl.x = 0;

        // 设置宽度
        wl.width = Swidth * 3 / 5;
        wl.height = wl.width;
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    /**
     * Appends a dot every 500 ms and resets at three dots, so the suffix cycles through ".", "..",
     * then empty. The loop ends at the first check after dismiss sets isStop or the next show.
     */
    private void proress() {
        final int show = ++shows;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = "";
                while (true) {
                    try {
                        // The check comes before the sleep, so one more suffix can be posted after
                        // dismiss or a newer show.
                        if (isStop || show != shows)
                            break;
                        Thread.sleep(500);
                        s += ".";
                        if (s.equals("..."))
                            s = "";
                        Message m = handler.obtainMessage();
                        m.obj = s;
                        handler.sendMessage(m);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop goes on; only isStop or a newer
                        // show ends it.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void show() {
        // isStop is cleared before the thread starts, so the new loop does not exit on its first
        // check.
        isStop = false;
        proress();
        super.show();
    }

    @Override
    public void dismiss() {
        isStop = true;
        super.dismiss();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String text = mContext.getString(R.string.proress_text);
        textView.setText(text + msg.obj);
        // Returning false lets Handler pass the message on to its own handleMessage as well.
        return false;
    }
}
