/*
 * Sets the main layout and stores the display density in dpi in a static field, which the custom
 * view reads to scale its bitmap.
 */
package jp.raltarex.wuena.mykinjiofp112;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    static int ritsu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //ビットマップマニュピレートのためのリサイズ用のmetricsの取得
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ritsu=metrics.densityDpi;

    }

}
