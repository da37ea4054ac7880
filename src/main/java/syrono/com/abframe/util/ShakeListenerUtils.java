/*
 * Turns strong accelerometer readings into a developer menu. onSensorChanged() filters events by
 * magnitude and by a two-second gap, logs MyApplication.httpLogStack, and calls YYYSET() when
 * MyApplication.currAct is set and DebugMode is on. YYYSET() shows a five-item dialog whose
 * handlers can redraw the activity with an input form, write files under the stored context's
 * files directory, delete caches, and end the process through MyJsonJob.exit0(). The stored
 * context serves toasts and file paths, while dialogs and views use MyApplication.currAct. The
 * class registers with no sensor itself, so a caller must register it for accelerometer events.
 */
package syrono.com.abframe.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import syrono.com.abframe.MyApplication;
import syrono.com.abframe.MyJsonJob;
import syrono.com.abframe.MyPage;

import java.io.File;
import java.io.IOException;


public class ShakeListenerUtils implements SensorEventListener {
	/**
	 * The context is kept because later button clicks need getFilesDir() and toasts long after
	 * construction.
	 */
	public ShakeListenerUtils(Context ctx) {
		super();
		context =ctx;
	}
	/**
	 * Uptime in milliseconds of the last accepted shake. It starts at 0, so the first strong
	 * reading is accepted once uptime exceeds two seconds.
	 */
	private long lastshaketime;
	private Context context;
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();
		float[] values = event.values;
		if (sensorType == Sensor.TYPE_ACCELEROMETER) {
			// An event counts as a shake only when some axis reaches 18 m/s² in either direction.
			// A phone at rest reads about 9.8 on one axis, so it never passes.
			if ((Math.abs(values[0]) < 18 && Math.abs(values[1]) < 18 && Math.abs(values[2]) < 18)) {
				return;
			}
			// Strong readings within 2000 ms of the last accepted one are ignored, so one shake
			// gesture opens one dialog rather than several.
			if (SystemClock.uptimeMillis() - lastshaketime < 2000) {
				return;
			}
			lastshaketime = SystemClock.uptimeMillis();
			println.i(""+ MyApplication.httpLogStack);
			if (MyApplication.currAct!=null&&MyApplication.DebugMode) {
				YYYSET();
			}
		}
	}
	
	/**
	 * Builds and shows the menu on MyApplication.currAct, with a title that includes
	 * MyApplication.SiteUrl. The tapped index selects the handler, and any index outside 0..4 is
	 * only logged.
	 */
	public void YYYSET() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyApplication.currAct);
		builder.setTitle("开发人员你好,您现在连接的是:"+MyApplication.SiteUrl);
		String[] mystr = {"", "", "", "",""};
		builder.setItems(mystr,
	            new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                    switch (which) {
	                        case 0:
	                        	MyApplication.updateAPPFACE(context);
	                            break;
	                        case 1:
	                        	// Options 1 and 3 clear the activity's content view and replace it
	                        	// with a vertical layout holding one EditText and one Button. The
	                        	// entered text is read only when the button is clicked.
	                        	final ViewGroup root = (ViewGroup)MyApplication.currAct.findViewById(android.R.id.content);
	                        	root.removeAllViews();
	                    		root.setBackgroundColor(Color.parseColor(""));
	                			final LinearLayout rootview = new LinearLayout(MyApplication.currAct);
	                			rootview.setOrientation(LinearLayout.VERTICAL);
	                			MyJsonJob.MATCHPARENT(rootview);
	                			root.addView(rootview);
	                			final EditText inputx = new EditText(MyApplication.currAct);
	                			inputx.setBackgroundColor(Color.parseColor(""));
	                			inputx.setHint("");
	                			rootview.addView(inputx);
	                			Button b = new Button(MyApplication.currAct);
	                			b.setText("");
	                			rootview.addView(b);
	                			b.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											// Saves the entered server address to AppFaceUrl,
											// deletes a cached file and resets the account before
											// showing the alert. The process exits only from the
											// alert's button. An IOException from these calls
											// skips the remaining steps and is printed.
											MyJsonJob.WriteFileAbs(new File(context.getFilesDir(), "AppFaceUrl").getPath(),String.valueOf(inputx.getText()));	
											File f = new File(MyApplication.AppRootPath + "/ImgCache/DomainNamePwdCpu201505121116");
											MyJsonJob.deletefile(f);
											MyJsonJob.resetAccount(MyApplication.currAct);
											DialogHelper.Alert(MyApplication.currAct, "开发人员请注意:", "即将重新启动,SERVER变为:\n"+inputx.getText(),"",  new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													MyJsonJob.exit0();
												}
											});
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
	                        	break;
	                        case 2:
	                        	// Option 2 shows the page name only when the current activity is a
	                        	// MyPage; otherwise nothing appears.
	                        	if(MyApplication.currAct instanceof MyPage){
	                        		MyPage page = (MyPage) MyApplication.currAct;
	                        		String showstr = page.getPageName() + "\n";
	                    			DialogHelper.Alert(MyApplication.currAct, "开发人员请注意:", showstr,"",  null);
	                    		}
	                        	break;
	                        case 3:
	                        	final ViewGroup root3 = (ViewGroup)MyApplication.currAct.findViewById(android.R.id.content);
	                        	root3.removeAllViews();
	                    		root3.setBackgroundColor(Color.parseColor(""));
	                			final LinearLayout rootview3 = new LinearLayout(MyApplication.currAct);
	                			rootview3.setOrientation(LinearLayout.VERTICAL);
	                			MyJsonJob.MATCHPARENT(rootview3);
	                			root3.addView(rootview3);
	                			final EditText inputx3 = new EditText(MyApplication.currAct);
	                			inputx3.setBackgroundColor(Color.parseColor(""));
	                			inputx3.setHint("");
	                			rootview3.addView(inputx3);
	                			Button b3 = new Button(MyApplication.currAct);
	                			b3.setText("");
	                			rootview3.addView(b3);
	                			b3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										try {
											// Option 3 writes only AppFaceUrlAgain, skipping the
											// cache deletion and account reset that option 1 does,
											// then shows the same kind of restart alert.
											MyJsonJob.WriteFileAbs(new File(context.getFilesDir(), "AppFaceUrlAgain").getPath(),String.valueOf(inputx3.getText()));	
											DialogHelper.Alert(MyApplication.currAct, "开发人员请注意:", "即将重新启动,APPFACE地址变为:\n"+inputx3.getText(),"",  new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													MyJsonJob.exit0();
												}
											});
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
								});
	                        	break;
	                        case 4:
	                        	// Option 4 deletes the whole image cache tree, shows a toast and
	                        	// exits at once, without waiting for the user.
	                        	File cacheDir = new File(MyApplication.ImgCache); 
	                        	if(null!=cacheDir) {
									RecursionDeleteFile(cacheDir);
									Toast.makeText(context, "", Toast.LENGTH_LONG).show();
									MyJsonJob.exit0();
								} else {
									Toast.makeText(context, "", Toast.LENGTH_LONG).show();
								}
	                        	break;
	                        default:
	                        	println.i(""+which);
	                            break;
	                    }
	                    
	                }
	                
	            });
        AlertDialog typedialog = builder.create();
        typedialog.show();
    }

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
	
	/**
	 * Deletes depth first: children go before their directory because File.delete() fails on a
	 * non-empty directory. A path that is neither a file nor a directory, such as one that does
	 * not exist, is left alone. delete() results are ignored, so a child that fails to delete
	 * leaves its parents in place.
	 */
	public void RecursionDeleteFile(File dir){
	   if(dir.isFile()){
	    dir.delete();
	    return;
	   }
	   if( dir.isDirectory()){
	    File[] childFile= dir.listFiles();
	    if( childFile == null|| childFile.length == 0){
	     dir.delete();
	     return;
	    }
	    for( File childFiles : childFile)
	     RecursionDeleteFile(childFiles);
	    dir.delete();
	   }
	}

}
