/*
 * Draws a 720 by 1200 pixel panel centred in the view, holding a translucent blue frame, a
 * density-scaled picture, title text, an infinite-product formula for π and the current
 * approximation. Each onDraw call multiplies one more factor into a running product, so the shown
 * term count rises with every draw. Each touch moves a three-state flag: in state 1 every draw
 * requests the next one, so the value advances continuously; state 2 stops that; returning to
 * state 0 resets the product.
 */
package jp.raltarex.wuena.mykinjiofp112;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyKinjiofp112 extends View {

    public MyKinjiofp112(Context context) {
        super(context);
        // Viewの初期化メソッド
        init(context);
    }

    public MyKinjiofp112(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Viewの初期化メソッド
        init(context);
    }

    public MyKinjiofp112(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Viewの初期化メソッド
        init(context);
    }

    /**
     * Decoded once in init; onDraw builds a scaled copy from it on every draw, so it must be
     * non-null before the first draw.
     */
    private Bitmap bitmap1=null;
    /**
     * Touch state, changed only by onTouchEvent, which cycles it 0, 1, 2, 0.
     */
    int flag=0;

    private void init(Context context) {
        // ビットマップを読み込む
        bitmap1= BitmapFactory.decodeResource(context.getResources(), R.drawable.wallis);
    }

    /**
     * ct counts the factors multiplied so far and s holds their product; pai is derived from s.
     */
    int ct=0;
    double s=1;
    double pai;
    int count;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        //'#第1ステップ：windowを描画
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAlpha(50);
        // The panel origin is (width/2-360, height/2-600); this rectangle spans offsets 20 to 700
        // across and 10 to 1190 down.
        canvas.drawRect(getWidth()/2-360+20,getHeight()/2-600+10,getWidth()/2-360+700,getHeight()/2-600+1190,paint);
        paint.setAlpha(10000);
        paint.setColor(Color.BLUE);
        // Each pass is inset by i on every side, so three adjacent lines form a border three
        // pixels thick.
        for (int i=0 ; i < 3 ; i++){    //#描画を厚めにする
            canvas.drawLine(getWidth()/2-360+20+i,getHeight()/2-600+10+i,getWidth()/2-360+20+i,getHeight()/2-600+1190-i,paint);
            canvas.drawLine(getWidth()/2-360+20+i,getHeight()/2-600+1190-i,getWidth()/2-360+700-i,getHeight()/2-600+1190-i,paint);
            canvas.drawLine(getWidth()/2-360+700-i,getHeight()/2-600+1190-i,getWidth()/2-360+700-i,getHeight()/2-600+10+i,paint);
            canvas.drawLine(getWidth()/2-360+700-i,getHeight()/2-600+10+i,getWidth()/2-360+20+i,getHeight()/2-600+10+i,paint);
        }

        //'#第2ステップ：ビットマップマニュピレートテスト
        float sx,sy;      //#拡大率
        // The scale is 320 over the device dpi, so 480 dpi gives about 0.667. ritsu stays 0 until
        // MainActivity.onCreate runs, and 0 falls back to no scaling.
        if(MainActivity.ritsu!=0) {
            sx = (float) (320d/MainActivity.ritsu);
            sy = (float) (320d / MainActivity.ritsu);
        }else{
            sx=1f;
            sy=1f;
        }
        Matrix mtx = new Matrix();//#マトリクスオブジェクトを作成
        mtx.postScale(sx, sy);//#sx,syで拡大
        Bitmap bitmap=Bitmap.createBitmap(bitmap1,0,0,bitmap1.getWidth(),bitmap1.getHeight(),mtx,true);//#ビットマップを拡大
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, getWidth()/2-360+250, getHeight()/2-600+150, paint);//#ビットマップ画像を描画
        }

        //'#第3ステップ：文字を描画
        paint.setTextSize(45);    //#文字サイズ
        canvas.drawText("【無限級数によるπの近似Ⅺ】",getWidth()/2-360+15+55,getHeight()/2-600+80,paint);
        paint.setTextSize(35);    //#文字サイズ
        canvas.drawText("（πの近似値を求める）",getWidth()/2-360+185,getHeight()/2-600+130,paint);
        paint.setColor(Color.BLUE);
        paint.setTextSize(30);    //#文字サイズ

        canvas.drawText("Copyright(C) T.Sato 2021.2.2",getWidth()/2-360+150+15,getHeight()/2-600+1130,paint);

        //'#ステップ3：ステップ2：ループで表示変化
        ct += 1;
        // Each draw multiplies in (4k)²/((4k-1)(4k+1)) with k=ct. For k=1 that is 16/15, so
        // pai≈3.0170; for k=2 it is 64/63, giving about 3.0649.
        s = s * (ct*4d*(ct*4)) / ((ct*4d-1)*(ct*4+1));
        pai = 2 * s * Math.sqrt(2);     //#パイを計算

        paint.setColor(Color.BLACK);
        paint.setTextSize(40);    //#文字サイズ
        // The baseline sits at y_plus-y_plus2 below the panel top, for example 510-50=460.
        int y_plus=310+200;
        int y_plus2=50;
        canvas.drawText("項数 "+ ct +" のとき",getWidth()/2-360+40,getHeight()/2-600+y_plus-y_plus2,paint);

        y_plus=310+280;
        y_plus2=50;
        canvas.drawText("円周率πの近似値",getWidth()/2-360+40,getHeight()/2-600+y_plus-y_plus2,paint);
        y_plus=310+340;
        y_plus2=60;
        canvas.drawText("＝2√2{{(4･4)/(3･5)}･{(8･8)/(7･9)}",getWidth()/2-360+50-10,getHeight()/2-600+y_plus-y_plus2,paint);      //#4で割って表記
        y_plus=355+260;     //#上へ持ってくる
        y_plus2=60;
        // Two stacked horizontal strokes and three adjacent slanted strokes are drawn by hand
        // beside the formula text.
        canvas.drawLine(getWidth()/2-360+101-10+10+20,getHeight()/2-600+y_plus-1-y_plus2,getWidth()/2-360+110-10+10+40,getHeight()/2-600+y_plus-1-y_plus2,paint);     //#横棒;数字表記
        canvas.drawLine(getWidth()/2-360+101-10+10+20,getHeight()/2-600+y_plus-y_plus2,getWidth()/2-360+110-10+10+40,getHeight()/2-600+y_plus-y_plus2,paint);     //#横棒　数字表記
        canvas.drawLine(getWidth()/2-360+101-10+30+1,getHeight()/2-600+y_plus-y_plus2,getWidth()/2-360+98-10+30+1,getHeight()/2-600+y_plus+8-y_plus2,paint);    //#数字表記
        canvas.drawLine(getWidth()/2-360+101-10+30+2,getHeight()/2-600+y_plus-y_plus2,getWidth()/2-360+98-10+30+2,getHeight()/2-600+y_plus+8-y_plus2,paint);
        canvas.drawLine(getWidth()/2-360+101-10+30+3,getHeight()/2-600+y_plus-y_plus2,getWidth()/2-360+98-10+30+3,getHeight()/2-600+y_plus+8-y_plus2,paint);
        y_plus=310+400;
        y_plus2=70;
        canvas.drawText("･{(12･12)/(11･13)}",getWidth()/2-360+50-10+30,getHeight()/2-600+y_plus-y_plus2,paint);     //#近似項(12)
        y_plus=310+460;
        y_plus2=80;
        canvas.drawText("･{(16･16)/(15･17)} ･･･ }",getWidth()/2-360+50-10+30,getHeight()/2-600+y_plus-y_plus2,paint);     //#近似項(16)
        y_plus=310+480;
        y_plus2=50;
        paint.setColor(Color.BLUE);
        canvas.drawText("＝" + pai,getWidth()/2-360+50-10,getHeight()/2-600+y_plus-y_plus2,paint);
        paint.setColor(Color.BLACK);
        y_plus=310+580;
        y_plus2=50;
        canvas.drawText("円周率π",getWidth()/2-360+40,getHeight()/2-600+y_plus-y_plus2,paint);
        y_plus=310+630;
        y_plus2=50;
        canvas.drawText("＝3.1415926535897932･･･",getWidth()/2-360+50-10,getHeight()/2-600+y_plus-y_plus2,paint);

        //'#第4ステップ：画面操作説明
        paint.setTextSize(30);    //#文字サイズ
        canvas.drawText("※ 画面をタッチすると自動になります。",getWidth()/2-360+50,getHeight()/2-600+950,paint);
        canvas.drawText("※ 画面をタッチすると自動が止まります。",getWidth()/2-360+50,getHeight()/2-600+990,paint);
        canvas.drawText("※ 更に画面をタッチすると初期化されます。",getWidth()/2-360+50,getHeight()/2-600+1030,paint);
        canvas.drawText("※ 画面が暗くなったらタイトルバーをタッチ！",getWidth()/2-360+50,getHeight()/2-600+1070,paint);

        // In state 1 each draw schedules the next, so ct keeps rising until a touch moves flag to
        // 2.
        if(flag==1)
            invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the down event unconsumed, so the rest of the gesture is not
        // delivered here and each tap advances the flag once.
        flag=(flag+1)%3;
        // The redraw below adds a factor right after the reset, so the screen shows term 1, not 0.
        if(flag==0) {
            ct = 0;
            s = 1.0f;
        }
        invalidate();
        return false;
    }
}
