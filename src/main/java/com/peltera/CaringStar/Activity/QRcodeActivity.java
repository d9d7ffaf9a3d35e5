/*
 * Shows the user's QR card. onCreate opens the shared "globalvariable" preferences, and getView
 * then fills the title bar, avatar, nickname, IMEI and tip text from them. getView also passes the
 * download URL plus the IMEI to createQRImage, which draws a 512 by 512 code into the ImageView.
 * The share button's click crops the card area out of the screen through myShot and keeps the
 * result in shareBitmap. myShot reads the measured heights of the title bar, the top block and the
 * tip text, so it gives the intended crop only after layout has run.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.dibaole.R;

import java.util.Hashtable;

import net.tsz.afinal.FinalBitmap;

/**
 * 二维码
 */
public class QRcodeActivity extends BaseActivity
{
    private Context        context;
    private FinalBitmap    finalBitmap;
    private SharedPreferences         globalVariablesp;
    private ImageView      BackImageView, QRcode_ImageView;
    private TextView       TitleText, Name_TextView, ID_TextView, Tips_TextView;
    private CircularImage  HeadImage_ImageView;
    private RelativeLayout Title_RelativeLayout;
    private LinearLayout   Top_LinearLayout;
    private Button         Share_Button;
    /**
     * Size of the code in pixels. createQRImage uses both values as the encoder size, the pixel
     * array size and the bitmap size, so changing them changes all three together.
     */
    private int            QR_WIDTH     = 512;
    private int            QR_HEIGHT    = 512;
    private String         shareString  = "";
    private Bitmap         shareBitmap  = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_code_view);
        context = this;
        // The activities in this package open the same preferences file, and each key read below
        // falls back to an empty string when it is missing.
        globalVariablesp = getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
        getView();
        getShare();
    }

    public void getView()
    {
        // The default head image is shown both while the avatar URL is loading and when that load
        // fails.
        finalBitmap = FinalBitmap.create(context);
        finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
        finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
        // 头部Title
        Title_RelativeLayout = (RelativeLayout) findViewById(R.id.Title_RelativeLayout);
        Top_LinearLayout = (LinearLayout) findViewById(R.id.Top_LinearLayout);
        BackImageView = (ImageView) findViewById(R.id.main_title_button_left);
        BackImageView.setImageResource(R.drawable.app_back);
        BackImageView.setVisibility(View.VISIBLE);
        BackImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        TitleText = (TextView) findViewById(R.id.main_title_textview_left);
        TitleText.setVisibility(View.VISIBLE);
        TitleText.setText(context.getResources().getString(R.string.QRcode_Title));
        // 把相关的内容展示给用户
        HeadImage_ImageView = (CircularImage) findViewById(R.id.HeadImage_ImageView);
        finalBitmap.display(HeadImage_ImageView, globalVariablesp.getString("HeadImage", ""));
        Name_TextView = (TextView) findViewById(R.id.Name_TextView);
        Name_TextView.setText(globalVariablesp.getString("NickName", ""));
        ID_TextView = (TextView) findViewById(R.id.ID_TextView);
        ID_TextView.setText("ID:" + globalVariablesp.getString("IMEI", ""));
        // The tip text has the shape TipsScan,TipsConcern"NickName"/TipsApplication, so a nickname
        // Ann appears quoted as "Ann" before the slash. The text is kept in shareString and also
        // shown in Tips_TextView.
        shareString = new StringBuilder(context.getString(R.string.QRcode_TipsScan)).append(",").append(context.getString(R.string.QRcode_TipsConcern))
                .append("\"").append(globalVariablesp.getString("NickName", ""))
                .append("\"").append("/").append(context.getString(R.string.QRcode_TipsApplication)).toString();
        Tips_TextView = (TextView) findViewById(R.id.Tips_TextView);
        Tips_TextView.setText(shareString);
        QRcode_ImageView = (ImageView) findViewById(R.id.QRcode_ImageView);
        // The encoded text is AppDownloadURL + "?IMEI=" + IMEI, so A and 123 give A?IMEI=123. With
        // both preferences empty the text is still "?IMEI=", which is not empty, so a code is
        // still drawn.
        createQRImage(new StringBuilder(globalVariablesp.getString("AppDownloadURL", "")).append("?IMEI=")
                .append(globalVariablesp.getString("IMEI", "")).toString());
        Share_Button = (Button) findViewById(R.id.Share_Button);
        Share_Button.setVisibility(View.GONE);
        if (Constant.MapType.equalsIgnoreCase("Google"))
        {
            Share_Button.setVisibility(View.GONE);
        }
        Share_Button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                shareBitmap = myShot(QRcodeActivity.this);
            }
        });
    }

    public void getShare()
    {
    }

    /**
     * Crops the window's drawing cache to the card. The top edge skips the status bar (the visible
     * frame's top) plus the title bar, the width is the whole display, and the height is the top
     * block plus the tip text. For example, a 60 status bar, 150 title, 900 top block and 120 tips
     * give a crop that starts at y 210 and is 1020 high. The rectangle must lie inside the cached
     * bitmap or Bitmap.createBitmap throws.
     */
    public Bitmap myShot(Activity activity)
    {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 获取屏幕宽和高
        int widths = display.getWidth();
        display.getHeight();
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights + Title_RelativeLayout.getHeight(), widths,
                Top_LinearLayout.getHeight() + Tips_TextView.getHeight());
        // 销毁缓存信息
        view.destroyDrawingCache();
        return bmp;
    }

    public void createQRImage(String str)
    {
        try
        {
            // 判断URL合法性
            if (str == null || "".equals(str) || str.length() < 1)
            {
                // Null or empty input returns early, encodes nothing and leaves the ImageView
                // unchanged.
                return;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Margin 0 removes the encoder's quiet zone, so the modules stretch across the full
            // 512 pixels with no blank border.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // A new int array starts at 0, which is fully transparent in ARGB. Only dark modules
            // are painted opaque black, so light modules show whatever lies behind the ImageView.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        // The index is row-major: x 3, y 2 with width 512 gives 2*512+3 = 1027,
                        // the same layout that setPixels reads with stride QR_WIDTH.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            QRcode_ImageView.setImageBitmap(bitmap);
        }
        catch (WriterException e)
        {
            // An encoding failure is only logged, and the ImageView keeps its previous image.
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
