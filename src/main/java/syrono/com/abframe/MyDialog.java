/*
 * A dialog styled with R.style.Dialog that shows a caller-supplied view as its content and can be
 * cancelled by the user. Its window is sized to that content, centred and fully opaque.
 */
package syrono.com.abframe;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class MyDialog extends Dialog{

	View root;
	Context mContext;
    public MyDialog(Context context,View rootview){
        super(context, R.style.Dialog);
        root=rootview;
        this.mContext = context;
        this.setCancelable(true);
        setProperty();
        setContentView(root);
    }

	/**
	 * Returns the same view passed to the constructor.
	 */
	public View getRoot() {
		return root;
	}   
    private void setProperty(){
        Window win=this.getWindow();
        WindowManager.LayoutParams winlp = win.getAttributes();
        winlp.x = 0;     //新位置X坐标  
        winlp.width = WindowManager.LayoutParams.WRAP_CONTENT; //宽度  
        winlp.height = WindowManager.LayoutParams.WRAP_CONTENT;  //高度  
        winlp.alpha = 1.0f;     //透明度  
        winlp.gravity=Gravity.CENTER;
        win.setAttributes(winlp);
    }
}
