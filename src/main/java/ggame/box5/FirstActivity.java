/*
 * Chooses the game screen by platform level: a background thread waits until
 * MainApplication.initFinished is true, stores under "banben" in the private "person" preferences
 * whether the device runs Android 6.0 (API 23) or newer, then opens MainActivityWebkit on those
 * devices or MainActivity on older ones and finishes itself.
 */
package ggame.box5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.byhz.dqe.nearme.gamecenter.R;

/**
 * 第一个页面 仅用于判断是新版本还是旧版本
 */
public class FirstActivity extends Activity {
    /**
     * Static handle to the most recently created instance, assigned in onCreate.
     */
    public static Activity instance = null;
    public Context context;

    public boolean ready = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;
        setContentView(R.layout.first);

        SharedPreferences preferences = context.getSharedPreferences("person",MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        // Set before the thread starts, so in the shown code the wait below depends only on
        // MainApplication.initFinished.
        ready = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Polls every 100 ms; an interrupt is swallowed and the loop keeps waiting.
                while(!MainApplication.initFinished || !ready){
                    try{
                        Thread.sleep(100);
                    }catch (Exception e){

                    }
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    editor.putBoolean("banben",true);
                    editor.commit();
                    Log.e("app","高版本==============");
                    Intent it = new Intent(FirstActivity.this,MainActivityWebkit.class);
                    startActivity(it);
                    finish();
                }else{
                    editor.putBoolean("banben",false);
                    Log.e("app","use x5 kit低版本6.0以下 来这里 =================");
                    editor.commit();
                    Intent it = new Intent(FirstActivity.this,MainActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        }).start();
    }
}
