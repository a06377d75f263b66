/*
 * Shows the bundled privacy policy as plain text. initView reads the raw resource personal_text in
 * 1024-character chunks through an InputStreamReader that uses the platform default charset, which
 * is UTF-8 on Android, and puts the whole string into a TextView.
 */
package com.mitario.milevideo.ui.fragment;

import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

//用户隐私政策
public class PersonalZhengceActivity extends BaseActivity {

    private WebView webView;
    private TextView personal_zhengce;

    @Override
    public void initView() {
        setToolbarTitle("用户隐私政策");
        personal_zhengce = findViewById(R.id.personal_zhengce);
        //构建一个输入流 用它来读取raw资源文件
        InputStream is = getResources().openRawResource(R.raw.personal_text);
        //创建字符流
        Reader reader = new InputStreamReader(is);
        //创建StringBuffer字符数组（内容可变）
        StringBuffer sb = new StringBuffer();
        //每次获取的字符数组
        char[] buffer = new char[1024];
        int readLen = 0;

        // read returns how many chars it filled, which can be fewer than 1024, and -1 at the end.
        // On a read error the loop stops and the text read so far is still shown.
        try {
            //循环读取
            while ((readLen = reader.read(buffer)) != -1) {
                //把本次读到的字符添加到StringBuffer里
                sb.append(buffer, 0, readLen);
            }
        } catch (IOException e) {
            //读取失败时记录日志
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                // Closing the reader also closes the raw resource stream under it.
                reader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        //从字符数组中创建出一个字符串

        String msg = sb.toString();
        Log.d("stringtest", msg);
        personal_zhengce.setText(msg);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_personal_zhengce;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

}
